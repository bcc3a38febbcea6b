package priraTix.mp3;

/**
 * Polyphase subband synthesizer: copies decoded subband samples into the per-channel
 * output buffers and runs the synthesis kernels of {@link PolySynthesis} on them.
 *
 * <p>The kernel is chosen by {@code frame.downsampleShift}: 0 selects {@code kernel32},
 * 1 selects {@code kernel16} and 2 selects {@code kernel8}. The same value is used as
 * the right shift applied to the write position inside the output buffer.</p>
 */
class SubbandSynthesizer extends Defines implements Tables {

    /// Synthesis filterbank kernels.
    protected PolySynthesis synth;

    /// Output buffer index for each decoded channel slot.
    private byte[] bufferIndex;

    /// Channel mask bit for each decoded channel slot, tested against the channel mask.
    private int[] maskBits;

    /// Decoder state holding the subband samples and the output buffers.
    protected DecoderState frame;

    /// Channel configuration of the current frame.
    protected ChannelInfo channelInfo;

    /// Creates a new synthesizer bound to the given decoder state and channel info.
    SubbandSynthesizer(DecoderState f, ChannelInfo h) {
        synth = new PolySynthesis();
        bufferIndex = new byte[12];
        maskBits = new int[12];
        frame = f;
        channelInfo = h;
    }

