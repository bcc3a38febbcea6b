/*
 * Decodes a stream of 33-byte compressed speech frames into mu-law bytes and feeds them to the
 * sun.audio AudioPlayer, which pulls them through this InputStream's read methods. One run() body
 * serves three threads started by the constructor. A network thread reads the whole input into
 * frameBuffer in looping mode. A decoder thread decodes frames and queues their output in an
 * 80000-byte ring through writeSamples. A check thread starts the player and watches for it to
 * begin reading. The threads and the public calls coordinate through the shared fields checkState,
 * networkState and decoderState (3 parks a thread in a 100 ms sleep loop, 0 sets it working), the
 * run flags, and state[0]; a caller loads with loadStream or loadCached, then calls startPlayback.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Observer;

import sun.audio.AudioPlayer;

public final class hm20gsmtask extends InputStream implements Runnable {

    /**
     * Events are one-element int arrays so observers receive an int[] argument, just as they do
     * for the state array.
     */
    public static final int[] ERROR_EVENT = new int[] {-23};
    public static final int[] END_EVENT = new int[] {-22};
    public static final int[] TIMEOUT_EVENT = new int[] {-7};
    /**
     * Capacity in decoded bytes; each frame adds 160, so the ring holds 500 frames.
     */
    private static final int RING_SIZE = 80000;
    /**
     * Indexed by a 2-bit gain parameter, scaling the copy of past excitation.
     */
    public static final float[] GAIN_FACTORS = new float[] {0.1f, 0.35f, 0.65f, 1.0f};
    /**
     * Sample boundaries of the four interpolation segments; the last segment covers samples 40 to
     * 159 with the new coefficients alone.
     */
    public static final int[] SUB_BOUNDS = new int[] {0, 13, 27, 40, 160};
    /**
     * Per segment, the weights for the previous frame's values and the current frame's values.
     */
    public static final float[][] MIX_WEIGHTS = new float[][] {
                                                     { 0.75f, 0.25f }, { 0.50f, 0.50f }, { 0.25f, 0.75f },
                                                     { 0.00f, 1.00f }
                                                 };

    /**
     * Built below from a 6-bit index. Index 5 gives (5<<5)+31 = 191, index 16 gives 575, and index
     * 63 gives (47-40)*2048 + 18431 = 32767, each divided by 32768.
     */
    public static float[] SCALE_TABLE = new float[64];
    /**
     * Row r has -minima[r]*2 entries (64, 64, 32, 32, 16, 16, 8, 8), matching the 6, 6, 5, 5, 4,
     * 4, 3 and 3-bit header indices produced by unpack.
     */
    public static float[][] LAR_TABLE;

    static {
        for (int index = 0; index < 64; ++index) {
            int value;
            if (index < 16) {
                // The first 16 entries step by 32 from 31.
                value = (index << 5) + 31;
            } else {
                int offset = index - 16;
                // Each group of 8 later entries doubles both the step and the base.
                int exponent = offset >> 3;
                value = (offset - (exponent << 3)) * (64 << exponent) + ((576 << exponent) - 1);
            }
            SCALE_TABLE[index] = (float)value / 32768.0F;
        }

        short[] offsets = new short[] { 0, 0, 2048, -2560, 94, -1792, -341, -1144 };
        short[] minima = new short[] { -32, -32, -16, -16, -8, -8, -4, -4 };
        short[] factors = new short[] { 13107, 13107, 13107, 13107, 19223, 17476, 31454, 29708 };
        LAR_TABLE = new float[8][];

        for (int row = 0; row < 8; ++row) {
            LAR_TABLE[row] = new float[-minima[row] * 2];

            for (int col = 0; col < -minima[row] * 2; ++col) {
                // The + binds before <<, so this is (minimum + col) << 10. Row 0, col 32 gives
                // scaled 0, then decoded (0 + 16384) >> 15 = 0 and the value 0.0.
                short scaled = (short)((minima[row] + col << 10) - offsets[row] * 2);
                // Multiplies by the row factor in 15-bit fixed point with rounding.
                short decoded = (short)(int)((long)((scaled * factors[row] + 16384L) >> 15));
                LAR_TABLE[row][col] = (float)decoded * 2.0F / 16384.0F;
            }
        }

    }

    // timeouts in milliseconds
    public int startTimeoutMs;
    public int playTimeoutMs;
    /**
     * Receives the state array and the event arrays; every notification passes null as the
     * Observable.
     */
    public Observer observer;
    /**
     * Source of compressed frames, read by the network thread in looping mode and by the decoder
     * thread otherwise.
     */
    public DataInputStream input;

    // state machine
    public int[] state;
    /**
     * Each of these drives one worker thread in run(); 3 idles it.
     */
    public int checkState;
    public int networkState;
    public int decoderState;

    // thread fields
    public Thread checkThread;
    public Thread networkThread;
    public Thread decoderThread;
    /**
     * Cleared by release to end the matching worker loop.
     */
    public boolean checkRunning;
    public boolean networkRunning;
    public boolean decoderRunning;

    // I/O buffers and counters
    public byte[] ringBuffer;
    public int writePos;
    public int readPos;
    public int bufferedBytes;
    /**
     * Total bytes handed to the player, compared against loopLimit to end a bounded playback.
     */
    public int bytesRead;

    // frame decode state
    public int[] pcmSamples;
    /**
     * Copy of the frame being decoded, as unpack reads it.
     */
    public byte[] frameBytes;
    /**
     * Index 0 of each 9-element array is unused; the loops cover 1 to 8.
     */
    public float[] prevLar;
    public float[] reflect;
    /**
     * Carries the de-emphasis filter output from one frame to the next.
     */
    public float filterMemory;
    /**
     * Pitch lag actually used; a coded lag outside 40..120 keeps the previous one.
     */
    public int lastLag;
    public float[] filterState;
    /**
     * 120 samples of past excitation followed by the 160 samples of the current frame.
     */
    public float[] history;
    public int[] frameParams;
    public float[] lar;
    /**
     * Counts down from 13 once per frame to fade in the first frames.
     */
    public int gainShift;

    // loop control fields
    public boolean restartOnEnd;
    public boolean looping;
    /**
     * Requested pass count; 0 means repeat without limit.
     */
    public int loopCount;
    /**
     * Decremented by the decoder thread at each wrap; it stops at 1.
     */
    public int loopsLeft;
    /**
     * Output bytes after which read() ends playback, or -1 when unbounded.
     */
    public int loopLimit;
    /**
     * Compressed bytes per frame.
     */
    public int blockSize;
    public int frameSamples;

    // player state
    public boolean playerActive;
    /**
     * While set, read() hands out single silence bytes until 24000 bytes are queued.
     */
    public boolean underrun;
    /**
     * After this many read calls, the check thread treats the player as started.
     */
    public int readThreshold = 2;
    public int readCount;

    // decoder frame tracking
    public byte[] frameBuffer;
    /**
     * Stream length rounded down to whole frames.
     */
    public int endOffset;
    /**
     * Decoded bytes in one pass over the stream.
     */
    public int loopSamples;
    /**
     * In looping mode, how many bytes of frameBuffer are filled. Without looping, it tracks
     * decodedPos.
     */
    public int downloadedPos;
    public int decodedPos;
    /**
     * Guards against sending END_EVENT twice when both network and decoder threads reach the end.
     */
    public boolean endNotified;

    /**
     * The arrays are allocated before clear() because resetDecoder writes into them, and blockSize
     * is set before the threads start. Every thread starts with its state at 3, so all three idle
     * until a load or startPlayback changes them.
     */
    public hm20gsmtask(Observer observer) {
        this.startTimeoutMs = 2000;
        this.playTimeoutMs = 2000;
        this.state = new int[1];
        this.ringBuffer = new byte[RING_SIZE];
        this.pcmSamples = new int[160];
        this.frameBytes = new byte[33];
        this.prevLar = new float[9];
        this.reflect = new float[9];
        this.filterState = new float[9];
        this.history = new float[280];
        this.frameParams = new int[76];
        this.lar = new float[9];
        this.gainShift = 13;
        this.frameSamples = this.getFrameSamples();
        this.getInitDelay();
        blockSize = this.getFrameBytes();
        this.clear();
        this.observer = observer;
        this.checkState = 3;
        this.networkState = 3;
        this.decoderState = 3;

        try {
            this.networkThread = new Thread(this, "network thread");
            this.networkThread.start();
            this.decoderThread = new Thread(this, "decoder thread");
            this.decoderThread.start();
            this.checkThread = new Thread(this, "check thread");
            this.checkThread.start();
        } catch (Exception e) {
        }

        // Initial state; startStream accepts -11 or -17 only.
        this.state[0] = -11;
    }

    // unpacks a 33-byte frame into its 76 parameters
    private void unpack(byte[] frame, int[] out) {
        // Byte 0's low nibble gives the upper four bits of the first 6-bit index; its top nibble
        // is the 0xD signature.
        out[0] = (frame[0] & 15) << 2 | frame[1] >> 6 & 3;
        // Byte values are signed and >> extends the sign, so every field is masked after the
        // shift.
        out[1] = frame[1] & 63;
        out[2] = frame[2] >> 3 & 31;
        out[3] = (frame[2] & 7) << 2 | frame[3] >> 6 & 3;
        out[4] = frame[3] >> 2 & 15;
        out[5] = (frame[3] & 3) << 2 | frame[4] >> 6 & 3;
        out[6] = frame[4] >> 3 & 7;
        out[7] = frame[4] & 7;
        // The header uses 5 bytes: a 4-bit signature and 36 bits of indices.
        int pos = 5;

        // Each of the four subframes takes 56 bits (7 bytes): a 7-bit lag, 2-bit gain, 2-bit grid,
        // 6-bit scale and thirteen 3-bit pulses. 5 + 4*7 = 33 bytes and 8 + 4*17 = 76 parameters.
        for (int param = 8; param < 76; param += 17) {
            out[param] = frame[pos] >> 1 & 127;
            out[param + 1] = (frame[pos] & 1) << 1 | frame[pos + 1] >> 7 & 1;
            out[param + 2] = frame[pos + 1] >> 5 & 3;
            out[param + 3] = (frame[pos + 1] & 31) << 1 | frame[pos + 2] >> 7 & 1;
            out[param + 4] = frame[pos + 2] >> 4 & 7;
            out[param + 5] = frame[pos + 2] >> 1 & 7;
            out[param + 6] = (frame[pos + 2] & 1) << 2 | frame[pos + 3] >> 6 & 3;
            out[param + 7] = frame[pos + 3] >> 3 & 7;
            out[param + 8] = frame[pos + 3] & 7;
            out[param + 9] = frame[pos + 4] >> 5 & 7;
            out[param + 10] = frame[pos + 4] >> 2 & 7;
            out[param + 11] = (frame[pos + 4] & 3) << 1 | frame[pos + 5] >> 7 & 1;
            out[param + 12] = frame[pos + 5] >> 4 & 7;
            out[param + 13] = frame[pos + 5] >> 1 & 7;
            out[param + 14] = (frame[pos + 5] & 1) << 2 | frame[pos + 6] >> 6 & 3;
            out[param + 15] = frame[pos + 6] >> 3 & 7;
            out[param + 16] = frame[pos + 6] & 7;
            pos += 7;
        }

    }

    // write decoded bytes to the ring buffer, waiting while it is full
    private synchronized boolean writeSamples(byte[] src, int srcPos, int count) {
        // Returns false if interrupted or if copying fails, and the decoder thread turns that into
        // an error.
        try {
            // Waits only while decoding is active. wait() releases the monitor so read() can drain
            // the ring and call wakeWriters, and stopPlayback changes decoderState and release
            // clears decoderRunning, each waking this loop.
            while (RING_SIZE - bufferedBytes < count && decoderState == 0 && decoderRunning) {
                wait();
            }
        } catch (Exception e) {
            return false;
        }

        try {
            // The copy goes in one piece when it ends at or before the end of the ring.
            if (writePos <= RING_SIZE - count) {
                System.arraycopy(src, srcPos, ringBuffer, writePos, count);
                bufferedBytes += count;
                writePos += count;

                // Exactly filling the ring puts writePos back at 0.
                if (writePos >= RING_SIZE) {
                    writePos -= RING_SIZE;
                }
            } else {
                // Splits a wrapping write in two. With writePos 79900 and count 160, 100 bytes go
                // to the end and then 60 bytes go from index 0. Each half waits for room on its
                // own.
                int tail = RING_SIZE - writePos;
                if (!writeSamples(src, srcPos, tail)) {
                    return false;
                }

                if (!writeSamples(src, srcPos + tail, count - tail)) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wakes a writer blocked in writeSamples; callers that change counters or state call it so the
     * writer rechecks its loop condition.
     */
    private synchronized void wakeWriters() {
        try {
            notifyAll();
        } catch (Exception e) {
        }
    }

    /**
     * Sets up loop control; always returns -3, which startStream treats as success.
     */
    private int configure(boolean loop, int count, boolean restartOnClose) {
        if (!loop) {
            // A single pass is forced when not looping, and negative counts mean unlimited.
            count = 1;
        } else if (count < 0) {
            count = 0;
        }

        if (count > 0) {
            // With a 3300-byte stream, loopSamples is 16000, so three passes give a limit of 48000
            // output bytes.
            loopLimit = loopSamples * count;
        } else {
            loopLimit = -1;
        }

        looping = loop;
        loopCount = count;
        loopsLeft = count;
        restartOnEnd = restartOnClose;

        // Looping keeps the whole stream in memory so it can be decoded again. Otherwise one frame
        // buffer is reused.
        if (loop) {
            frameBuffer = new byte[endOffset];
        } else {
            frameBuffer = new byte[blockSize];
        }

        return -3;
    }

    /**
     * Return codes: -4 when the task is busy or in the wrong state, -6 when the stream is null or
     * shorter than one frame, and -3 on success.
     */
    private int startStream(boolean loop, DataInputStream stream, int size, int count, boolean restart) {
        int result;
        if (state[0] != -11 && state[0] != -17) {
            return -4;
        } else if (decoderState != 3 || networkState != 3) {
            return -4;
        } else {
            int status = -6;
            if (stream != null && size >= blockSize) {
                result = -3;
                input = stream;
                // Partial trailing frames are dropped. A size of 100 gives endOffset 99 and
                // loopSamples 480.
                endOffset = size / blockSize * blockSize;
                loopSamples = size / blockSize * frameSamples;
                decodedPos = 0;
                downloadedPos = 0;
                status = result;
            }

            if (status != -3) {
                return status;
            } else {
                result = configure(loop, count, restart);
                if (result != -3) {
                    return result;
                } else {
                    // Decoder history and ring counters are cleared, so a new stream starts from
                    // silence and an empty ring.
                    this.resetDecoder();
                    readPos = 0;
                    writePos = 0;
                    bufferedBytes = 0;
                    bytesRead = 0;
                    endNotified = false;
                    // The decoder starts at once and fills the ring before startPlayback.
                    decoderState = 0;

                    // Only looping mode uses the network thread; otherwise the decoder reads input
                    // directly.
                    if (loop) {
                        networkState = 0;
                    }

                    state[0] = -12;
                    if (observer != null) {
                        observer.update(null, state);
                    }

                    return -3;
                }
            }
        }
    }

    // accessor
    public int getInitDelay() {
        return 20;
    }

    // accessor
    public int getFrameSamples() {
        return 160;
    }

    // accessor
    public int getFrameBytes() {
        return 33;
    }

    /**
     * Resets only the decoder; ring counters are reset by startStream and the decoder thread.
     */
    public void clear() {
        this.resetDecoder();
    }

    // decodes one 33-byte frame into 160 mu-law bytes
    public boolean decodeFrame(byte[] src, int srcPos, byte[] dst, int dstPos) {
        // The arrays are aliased locally and written in place, so decoder state carries across
        // calls until resetDecoder.
        int[] params = frameParams;
        float[] larValues = lar;
        float[] filter = filterState;
        float[] coeffs = reflect;
        float[] previous = prevLar;
        float[] excitation = history;

        for (int index = 0; index < 33; ++index) {
            frameBytes[index] = src[srcPos + index];
        }

        // Keeps the last 120 excitation samples as the past needed by the largest lag of 120.
        System.arraycopy(excitation, 160, excitation, 0, 120);
        unpack(frameBytes, params);

        for (int sub = 0; sub < 4; ++sub) {
            int base = sub * 17 + 8;
            int lag = params[base];
            // With lag at least 40, each copied sample lies before the current 40-sample subframe,
            // and with lag at most 120 it stays inside history.
            if (lag >= 40 && lag <= 120) {
                lastLag = lag;
            }

            float gain = GAIN_FACTORS[params[base + 1]];
            int grid = params[base + 2];
            float scale = SCALE_TABLE[params[base + 3]];
            int start = sub * 40 + 120;

            for (int index = 0; index < 40; ++index) {
                int pos = start + index;
                // Long-term prediction: repeats past excitation scaled by the gain.
                excitation[pos] = excitation[pos - lastLag] * gain;
            }

            for (int index = 0; index < 13; ++index) {
                // Grid 0..3 plus at most 36 keeps every pulse inside the subframe.
                int pos = start + grid + index * 3;
                // Pulse codes 0..7 map to -0.875..0.875 in steps of 0.25; code 3 adds -0.125 times
                // the scale.
                excitation[pos] = (float)(excitation[pos] + (params[base + 4 + index] * 0.25 - 0.875) * scale);
            }
        }

        for (int index = 0; index < 8; ++index) {
            larValues[index + 1] = LAR_TABLE[index][params[index]];
        }

        // Working copy of the de-emphasis memory, stored back after all 160 samples.
        float memory = filterMemory;

        for (int segment = 0; segment < 4; ++segment) {
            for (int index = 1; index <= 8; ++index) {
                float mixed = previous[index] * MIX_WEIGHTS[segment][0] + larValues[index] * MIX_WEIGHTS[segment][1];
                // Piecewise mapping that meets itself at 0.675 and at 1.225 (0.95 both ways). An
                // input of 1.0 becomes 0.8375.
                if (Math.abs(mixed) < 0.675) {
                    coeffs[index] = mixed;
                } else {
                    float sign = mixed > 0.0F ? 1.0F : -1.0F;
                    if (Math.abs(mixed) < 1.225) {
                        coeffs[index] = sign * (Math.abs(mixed) * 0.5F + 0.3375F);
                    } else {
                        coeffs[index] = sign * (Math.abs(mixed) * 0.125F + 0.796875F);
                    }
                }
            }

            for (int pos = SUB_BOUNDS[segment]; pos < SUB_BOUNDS[segment + 1]; ++pos) {
                // Eight-stage lattice synthesis filter running from stage 8 down to stage 1. Each
                // stage updates its stored value in filter[] from the one below, so the statement
                // order matters.
                float sample = excitation[120 + pos] - coeffs[8] * filter[7];
                filter[8] = filter[7] + coeffs[8] * sample;
                sample -= coeffs[7] * filter[6];
                filter[7] = filter[6] + coeffs[7] * sample;
                sample -= coeffs[6] * filter[5];
                filter[6] = filter[5] + coeffs[6] * sample;
                sample -= coeffs[5] * filter[4];
                filter[5] = filter[4] + coeffs[5] * sample;
                sample -= coeffs[4] * filter[3];
                filter[4] = filter[3] + coeffs[4] * sample;
                sample -= coeffs[3] * filter[2];
                filter[3] = filter[2] + coeffs[3] * sample;
                sample -= coeffs[2] * filter[1];
                filter[2] = filter[1] + coeffs[2] * sample;
                sample -= coeffs[1] * filter[0];
                filter[1] = filter[0] + coeffs[1] * sample;
                // De-emphasis: a one-pole filter that adds 0.86 of the previous output.
                memory = memory * 0.8599853515625F + sample;
                filter[0] = sample;
                // Scales to 16-bit range and clamps to plus or minus 32766.
                float output = 65532.0F * memory;
                if (output > 32766.0F) {
                    output = 32766.0F;
                }

                if (output < -32766.0F) {
                    output = -32766.0F;
                }

                pcmSamples[pos] = (int)output;
            }
        }

        // These values become the starting point of next frame's interpolation.
        for (int index = 1; index <= 8; ++index) {
            previous[index] = larValues[index];
        }

        filterMemory = memory;
        // The first frame after reset is multiplied by 1/14, the thirteenth by 13/14, and later
        // frames are left unscaled.
        int attenuation = 14 - gainShift;

        // mu-law encoding of the decoded samples, faded in over the first frames
        for (int index = 0; index < 160; ++index) {
            int sample = pcmSamples[index];
            if (gainShift > 0) {
                sample = sample * attenuation / 14;
            }

            int magnitude;
            int code;
            if (sample >= 0) {
                // Adds the bias of 132 before shifting; bit 128 marks non-negative samples.
                sample += 132;
                magnitude = sample >> 3;
                code = 128;
            } else {
                // A sample of -1 gives (132+1)>>3 = 16, which encodes to 127, the byte read() uses
                // for silence.
                magnitude = 132 - sample >> 3;
                code = 0;
            }

            encode: {
                int prefix;
                // Each branch picks a 3-bit segment and shifts the magnitude into 16..31, so 31 -
                // magnitude is an inverted 4-bit step. A sample of 0 gives magnitude 16 and code
                // 255.
                if (magnitude < 32) {
                    prefix = code | 112;
                } else if (magnitude < 64) {
                    prefix = code | 96;
                    magnitude >>= 1;
                } else if (magnitude < 128) {
                    prefix = code | 80;
                    magnitude >>= 2;
                } else if (magnitude < 256) {
                    prefix = code | 64;
                    magnitude >>= 3;
                } else if (magnitude < 512) {
                    prefix = code | 48;
                    magnitude >>= 4;
                } else if (magnitude < 1024) {
                    prefix = code | 32;
                    magnitude >>= 5;
                } else {
                    // The top segment has all prefix bits clear. At 4096 or more, only the sign
                    // bit remains; a clamped 32766 gives (32766+132)>>3 = 4112 and code 128.
                    if (magnitude >= 2048) {
                        if (magnitude < 4096) {
                            code |= 31 - (magnitude >> 7);
                        }
                        break encode;
                    }
                    prefix = code | 16;
                    magnitude >>= 6;
                }
                code = prefix | 31 - magnitude;
            }

            dst[dstPos + index] = (byte)code;
        }

        // Advances the fade-in by one frame.
        if (gainShift > 0) {
            --gainShift;
        }

        return true;
    }

    public void resetDecoder() {
        // 40 is the smallest accepted lag, so the first subframe copies from zeroed history.
        lastLag = 40;
        filterMemory = 0.0F;

        for (int index = 0; index < 9; ++index) {
            prevLar[index] = 0.0F;
            reflect[index] = 0.0F;
            filterState[index] = 0.0F;
        }

        for (int index = 0; index < history.length; ++index) {
            history[index] = 0.0F;
        }

        gainShift = 13;
    }

    public int getBytesPlayed() {
        // Counts compressed bytes taken from the input, not bytes output.
        return state[0] == -11 ? 0 : downloadedPos;
    }

    public int getState() {
        return state[0];
    }

    // -3 while the task can play; a failure or release leaves it in state -11.
    public int poll() {
        // -4 only in state -11.
        return state[0] == -11 ? -4 : -3;
    }

    public synchronized int pause() {
        // Already paused, loaded or stopped: no change, -3. Only -13 and -14 can be paused.
        if (state[0] != -15 && state[0] != -12 && state[0] != -17) {
            if (state[0] != -13 && state[0] != -14) {
                return -4;
            } else {
                if (playerActive) {
                    playerActive = false;
                    // Stopping the player ends its read calls. read() also returns -1 once it sees
                    // state -15.
                    AudioPlayer.player.stop(this);
                }

                state[0] = -15;
                if (observer != null) {
                    observer.update(null, state);
                }

                return -3;
            }
        } else {
            return -3;
        }
    }

    /**
     * Returns at once; the decoder thread does the reset and reports state -17 later.
     */
    public synchronized int stopPlayback() {
        if (state[0] == -11) {
            return -4;
        } else if (state[0] == -17) {
            return -3;
        } else {
            if (playerActive) {
                playerActive = false;
                AudioPlayer.player.stop(this);
            }

            // The decoder thread sees 1 and clears the ring and position counters.
            decoderState = 1;
            // Releases a decoder blocked on a full ring so it can notice the new state.
            this.wakeWriters();
            return -3;
        }
    }

    /**
     * The worker loops exit once their flags are cleared. The thread fields are cleared too, so
     * run() cannot match a thread to a role again.
     */
    public synchronized void release() {
        if (playerActive) {
            playerActive = false;
            AudioPlayer.player.stop(this);
        }

        checkRunning = false;
        networkRunning = false;
        decoderRunning = false;
        this.wakeWriters();
        checkThread = null;
        networkThread = null;
        decoderThread = null;
        state[0] = -11;
        // Requests garbage collection after release.
        System.gc();
    }

    public synchronized int startPlayback() {
        int ticks;
        // Already playing or buffering: returns -3 with no change.
        if (state[0] != -13 && state[0] != -14) {
            // Refused after release, and after a non-looping stop, because its input has been
            // consumed.
            if (state[0] != -11 && (state[0] != -17 || looping)) {
                try {
                    // Returns -7 when the sun.audio player class cannot be loaded.
                    Class.forName("sun.audio.AudioPlayer");
                } catch (Exception e) {
                    return -7;
                }

                underrun = false;
                // 24000 bytes is 150 decoded frames. Below that, playback begins in the buffering
                // state -14.
                if (bufferedBytes < 24000) {
                    underrun = true;
                    state[0] = -14;
                } else {
                    state[0] = -13;
                }

                decoderState = 0;
                if (!playerActive) {
                    // Hands the start to the check thread. It sets checkState to 4 after
                    // AudioPlayer.start, which ends this wait.
                    checkState = 0;
                    ticks = startTimeoutMs / 100;

                    try {
                        // With the default 2000 ms, ticks starts at 20 and allows 19 sleeps. If
                        // the check thread never responds, ticks reaches 0 and -7 is returned.
                        while (--ticks > 0 && checkState == 0) {
                            Thread.sleep(100L);
                        }
                    } catch (Exception e) {
                    }

                    if (ticks == 0) {
                        return -7;
                    }
                }

                if (observer != null) {
                    observer.update(null, state);
                }

                return -3;
            } else {
                return -4;
            }
        } else {
            return -3;
        }
    }

    // supplies audio to the player; returns a single silence byte while buffering
    @Override
    public synchronized int read(byte[] dst, int dstOff, int len) {
        try {
            // Counts calls up to readThreshold; the check thread reads this to see that the player
            // is pulling data.
            if (readCount < readThreshold) {
                ++readCount;
            }

            // Returning -1 ends the player's stream once the player has been stopped.
            if (!playerActive) {
                this.wakeWriters();
                return -1;
            } else if (bytesRead >= loopLimit && loopCount > 0) {
                decoderState = 1;
                this.wakeWriters();
                playerActive = false;
                return -1;
            } else if (state[0] == -15) {
                playerActive = false;
                return -1;
            } else {
                // While buffering, a single silence byte is returned until 24000 bytes are queued.
                // Once everything remaining is already queued, this stops.
                if (underrun && bufferedBytes < 24000 && (bufferedBytes + bytesRead < loopLimit || loopCount == 0)) {
                    dst[dstOff] = 127;
                    return 1;
                }

                underrun = false;
                // The first real data after buffering moves the state from -14 to -13 and reports
                // it.
                if (state[0] == -14) {
                    state[0] = -13;
                    if (observer != null) {
                        observer.update(null, state);
                    }
                }

                // A request larger than the queue drops back into buffering, unless the queue
                // already holds the rest of a bounded stream.
                if (state[0] == -13 && bufferedBytes < len && (bufferedBytes + bytesRead < loopLimit || loopCount == 0)) {
                    underrun = true;
                    state[0] = -14;
                    if (observer != null) {
                        observer.update(null, state);
                    }

                    dst[dstOff] = 127;
                    return 1;
                } else {
                    int enough = bufferedBytes >= len ? 1 : 0;
                    // The fast copy needs the whole request queued and not crossing the ring end.
                    // With readPos 79990 and len 20, the bytes go one at a time through read().
                    boolean wraps = readPos > RING_SIZE - len;
                    if ((enough & (wraps ? 0 : 1)) == 0) {
                        int copied = 0;

                        while (copied < len) {
                            // read() wraps readPos and pads with 127 when the ring runs dry.
                            dst[dstOff] = (byte)this.read();
                            ++copied;
                            ++dstOff;
                        }
                    } else {
                        System.arraycopy(ringBuffer, readPos, dst, dstOff, len);
                        bufferedBytes -= len;
                        readPos += len;
                        bytesRead += len;

                        if (readPos >= RING_SIZE) {
                            readPos -= RING_SIZE;
                        }
                    }

                    // Freed space lets a waiting decoder continue.
                    this.wakeWriters();
                    return len;
                }
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the next queued byte as 0..255, or 127 when the ring is empty. The wrap check comes
     * first because readPos may have been left at RING_SIZE.
     */
    @Override
    public int read() {
        int value = 127;
        if (bufferedBytes >= 1) {
            --bufferedBytes;
            ++bytesRead;

            if (readPos >= RING_SIZE) {
                readPos -= RING_SIZE;
            }

            value = ringBuffer[readPos++] & 255;
        }

        return value;
    }

    /**
     * Plays a stream once, decoding straight from the input.
     */
    public synchronized int loadStream(DataInputStream stream, int size) {
        return this.startStream(false, stream, size, 0, false);
    }

    /**
     * Buffers the stream fully so it can be played count times; with restart set, a stop rearms it
     * for a single pass.
     */
    public synchronized int loadCached(DataInputStream stream, int size, int count, boolean restart) {
        return this.startStream(true, stream, size, count, restart);
    }

    // worker thread: network reader, decoder, or player monitor
    @Override
    public void run() {
        // Each thread was created with this object as its Runnable, so its role is chosen by
        // comparing the current thread with the three thread fields.
        Thread selfThread = Thread.currentThread();

        if (networkThread == selfThread) {
            networkRunning = true;

            while (networkRunning) {
                try {
                    while (networkState == 0 && networkRunning) {
                        // In looping mode, fills frameBuffer one frame at a time; the decoder
                        // trails downloadedPos.
                        if (downloadedPos == endOffset) {
                            if (!endNotified) {
                                if (observer != null) {
                                    observer.update(null, END_EVENT);
                                }

                                endNotified = true;
                            }

                            networkState = 3;
                        } else {
                            input.readFully(frameBuffer, downloadedPos, blockSize);
                            downloadedPos += blockSize;
                        }
                    }

                    while (networkState == 3 && networkRunning) {
                        Thread.sleep(100L);
                    }
                } catch (Exception e) {
                    checkState = 3;
                    decoderState = 3;
                    networkState = 3;
                    playerActive = false;
                    if (observer != null) {
                        observer.update(null, ERROR_EVENT);
                    }

                    state[0] = -11;
                }
            }

            networkRunning = false;
        } else if (decoderThread == selfThread) {
            // Only 160 bytes per frame are written out of this buffer.
            byte[] decodeBuf = new byte[240];
            decoderRunning = true;

            while (decoderRunning) {
                try {
                    // Without looping, frames are read, decoded and queued one at a time.
                    // downloadedPos follows decodedPos so getBytesPlayed reports progress.
                    while (decoderState == 0 && decoderRunning && !looping) {
                        if (decodedPos == endOffset) {
                            decoderState = 2;
                        } else {
                            input.readFully(frameBuffer, 0, blockSize);
                            if (!this.decodeFrame(frameBuffer, 0, decodeBuf, 0)) {
                                throw new Exception();
                            }

                            if (!this.writeSamples(decodeBuf, 0, frameSamples)) {
                                throw new Exception();
                            }

                            downloadedPos += blockSize;
                            decodedPos += blockSize;
                        }
                    }

                    while (decoderState == 0 && decoderRunning && looping) {
                        // loopsLeft 1 means this is the last pass. Values above 1 count down; 0 or
                        // below repeat forever. A count of 3 wraps twice and then ends on the
                        // third pass.
                        if (decodedPos == endOffset && loopsLeft == 1) {
                            decoderState = 2;
                        } else if (decodedPos == endOffset && (loopsLeft > 1 || loopsLeft <= 0)) {
                            decodedPos = 0;
                            // Each pass restarts from cleared decoder state, with its own fade-in.
                            this.resetDecoder();
                            if (loopsLeft > 0) {
                                --loopsLeft;
                            }
                        } else if (decodedPos >= downloadedPos) {
                            // Waits for the network thread to download the next frame.
                            while (decodedPos >= downloadedPos && decoderState == 0 && decoderRunning) {
                                Thread.sleep(250L);
                            }
                        } else {
                            if (!this.decodeFrame(frameBuffer, decodedPos, decodeBuf, 0)) {
                                throw new Exception();
                            }

                            if (!this.writeSamples(decodeBuf, 0, frameSamples)) {
                                throw new Exception();
                            }

                            decodedPos += blockSize;
                        }
                    }

                    // A finished stream reports END_EVENT once and idles; the player drains what
                    // is queued.
                    if (decoderState == 2 && decoderRunning) {
                        if (!endNotified) {
                            if (observer != null) {
                                observer.update(null, END_EVENT);
                            }

                            endNotified = true;
                        }

                        decoderState = 3;
                    }

                    // Stop request from stopPlayback or from read() reaching loopLimit. The ring
                    // and positions are cleared for a later startPlayback.
                    if (decoderState == 1 && decoderRunning) {
                        decodedPos = 0;
                        this.resetDecoder();
                        readPos = 0;
                        writePos = 0;
                        bufferedBytes = 0;
                        bytesRead = 0;
                        if (state[0] != -17) {
                            state[0] = -17;
                            if (observer != null) {
                                observer.update(null, state);
                            }
                        }

                        // With restartOnEnd, the next start plays exactly one pass. Otherwise the
                        // original loop count is restored.
                        if (restartOnEnd) {
                            loopLimit = loopSamples;
                            loopsLeft = 1;
                            loopCount = 1;
                        } else {
                            loopsLeft = loopCount;
                        }

                        decoderState = 3;
                    }

                    while (decoderState == 3 && decoderRunning) {
                        Thread.sleep(100L);
                    }
                } catch (Exception e) {
                    checkState = 3;
                    decoderState = 3;
                    networkState = 3;
                    playerActive = false;
                    if (observer != null) {
                        observer.update(null, ERROR_EVENT);
                    }

                    state[0] = -11;
                }
            }

            decoderRunning = false;
        } else if (checkThread == selfThread) {
            checkRunning = true;

            while (checkRunning) {
                try {
                    while (checkState == 3 && checkRunning) {
                        Thread.sleep(100L);
                    }

                    if (checkState == 0 && checkRunning) {
                        readCount = 0;
                        // Starts the player, which then calls read on this stream from its own
                        // thread.
                        AudioPlayer.player.start(this);
                        playerActive = true;
                        checkState = 4;
                    }

                    if (checkState == 4 && checkRunning) {
                        // Watches for at most playTimeoutMs: 2000 ms gives 20 ticks and 19 sleeps.
                        int ticks = playTimeoutMs / 100;

                        while (true) {
                            // Stops watching when the state leaves -13/-14, the player has made
                            // readThreshold reads, or release clears the flag. TIMEOUT_EVENT is
                            // sent only when the ticks run out.
                            if (state[0] != -14 && state[0] != -13 || --ticks <= 0 || readCount >= readThreshold || !checkRunning) {
                                if (ticks == 0 && observer != null) {
                                    observer.update(null, TIMEOUT_EVENT);
                                }

                                checkState = 3;
                                break;
                            }

                            Thread.sleep(100L);
                        }
                    }
                } catch (Exception e) {
                }
            }

            checkRunning = false;
        }
    }
}
