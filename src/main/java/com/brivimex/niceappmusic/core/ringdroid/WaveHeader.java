package com.brivimex.niceappmusic.core.ringdroid;

/**
 * WAVE file header
 *
 */
public class WaveHeader {
    private int sampleRate;		// 8000, 16000 ...
    private int channels;			// mono=1, stereo=2
    private int numSeconds;		// Number of seconds of audio
    private int blockAlign;		// Channels * 2 bytes (2=16 bits/sample)

    // WAVE header data
    private byte[] header;

    /**
     * Constructs the wave header
     * @param sampleRate	Sample rate - 8000, 16000...
     * @param channels	1=mono, 2=stereo
     * @param numSeconds	Duration of wave in seconds
     */
    public WaveHeader(int sampleRate, int channels, int numSeconds) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.numSeconds = numSeconds;
        this.blockAlign = this.channels * 2;
        this.header = null;

        buildHeader();
    }

    /**
     * Builds a header and returns its bytes
     */
    public static byte[] createHeader(int sampleRate, int channels, int numSeconds)
    {
        return new WaveHeader(sampleRate, channels, numSeconds).header;
    }

    /**
     * Returns the header bytes as text for debugging
     */
    public String toString() {
        String retval = "";

        if(this.header == null)
            return "";

        // Convert to string
        for(int i=0; i < header.length; i++) {
            // line breaks
            boolean lineBreak = (i>0 && i%32 == 0);
            boolean colBreak = (i>0 && i%4 == 0 && !lineBreak);

            if(lineBreak)
                retval += "\n";
            if(colBreak)
                retval += " ";

            retval += String.format("", this.header[i]);
        }

        return retval;
    }

    /**
     * Builds the header
     */
    private void buildHeader()
    {
        int riffLength = ((numSeconds * sampleRate * blockAlign) ) + 44 - 8;
        int bytesPerSecond = sampleRate * blockAlign;
        int dataLength = sampleRate * blockAlign * numSeconds;

        // Allocate the header
        header = new byte[44];

        // IMPORTANT!!!!  All fields are Little Endian, not Big Endian

        // Fixed fields are copied from constant byte arrays
        int index = 0;
        System.arraycopy("RIFF".getBytes(), 0, header, index, 4);
        index += 4;

        // Length is an int (4 bytes)
        header[index++] = (byte) (riffLength & 0xff);
        header[index++] = (byte) ((riffLength >> 8) & 0xff);
        header[index++] = (byte) ((riffLength >> 16) & 0xff);
        header[index++] = (byte) ((riffLength >> 24) & 0xff);

        System.arraycopy("WAVE".getBytes(), 0, header, index, 4);
        index += 4;

        System.arraycopy("fmt ".getBytes(), 0, header, index, 4);
        index += 4;

        System.arraycopy(new byte[]{16, 0, 0, 0}, 0, header, index, 4);
        index += 4;

        System.arraycopy(new byte[]{1, 0}, 0, header, index, 2);
        index += 2;

        // Number of channels (2 bytes)
        header[index++] = (byte) (this.channels & 0xff);
        header[index++] = (byte) ((this.channels >> 8) & 0xff);

        // Sample rate is an int (4 bytes)
        header[index++] = (byte) (this.sampleRate & 0xff);
        header[index++] = (byte) ((this.sampleRate >> 8) & 0xff);
        header[index++] = (byte) ((this.sampleRate >> 16) & 0xff);
        header[index++] = (byte) ((this.sampleRate >> 24) & 0xff);

        // Bytes-per-second is an int (4 bytes)
        header[index++] = (byte) (bytesPerSecond & 0xff);
        header[index++] = (byte) ((bytesPerSecond >> 8) & 0xff);
        header[index++] = (byte) ((bytesPerSecond >> 16) & 0xff);
        header[index++] = (byte) ((bytesPerSecond >> 24) & 0xff);

        // Block align (2 bytes)
        header[index++] = (byte) (this.blockAlign & 0xff);
        header[index++] = (byte) ((this.blockAlign >> 8) & 0xff);

        System.arraycopy(new byte[]{16, 0}, 0, header, index, 2);
        index += 2;

        System.arraycopy("data".getBytes(), 0, header, index, 4);
        index += 4;

        // Length of the data following is an int (4 bytes)
        header[index++] = (byte) (dataLength & 0xff);
        header[index++] = (byte) ((dataLength >> 8) & 0xff);
        header[index++] = (byte) ((dataLength >> 16) & 0xff);
        header[index++] = (byte) ((dataLength >> 24) & 0xff);

    }
}