    /// Runs the synthesis filterbank over the decoded subband samples.
    ///
    /// First the channel slots are laid out: the base channels, then the optional
    /// extension channels (centre, surround or second stereo pair) and finally the
    /// multilingual channels, each with its output buffer index and mask bit.
    ///
    /// When `m` is 2, all 3 × 12 sample blocks of every enabled channel are synthesized,
    /// followed by the multilingual channels if present. Otherwise only the 12 blocks of
    /// the current group (`frame.groupIndex`) are synthesized for every channel.
    protected void transformSubbands(int m) {
        // Number of slots synthesized in the main loops. The multilingual slots laid out below
        // come after these, from index slotCount.
        int slotCount = frame.sideInfo.channels + channelInfo.multichannel.extensionChannels;
        int nextSlot;
        maskBits[0] = 4;
        bufferIndex[0] = 0;
        // nextSlot is the next free slot. Slot 0 is always the first base channel, with mask bit 4
        // and buffer 0.
        if (frame.sideInfo.channels == 2) {
            maskBits[1] = 8;
            bufferIndex[1] = 1;
            nextSlot = 2;
        } else {
            nextSlot = 1;
        }
        // Buffer numbers belong to the role, not the slot: centre always writes buffer 2, even
        // when it lands in slot 1.
        if (channelInfo.multichannel.center != 0) {
            maskBits[nextSlot] = 16;
            bufferIndex[nextSlot++] = 2;
        }
        if (channelInfo.multichannel.surround != 0) {
            maskBits[nextSlot] = 32;
            bufferIndex[nextSlot++] = 3;
            // A surround value of 2 adds a second slot on buffer 4. Any other nonzero value gives
            // a single slot on buffer 3.
            if (channelInfo.multichannel.surround == 2) {
                maskBits[nextSlot] = 64;
                bufferIndex[nextSlot++] = 4;
            }
        } else {
            // The second stereo pair reuses buffers 3 and 4 and gives both slots the same mask
            // bit, so the pair is enabled or skipped as one.
            if (channelInfo.multichannel.secondStereo != 0) {
                maskBits[nextSlot] = 32768;
                bufferIndex[nextSlot++] = 3;
                maskBits[nextSlot] = 32768;
                bufferIndex[nextSlot++] = 4;
            }
        }
        // Language i gets mask bit 256 << i and buffer 5 + i. Both arrays hold 12 slots, so all
        // slots together must not exceed 12.
        for (int language = 0; language < channelInfo.multichannel.multilingualChannels; language++) {
            maskBits[nextSlot] = 256 << language;
            bufferIndex[nextSlot++] = (byte) (5 + language);
        }
        if (m == 2) {
            for (int channel = 0; channel < slotCount; channel++) {
                // If neither of the two lowest mask bits is set, every slot is synthesized.
                // Otherwise only slots whose own bit is in the mask are synthesized.
                if ((channelInfo.multichannel.channelMask & 3) == 0 || ( maskBits[channel] & channelInfo.multichannel.channelMask) != 0) {
                    int samplePos = 0;
                    float[] outputBuffer = frame.outputBuffers[bufferIndex[channel]];
                    int bufferOffset = frame.outputOffsets[bufferIndex[channel]];
                    // Three groups of 12 blocks of 32 samples each, so samplePos ends at 36 × 32 =
                    // 1152.
                    for (int groupIdx = 0; groupIdx < 3; groupIdx++) {
                        for (int blockIdx = 0; blockIdx < 12; blockIdx++) {
                            // The write position advances by 32 >> downsampleShift per block (32, 16
                            // or 8) while 32 samples are copied. For shifts 1 and 2 the next copy
                            // therefore overwrites this block's tail, so the kernel must run
                            // first. Example: block 5 with downsampleShift 1 writes at offset + 80.
                            System.arraycopy(frame.subbandSamples[groupIdx][blockIdx][channel], 0, outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, 32);
                            // A downsampleShift outside 0–2 runs no kernel; the samples are only
                            // copied.
                            switch (frame.downsampleShift) {
                                case 0:
                                    synth.kernel32(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                                    break;
                                case 1:
                                    synth.kernel16(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                                    break;
                                case 2:
                                    synth.kernel8(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                            }
                            samplePos += 32;
                        }
                    }
                }
            }
            if (channelInfo.multilingual != 0) {
                // Shift 1 gives 18 blocks: group 0 and the first 6 bands of group 1. sample / 12
                // and sample % 12 turn the block number into group and band, so 13 gives group 1,
                // band 1.
                int sampleCount = 36 >> channelInfo.multilingualShift;
                for (int channel = slotCount; channel < channelInfo.multichannel.multilingualChannels + slotCount; channel++) {
                    // There is no all-enabled fallback here: a language is synthesized only when
                    // its own mask bit is set.
                    if ((maskBits[channel] & channelInfo.multichannel.channelMask) != 0) {
                        int samplePos = 0;
                        float[] outputBuffer = frame.outputBuffers[bufferIndex[channel]];
                        int bufferOffset = frame.outputOffsets[bufferIndex[channel]];
                        for (int sample = 0; sample < sampleCount; sample++) {
                            System.arraycopy(frame.subbandSamples[sample / 12][sample % 12][channel], 0, outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, 32);
                            switch (frame.downsampleShift) {
                                case 0:
                                    synth.kernel32(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                                    break;
                                case 1:
                                    synth.kernel16(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                                    break;
                                case 2:
                                    synth.kernel8(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                            }
                            samplePos += 32;
                        }
                    }
                }
            }
        } else {
            // In this branch the slot number itself picks the buffer and offset. bufferIndex is
            // not consulted and no mask test is made.
            for (int channel = 0; channel < slotCount; channel++) {
                int samplePos = 0;
                float[] outputBuffer = frame.outputBuffers[channel];
                int bufferOffset = frame.outputOffsets[channel];
                for (int blockIdx = 0; blockIdx < 12; blockIdx++) {
                    // groupIndex picks one group and must be 0, 1 or 2.
                    System.arraycopy(frame.subbandSamples[frame.groupIndex][blockIdx][channel], 0, outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, 32);
                    switch (frame.downsampleShift) {
                        case 0:
                            synth.kernel32(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                            break;
                        case 1:
                            synth.kernel16(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                            break;
                        case 2:
                            synth.kernel8(outputBuffer, (samplePos >> frame.downsampleShift) + bufferOffset, channel);
                    }
                    samplePos += 32;
                }
            }
        }
    }
}
