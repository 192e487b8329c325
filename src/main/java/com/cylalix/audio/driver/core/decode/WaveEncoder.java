/*
 * Turns bytes into 16-bit PCM square-wave samples. Each bit fills samplesPerBit samples and
 * changes level in its middle; a 0 also changes level at its start and a 1 does not. Runs of zeros
 * therefore sound at rate/samplesPerBit and runs of ones at half that, which is 1837.5 and 918.75
 * Hz at 44100 Hz in base mode. encodeFrame writes a preamble of zero bits, then groups made of a
 * start symbol and up to four bytes, then a stop symbol and a trailer, into an array sized
 * beforehand by computeLength.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.engine.common.Profiler;

public class WaveEncoder {
    /**
     * Mirrors the layout of encodeFrame exactly, so the two must change together. Example: 6 bytes
     * at 24 samples per bit give a preamble of 1536, groups of 48 + 4*192 and 48 + 2*192, a stop
     * of 72 and a trailer of 7200, a total of 10056. Zero bytes still count one start symbol,
     * matching the do-while in encodeFrame.
     */
    private int computeLength(int byteCount, int samplesPerBit) {
        int preambleSamples = WaveEncoder.preambleLength * samplesPerBit;
        int trailerSamples = WaveEncoder.trailerLength * samplesPerBit;
        int startSamples = samplesPerBit * 2;
        int stopSamples = samplesPerBit * 3;
        int length = preambleSamples;
        int counted = 0;
        do {
            length += startSamples;
            int groupCount = 0;
            while(groupCount < 4) {
                if(counted >= byteCount) {
                    break;
                }

                ++groupCount;
                ++counted;
                length += samplesPerBit * 8;
            }
        }
        while(counted < byteCount);


        return length + stopSamples + trailerSamples;
    }

    /**
     * Length is preambleLength bits plus six: two for the start symbol, one data bit 0 and three
     * for the stop symbol, with no trailer. Mode comes first here but second in encodeFrame.
     */
    public short[] encodeEmptyFrame(int mode, int rate) {
        int samplesPerBit = this.getSamplesPerBit(mode, rate);
        if(samplesPerBit == -1) {
        	return null;
        }

        short[] samples = new short[(samplesPerBit * 6) + (WaveEncoder.preambleLength * samplesPerBit)];
        this.writeStopSymbol(samples, this.encodeBit(0,samples,this.writeStartSymbol(samples,this.writePreamble(samples, 0, samplesPerBit), samplesPerBit), samplesPerBit), samplesPerBit);
        return samples;
    }

    /**
     * The same frame with 1 as its data bit; DecodeManager sends it as the NAK.
     */
    public short[] encodeEmptyFrameInverted(int mode, int rate) {
        int samplesPerBit = this.getSamplesPerBit(mode, rate);
        if(samplesPerBit == -1) {
        	return null;
        }

        short[] samples = new short[(samplesPerBit * 6) + (WaveEncoder.preambleLength * samplesPerBit)];
        this.writeStopSymbol(samples, this.encodeBit(1,samples,this.writeStartSymbol(samples,this.writePreamble(samples, 0, samplesPerBit), samplesPerBit), samplesPerBit), samplesPerBit);
        return samples;
    }

    /**
     * Returns null when getSamplesPerBit rejects the mode and rate. Each group of up to four bytes
     * is led by a start symbol, so 6 bytes become groups of 4 and 2.
     */
    public short[] encodeFrame(byte[] data, int rate, int mode) {
        Profiler.start();

        int samplesPerBit = this.getSamplesPerBit(mode, rate);
        if(samplesPerBit == -1) 
        	 return null;

        short[] samples = new short[this.computeLength(data.length, samplesPerBit)];

        int offset = this.writePreamble(samples, 0, samplesPerBit);
        int byteIndex = 0;


        do {
            offset = this.writeStartSymbol(samples, offset, samplesPerBit);
            int groupCount = 0;
            while(groupCount < 4) {//逐字节发送
                if(byteIndex >= data.length) {
                    break;
                }

                ++groupCount;
                ++byteIndex;
                offset = this.encodeByte(data[byteIndex - 1], samples, offset, samplesPerBit);
            }
        }
        while(byteIndex < data.length);

        offset = this.writeStopSymbol(samples, offset, samplesPerBit);
        this.writeTrailer(samples, offset, samplesPerBit);
        Profiler.stop();
		return samples;
    }

    /**
     * Chooses the order of the halves from the previous sample, so that a 0 flips the level at the
     * bit boundary and a 1 keeps it. At offset 0 there is no previous sample, so it writes low
     * then high.
     */
    private int encodeBit(int bit, short[] samples, int offset, int samplesPerBit) {
        int next;
        if(offset == 0) {
            return this.writeSquareWave(samples, offset, samplesPerBit);
        }
        
        if(bit == 0) {
            if(samples[offset - 1] == WaveEncoder.highLevel) {
                next = this.writeSquareWave(samples, offset, samplesPerBit);
            }
            else {
                next = this.writeInvertedSquareWave(samples, offset, samplesPerBit);
            }
        }
        else {
        	   if(samples[offset - 1] == WaveEncoder.highLevel) {
                next = this.writeInvertedSquareWave(samples, offset, samplesPerBit);
        	   }
	        else {
	            next = this.writeSquareWave(samples, offset, samplesPerBit);
	            }
        }

        return next;
    }

    private int writeHigh(short[] samples, int offset, int count) {
        int i;
        for(i = 0; i < count; ++i) {
            samples[offset + i] = WaveEncoder.highLevel;
        }
        return offset + count;
    }

    private int writeInvertedSquareWave(short[] samples, int offset, int count) {
        int i;
        for(i = 0; i < count; ++i) {
           if(i < count / 2) {
              samples[offset + i] = WaveEncoder.highLevel;
            }
            else {
                samples[offset + i] = WaveEncoder.lowLevel;
            }
        }

        return offset + count;
    }

    private int writeLow(short[] samples, int offset, int count) {
        int i;
        for(i = 0; i < count; ++i) {
            samples[offset + i] = WaveEncoder.lowLevel;
        }
        return offset + count;
    }

    /**
     * The first preamble bit starts at offset 0. The start and stop symbols read samples[offset -
     * 1], so preambleLength must stay above 0.
     */
    private int writePreamble(short[] samples, int offset, int samplesPerBit) {
        int remaining;
        for(remaining = WaveEncoder.preambleLength; remaining > 0; --remaining) {
            offset = this.encodeBit(0, samples, offset, samplesPerBit);
        }
        return offset;
    }

    private int writeSquareWave(short[] samples, int offset, int count) {
        int i;
        for(i = 0; i < count; ++i) {
            if(i < count / 2) {//写周期的前一半，为低电平
                samples[offset + i] = WaveEncoder.lowLevel;
            }
            else {//写周期的后一半，为高电平
                samples[offset + i] = WaveEncoder.highLevel;
            }
        }

        return offset + count;
    }

    /**
     * Uses 70% of trailerLength for zero bits and 30% for silent periods: 210 and 90 with the
     * default of 300. If trailerLength is not a multiple of 10, the integer divisions leave a
     * period or so unwritten, and those samples stay 0 from array creation.
     */
    private int writeTrailer(short[] samples, int offset, int samplesPerBit) {
        int bit = 0;
        int i;
        for(i = 0; i < WaveEncoder.trailerLength * 7 / 10; ++i) {
            offset = this.encodeBit(bit, samples, offset, samplesPerBit);
        }

        for(i = 0; i < WaveEncoder.trailerLength * 3 / 10; ++i) {
         offset = this.writeZeros(samples, offset, samplesPerBit);
        }
      
        return offset ;
    }

    private int writeZeros(short[] samples, int offset, int count)
    {
    	//count个采样点，为零
        for(int i = 0;i < count;i++)
        {
            if(i < count / 2) {
                samples[offset + i] = 0;
            } else {
                samples[offset + i] = 0;
            }
        }
        return offset + count;
    }

    /**
     * Returns -1 for MODE_ONE, MODE_TWO and any unknown mode, and for base mode at rates other
     * than the three listed. Mode three gives 6 at any rate, though DecodeThreadFactory pairs it
     * with a decoder only at 44100 Hz.
     */
    private int getSamplesPerBit(int toneIndex, int rate) {
    	int samplesPerBit;
        if (toneIndex != MODE_THREE && toneIndex != MODE_BASE) {
        	return -1;
        }
        if (toneIndex == MODE_BASE) {
        	if (rate == SAMPLE_RATE_44100) {
        		samplesPerBit = 24;
        	} else if(rate == SAMPLE_RATE_22050) {
        		samplesPerBit = 12;
        	} else if(rate == SAMPLE_RATE_11025) {
        		samplesPerBit = 6;
        	} else {
        		 samplesPerBit = -1;
        	}
        }else {
        	samplesPerBit = 6;
        }
        return samplesPerBit;
    }

   
    /**
     * Writes one flat period at the level opposite the last sample, which no data bit produces
     * because every data bit changes level mid-period, then writes a 0 bit. Needs an offset of at
     * least 1.
     */
    private int writeStartSymbol(short[] samples, int offset, int samplesPerBit) {
        if(samples[offset - 1] == WaveEncoder.highLevel) {
            offset = this.writeLow(samples, offset, samplesPerBit);
        }
        else {
            offset = this.writeHigh(samples, offset, samplesPerBit);
        }

        return this.encodeBit(0, samples, offset, samplesPerBit);
    }

    /**
     * Three flat periods of alternating level, starting opposite the last sample.
     */
    private int writeStopSymbol(short[] samples, int offset, int samplesPerBit) {
        if(samples[offset - 1] == WaveEncoder.highLevel) {
            return this.writeLow(samples, this.writeHigh(samples, this.writeLow(samples, offset, samplesPerBit), samplesPerBit), samplesPerBit);
        }
        else {
            return this.writeHigh(samples, this.writeLow(samples, this.writeHigh(samples, offset, samplesPerBit), samplesPerBit), samplesPerBit);
        }

    }

    /**
     * Sends the least significant bit first. The shift is arithmetic, but eight shifts only ever
     * bring original bits 0 to 7 into the lowest place.
     */
    private int encodeByte(byte value, short[] samples, int offset, int samplesPerBit) {
        int i;
        for(i = 0; i < 8; ++i) {
            if((value & 1) == 1) {//如果这一位是1，就编码1
                offset = this.encodeBit(1, samples, offset, samplesPerBit);
            }
            else {//如果这一位是0，就编码0
                offset = this.encodeBit(0, samples, offset, samplesPerBit);
            }
            value = ((byte)(value >> 1));
        }
        return offset;
    }
