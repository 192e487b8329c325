/*
 * Turns bytes into a square-wave PCM signal for DecodeManager to play. Each bit takes one period
 * of samplesPerBit samples, split into two halves at opposite levels. A 0 bit also changes level
 * at the start of its period, while a 1 bit keeps the previous level, so bits are told apart by
 * level changes and not by absolute levels. A message is a header of 0 bits, then frames of up to
 * four bytes each opened by a long pulse, then a three-pulse end mark and a trailer; ACK and NAK
 * are one-bit frames without a trailer.
 */
package com.cylalix.audio.driver.core.VI.decode;

import com.cylalix.audio.driver.core.VI.util.Tracer;

/**
 * 信号编码
 */
public class SignalEncoder {
    public static final int RATE_11025 = 11025;
    public static final int RATE_22050 = 22050;
    public static final int RATE_44100 = 44100;
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    /**
     * The levels are static, so setHighLevel and setLowLevel affect every encoder. The write
     * methods find the current level by comparing the previous sample with highLevel.
     */
    private static short highLevel  = 16383;
    private static short lowLevel  = -16384;
    public static int    gapLength = 0;
    /**
     * Lengths are counted in bit periods: the 64-period header is 1536 samples at 24 samples per
     * bit.
     */
    public static int    headerLength = 64;
    public static int    leadInLength = 100;
    public static int    leadOutLength = 100;
    public static int    trailerLength = 300;
    public static int    padLength = 0;


    /**
     * Each frame costs two periods to open plus 8 per byte, with at most four bytes per frame. The
     * do-while counts one frame even for empty input, because encode writes one. Example: 6 bytes
     * at 24 samples per bit give 1536 header + 96 for two frame openings + 1152 data + 72 end +
     * 7200 trailer = 10056.
     */
    private int countSamples(int inputLength, int samplesPerBit) {
        int headerSamples = headerLength * samplesPerBit;
        int trailerSamples = trailerLength * samplesPerBit;
        int gapSamples = samplesPerBit * 2;
        int frameEndSamples = samplesPerBit * 3;

        int count = headerSamples;
        int byteIndex = 0;
        do {
            count += gapSamples;
            int perFrameByteNum = 0;
            while (perFrameByteNum < 4 && byteIndex < inputLength) {
                ++perFrameByteNum;
                ++byteIndex;
                count += (samplesPerBit << 3);
            }
        } while (byteIndex < inputLength);
        return count + frameEndSamples + trailerSamples;
    }

    /**
     * MODE_3 yields 6 at any rate, and MODE_0 yields 24, 12 or 6 for 44100, 22050 or 11025 Hz.
     * Every other mode or rate yields -1, for which the encode methods return null.
     */
    private int getSamplesPerBit(int mode, int samplesPerSecond)
    {
        int samplesPerBit = 6;

        if  (mode != MODE_3) {
            if (mode == MODE_0) {
                samplesPerBit = 0;
                if (samplesPerSecond == RATE_44100) {
                    samplesPerBit = 24;
                }
                else if (samplesPerSecond == RATE_22050) {
                    samplesPerBit = 12;
                } else if (samplesPerSecond == RATE_11025) {
                    samplesPerBit = 6;
                } else {
                    samplesPerBit = -1;
                }
            }
            else {
                samplesPerBit = -1;
            }
        }

        return samplesPerBit;
    }


