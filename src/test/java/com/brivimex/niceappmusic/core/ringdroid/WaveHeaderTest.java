/*
 * Checks the 44-byte RIFF/WAVE header that WaveHeader.createHeader builds for a sample rate, a
 * channel count and a length in seconds, by reading its little-endian fields at fixed offsets.
 */
package com.brivimex.niceappmusic.core.ringdroid;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;

public class WaveHeaderTest {

    @Test
    public void headerDeclaresTheWholeAudioInA44ByteRiffHeader() {
        // 3 seconds of 8 kHz stereo 16-bit audio: 8000 * 4 bytes a second
        ByteBuffer header = ByteBuffer.wrap(WaveHeader.createHeader(8000, 2, 3)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44, header.capacity());
        assertEquals("RIFF", new String(header.array(), 0, 4));
        assertEquals("WAVE", new String(header.array(), 8, 4));
        assertEquals("data", new String(header.array(), 36, 4));
        // The RIFF size is the 96000 data bytes (32000 × 3 s) plus 36 for the rest of the header
        // after this field.
        assertEquals(96000 + 36, header.getInt(4));
        assertEquals(2, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        // Byte rate is 8000 × 2 channels × 2 bytes = 32000.
        assertEquals(32000, header.getInt(28));
        assertEquals(96000, header.getInt(40));
    }
}
