package com.brivimex.niceappmusic.util;

/**
 * Decoder for the strings ConfigLoader keeps hidden (through TripleDesUtil). They stay hidden in
 * this build: decode refuses, so TripleDesUtil.decrypt gives "".
 */
public class Base64Codec {
    public static class Base64Decoder {
        public byte[] decode(String encoded) {
            throw new UnsupportedOperationException("hidden strings are not decoded");
        }
    }
}