    /**
     * 编码
     * @param commandBuf            发送的指令
     * @param samplesPerSecond      采样率
     * @param mode                  根据传输模式选择编码方式
     * @return                      此次编码最终的声波数据
     */
    public short[] encode(byte[] commandBuf, int samplesPerSecond, int mode) {
        Tracer.begin();
        int samplesPerBit = getSamplesPerBit(mode, samplesPerSecond);
        short[] samples = null;
        if (samplesPerBit != -1) {  //samplesPerBit 代表 每bit所需samples个数
            samples = new short[countSamples(commandBuf.length, samplesPerBit)];
            int i = 0;
            int count = writeHeader(samples, 0, samplesPerBit);
            // Bytes are grouped four per frame, so 6 bytes make a frame of 4 and then a frame of
            // 2, each opened by writeFrameStart.
            do {
                count = writeFrameStart(samples, count, samplesPerBit);
                int j = 0;
                while (j < 4 && i < commandBuf.length) {
                    count = writeByte(commandBuf[i], samples, count, samplesPerBit);
                    ++j;
                    ++i;
                }
            } while (i < commandBuf.length);
            count = writeFrameEnd(samples, count, samplesPerBit);
            writeTrailer(samples, count, samplesPerBit);
            Tracer.end();
            return samples;
        }
        return samples;
    }

    public short[] encodeAck(int mode, int samplesPerSecond) {
        int samplesPerBit = getSamplesPerBit(mode, samplesPerSecond);
        short[] samples = null;
        if (samplesPerBit != -1) {
            // Header plus six periods: two for the frame opening, one for the single bit and three
            // for the end mark. ACK carries a 0 bit.
            samples = new short[(headerLength * samplesPerBit) + (samplesPerBit * 6)];
            int offset = writeHeader(samples, 0, samplesPerBit);
            offset = writeFrameStart(samples, offset, samplesPerBit);
            offset = writeBit(0, samples, offset, samplesPerBit);
            writeFrameEnd(samples, offset, samplesPerBit);
            return samples;
        }
        return samples;
    }

    public short[] encodeNak(int mode, int samplesPerSecond) {
        int samplesPerBit = getSamplesPerBit(mode, samplesPerSecond);
        short[] samples = null;
        if (samplesPerBit != -1) {
            samples = new short[(headerLength * samplesPerBit) + (samplesPerBit * 6)];
            int offset = writeHeader(samples, 0, samplesPerBit);
            offset = writeFrameStart(samples, offset, samplesPerBit);
            // Same layout as encodeAck, but carrying a 1 bit.
            offset = writeBit(1, samples, offset, samplesPerBit);
            writeFrameEnd(samples, offset, samplesPerBit);
            return samples;
        }
        return samples;
    }

    private int writeHeader(short[] samples, int offset, int samplesPerBit) {
        for (int i = 0; i < headerLength; i++) {
            offset = writeBit(0, samples, offset, samplesPerBit);
        }
        return offset;
    }

    /**
     * Reads the sample before offset, so at least one sample must already be written; the header
     * provides it. The opening pulse holds one level for a whole period, twice as long as any
     * half-period inside a bit, and a 0 bit follows it.
     */
    private int writeFrameStart(short[] samples, int offset, int samplesPerBit) {
        if  (samples[offset - 1] == highLevel) {
            offset = writeLowSamples(samples, offset, samplesPerBit);
            offset = writeBit(0, samples, offset, samplesPerBit);
        } else {
            offset = writeHighSamples(samples, offset, samplesPerBit);
            offset = writeBit(0, samples, offset, samplesPerBit);
        }
        return offset;
    }

    /**
     * Three full-period pulses, each changing level, starting opposite the last sample: after a
     * high sample, that is low, high, low.
     */
    private int writeFrameEnd(short[] samples, int offset, int samplesPerBit) {
        if  (samples[offset - 1] == highLevel) {
            offset = writeLowSamples(samples, offset, samplesPerBit);
            offset = writeHighSamples(samples, offset, samplesPerBit);
            offset = writeLowSamples(samples, offset, samplesPerBit);
        } else {
            offset = writeHighSamples(samples, offset, samplesPerBit);
            offset = writeLowSamples(samples, offset, samplesPerBit);
            offset = writeHighSamples(samples, offset, samplesPerBit);
        }
        return offset;
    }

