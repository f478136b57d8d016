// Stand-in for the decoder and analyzer of the native LordaViaAudioEngine library, for Robolectric
// (used by ShadowEngine and ShadowAnalyzerEngine): decodes a track (WAV by its RIFF header, MP3
// through JLayer, any other whole file, such as a track's own video, through Debian's ffmpeg;
// from a file, an asset inside the APK or an http address) and analyses it the way the native
// analyzer reports it: bpm, beat grid start, key, and 150 points/s waveforms.
package com.lordavia.audiofitplus.engine;

import android.util.Log;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;

@DoNotInstrument
final class NativeTrack {
    /** Waveform points per second, as the native analyzer gives them. */
    static final int WAVE_FPS = 150;
    private static final float[] MAJOR = {6.35f, 2.23f, 3.48f, 2.33f, 4.38f, 4.09f, 2.52f, 5.19f, 2.39f, 3.66f, 2.29f, 2.88f};
    private static final float[] MINOR = {6.33f, 2.68f, 3.52f, 5.38f, 2.60f, 3.53f, 2.54f, 4.75f, 3.98f, 2.69f, 3.34f, 3.17f};

    final String source;
    final short[] pcm;
    final int channels;
    final int rate;
    final int frames;
    float bpm;
    float gridStartMs;
    /** 0..11 major keys from A to G#, 12..23 minor keys from A to G#, -1 unknown. */
    int keyIndex = -1;
    float lufs = -70f;
    char[] peakWave = new char[0];
    char[] averageWave = new char[0];

    private NativeTrack(String source, short[] pcm, int channels, int rate) {
        this.source = source;
        this.pcm = pcm;
        this.channels = channels;
        this.rate = rate;
        this.frames = pcm.length / channels;
    }

    /**
     * Reads {@code length} bytes at {@code offset} of the file (the whole file when length is 0),
     * as the natives take a raw resource or an asset inside the APK; an http(s) address is fetched,
     * as the native player opens one. Null when it is not a readable WAV or MP3, nor a whole file
     * that ffmpeg decodes.
     */
    static NativeTrack load(String path, int offset, int length) {
        try {
            byte[] b = path.startsWith("http://") || path.startsWith("https://") ? fetch(path) : read(path, offset, length);
            String source = path + ":" + offset + ":" + length;
            NativeTrack track = null;
            if (b.length > 12 && new String(b, 0, 4, US_ASCII).equals("RIFF") && new String(b, 8, 4, US_ASCII).equals("WAVE")) {
                track = wav(source, b);
            } else if (b.length > 3 && (new String(b, 0, 3, US_ASCII).equals("ID3") || ((b[0] & 0xff) == 0xff && (b[1] & 0xe0) == 0xe0))) {
                track = mp3(source, b);
            } else if (offset == 0 && length == 0) {
                track = ffmpeg(source, path);
            }
            if (track != null && track.frames > 0) {
                track.analyse();
                return track;
            }
        } catch (Exception e) {
            Log.w("NativeTrack", "cannot decode " + path, e);
        }
        return null;
    }

