/*
 * Parses the range and action tables of a media stream into parallel vectors, matches player
 * events against them, and runs the actions that fire. consumeFrame appends range records (time
 * windows plus point lists) and action records (trigger, payload, owner range, parent link) until
 * endOfData. handleMediaEvent picks the ranges active at a position, tests event and remembered
 * mouse points against their polygons, and returns the indices of triggered actions. handleAction
 * then plays audio, opens hotspot URLs or builds tracking URLs from an action's stored payload.
 * Looping audio streams are kept so that later events, or stop, can halt them.
 */
package unnamed;

import java.awt.Polygon;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class hm20action extends hm20player {
   /**
    * Range table, one entry per range record in parse order: the record's own index value, its
    * type, the track it arrived on, its time window, its point lists and the number of points to
    * test.
    */
   public Vector      VrangeIndex;
   public Vector      VrangeType;
   public Vector      VtrackID;
   public Vector      VtemporalLow;
   public Vector      VtemporalHigh;
   public Vector      Vx;
   public Vector      Vy;
   public Vector      VnumNodes;

   /**
    * Action table, one entry per action record: trigger code, payload bytes and length, position
    * of the owner range (or -1), position of the action whose payload is used (or -1), and the
    * value child actions use to find it (or -1).
    */
   public Vector      VactionType;
   public Vector      VactionSubType;
   public Vector      VactionTrigger;
   public Vector      VactionData;
   public Vector      VactionDataLength;
   public Vector      VrangeCrossIndex;
   public Vector      VparentActionIndex;
   public Vector      VactionIndexValue;

   /**
    * Looping streams started for actions whose range has type 3 and type 4; they survive
    * stopAudio(null) and are stopped only on node type 5 or stop.
    */
   public Object      auClipStopEntire;
   public Object      auClipStopDontCare;
   /**
    * Looping streams from actions on all other range types; each stopAudio call stops and empties
    * it.
    */
   public Vector      vAuClipStop;

   /**
    * Entry counts that grow in step with the range and action vectors, used as loop bounds instead
    * of their sizes.
    */
   public  int         rangeTableLength;
   public  int         actionTableLength;

   /**
    * Once bEndOfData is set, consumeFrame reads nothing more. bAnimLoaded becomes true on node
    * type 20 or 21 and makes trigger 0x15 actions run as soon as they are parsed.
    */
   public boolean     bEndOfData;
   public boolean     bAnimLoaded;

   /**
    * Whether a mouse point has been recorded, and that point; handleMediaEvent reads them before
    * it overwrites them, so they hold the previous event's position.
    */
   public boolean     bMouseDef;
   public boolean     bViewDef;
   public int         prevMouseX;
   public int         prevMouseY;


   /**
    * Animation position and node lists from the last node type 101 event, used to detect enter and
    * leave transitions.
    */
   public int         prevPos;
   public int         prevNN;
   public Vector      prevXV;
   public Vector      prevYV;


   /**
    * Only the table vectors and the clip list are allocated here; the clip fields and the
    * previous-node lists stay null until events set them.
    */
   public hm20action() {

      VrangeIndex =       new Vector();
      VrangeType =        new Vector();
      VtrackID =          new Vector();
      VtemporalLow =      new Vector();
      VtemporalHigh =     new Vector();
      VactionType =       new Vector();
      VactionSubType =    new Vector();
      VactionTrigger =    new Vector();
      VactionData =       new Vector();
      VnumNodes =         new Vector();
      vAuClipStop =       new Vector();

      Vx =                new Vector();
      Vy =                new Vector();

      VactionDataLength = new Vector();
      VrangeCrossIndex =  new Vector();
      VparentActionIndex = new Vector();
      VactionIndexValue =  new Vector();
   }

   // looping == -1 plays continuously and returns the stream so it can be stopped later
   private final Object startAudio(byte looping, byte[] audiobyte) {
       Object   auStream = null;
       // Any count above 1 becomes continuous play, e.g. 3 gives -1; 0, 1 and other negative
       // values play once and return null.
       if (looping > 1)
          looping = -1;

       try {
          AudioStream             au = new AudioStream( new ByteArrayInputStream(audiobyte) );
          // A one-shot stream plays to its end and needs no reference, so only the continuous
          // stream is kept and returned. Any decoding or start failure is swallowed, leaving null
          // or an unstarted stream.
          if (looping != -1) {
             AudioPlayer.player.start( new AudioDataStream( au.getData() ) );
          }
          else {
             auStream = new ContinuousAudioDataStream( au.getData() );
             try {
                AudioPlayer.player.start( (ContinuousAudioDataStream) auStream );
             }
             catch (Exception exc1) { }
          }
       }
       catch (Exception e) { }
       return auStream;
   }

   /**
    * Stops the given stream if any, then stops and removes every stream in vAuClipStop, so even
    * stopAudio(null) halts all non-dedicated loops.
    */
   private final void stopAudio(Object auToStop) {
      if (auToStop != null)
         AudioPlayer.player.stop((ContinuousAudioDataStream) auToStop);

      if (vAuClipStop == null || vAuClipStop.isEmpty() )
         return;
      for (Enumeration clips = vAuClipStop.elements() ; clips.hasMoreElements() ;) {
          Object  clip = clips.nextElement();
          AudioPlayer.player.stop((ContinuousAudioDataStream) clip);
      }
      vAuClipStop.removeAllElements();
   }

// ---------------------------------------------------------
   private void handleTrackingRecord(DataInputStream diS) {
      short s;
      short sNum;
      byte  type;
      byte  bFlags;
      String url = null;
      String queryKey = null;
      String sParam = null;
      String targetParam = null;

      try {
         // Reads a count, then that many records of type byte, flag byte and optional string. Type
         // 0 looks up the base URL from the applet parameter named by the string; types 2 and 3
         // append "&key=string", where key is the value of the TARGETMVR or TARGETURL parameter.
         // E.g. base B, key m, string abc gives B&m=abc. The final URL is opened once after all
         // records.
         sNum = diS.readShort();
         for (s = 0; s < sNum; ++s) {
             type = diS.readByte();
             bFlags = diS.readByte();
             // Bit 1 means a length follows; bit 2 means that many text bytes follow. The string
             // drops the last byte, so a length of 5 gives 4 characters. sParam keeps its value
             // from the last record that had text.
             if ( (bFlags & 1) != 0) { //stringcode
                 int i = diS.readShort();
                 if ( (bFlags & 2) != 0) { // istext
                    byte[] sb = new byte[i];
                    diS.readFully(sb);
                    sParam = new String(sb, 0, 0, i - 1);
                 }
             }
             switch (type) {
             case 0:
                 url = masterObject.mainApplet.getParameter(sParam);
                 // A missing base parameter ends the record without opening anything.
                 if (url == null) return;
                 targetParam = null;
                 break;
             case 2:                  // TYPE_MVREF
                 targetParam = "TARGETMVR";
                 break;
             case 3:                  // TYPE_URL
                 targetParam = "TARGETURL";
                 break;
             default:
                 targetParam = null;
             }
             if (type != 0) {
                 // A missing parameter adds nothing to the URL, but the record is still consumed.
                 queryKey = masterObject.mainApplet.getParameter(targetParam);
                 if (queryKey != null) {
                     // A type 0 record must come first; otherwise the base is null, the exception
                     // is swallowed and openUrl is never called.
                     url = url.concat("&" + queryKey + "=" + sParam);
                 }
             }
         }
         masterObject.openUrl(url);
      }
      catch (Exception jj) {
      }
   }

   /**
    * Tests the range's stored points against the caller's polygon, not the reverse. A range with
    * no points returns true, and so does one whose points all lie inside.
    */
   public boolean  allNodesInside(int numPts, Vector xv, Vector yv, int spatialIndex) {
      int      y;
      int      x;
      int      j;
      int      sXV;
      Vector   nodeXs;
      Vector   nodeYs;

      nodeXs = (Vector) Vx.elementAt(spatialIndex);
      nodeYs = (Vector) Vy.elementAt(spatialIndex);
      sXV = ((Integer) VnumNodes.elementAt(spatialIndex)).intValue();

      for (j = 0; j < sXV; ++j) {
         x = ((Integer) nodeXs.elementAt(j)).intValue();
         y = ((Integer) nodeYs.elementAt(j)).intValue();
         if (!isPointInPolygon(x, y, numPts, xv, yv)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Counts the range's points lying outside the caller's polygon. The result is true only when
    * some, but not all, are outside, so it detects straddling. E.g. 4 points with 2 outside gives
    * true, while 0 or 4 outside gives false.
    */
   public boolean anyNodesInside(int numPts, Vector xv, Vector yv, int spatialIndex) {
      int      y;
      int      x;
      int      j;
      int      sXV;
      int      countOut;
      Vector   nodeXs;
      Vector   nodeYs;

      nodeXs = (Vector) Vx.elementAt(spatialIndex);
      nodeYs = (Vector) Vy.elementAt(spatialIndex);
      sXV = ((Integer) VnumNodes.elementAt(spatialIndex)).intValue();
      countOut = 0;
      for (j = 0; j < sXV; ++j) {
         x = ((Integer) nodeXs.elementAt(j)).intValue();
         y = ((Integer) nodeYs.elementAt(j)).intValue();
         if (!isPointInPolygon(x, y, numPts, xv, yv)) {
            countOut++;
         }
      }

      if (countOut == 0 || countOut == sXV)
         return false;

      return true;
   }


   /**
    * Copies the first n coordinates into arrays and uses java.awt.Polygon's even-odd test. n must
    * not exceed either vector's size.
    */
   public boolean  isPointInPolygon(int x, int y, int n, Vector xv, Vector yv) {
      int      j;
      int[]    xOrd;
      int[]    yOrd;

      xOrd = new int[n];
      yOrd = new int[n];

      for (j = 0; j < n; ++j) {
         xOrd[j] = ((Integer) xv.elementAt(j)).intValue();
         yOrd[j] = ((Integer) yv.elementAt(j)).intValue();
      }
      return new Polygon(xOrd, yOrd, n).inside(x,y);
    }


   /**
    * Tests the point against the range's own polygon, using VnumNodes points: 4 rectangle corners,
    * or two points per node for type 5.
    */
   public boolean  isPointInSpatial(int x, int y, int spatialIndex) {
      int      sXV;
      sXV = ((Integer) VnumNodes.elementAt(spatialIndex)).intValue();
      return(isPointInPolygon(x, y, sXV, (Vector) Vx.elementAt(spatialIndex), (Vector) Vy.elementAt(spatialIndex)) );
    }

// ---------------------------------------------------------

   @Override
   public int consumeFrame(byte trackID, int label, byte messageType, short numRecords, int messageSize, int time, DataInputStream diS) {
       // Returns messageSize after a range or action table is parsed or another message is
       // skipped, 0 after end of data, and -1 on any read failure. Entries appended before a
       // failure remain.
       int         n;
       int         j;
       int         k;
       int         m;
       int         x1;
       int         y1;
       int         x2;
       int         y2;
       int         actionType;
       int         SUBTYPE;
       byte        TRIGGERTYPE;
       byte        bFlags;
       byte[]      audiobyte;
       int         dataLen;
       int         parentIndexValue;
       byte        recType;
       byte        nNodes;
       Vector      nodeXs;
       Vector      nodeYs;

       int         temporalLowVal;
       int         temporalHighVal;

       if (bEndOfData)
          return (0);

       if (messageType == 4) {                                   // range table
          try {
             // The window is reset only once per table, so a record without a time node takes the
             // previous record's values.
             temporalLowVal = -999999;
             temporalHighVal = 999999;
             for (n = 0; n < numRecords; ++n) {
                recType = diS.readByte();                         // Type
                VrangeType.addElement(new Integer(recType));
                nNodes = diS.readByte();                          // # nodes
                // Types other than 5 expose 4 points (one rectangle); type 5 stores two points per
                // node, e.g. 3 nodes give 6.
                VnumNodes.addElement(new Integer(recType != 5 ? 4 : nNodes * 2));
                diS.readUnsignedShort();                          // FLAGS
                VtrackID.addElement( new Integer((int) trackID) );
                VrangeIndex.addElement( new Integer( diS.readInt() ) );
// each entry holds either a temporal low/high pair or a rectangle
                nodeXs = new Vector();
                nodeYs = new Vector();

                for (j = 0; j < nNodes; ++j) {
                    // Each node begins with a flag short, which is always read. A node is read as
                    // a time window when bit 0 is clear and the type is not 2, or when the type is
                    // 2 and it is the first node; otherwise it is read as a rectangle of four
                    // shorts.
                    if (((diS.readShort() & 1) == 0 && recType != 2)
                        || (recType != 5) && (recType == 2) && (j == 0)) {
                        temporalLowVal = diS.readInt();
                        temporalHighVal = diS.readInt();
                        // Types 3 and 4 read the values but replace them with a window wide enough
                        // to cover any position.
                        if (recType == 3 || recType == 4) {
                           temporalLowVal = -999999;
                           temporalHighVal = 999999;

                        }
                       
                    }
                    else {
                        x1 = diS.readShort();
                        y1 = diS.readShort();
                        x2 = diS.readShort();
                        y2 = diS.readShort();
                        if (recType == 3 || recType == 4) { // if nothing...
                           x1 = -999999;
                           y1 = -999999;
                           x2 = 999999;
                           y2 = 999999;
                        }
                        // The corners are stored in order (x1,y1), (x2,y1), (x2,y2), (x1,y2),
                        // forming the closed rectangle used by the polygon test.
                        if (recType == 2 || recType == 3 || recType == 4) {
                           nodeXs.addElement(new Integer(x1));
                           nodeYs.addElement(new Integer(y1));
                           nodeXs.addElement(new Integer(x2));
                           nodeYs.addElement(new Integer(y1));
                           nodeXs.addElement(new Integer(x2));
                           nodeYs.addElement(new Integer(y2));
                           nodeXs.addElement(new Integer(x1));
                           nodeYs.addElement(new Integer(y2));
                        }
                        // A type 5 node adds its two corners as separate points, which
                        // isPointInPolygon joins as polygon vertices.
                        if (recType == 5) {
                           nodeXs.addElement(new Integer(x1));
                           nodeXs.addElement(new Integer(x2));
                           nodeYs.addElement(new Integer(y1));
                           nodeYs.addElement(new Integer(y2));
                        }

                     }
                 }
                 // The point lists and window are appended even when empty or inherited, keeping
                 // every range vector aligned at index k.
                 Vx.addElement(nodeXs);
                 Vy.addElement(nodeYs);
                 VtemporalLow.addElement(new Integer(temporalLowVal));
                 VtemporalHigh.addElement(new Integer(temporalHighVal));
                 rangeTableLength ++;
              } // end for n
           } // end try
           catch (Exception ee) {
              return -1;
           }
       } // end if RANGE TABLE
       else {
          try {
             if (messageType == 3) {                              // action table
                for (n = 0; n < numRecords; ++n) {
                   actionType = diS.readByte();
                   VactionType.addElement(new Integer(actionType));
                   SUBTYPE = diS.readByte();
                   VactionSubType.addElement(new Integer(SUBTYPE));

                   TRIGGERTYPE = diS.readByte();
                   VactionTrigger.addElement(new Integer(TRIGGERTYPE));
                   bFlags = diS.readByte();
                   // m is the record's data length; its value decides whether a payload follows
                   // and how long it is.
                   m = diS.readUnsignedShort();    // aDataLen
                   x1 = diS.readInt();             // aOwnerIndex

                   // Searches backwards, so the latest range with a matching index value wins.
                   // When none matches, k ends at -1.
                   for (k = rangeTableLength - 1; k > -1; --k) {
                      if (((Integer)
                           VrangeIndex.elementAt(k)).intValue() ==
                          x1) {
                         break;
                      }
                   }
                   VrangeCrossIndex.addElement(new Integer(k));
                   // Records of 10 bytes or less carry no payload. A one-byte array and -1 links
                   // are stored so the vectors stay aligned with the action index.
                   if (m <= 10) {

                      VactionDataLength.addElement(new Integer(0));
                      VactionData.addElement(new byte[1]); // empty DataStream
                      VactionIndexValue.addElement(new Integer( -1));
                      VparentActionIndex.addElement(new Integer( -1));
                   }

                   else {

                      // Without bit 16 the action owns its payload. A reserved short comes first,
                      // and the payload is m minus the fixed part: 16 when bit 8 adds a link
                      // value, else 12. E.g. m 40 with bit 8 gives 24 bytes.
                      if ( (bFlags & 16) == 0) { // action isn't parent
                         diS.readShort();        // reserved
                         if ( (bFlags & 8) != 0) {
                            dataLen = m - 16;
                         }
                         else {
                            dataLen = m - 12;
                         } // no parentIndex
                         VactionDataLength.addElement(new Integer(dataLen));
                         audiobyte = new byte[dataLen];
                         diS.readFully(audiobyte);
                         VactionData.addElement(audiobyte);
                      } // action isn't parent
                      else {
                         VactionDataLength.addElement(new Integer(0));
                         // Bit 16 actions store no payload; handleAction redirects them to the
                         // linked action found below.
                         VactionData.addElement(new byte[1]); // the parent's data is used
                      }

// if this is a child action of a parent, get the value for the parent
// store the parent action index if this is a parent, else -1
                      if ( (bFlags & 8) != 0) {
                         // Without bit 16 the value is stored as this action's own index value.
                         // With bit 16 the action gets -1 and is linked to the first earlier
                         // action that stored the same value.
                         parentIndexValue = diS.readInt();
                         if ( (bFlags & 16) != 0) {

                            VactionIndexValue.addElement(new Integer( -1));
// see if it is the child of a parent already parsed
                            for (j = 0; j < actionTableLength; ++j) {
                               if (( (Integer)
                                    VactionIndexValue.elementAt(j)).intValue()
                                   ==
                                   parentIndexValue) {

                                  VparentActionIndex.addElement(new Integer(j));
                                  break;
                               }
                            }
                         }
                         else {
                            VactionIndexValue.addElement(new Integer(parentIndexValue));
                            VparentActionIndex.addElement(new Integer( -1));
                         }

                      }
                      else {
                         VactionIndexValue.addElement(new Integer( -1));
                         VparentActionIndex.addElement(new Integer( -1));
                      }

                   } // if m > 10   actions greater than 10 bytes



                   // Trigger 0x15 runs as soon as it is parsed once the animation is loaded.
                   // actionTableLength is still this action's index because it is incremented
                   // afterwards.
                   if (bAnimLoaded && TRIGGERTYPE == 0x15) {
                       handleAction(actionTableLength);
                   }
                   actionTableLength++;
                } // end  for n
             } // end if ACTION TABLE
             else {
                // Other message types are skipped whole so the stream stays aligned for the next
                // message.
                diS.skipBytes(messageSize);
             }
          } // try end
          catch (Exception ee) {
             return -1;
          }
       } // message select

       return messageSize;
    }

// =======================================================

     @Override
     public void destroy() {

         // Releases all sixteen parsed table vectors, then requests garbage collection. The clip
         // list, the clip fields and the previous node lists are kept.
         VrangeIndex =       null;
         VrangeType =        null;
         VtrackID =          null;
         VtemporalLow =      null;
         VtemporalHigh =     null;
         VactionType =       null;
         VactionSubType =    null;
         VactionTrigger =    null;
         VactionData =       null;
         VnumNodes =         null;

         Vx =                null;
         Vy =                null;

         VactionDataLength = null;
         VrangeCrossIndex =  null;
         VparentActionIndex = null;
         VactionIndexValue =  null;
         System.gc();
      }

   @Override
   public boolean endOfData(byte trackID) {
          // Only sets the flag; consumeFrame checks it first and reads nothing afterwards.
          bEndOfData = true;
          return true;
   }


   /**
    * These accessors index directly by action position and throw if it is out of range.
    */
   @Override
   public int getActionDataLength(int actionIndex) {
      return ((Integer) VactionDataLength.elementAt(actionIndex)).intValue();
   }

   @Override
   public int getActionSubType(int actionIndex) {
      return ((Integer) VactionSubType.elementAt(actionIndex)).intValue();
   }

   @Override
   public int getActionType(int actionIndex) {
      return ((Integer) VactionType.elementAt(actionIndex)).intValue();
   }

   @Override
   public int getSpatialNumNodes(int aActionIndex) {
       int k;
       // The action must have a matched owner range; a cross index of -1 makes elementAt throw.
       k = ((Integer) VrangeCrossIndex.elementAt(aActionIndex)).intValue();
       return ((Integer) VnumNodes.elementAt(k)).intValue();
   }

   @Override
   public Vector getSpatialVector(int aActionIndex, int  dim) {
      int k;
      // Only 0 (x list) and 1 (y list) are valid; any other dim returns null before the lookup.
      if (dim != 0 && dim != 1)
         return null;
      k = ((Integer) VrangeCrossIndex.elementAt(aActionIndex)).intValue();
      switch (dim) {
      case 0:
         return (Vector) Vx.elementAt(k);
      case 1:
         return (Vector) Vy.elementAt(k);
      }
      return null;
   }

// ------------ Action handler here ---------------------------------------
   @Override
   public int handleAction(int macroIndex) {

      // Always returns 1. Read failures inside the payload are swallowed, so a malformed action
      // simply does nothing past the point where it failed.
      int      rangeType;
      short    s;
      int      dataSize;
      int      j;
      int      dataLength;
      byte[]   audiobyte;

      byte     actionTYPE;
      byte     SUBTYPE;
      byte     bFlags;

      byte           looping;
      Object         auObj;

      // A linked child runs the parent's type and payload in its place, but keeps its own trigger.
      if (((Integer)VparentActionIndex.elementAt(macroIndex)).intValue() != -1) {
         macroIndex = ((Integer)VparentActionIndex.elementAt(macroIndex)).intValue();
      }
      DataInputStream    diData = new DataInputStream(new ByteArrayInputStream(
            (byte[]) VactionData.elementAt(macroIndex)));


     try {
        actionTYPE = (byte) ((Integer)VactionType.elementAt(macroIndex)).intValue();
        switch (actionTYPE) {
        case 7:                  // AUDIO
           // Audio payload layout: a flag byte, an optional length-prefixed block when bit 8 is
           // set, a loop byte, a skipped short, then an unsigned-short length and the sound bytes.
           bFlags = diData.readByte();
           if ( (bFlags & 8) != 0) {
              diData.skipBytes(diData.readShort());
           }
           looping = diData.readByte();
           diData.readShort();

           dataSize = diData.readUnsignedShort();
           audiobyte = new byte[dataSize];
           diData.readFully(audiobyte);
           // With neither bit 0 nor bit 1 set the clip plays once (e.g. flags 0 gives 1); if
           // either is set it loops (flags 1 or 2 give -1). The loop byte read above never reaches
           // startAudio.
           if ( (bFlags & 1) == 0) {
              looping = 1;
           }
           if ( (bFlags & 3) != 0) {
              looping = -1;
           }
           if (macroIndex != -1) {
              // Only looping streams come back non-null. Where one is stored depends on the range
              // type of the action's owner range, which decides which event stops it.
              if ((auObj = startAudio(looping, audiobyte)) != null) {
                 j = ( (Integer)
                      VrangeCrossIndex.elementAt(macroIndex)).intValue();
                 rangeType = ( (Integer)
                       VrangeType.elementAt(j)).intValue();
                 switch (rangeType) {
                 case 3:
                     auClipStopEntire = auObj;
                     break;
                 case 4:
                    auClipStopDontCare = auObj;
                    break;
                 default:
                    vAuClipStop.addElement(auObj);
                 }
              }
           }
           break;
        case 0:                  // HOTSPOT
           String   sAltTarget = null;
           String   sURL;
           URL      url = null;

           // Hotspot payload: for subtype 2, a length-prefixed alternate target, then the URL text
           // filling the rest. Both strings drop their last byte.
           dataLength = ( (Integer)
                         VactionDataLength.elementAt(macroIndex)).intValue();
           SUBTYPE = (byte) ((Integer)VactionSubType.elementAt(macroIndex)).intValue();
           if (SUBTYPE == 2) {
              s = diData.readShort();
              audiobyte = new byte[s];
              diData.readFully(audiobyte);
              sAltTarget = new String(audiobyte, 0, 0, s - 1);

              // The target's 2-byte length and its s bytes come out of the total. E.g. length 30
              // with s 8 leaves a 20-byte URL, i.e. 19 characters.
              dataLength -= 2 + s;
           }

           audiobyte = new byte[dataLength];
           diData.readFully(audiobyte);
           sURL = new String(audiobyte, 0, 0, dataLength - 1);
           // A URL field of exactly one byte yields an empty string, and no action is taken.
           if (sURL.length() == 0)
              break;
           try {
              // Text that is not an absolute URL is resolved against mvrURL, with mvrPrefix
              // prepended.
              url = new URL(sURL);
           }
           catch (MalformedURLException eee) {
              url = new URL(masterObject.mvrURL, masterObject.mvrPrefix.concat(sURL));
           }
           if (SUBTYPE == 2 && masterObject.t2str != null) {
              switch (masterObject.t2mode) {
              case 'p':
                 sURL = masterObject.t2str.concat(sURL);
                 break;
              case 'a':
                 sURL = sURL.concat(masterObject.t2str);
                 break;
              default:
                 sURL = new String(masterObject.t2str);
              }
              if (sURL.lastIndexOf("http://") == -1)
                 sURL = new String("http://").concat(sURL);
              try {
                 url = new URL(sURL);
              }
              catch (MalformedURLException ee) {
              } // keep the previous URL
             sAltTarget = masterObject.t2target;
           }

           masterObject.processAction(SUBTYPE, url, sAltTarget);
           break;

        case 8: // TRACK
           // Tracking records run only when giAllowTracking is set; otherwise the payload is
           // ignored.
           if (masterObject.giAllowTracking)
               handleTrackingRecord(diData);
           break;

        default: ;

        } // switch actionTYPE
     }
     catch (Exception ee) {}

      return 1;
   }


   @Override
   public Vector handleMediaEvent(hm20player player, byte trackID, byte NODETYPE,
                                  int animPos, int NN, Vector NXV, Vector NYV) {
      int      actionIndex;
      int      k;
      int      j;

      int      rangeIndex, x, y;

      Vector   ZV;
      Vector   triggered;
      Vector   activeRanges;
      int      TRIGGERTYPE;
      boolean  bThisATrigger;
      boolean  bThisAState;
      int      rangeTableMem;

      boolean  bARM = false;

      // A change of position from the last node type 101 event stops all non-dedicated looping
      // clips before any matching.
      if (animPos != prevPos)
          stopAudio(null);

    // triggered collects the actions that fire, activeRanges the ranges active at this position
      ZV = new Vector();
      triggered = new Vector();
      activeRanges = new Vector();

      // With no ranges the empty ZV is returned and no state below is updated, including the
      // remembered mouse point.
      if (rangeTableLength == 0)
          return ZV;

      rangeTableMem = 0;
      // A range is active when it has type 4 (any time, any track) or when its window includes
      // animPos on the event's track. E.g. window 10–20 on track 2 is active for position 15 on
      // track 2 only.
      for (k = 0; k < rangeTableLength; ++k) {
         if ( ( ((Integer)VrangeType.elementAt(k)).intValue() == 4) ||
             (((Integer)VtemporalLow.elementAt(k)).intValue() <= animPos &&
              ((Integer)VtemporalHigh.elementAt(k)).intValue() >= animPos &&
              ((Integer)VtrackID.elementAt(k)).intValue() == (int) trackID)) {
            activeRanges.addElement(new Integer(k));
            ++rangeTableMem;
         }
      }

      if (NODETYPE == 21)
          bAnimLoaded = true;

      // Each active range is paired with each action whose owner is that range. An action may be
      // added more than once if several conditions hold.
      if (rangeTableMem != 0 && actionTableLength != 0) {

         for (j = 0; j < rangeTableMem; ++j) {

            rangeIndex = ((Integer)activeRanges.elementAt(j)).intValue();

    // knowing key range index, check action table
    // if any actions point to this range
            for (actionIndex = 0; actionIndex < actionTableLength; ++actionIndex) {
               if (rangeIndex == ((Integer)VrangeCrossIndex.elementAt(actionIndex)).intValue()) {

                  TRIGGERTYPE = ((Integer)VactionTrigger.elementAt(actionIndex)).intValue();
                  bThisATrigger = false;
                  // bThisATrigger asks whether the event's first point is inside the range;
                  // bThisAState asks the same of the previously recorded mouse point.
                  if (NXV != null && NYV != null) {
                      x = ((Integer) NXV.elementAt(0)).intValue();
                      y = ((Integer) NYV.elementAt(0)).intValue();
                      bThisATrigger = isPointInSpatial(x, y, rangeIndex);
                  }
                  bThisAState = isPointInSpatial(prevMouseX, prevMouseY, rangeIndex);
// -------------------------------------
                  switch (NODETYPE) {
                  // Node types 20 and 21 fire only triggers 20 and 21.
                  case 21:
                  case 20:
                      bAnimLoaded = true;
                      if (TRIGGERTYPE == 20 || TRIGGERTYPE == 21)
                          triggered.addElement(new Integer(actionIndex));
                      break;
                   case 100:
                       if (bMouseDef) {
                          // Trigger 6 fires on entry: the new point is inside and the previous
                          // point was not.
                          if (TRIGGERTYPE == 6 && bThisATrigger && !bThisAState) {
                             triggered.addElement(new Integer(actionIndex));
                          }

                          // On exit (the previous point was inside, the new one is not), trigger 7
                          // fires and non-dedicated loops stop.
                          if ( (bThisAState && !bThisATrigger)) { // stop audio
                             if (TRIGGERTYPE == 7) {
                                triggered.addElement(new Integer(actionIndex));
                             }
                             stopAudio(null);
                          }
                       }
                       // Trigger 11 fires on any point inside the range and sets bARM, which turns
                       // on bMouseDef after matching.
                       if (TRIGGERTYPE == 11 && bThisATrigger) {
                             triggered.addElement(new Integer(actionIndex));
                             bARM = true;
                       }
                       break;
                   case 10:
                   case 9:
                   // Node types 0, 9 and 10 fire triggers 0, 9 and 10 for a point inside the
                   // range, but only once a mouse point has been recorded.
                   case 0:
                       if ( (TRIGGERTYPE == 0 ||
                          TRIGGERTYPE == 9 ||
                          TRIGGERTYPE == 10) &&
                          bMouseDef && bThisATrigger) {
                         triggered.addElement(new Integer(actionIndex));
                       }
                       break;
                   // Node type 5 tests the stored previous point, because the event's own point
                   // may be absent.
                   case 5:
                       if ( (TRIGGERTYPE == 5 || TRIGGERTYPE == 7)
                          && bMouseDef && bThisAState)
                          triggered.addElement(new Integer(actionIndex));
                       break;

                   // Node type 4 fires triggers 11, 4 and 6 for a point inside; bMouseDef is not
                   // required because this event is what sets it.
                   case 4:
                      if (
                          (TRIGGERTYPE == 11 || TRIGGERTYPE == 4 ||
                          TRIGGERTYPE == 6)
                          && bThisATrigger)
                          triggered.addElement(new Integer(actionIndex));
                      break;

                   case 101: // -------------------------------

                      // At an unchanged position, triggers 8, 2, 1 and 3 fire only on a change
                      // from the previous node set. Trigger 8 fires on starting to straddle, 2 on
                      // becoming fully inside, 1 on ceasing to straddle and 3 on leaving full
                      // containment.
                      if (animPos == prevPos) { //no motion
                          if (TRIGGERTYPE == 8) // collide
                              if (anyNodesInside(NN, NXV, NYV, rangeIndex) && !anyNodesInside(prevNN, prevXV, prevYV, rangeIndex))
                                  triggered.addElement(new Integer(actionIndex));
                          if (TRIGGERTYPE == 2) // collide all
                              if (allNodesInside(NN, NXV, NYV, rangeIndex) && !allNodesInside(prevNN, prevXV, prevYV, rangeIndex))
                                  triggered.addElement(new Integer(actionIndex));
                          if (TRIGGERTYPE == 1)
                              if (!anyNodesInside(NN, NXV, NYV, rangeIndex) && anyNodesInside(prevNN, prevXV, prevYV, rangeIndex))
                                  triggered.addElement(new Integer(actionIndex));
                          if (TRIGGERTYPE == 3)
                              if (!allNodesInside(NN, NXV, NYV, rangeIndex) && allNodesInside(prevNN, prevXV, prevYV, rangeIndex))
                                  triggered.addElement(new Integer(actionIndex));
                      }
                      else {
                          // After the position moves, triggers 8 and 2 fire on the current state
                          // alone, because the previous nodes belong to another position.
                          if (TRIGGERTYPE == 8) // collide
                              if (anyNodesInside(NN, NXV, NYV, rangeIndex))
                                  triggered.addElement(new Integer(actionIndex));
                          if (TRIGGERTYPE == 2) // collide all
                              if (allNodesInside(NN, NXV, NYV, rangeIndex))
                                  triggered.addElement(new Integer(actionIndex));
                          if (TRIGGERTYPE == 6)
                              if (bMouseDef && bThisAState)
                                  triggered.addElement(new Integer(actionIndex));
                      }
                      // Trigger 11 fires for node type 101 whenever the recorded mouse point lies
                      // in the range, whatever the motion.
                      if (TRIGGERTYPE == 11 && bThisAState)
                          triggered.addElement(new Integer(actionIndex));

            // -------------------------------------
                      break;
                   }

               }
            }
         }
      }

      // store state whether or not x, y is inside
      switch (NODETYPE) {
      // State is updated only after matching, so each comparison above sees the previous event's
      // point. Node type 4 starts mouse tracking.
      case 4:
         bMouseDef = true;
         prevMouseX = ((Integer) NXV.elementAt(0)).intValue();
         prevMouseY = ((Integer) NYV.elementAt(0)).intValue();
         break;
      // Node type 5 ends mouse tracking and stops the dedicated clips; the stopAudio calls also
      // empty vAuClipStop.
      case 5:
         bMouseDef = false;
         stopAudio(auClipStopEntire);
         stopAudio(auClipStopDontCare);
         break;
      // These node types record the new point, and NXV and NYV must be non-null for them.
      case 0:
      case 9:
      case 10:
      case 100:
         if (bARM)
            bMouseDef = true;
         prevMouseX = ((Integer) NXV.elementAt(0)).intValue();
         prevMouseY = ((Integer) NYV.elementAt(0)).intValue();
         break;
      // The stored nodes become the baseline for the next node type 101 comparison.
      case 101:
         prevPos = animPos;
         prevNN = NN;
         prevXV = NXV;
         prevYV = NYV;
      }
      // The indices follow active-range order, then action order, and may repeat.
      return triggered;
   }


   /**
    * Stops both dedicated loops; each stopAudio call also stops and empties the list of other
    * loops.
    */
   @Override
   public void stop() {
      stopAudio(auClipStopEntire);
      stopAudio(auClipStopDontCare);
   }

}
