/*
 * Plays audio frames for one track through an hm20gsmtask, acting as an hm20player and also
 * observing that task's events. consumeFrame with frame control 0 loads the frame's bytes into the
 * task, either cached or streamed, optionally starts playback, then blocks in 100 ms sleeps until
 * update() sets dataConsumed or error. Frame control 2 reads options that change caching,
 * autostart and looping for later frames. The volatile flags are shared between that blocked
 * thread and the observer callbacks. init or start must create the task first, because
 * consumeFrame, control and checkPlayback use player without a null check.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Observable;
import java.util.Observer;

public class hm20gsm extends hm20player implements Observer {
   public hm20gsmtask player;
   public boolean autostart = true;
   public boolean gsmCached = true;
   public boolean disableLoopAfterStop = false;
   public int loops = 1;
   public int dataRead;
   public boolean streaming = false;
   /**
    * Volatile so the thread sleeping in consumeFrame sees the value that update() writes from the
    * task's notification.
    */
   public volatile boolean dataConsumed = false;
   public volatile boolean error = false;
   public boolean noAudioDevice = false;
   public byte trackID;

   @Override
   public int consumeFrame(byte trId, int label, byte frameControl, short info, int length, int time, DataInputStream dataStream) {
      this.trackID = trId;
      // This class only ever sets noAudioDevice to true, so after one missing-device report every
      // later frame is refused.
      if(this.noAudioDevice) {
         return -1;
      } else if(this.gsmCached && this.dataConsumed) {
         return 0;
      } else {
         this.dataConsumed = false;
         this.error = false;
         this.dataRead = length;
         switch(frameControl) {
         case 0:
            this.notifyStatus(this, 4, 0);
            if(this.gsmCached) {
               // Only -3 counts as a successful load; any other result fails the frame with -1
               // before playback is attempted.
               if(this.player.loadCached(dataStream, length, this.loops, this.disableLoopAfterStop) == -3) {
                  ;
               } else {
                  return -1;
               }
            } else if(this.player.loadStream(dataStream, length) == -3) {
               ;
            } else {
               return -1;
            }

            if(this.autostart) {
               this.control(1);
            }

            // wait until the player reports the data as consumed or fails
            while(!this.dataConsumed && !this.error) {
               try {
                  Thread.sleep(100L);
               } catch (Exception e) {
                  // An interrupted sleep ends the wait as a failure.
                  this.error = true;
               }
            }

            if(this.error) {
               return -1;
            } else {
               // Returns the smaller of the bytes played and length. For example, dataRead
               // 3500 with length 4000 returns 3500.
               return this.dataRead != length && this.dataRead < length?this.dataRead:length;
            }
         case 1:
         case 3:
         default:
            // Frame controls 1, 3 and unknown values read nothing from the stream and return 0.
            break;
         case 2:
            // playback options: each entry is a 2-byte id, 2 skipped bytes and its value
            int i = 0;

            try {
               // Needs more than 4 unread bytes to start an entry. For example, with length 9 a
               // cache-mode entry takes 5 bytes, leaving i at 5, and the loop stops. Unknown
               // option ids advance i by the 4 header bytes only.
               while(i < length - 4) {
                  short optionId = dataStream.readShort();
                  dataStream.skipBytes(2);
                  i += 4;
                  switch(optionId) {
                  case 0:
                     this.streaming = false;
                     // Values 0 and 1 set uncached or cached. Value 2 turns streaming on and
                     // leaves gsmCached as it was. Value 3 only leaves streaming off.
                     byte cacheMode = (byte)(dataStream.readByte() & 3);
                     if(cacheMode == 0) {
                        this.gsmCached = false;
                     } else if(cacheMode == 1) {
                        this.gsmCached = true;
                     } else if(cacheMode == 2) {
                        this.streaming = true;
                     }
                     ++i;
                     break;
                  case 1:
                     this.autostart = (dataStream.readByte() & 1) == 1;
                     ++i;
                     break;
                  case 2:
                     this.loops = dataStream.readShort();
                     this.disableLoopAfterStop = (dataStream.readByte() & 1) == 1;
                     i += 3;
                  }
               }
            } catch (Exception e) {
               // A read failure, such as the stream ending early, fails the frame, but options
               // read before it stay applied.
               return -1;
            }

            return length;
         }

         return 0;
      }
   }

   @Override
   public int control(int action) {
      if(this.noAudioDevice) {
         return -1;
      } else {
         if(action == 0) {
            // Stopping succeeds if the task is already in state -11 or if stopPlayback returns -3;
            // otherwise it falls to the shared failure path at the end.
            if(this.player.getState() == -11) {
               return 0;
            }

            if(this.player.stopPlayback() == -3) {
               return 0;
            }
         } else if(action == 1) {
            int res = this.player.getState();
            // Start is deferred when uncached and the task is not in state -12, or when cached
            // data is still loading and the task is in state -11. The player is then only marked
            // active.
            if(!this.gsmCached && res != -12 || this.gsmCached && !this.dataConsumed && res == -11) {
               this.setActive(1);
               this.updateStatus(this, 512, 0);
               return 0;
            }

            res = this.player.startPlayback();
            if(res == -3) {
               return 0;
            }

            // Both branches set error, which also ends consumeFrame's wait loop with -1.
            if(res == -7) {
               this.noAudioDevice = true;
               this.updateStatus(this, 896, 0);
               System.out.println("No audio device available. Free audio device and restart the browser.");
            } else {
               this.player.stopPlayback();
            }

            this.error = true;
            return -1;
         } else if(action == 2) {
            // The task is stopped if it is in state -13; otherwise consumed cached data is
            // replayed, or the player is only marked active.
            if(this.player.getState() == -13) {
               if(this.player.stopPlayback() == -3) {
                  return 0;
               }
            } else {
               if(this.noAudioDevice) {
                  return -1;
               }

               if(this.gsmCached && this.dataConsumed) {
                  int res = this.player.startPlayback();
                  if(res == -3) {
                     return 0;
                  }

                  if(res == -7) {
                     this.noAudioDevice = true;
                     System.out.println("No audio device available. Free audio device and restart the browser.");
                  }

                  this.error = true;
                  return -1;
               }

               this.setActive(1);
               return 0;
            }
         } else {
            return 0;
         }

         // Reached only after a stopPlayback call that did not return -3.
         this.error = true;
         this.setActive(0);
         return -1;
      }
   }

   @Override
   public int init(hm20master master) {
      super.init(master);
      this.player = new hm20gsmtask(this);
      return 1;
   }

   @Override
   public boolean isGsmCached() {
      return this.gsmCached;
   }

   @Override
   public void start() {
      // After destroy(), the task is recreated and the flags are reset. For consumed cached data,
      // playback restarts when the task reports -17 and autostart is on.
      if(this.player == null) {
         this.player = new hm20gsmtask(this);
         this.dataConsumed = false;
         this.error = false;
      } else if(this.gsmCached && this.dataConsumed) {
         int res = this.player.getState();
         if(res == -17 && this.autostart) {
            this.control(1);
         }
      }

   }

   @Override
   public void stop() {
      if(this.player != null && this.player.getState() != -11) {
         this.control(0);
      }

   }

   @Override
   public void destroy() {
      if(this.player != null) {
         this.player.release();
         this.player = null;
      }

   }

   @Override
   public int checkPlayback() {
      if(this.noAudioDevice) {
         return -1;
      } else {
         // Any poll result other than -3 stops playback and flags an error.
         if(this.player.poll() != -3) {
            this.player.stopPlayback();
            this.error = true;
            return -1;
         }
         return 0;
      }
   }

   @Override
   public boolean endOfData(byte track) {
      // The track argument is ignored.
      return this.gsmCached && this.dataConsumed;
   }

   @Override
   public void update(Observable obs, Object arg) {
      // The argument is cast to int[], and its first element selects the event; codes not listed
      // are ignored.
      switch(((int[])arg)[0]) {
      case -23:
         this.error = true;
         this.updateStatus(this, 896, 512);
         break;
      case -22:
         // The number of bytes played becomes consumeFrame's return value, capped at the frame
         // length.
         this.dataRead = this.player.getBytesPlayed();
         this.dataConsumed = true;
         break;
      case -17:
         this.setActive(0);
         // For uncached playback, -17 releases consumeFrame's wait; cached playback waits for -22
         // instead.
         if(!this.gsmCached) {
            this.dataRead = this.player.getBytesPlayed();
            this.dataConsumed = true;
         }

         this.updateStatus(this, 896, 512);
         break;
      case -15:
         this.updateStatus(this, 896, 768);
         break;
      case -13:
         // The second status value is 256 for plain uncached playback, and 384 when cached or
         // streaming.
         this.updateStatus(this, 896, !this.gsmCached && !this.streaming?256:384);
         break;
      case -7:
         this.noAudioDevice = true;
         this.error = true;
         this.updateStatus(this, 896, 0);
         System.out.println("No audio device available. Free audio device and restart the browser.");
      }

   }
}
