/*
 * Builds fixed lookup tables for an audio codec once, in a static initializer, from packed 16-bit
 * values read in sequence by one running index. Most tables are scaled copies of those values, the
 * adaptive-codebook gain tables add squares and pairwise products, and the cosine and
 * combinatorial tables are computed.
 */
package com.ibm.media.codec.audio.g723;

public class G723Tables {
  public static final String a_copyright_notice = "";
  public static final float[] fLspDcTable = new float[10];
  public static final float[] fBand0Tb8 = new float[768];
  public static final float[] fBand1Tb8 = new float[768];
  public static final float[] fBand2Tb8 = new float[1024];
  public static final float[] fAcbkGainTable085 = new float[1700];
  public static final float[] fAcbkGainTable170 = new float[3400];
  public static final float[] FcbkGainTable = new float[24];
  public static final float[] CosFunction = new float[512];
  public static final int[][] CombinatorialTable = new int[6][30];
  public static String s = "";
  static { 
      { 
          String text = "";
          // Two bytes per value, so the buffer is twice the length of temp.
          byte[] buffer = new byte[7738];
          int[] temp = new int[3869];
          text.getBytes(0, 7738, buffer, 0);
          // each 16-bit value is stored as two bytes, each offset by 64
          for (int i=0; i<temp.length; i++)
              temp[i] = (short)((((buffer[2*i]-64) & 0xFF) << 8) + ((buffer[2*i+1]-64) & 0xFF)); 
          float[] coeffs = new float[6]; 
          // index runs through every loop below, so their order decides which stored values each
          // table gets: 10+768+768+1024+(85+170)×5+24 = 3869 values.
          int index = 0; 
          { 
              int i;
              // Dividing by 128 turns a stored 256 into 2.0.
              for (i = 0; i < 10; i++)
                  fLspDcTable[i] = (float)temp[index++] * (1.0f/128.0f); 
              for (i = 0; i < 768; i++)
                  fBand0Tb8[i] = (float)temp[index++] * (1.0f/128.0f); 
              for (i = 0; i < 768; i++)
                  fBand1Tb8[i] = (float)temp[index++] * (1.0f/128.0f); 
              for (i = 0; i < 1024; i++)
                  fBand2Tb8[i] = (float)temp[index++] * (1.0f/128.0f); 
              for (int k = 0; k < 2; k ++) {
                  float[] gainTable = (k==0) ? fAcbkGainTable085 : fAcbkGainTable170; 
                  // Each 20-float row comes from five stored values, so 1700/20 gives 85 rows and
                  // 3400/20 gives 170.
                  for (i=0; i < gainTable.length/20; i++) {
                      for (int j = 0; j < 5; j++) {
                          // coeffs[0] is unused so the five values sit at indices 1 to 5; a stored
                          // 8192 becomes 0.5.
                          coeffs[j + 1] = (float)temp[index++] * (1.0f/16384.0f); 
                          gainTable[20*i + j] = coeffs[j + 1];
                          gainTable[20*i + j + 5] = -coeffs[j + 1] * coeffs[j + 1]; 
                      } 
                      // Entries 10 to 19 hold the negated product of each distinct pair of the
                      // five values.
                      gainTable[20*i + 10] = -coeffs[1] * coeffs[2]; 
                      gainTable[20*i + 11] = -coeffs[1] * coeffs[3]; 
                      gainTable[20*i + 12] = -coeffs[2] * coeffs[3]; 
                      gainTable[20*i + 13] = -coeffs[1] * coeffs[4]; 
                      gainTable[20*i + 14] = -coeffs[2] * coeffs[4]; 
                      gainTable[20*i + 15] = -coeffs[3] * coeffs[4]; 
                      gainTable[20*i + 16] = -coeffs[1] * coeffs[5]; 
                      gainTable[20*i + 17] = -coeffs[2] * coeffs[5]; 
                      gainTable[20*i + 18] = -coeffs[3] * coeffs[5]; 
                      gainTable[20*i + 19] = -coeffs[4] * coeffs[5]; 
                 }
              }
              for (i=0; i < 24; i++)
                  FcbkGainTable[i] = temp[index++];
              for (i = 0; i < 512; i++)
                 CosFunction[i] = (float)Math.cos((double)i/512d*2d*Math.PI);  
          } 
          // Math.cos gives a tiny nonzero result at 90° and 270°, so those entries are forced to
          // zero.
          CosFunction[512/4]     = 0.0f;
          CosFunction[512/4*3]     = 0.0f;
          // the last row of the combinatorial table is all ones
          for (int i = 0; i < CombinatorialTable[5].length; i++) {
              CombinatorialTable[5][i] = 1;
          }
          // Each entry sums the row below at all later columns; with row 5 all ones, row 4 column
          // j is 29 - j.
          for (int i = 5-1; i >= 0; i--) {
              for (int j = 0; j < CombinatorialTable[i].length; j++) {
                  int k = j + 1;
                  int sum = 0;
                  while (k < CombinatorialTable[i].length) {
                      sum += CombinatorialTable[i+1][k++];
                  }
                  CombinatorialTable[i][j] = sum;
              }
          }
      }

      
  }
}
