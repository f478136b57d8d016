package com.lordavia.audiofitplus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test tracks: 44.1 kHz 16-bit mono WAV files with a click on every beat. */
final class Tracks {
    static final int RATE = 44100;

    static File clicks(File file, int bpm, int seconds) throws IOException {
        int frames = RATE * seconds;
        int beat = RATE * 60 / bpm;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + frames * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(frames * 2));
            for (int i = 0; i < frames; i++) {
                int inBeat = i % beat;
                short s = inBeat < 400 ? (short) (Math.sin(inBeat * 0.3) * 20000 * (400 - inBeat) / 400) : 0;
                out.writeShort(Short.reverseBytes(s));
            }
        }
        return file;
    }
}
