package priraTix.mpa;

/// Converts floating-point PCM samples to 16/24-bit signed integers or raw byte streams.
public class OutputConverter {
   /// Converts mono floating-point PCM to 16-bit signed integer samples.
   ///
   /// Samples are truncated to integer, then clipped to the [-32768, 32767] range and
   /// stored as big-endian `short`s starting at `bufferOffset` in `byteBuffer`. The
   /// caller must ensure the buffer has enough space for
   /// `bufferOffset + numberOfSamples * 2` bytes.
   ///
   /// @param byteBuffer output byte buffer
   /// @param bufferOffset starting offset in `byteBuffer`
   /// @param floatBuffer float PCM source samples
   /// @param inputOffset starting offset in `floatBuffer`
   /// @param numberOfSamples number of samples to convert
   public static void convert(byte[] byteBuffer, int bufferOffset, float[] floatBuffer, int inputOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         // The cast truncates toward zero, so 1.9 gives 1 and -1.9 gives -1. NaN becomes 0, and
         // values beyond the int range saturate before the clamp below.
         int quantized = (int)floatBuffer[inputOffset++];
         // Clamping before the byte split makes out-of-range input saturate instead of wrapping:
         // 40000.0 is written as 32767.
         if (quantized >= 32767) {
            quantized = 32767;
         } else if (quantized <= -32768) {
            quantized = -32768;
         }
         // High byte first: 1000 (0x03E8) is written as 0x03, 0xE8, and -2 as 0xFF, 0xFE.
         byteBuffer[2 * sampleIndex + bufferOffset] = (byte)(quantized >> 8);
         byteBuffer[2 * sampleIndex + bufferOffset + 1] = (byte)quantized;
      }
   }

   /// Converts stereo floating-point PCM to interleaved 16-bit big-endian samples.
   ///
   /// Each stereo pair produces four bytes: left high byte, left low byte, right high byte,
   /// right low byte (interleaved L0R0L1R1... layout in memory).
   ///
   /// @param byteBuffer output byte buffer
   /// @param bufferOffset starting offset in `byteBuffer`
   /// @param leftChannel left channel float PCM source
   /// @param leftOffset starting offset in `leftChannel`
   /// @param rightChannel right channel float PCM source
   /// @param rightOffset starting offset in `rightChannel`
   /// @param numberOfSamples number of stereo frames to convert
   public static void convert(byte[] byteBuffer, int bufferOffset, float[] leftChannel, int leftOffset, float[] rightChannel, int rightOffset, int numberOfSamples) {
      // Each frame takes four output bytes, so byteBuffer needs bufferOffset + 4 × numberOfSamples
      // bytes. The two source offsets advance independently, so both channels may share one array.
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         int left = (int)leftChannel[leftOffset++];
         if (left >= 32767) {
            left = 32767;
         } else if (left <= -32768) {
            left = -32768;
         }
         byteBuffer[4 * sampleIndex + bufferOffset] = (byte)(left >> 8);
         byteBuffer[4 * sampleIndex + bufferOffset + 1] = (byte)left;
         int right = (int)rightChannel[rightOffset++];
         if (right >= 32767) {
            right = 32767;
         } else if (right <= -32768) {
            right = -32768;
         }
         byteBuffer[4 * sampleIndex + bufferOffset + 2] = (byte)(right >> 8);
         byteBuffer[4 * sampleIndex + bufferOffset + 3] = (byte)right;
      }
   }

   /// Converts mono floating-point PCM to 16-bit signed integer samples.
   ///
   /// Clipped to [-32768, 32767].
   public static void convert(short[] shortBuffer, int bufferOffset, float[] floatBuffer, int inputOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         int quantized = (int)floatBuffer[inputOffset++];
         if (quantized >= 32767) {
            quantized = 32767;
         } else if (quantized <= -32768) {
            quantized = -32768;
         }
         // After the clamp the value fits in a short, so the cast keeps it exactly.
         shortBuffer[sampleIndex + bufferOffset] = (short)quantized;
      }
   }

   /// Converts stereo floating-point PCM to 16-bit signed integers (two-element arrays).
   ///
   /// Each frame produces one `short` per channel stored interleaved in `shortBuffer`.
   ///
   /// @param shortBuffer output short buffer (2 slots per sample frame)
   /// @param bufferOffset starting offset in `shortBuffer`
   /// @param leftChannel left channel float PCM source
   /// @param leftOffset starting offset in `leftChannel`
   /// @param rightChannel right channel float PCM source
   /// @param rightOffset starting offset in `rightChannel`
   /// @param numberOfSamples number of stereo frames to convert
   public static void convert(short[] shortBuffer, int bufferOffset, float[] leftChannel, int leftOffset, float[] rightChannel, int rightOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         int left = (int)leftChannel[leftOffset++];
         if (left >= 32767) {
            left = 32767;
         } else if (left <= -32768) {
            left = -32768;
         }
         // Left goes to even slots and right to odd slots after bufferOffset. shortBuffer needs
         // bufferOffset + 2 × numberOfSamples entries.
         shortBuffer[2 * sampleIndex + bufferOffset] = (short)left;
         int right = (int)rightChannel[rightOffset++];
         if (right >= 32767) {
            right = 32767;
         } else if (right <= -32768) {
            right = -32768;
         }
         shortBuffer[2 * sampleIndex + bufferOffset + 1] = (short)right;
      }
   }

   /// Converts mono floating-point PCM to 24-bit signed big-endian integer samples.
   ///
   /// Samples are scaled by 256, truncated to integer, and clipped to
   /// [-8388608, 8388607]. Stored as three big-endian bytes at
   /// `3 * i + bufferOffset`.
   public static void convert24Bit(byte[] byteBuffer, int bufferOffset, float[] floatBuffer, int inputOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         // Scaling by 256 moves the 16-bit range up eight bits: 1.5 becomes 384 and 32767.0
         // becomes 8388352. The clamp therefore only acts on input from about 32768 upward.
         int quantized = (int)(256.0F * floatBuffer[inputOffset++]);
         if (quantized >= 8388607) {
            quantized = 8388607;
         } else if (quantized <= -8388608) {
            quantized = -8388608;
         }
         // Most significant byte first: 0x123456 is written as 0x12, 0x34, 0x56, and -1 as 0xFF,
         // 0xFF, 0xFF. byteBuffer needs bufferOffset + 3 × numberOfSamples bytes.
         byteBuffer[3 * sampleIndex + bufferOffset] = (byte)(quantized >> 16);
         byteBuffer[3 * sampleIndex + bufferOffset + 1] = (byte)(quantized >> 8);
         byteBuffer[3 * sampleIndex + bufferOffset + 2] = (byte)quantized;
      }
   }

   /// Converts stereo floating-point PCM to 24-bit signed big-endian integer samples.
   ///
   /// Each channel contributes three bytes; the combined frame is six bytes (left then
   /// right: `b0 b1 b2 | b0 b1 b2`).
   ///
   /// @param byteBuffer output byte buffer
   /// @param bufferOffset starting offset in `byteBuffer`
   /// @param leftChannel left channel float PCM source
   /// @param leftOffset starting offset in `leftChannel`
   /// @param rightChannel right channel float PCM source
   /// @param rightOffset starting offset in `rightChannel`
   /// @param numberOfSamples number of stereo frames to convert
   public static void convert24Bit(byte[] byteBuffer, int bufferOffset, float[] leftChannel, int leftOffset, float[] rightChannel, int rightOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         int left = (int)(256.0F * leftChannel[leftOffset++]);
         if (left >= 8388607) {
            left = 8388607;
         } else if (left <= -8388608) {
            left = -8388608;
         }
         // Each frame takes six bytes, left at 6i..6i+2 and right at 6i+3..6i+5. byteBuffer needs
         // bufferOffset + 6 × numberOfSamples bytes.
         byteBuffer[6 * sampleIndex + bufferOffset] = (byte)(left >> 16);
         byteBuffer[6 * sampleIndex + bufferOffset + 1] = (byte)(left >> 8);
         byteBuffer[6 * sampleIndex + bufferOffset + 2] = (byte)left;
         int right = (int)(256.0F * rightChannel[rightOffset++]);
         if (right >= 8388607) {
            right = 8388607;
         } else if (right <= -8388608) {
            right = -8388608;
         }
         byteBuffer[6 * sampleIndex + bufferOffset + 3] = (byte)(right >> 16);
         byteBuffer[6 * sampleIndex + bufferOffset + 4] = (byte)(right >> 8);
         byteBuffer[6 * sampleIndex + bufferOffset + 5] = (byte)right;
      }
   }

   /// Converts mono floating-point PCM to 24-bit signed integer samples stored in `int`s.
   ///
   /// Samples are scaled by 256, truncated to integer, and clipped to
   /// [-8388608, 8388607].
   ///
   /// @param intBuffer output int buffer
   /// @param bufferOffset starting offset in `intBuffer`
   /// @param floatBuffer float PCM source
   /// @param inputOffset starting offset in `floatBuffer`
   /// @param numberOfSamples number of samples to convert
   public static void convert24Bit(int[] intBuffer, int bufferOffset, float[] floatBuffer, int inputOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         int quantized = (int)(256.0F * floatBuffer[inputOffset++]);
         if (quantized >= 8388607) {
            quantized = 8388607;
         } else if (quantized <= -8388608) {
            quantized = -8388608;
         }
         // The signed value is stored whole, not packed into 24 bits, so -1 stays -1 rather than
         // becoming 0x00FFFFFF.
         intBuffer[sampleIndex + bufferOffset] = quantized;
      }
   }

   /// Converts stereo floating-point PCM to 24-bit signed integer samples (two-`int`-per-frame layout).
   ///
   /// @param intBuffer output int buffer (2 slots per sample frame)
   /// @param bufferOffset starting offset in `intBuffer`
   /// @param leftChannel left channel float PCM source
   /// @param leftOffset starting offset in `leftChannel`
   /// @param rightChannel right channel float PCM source
   /// @param rightOffset starting offset in `rightChannel`
   /// @param numberOfSamples number of stereo frames to convert
   public static void convert24Bit(int[] intBuffer, int bufferOffset, float[] leftChannel, int leftOffset, float[] rightChannel, int rightOffset, int numberOfSamples) {
      for (int sampleIndex = 0; sampleIndex < numberOfSamples; ++sampleIndex) {
         int left = (int)(256.0F * leftChannel[leftOffset++]);
         if (left >= 8388607) {
            left = 8388607;
         } else if (left <= -8388608) {
            left = -8388608;
         }
         // Left at even slots and right at odd slots. intBuffer needs bufferOffset + 2 ×
         // numberOfSamples entries.
         intBuffer[2 * sampleIndex + bufferOffset] = left;
         int right = (int)(256.0F * rightChannel[rightOffset++]);
         if (right >= 8388607) {
            right = 8388607;
         } else if (right <= -8388608) {
            right = -8388608;
         }
         intBuffer[2 * sampleIndex + bufferOffset + 1] = right;
      }
   }
}
