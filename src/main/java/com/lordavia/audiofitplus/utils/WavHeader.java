/*
 * Builds the canonical 44-byte RIFF/WAVE header for 16-bit PCM audio. The constructor derives the
 * block alignment from the channel count and fills the header at once, and createHeader is a
 * static shortcut that returns those bytes. Every multi-byte field is written little-endian by
 * masking and shifting. The size fields assume that sampleCount frames of interleaved 16-bit
 * samples follow the header.
 */
package com.lordavia.audiofitplus.utils;

import androidx.annotation.NonNull;

class WavHeader {
    private long sampleCount;
    private int sampleRate;
    private int channels;
    private byte[] header;
    private int blockAlign;


    public WavHeader(int sampleRate, int channels, long sampleCount){
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.sampleCount = sampleCount;
        // Each sample takes two bytes (16 bits), so a frame is two bytes per channel; stereo gives
        // 4.
        this.blockAlign = channels * 2;
        header = null;
        fillHeader();
    }


    public static byte[] createHeader(int sampleRate, int channels, long sampleCount) {
        return new WavHeader(sampleRate, channels, sampleCount).getHeader();
    }

    private void fillHeader() {
        byte[] bytes = new byte[44];

        System.arraycopy(new byte[]{'R', 'I', 'F', 'F'}, 0, bytes, 0, 4);      //  0: chunk-id
        // The RIFF chunk size counts everything after its own first 8 bytes: the remaining 36
        // header bytes plus the data. For example, 44100 stereo frames give 44100 * 4 + 36 =
        // 176436.
        long value = sampleCount * blockAlign + 36;                                // 36 bytes before the data in header-chunk
        // Only the low four bytes of the long are stored.
        bytes[4] = (byte) (value & 0xFF);                                            //  4: chunk-size (little endian)
        bytes[5] = (byte) ((value >> 8) & 0xFF);
        bytes[6] = (byte) ((value >> 16) & 0xFF);
        bytes[7] = (byte) ((value >> 24) & 0xFF);
        System.arraycopy(new byte[]{'W', 'A', 'V', 'E'}, 0, bytes, 8, 4);      //  8: format
        System.arraycopy(new byte[]{'f', 'm', 't', ' '}, 0, bytes, 12, 4);     // 12: subchunk1-id
        System.arraycopy(new byte[]{16, 0, 0, 0}, 0, bytes, 16, 4);            // 16: subchunk1-size (16 for PCM)
        System.arraycopy(new byte[]{1, 0}, 0, bytes, 20, 2);                  // 20: audio-format (1 = PCM)

        bytes[22] = (byte) (channels & 0xFF);                                        // 22: numChannels (little endian)
        bytes[23] = (byte) ((channels >> 8) & 0xFF);

        bytes[24] = (byte) (sampleRate & 0xFF);                                        // 24: sampleRate (little endian)
        bytes[25] = (byte) ((sampleRate >> 8) & 0xFF);
        bytes[26] = (byte) ((sampleRate >> 16) & 0xFF);
        bytes[27] = (byte) ((sampleRate >> 24) & 0xFF);

        // Bytes per second. This product is computed in int before it is widened; for example,
        // 44100 Hz stereo gives 44100 * 4 = 176400.
        value = sampleRate * blockAlign;                                            // 28: byteRate (= sampleRate * blockAlign, little endian)
        bytes[28] = (byte) (value & 0xFF);
        bytes[29] = (byte) ((value >> 8) & 0xFF);
        bytes[30] = (byte) ((value >> 16) & 0xFF);
        bytes[31] = (byte) ((value >> 24) & 0xFF);

        bytes[32] = (byte) (blockAlign & 0xFF);                                        // 32: blockAlign (= numChannels * 2, little endian)
        bytes[33] = (byte) ((blockAlign >> 8) & 0xFF);
        // 16 bits per sample, which matches the two bytes per channel used for blockAlign.
        System.arraycopy(new byte[]{16, 0}, 0, bytes, 34, 2);                 // 34: bits-per-sample
        System.arraycopy(new byte[]{'d', 'a', 't', 'a'}, 0, bytes, 36, 4);     // 36: subchunk2-id

        // The data size excludes the header, so it is the chunk size above minus 36; for example,
        // 44100 stereo frames give 176400.
        value = sampleCount * blockAlign;                                            // 40: Subchunk2Size (= sampleCount * numChannels * 2, little endian)
        bytes[40] = (byte) (value & 0xFF);
        bytes[41] = (byte) ((value >> 8) & 0xFF);
        bytes[42] = (byte) ((value >> 16) & 0xFF);
        bytes[43] = (byte) ((value >> 24) & 0xFF);

        this.header = bytes;
    }

    /**
     * Exchanges the first and second two-byte halves of each four-byte group in place, so
     * [a,b,c,d] becomes [c,d,a,b]. An array whose length is not a multiple of 4 is left untouched.
     */
    private static void swapPairs(byte[] array) {
        if (array.length % 4 != 0)
            return;
        // swap bytes
        byte[] bytes;
        for (int i = 0; i < array.length; i += 4) {
            bytes = new byte[]{array[i], array[i + 1]};
            byte[] nextBytes = new byte[]{array[i + 2], array[i + 3]};
            array[i] = nextBytes[0];
            array[i + 1] = nextBytes[1];
            array[i + 2] = bytes[0];
            array[i + 3] = bytes[1];
        }
    }

    /**
     * Returns the array held in header itself, not a copy.
     */
    public byte[] getHeader() {
        return header;
    }

    /**
     * Lays the bytes out in groups of four separated by spaces, with a line break before every
     * 32nd byte; the break takes the place of the space there.
     */
    @NonNull
    public String toString() {
        if (header == null) {
            return "";
        }
        String result = "";

        int i = 0;
        for (byte b : header) {
            boolean newLine = (i > 0) && (i % 32 == 0);
            boolean hexByte = (i > 0) && (i % 4 == 0) && !newLine;

            if (newLine) result += "\n";
            if (hexByte) result += " ";

            result += String.format("", (Byte) b);

            i++;
        }

        return result;
    }
}