    private static byte[] read(String path, int offset, int length) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] b = new byte[(int) (length > 0 ? length : file.length() - offset)];
            file.seek(offset);
            file.readFully(b);
            return b;
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static NativeTrack wav(String source, byte[] b) {
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        int format = 0, ch = 0, rate = 0, bits = 0, data = -1, dataLen = 0;
        for (int p = 12; p + 8 <= b.length; ) {
            String id = new String(b, p, 4, US_ASCII);
            int len = bb.getInt(p + 4);
            p += 8;
            if (id.equals("fmt ")) {
                format = bb.getShort(p) & 0xffff;
                ch = bb.getShort(p + 2) & 0xffff;
                rate = bb.getInt(p + 4);
                bits = bb.getShort(p + 14) & 0xffff;
                if (format == 0xfffe && len >= 26) format = bb.getShort(p + 24) & 0xffff;
            } else if (id.equals("data")) {
                data = p;
                // Streamed files leave the size 0 or -1: the data then runs to the end.
                dataLen = len <= 0 || len > b.length - p ? b.length - p : len;
                break;
            }
            if (len < 0 || len > b.length - p) break;
            p += len + (len & 1);
        }
        int size = bits / 8;
        if (data < 0 || ch == 0 || rate <= 0 || size == 0 || (format != 1 && format != 3)) return null;
        int outCh = Math.min(ch, 2);
        int frames = dataLen / (size * ch);
        short[] pcm = new short[frames * outCh];
        for (int f = 0; f < frames; f++) {
            for (int c = 0; c < outCh; c++) {
                int p = data + (f * ch + c) * size;
                int v;
                if (format == 3) {
                    double d = size == 8 ? bb.getDouble(p) : bb.getFloat(p);
                    v = (int) Math.max(-32768, Math.min(32767, d * 32767));
                } else if (size == 1) {
                    v = ((b[p] & 0xff) - 128) << 8;
                } else {
                    // The two most significant bytes of a little-endian sample.
                    v = (b[p + size - 1] << 8) | (b[p + size - 2] & 0xff);
                }
                pcm[f * outCh + c] = (short) v;
            }
        }
        return new NativeTrack(source, pcm, outCh, rate);
    }

    private static NativeTrack mp3(String source, byte[] b) throws Exception {
        Bitstream in = new Bitstream(new ByteArrayInputStream(b));
        Decoder decoder = new Decoder();
        short[] pcm = new short[1 << 16];
        int n = 0, ch = 1, rate = 0;
        Header header;
        while ((header = in.readFrame()) != null) {
            SampleBuffer out = (SampleBuffer) decoder.decodeFrame(header, in);
            ch = out.getChannelCount();
            rate = out.getSampleFrequency();
            int len = out.getBufferLength();
            if (n + len > pcm.length) pcm = Arrays.copyOf(pcm, Math.max(pcm.length * 2, n + len));
            System.arraycopy(out.getBuffer(), 0, pcm, n, len);
            n += len;
            in.closeFrame();
        }
        in.close();
        return n == 0 ? null : new NativeTrack(source, Arrays.copyOf(pcm, n - n % ch), ch, rate);
    }

    /** The file's first audio stream as 44.1 kHz 16-bit stereo, by the ffmpeg program. */
    private static NativeTrack ffmpeg(String source, String path) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "quiet", "-i", path, "-vn", "-f", "s16le",
                "-ac", "2", "-ar", "44100", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1 << 16];
        try (InputStream in = process.getInputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        if (process.waitFor() != 0) return null;
        short[] pcm = new short[out.size() / 4 * 2];
        ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        return new NativeTrack(source, pcm, 2, 44100);
    }

    double durationMs() {
        return frames * 1000.0 / rate;
    }

    /** Channel 0 or 1 at a position in ms, in -1..1, linearly interpolated. */
    float sample(double ms, int channel) {
        double f = ms * rate / 1000;
        int i = (int) f;
        if (i < 0 || i >= frames) return 0f;
        int c = Math.min(channel, channels - 1);
        float a = pcm[i * channels + c];
        float b = i + 1 < frames ? pcm[(i + 1) * channels + c] : a;
        return (float) (a + (b - a) * (f - i)) / 32768f;
    }

    private float mono(int frame) {
        return channels == 1 ? pcm[frame] / 32768f : (pcm[2 * frame] + pcm[2 * frame + 1]) / 65536f;
    }

    private void analyse() {
        // Loudness (unweighted, ungated) and the two waveforms, scaled to the loudest sample.
        double peak = 0, sum = 0;
        for (int f = 0; f < frames; f++) {
            float m = mono(f);
            peak = Math.max(peak, Math.abs(m));
            sum += m * m;
        }
        if (sum > 0) lufs = (float) (10 * Math.log10(sum / frames) - 0.691);
        int points = (int) Math.ceil(frames * (double) WAVE_FPS / rate);
        peakWave = new char[points];
        averageWave = new char[points];
        for (int i = 0; i < points && peak > 0; i++) {
            int from = (int) ((long) i * rate / WAVE_FPS), to = (int) Math.min(frames, (long) (i + 1) * rate / WAVE_FPS);
            double pk = 0, sq = 0;
            for (int f = from; f < to; f++) {
                float m = mono(f);
                pk = Math.max(pk, Math.abs(m));
                sq += m * m;
            }
            peakWave[i] = (char) Math.round(255 * pk / peak);
            averageWave[i] = (char) Math.round(255 * Math.sqrt(sq / Math.max(1, to - from)) / peak);
        }
        beats();
        key();
    }

    /**
     * Energy onsets every 5 ms; the tempo is the autocorrelation peak of the onset strength over
     * 60-200 BPM (preferring the fastest peak nearly as strong as the best, so a click track is not
     * read at half its tempo); then a line fitted through the onsets on that grid gives the exact
     * beat length and the grid start. Without four onsets on the grid bpm stays 0, as the native
     * analyzer reports no beat.
     */
    private void beats() {
        int hop = Math.max(1, rate / 200);
        double fps = rate / (double) hop;
        int n = frames / hop;
        float[] energy = new float[n];
        for (int k = 0; k < n; k++) {
            double sq = 0;
            for (int f = k * hop; f < (k + 1) * hop; f++) sq += mono(f) * mono(f);
            energy[k] = (float) Math.log10(1e-3 + Math.sqrt(sq / hop));
        }
        float[] onset = new float[n];
        for (int k = 1; k < n; k++) onset[k] = Math.max(0f, energy[k] - energy[k - 1]);
        float[] smooth = new float[n];
        for (int k = 1; k + 1 < n; k++) smooth[k] = 0.25f * onset[k - 1] + 0.5f * onset[k] + 0.25f * onset[k + 1];

        double minLag = 60 * fps / 200, maxLag = Math.min(60 * fps / 60, (n - 2) / 2.0);
        if (maxLag < minLag) return;
        int count = (int) ((maxLag - minLag) / 0.25) + 1;
        double[] score = new double[count];
        double best = 0;
        for (int i = 0; i < count; i++) {
            score[i] = correlate(smooth, minLag + i * 0.25);
            best = Math.max(best, score[i]);
        }
        if (best <= 0) return;
        double lag = 0;
        for (int i = 0; i < count && lag == 0; i++) {
            boolean peakHere = (i == 0 || score[i] >= score[i - 1]) && (i == count - 1 || score[i] >= score[i + 1]);
            if (peakHere && score[i] >= 0.85 * best) lag = minLag + i * 0.25;
        }
        double top = 0;
        for (double l = lag - 0.5; l <= lag + 0.5; l += 0.01) {
            double s = correlate(smooth, l);
            if (s > top) {
                top = s;
                lag = l;
            }
        }
        double beatMs = lag * 1000 / fps;

        // Onsets: local maxima of the onset strength above mean + 1.5 sd (and a 2 dB rise), timed
        // to the sample.
        double mean = 0, var = 0;
        for (float o : onset) mean += o;
        mean /= n;
        for (float o : onset) var += (o - mean) * (o - mean);
        double threshold = Math.max(0.1, mean + 1.5 * Math.sqrt(var / n));
        List<double[]> onsets = new ArrayList<>();
        for (int k = 1; k < n; k++) {
            boolean max = onset[k] > threshold;
            for (int j = Math.max(0, k - 10); j < Math.min(n, k + 10) && max; j++) {
                if (onset[j] > onset[k] || (onset[j] == onset[k] && j < k)) max = false;
            }
            if (!max) continue;
            int from = (k - 1) * hop, to = Math.min(frames, (k + 1) * hop);
            float loudest = 0;
            for (int f = from; f < to; f++) loudest = Math.max(loudest, Math.abs(mono(f)));
            int at = from;
            while (at < to && Math.abs(mono(at)) < loudest / 2) at++;
            onsets.add(new double[]{at * 1000.0 / rate, onset[k]});
        }

        double origin = 0;
        for (int pass = 0; pass < 2; pass++) {
            double c = 0, s = 0;
            for (double[] o : onsets) {
                c += o[1] * Math.cos(2 * Math.PI * o[0] / beatMs);
                s += o[1] * Math.sin(2 * Math.PI * o[0] / beatMs);
            }
            origin = Math.atan2(s, c) / (2 * Math.PI) * beatMs;
            // Least squares of onset time over beat number, for the strongest onset near each beat.
            TreeMap<Double, double[]> onBeat = new TreeMap<>();
            for (double[] o : onsets) {
                double beat = Math.rint((o[0] - origin) / beatMs);
                if (Math.abs(o[0] - origin - beat * beatMs) > 0.1 * beatMs) continue;
                double[] other = onBeat.get(beat);
                if (other == null || other[1] < o[1]) onBeat.put(beat, o);
            }
            double sn = 0, st = 0, snn = 0, snt = 0;
            int m = onBeat.size();
            for (Map.Entry<Double, double[]> e : onBeat.entrySet()) {
                double beat = e.getKey(), t = e.getValue()[0];
                sn += beat;
                st += t;
                snn += beat * beat;
                snt += beat * t;
            }
            // Fewer than four onsets on the grid: no beat is found, and bpm stays 0.
            if (m < 4 || onBeat.lastKey() - onBeat.firstKey() < 3) {
                if (pass == 0) return;
                break;
            }
            double fitted = (snt - sn * st / m) / (snn - sn * sn / m);
            if (Math.abs(fitted / beatMs - 1) > 0.02) break;
            beatMs = fitted;
            origin = (st - fitted * sn) / m;
        }
        bpm = (float) (60000 / beatMs);
        // The first beat at or after 0; an origin a hair before 0 is the beat at 0.
        double start = origin - Math.floor((origin + 0.02 * beatMs) / beatMs) * beatMs;
        gridStartMs = (float) Math.max(0, start);
    }

    private static double correlate(float[] o, double lag) {
        int l = (int) lag;
        double fraction = lag - l, sum = 0;
        int count = o.length - l - 1;
        if (count <= 0) return 0;
        for (int k = 0; k < count; k++) sum += o[k] * (o[k + l] * (1 - fraction) + o[k + l + 1] * fraction);
        return sum / count;
    }

    /** Chroma from Goertzel filters on E2..E6, matched against the Krumhansl-Kessler profiles. */
    private void key() {
        int step = Math.max(1, Math.round(rate / 11025f));
        double sr = rate / (double) step;
        int size = 4096;
        int blocks = frames / (step * size);
        double[] chroma = new double[12];
        int used = Math.min(blocks, 64);
        float[] x = new float[size];
        for (int b = 0; b < used; b++) {
            int start = (int) ((long) b * blocks / used) * step * size;
            for (int i = 0; i < size; i++) x[i] = mono(start + i * step);
            for (int midi = 40; midi <= 88; midi++) {
                double w = 2 * Math.cos(2 * Math.PI * 440 * Math.pow(2, (midi - 69) / 12.0) / sr);
                double s1 = 0, s2 = 0;
                for (int i = 0; i < size; i++) {
                    double s0 = x[i] + w * s1 - s2;
                    s2 = s1;
                    s1 = s0;
                }
                chroma[midi % 12] += Math.sqrt(Math.max(0, s1 * s1 + s2 * s2 - w * s1 * s2));
            }
        }
        double best = 0.1;
        for (int tonic = 0; tonic < 12; tonic++) {
            double major = pearson(chroma, MAJOR, tonic), minor = pearson(chroma, MINOR, tonic);
            // Tonic counts from C; the index counts from A.
            if (major > best) {
                best = major;
                keyIndex = (tonic + 3) % 12;
            }
            if (minor > best) {
                best = minor;
                keyIndex = 12 + (tonic + 3) % 12;
            }
        }
    }

    private static double pearson(double[] chroma, float[] profile, int tonic) {
        double ma = 0, mb = 0;
        for (int i = 0; i < 12; i++) {
            ma += chroma[i] / 12;
            mb += profile[i] / 12;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < 12; i++) {
            double a = chroma[(tonic + i) % 12] - ma, b = profile[i] - mb;
            ab += a * b;
            aa += a * a;
            bb += b * b;
        }
        return aa == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }
}