    /**
     * At offset 0 there is no previous sample, so the first period always starts low, whatever the
     * bit.
     */
    private int writeBit(int bit, short[] samples, int offset, int samplesPerBit) {
        int realOffset;
        if(offset == 0)
        {
            realOffset = writePeriodLowHigh(samples, offset, samplesPerBit);
        } else
        if(bit == 0)
        {
            if(samples[offset - 1] == highLevel)
                realOffset = writePeriodLowHigh(samples, offset, samplesPerBit);
            else
                realOffset = writePeriodHighLow(samples, offset, samplesPerBit);
        } else
        if(samples[offset - 1] == highLevel)
            realOffset = writePeriodHighLow(samples, offset, samplesPerBit);
        else
            realOffset = writePeriodLowHigh(samples, offset, samplesPerBit);
        return realOffset;
    }

    /**
     * Sends the least significant bit first: 0x05 gives 1, 0, 1 and then five 0s. The signed shift
     * fills in copies of the sign bit, but only the original eight bits are ever tested.
     */
    private int writeByte(byte value, short[] samples, int offset, int samplesPerBit) {
        for (int i = 0; i < 8; i++) {
            if ((value & 1) == 1) offset = writeBit(1, samples, offset, samplesPerBit);
            else  offset = writeBit(0, samples, offset, samplesPerBit);
            value >>= 1;
        }
        return offset;
    }

    /**
     * With trailerLength 300, this writes 210 zero bits and then 90 silent periods, the 300 periods
     * countSamples expects. For other lengths the two integer divisions may sum to less, leaving
     * zeros at the end of the array.
     */
    private int writeTrailer(short[] samples, int offset, int samplesPerBit) {
        int j = offset;
        for (int i = 0; i < trailerLength * 7 / 10; i++) {
            j = writeBit(0, samples, j, samplesPerBit);
        }
        for (int i = 0; i < trailerLength * 3 / 10; j = writeSilence(samples, j, samplesPerBit)) {
            i++;
        }
        return j;
    }

    private int writeSilence(short[] samples, int offset, int samplesPerBit) {
        for (int i = 0; i < samplesPerBit; i++) {
            if (i < (samplesPerBit / 2)) {
                samples[offset + i] = 0;
            } else samples[offset + i] = 0;
        }
        return offset + samplesPerBit;
    }

    /**
     * The first samplesPerBit / 2 samples are high and the rest low, so 24 samples per bit give 12
     * and 12; writePeriodLowHigh is the mirror image.
     */
    private int writePeriodHighLow(short[] samples, int offset, int samplesPerBit) {
        for (int i = 0; i < samplesPerBit; i++) {
            if (i < (samplesPerBit / 2)) {
                samples[offset + i] = highLevel;
            } else samples[offset + i] = lowLevel;
        }
        return offset + samplesPerBit;
    }

    /**
     * Holds one level for len samples with no mid-period change; the frame marks use it with len
     * equal to samplesPerBit.
     */
    private int writeHighSamples(short[] samples, int offset, int len) {
        for (int i = 0; i < len; i++) {
            samples[i + offset] = highLevel;
        }
        return offset + len;
    }

    private int writeLowSamples(short[] samples, int offset, int len) {
        for (int i = 0; i < len; i++) {
            samples[i + offset] = lowLevel;
        }
        return offset + len;
    }

    private int writePeriodLowHigh(short[] samples, int offset, int samplesPerBit) {
        for (int i = 0; i < samplesPerBit; i++) {
            if (i < (samplesPerBit / 2)) {
                samples[offset + i] = lowLevel;
            } else samples[offset + i] = highLevel;
        }
        return offset + samplesPerBit;
    }


    /**
     * get high level.
     * @return high level
     */
    public static short getHighLevel() {
        return highLevel;
    }

    /**
     * set high level.
     * @param highLevel  high level
     */
    public static void setHighLevel(short highLevel) {
        SignalEncoder.highLevel = highLevel;
    }

    /**
     * get low level.
     * @return low level
     */
    public static short getLowLevel() {
        return lowLevel;
    }

    /**
     * set low level.
     * @param lowLevel  low level
     */
    public static void setLowLevel(short lowLevel) {
        SignalEncoder.lowLevel = lowLevel;
    }

}
