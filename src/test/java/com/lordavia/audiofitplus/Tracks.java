/*
 * Writes test media: a mono 16-bit PCM WAV at 44.1 kHz with a short decaying click on each beat,
 * and a short video made by calling the ffmpeg program.
 */
package com.lordavia.audiofitplus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test tracks: 44.1 kHz 16-bit mono WAV files with a click on every beat. */
final class Tracks {
    /**
     * Samples per second; with one channel it is also frames per second.
     */
    static final int RATE = 44100;

    static File clicks(File file, int bpm, int seconds) throws IOException {
        // For 16 s this is 705,600 frames, 1,411,200 data bytes; int sizes limit seconds to about
        // 24,000.
        int frames = RATE * seconds;
        // Frames per beat: at 120 bpm, 44100 × 60 / 120 = 22,050, half a second. A bpm of zero
        // throws ArithmeticException.
        int beat = RATE * 60 / bpm;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, while WAV fields are little-endian, so each
            // number is byte-reversed; the RIFF size is the 36 header bytes after it plus the
            // data.
            out.writeInt(Integer.reverseBytes(36 + frames * 2));
            out.writeBytes("WAVEfmt ");
            // fmt chunk of 16 bytes: format 1 (PCM), 1 channel, the rate, byte rate RATE × 2,
            // block align 2 and 16 bits.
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
                // The first 400 frames of each beat (about 9 ms) are a sine whose amplitude falls
                // linearly from 20000 to 0; the rest is silence.
                short s = inBeat < 400 ? (short) (Math.sin(inBeat * 0.3) * 20000 * (400 - inBeat) / 400) : 0;
                out.writeShort(Short.reverseBytes(s));
            }
        }
        return file;
    }

    /** A one-colour video with a 440 Hz tone, made by the ffmpeg program. */
    static File video(File file, int seconds) throws Exception {
        // Two lavfi inputs, a green 160×90 picture at 10 fps and a 440 Hz sine, both seconds long;
        // -y overwrites, -nostdin keeps ffmpeg from reading input and -v quiet keeps it silent.
        // ffmpeg must be on the PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "quiet", "-y", "-f", "lavfi", "-i", "color=c=green:s=160x90:r=10:d=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-pix_fmt", "yuv420p", file.getPath()).start();
        // waitFor blocks until ffmpeg exits; any exit code other than 0 fails the call.
        if (ffmpeg.waitFor() != 0) throw new IOException("ffmpeg failed for " + file);
        return file;
    }
}