/**
 * 音频采样率
 */
public static final int SAMPLE_RATE_44100 = 44100;
public static final int SAMPLE_RATE_22050 = 22050;
public static final int SAMPLE_RATE_11025 = 11025;

//波特率
public static final int MODE_BASE = 0;
public static final int MODE_ONE = 1;
public static final int MODE_TWO = 2;
public static final int MODE_THREE = 3;

    /**
     * Read by computeLength, both empty frames and writePreamble, so it must not change while a
     * frame is being encoded.
     */
    public static int preambleLength = 64;
    /**
     * 0x3fff is 16383, and (short) 0xc000 is -16384.
     */
    private static short highLevel = 0x3fff;
    public static int endLength = 100;
    private static short lowLevel = (short) 0xc000;
    public static int gapLength = 0;
    public static int syncLength = 100;
    public static int trailerLength = 300;
    public static int silenceLength = 0;

    public WaveEncoder() {
        super();
    }

    public static short getHighLevel() {
        return WaveEncoder.highLevel;
    }

    public static short getLowLevel() {
        return WaveEncoder.lowLevel;
    }

    public static void setHighLevel(short level) {
        WaveEncoder.highLevel = level;
    }

    public static void setLowLevel(short level) {
        WaveEncoder.lowLevel = level;
    }
}
