// Stand-in for the native LordaViaAudioEngine library behind Engine's 46 natives, for Robolectric
// (robolectric.properties: instrumentedPackages=com.lordavia.audiofitplus.engine, shadows=this).
// Decks play decoded tracks on SystemClock.uptimeMillis (Robolectric's clock: the looper's idleFor
// moves it), and the upcalls go to Engine's private callbacks where the library would make them.
// EQ, filter and FX are stored, not heard; pitch and the monitor volume are dropped; volume,
// crossfader and main volume are mixed into the recording.
package com.lordavia.audiofitplus.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@DoNotInstrument
@Implements(Engine.class)
public class ShadowEngine {
    private static final int RECORD_RATE = 44100;
    private static final int WAVE_SIZE = 1024;
    /** One wave data upcall per 1024 frames at 44.1 kHz. */
    private static final long WAVE_MS = 23;
    /** Milliseconds of track one jog turn moves, as on a 33 rpm record. */
    private static final double JOG_TURN_MS = 1800;
    /** The shadow of the Engine constructed last, which the static checks read. */
    private static ShadowEngine current;

    @RealObject
    private Engine engine;
    private final Object lock = new Object();
    private final Map<Long, Deck> decks = new HashMap<>();
    private Handler handler;
    private long last;
    private long nextPoolId = 1;
    private int crossfader = 500;
    private float mainVol = 1f;
    private boolean wavePlaying, waveA, waveB;
    private RandomAccessFile record;
    private String recordPath;
    private boolean recordPaused, input, mic;
    private double recordCarry;
    private final Runnable tick = this::tick;

    /** A player's state. Mixer settings stay with the id when another track is loaded. */
    @DoNotInstrument
    private static final class Deck {
        NativeTrack track;
        boolean pool, playing, repeat, fxOn, monitor;
        int event, vol = 100, fx, fxX, fxY, filterKnob;
        double pos, tempo = 1, loopStart, loopLength;
        int ticksPerTurn = 60 * 36 * 1000;
        float filter;
        final float[] eq = {1f, 1f, 1f, 1f};

        double duration() {
            return track == null ? 0 : track.durationMs();
        }
    }

    /** Band 1 low, 2 mid, 3 high; 1 when untouched. */
    public static float eq(long id, int band) {
        return current.deck(id).eq[band];
    }

    /** {value, knob} of the last onFilterValue, {0, 0} after onFilterOff. */
    public static float[] filter(long id) {
        Deck d = current.deck(id);
        return new float[]{d.filter, d.filterKnob};
    }

    /** The selected effect while the pad drives it, -1 before a value and after onFxOff. */
    public static int lastFx(long id) {
        Deck d = current.deck(id);
        return d.fxOn ? d.fx : -1;
    }

    /** {x, y} of the last onFxValue. */
    public static int[] fxValue(long id) {
        Deck d = current.deck(id);
        return new int[]{d.fxX, d.fxY};
    }

    public static int crossfader() {
        return current.crossfader;
    }

    /** Whether the deck goes to the monitor (headphone) channel. */
    public static boolean monitor(long id) {
        return current.deck(id).monitor;
    }

    /** Whether the microphone input is open: opened after the input was enabled, and not disabled since. */
    public static boolean isMicOpen() {
        return current.mic;
    }

    public static boolean isRecording() {
        return current.record != null && !current.recordPaused;
    }

    private Deck deck(long id) {
        synchronized (lock) {
            Deck d = decks.get(id);
            if (d == null) {
                d = new Deck();
                decks.put(id, d);
            }
            return d;
        }
    }

    private void upcall(String method, ClassParameter<?>... args) {
        ReflectionHelpers.callInstanceMethod(engine, method, args);
    }

    @Implementation
    protected void SuperpoweredExample(int samplerate, int buffersize) {
        handler = new Handler(Looper.getMainLooper());
        last = SystemClock.uptimeMillis();
        current = this;
    }

    @Implementation
    protected void initAudioIO(boolean inputEnabled) {
        input = inputEnabled;
        mic = mic && inputEnabled;
    }

    @Implementation
    protected void openInputMIC(boolean recordAudio, boolean mixWithMonitor) {
        mic = input;
    }

    @Implementation
    protected void setEngineGetWave(boolean playingWave, boolean aWaveData, boolean bWaveData) {
        synchronized (lock) {
            wavePlaying = playingWave;
            waveA = aWaveData;
            waveB = bWaveData;
            schedule();
        }
    }

    @Implementation
    protected long addToMain(long id, String assetFileName, int offSet, int length) {
        return load(id, assetFileName, offSet, length, false, false);
    }

    /** The last argument is the pad's loop flag (SampleChooseDialog passes isLoop): repeat at the end. */
    @Implementation
    protected long addToPool(String assetFileName, int offSet, int length, boolean fillBuffer) {
        long id;
        synchronized (lock) {
            id = nextPoolId++;
        }
        return load(id, assetFileName, offSet, length, true, fillBuffer);
    }

    /** Decodes and analyses on the calling thread; getPlayerEvent then reports Opened or OpenFailed once. */
    private long load(long id, String path, int offset, int length, boolean pool, boolean repeat) {
        upcall("onPlayerLoadProgress", ClassParameter.from(long.class, id), ClassParameter.from(int.class, 0));
        NativeTrack track = path == null ? null : NativeTrack.load(path, offset, length);
        synchronized (lock) {
            advance();
            Deck d = deck(id);
            d.track = track;
            d.pool = pool;
            d.repeat = repeat;
            d.playing = false;
            d.pos = 0;
            d.loopLength = 0;
            d.event = track != null ? 3 : 2;
            schedule();
        }
        upcall("onPlayerLoadProgress", ClassParameter.from(long.class, id), ClassParameter.from(int.class, 100));
        return id;
    }

    /** Runs the analysis of a loaded (or the given) file and reports it as event 101, or 102. */
    @Implementation
    protected void analyzerPlayer(long id, String asserFileName, int offSet, int length) {
        NativeTrack track;
        synchronized (lock) {
            Deck d = decks.get(id);
            track = d == null ? null : d.track;
        }
        if (track == null || !track.source.equals(asserFileName + ":" + offSet + ":" + length)) {
            track = NativeTrack.load(asserFileName, offSet, length);
        }
        if (track == null) {
            upcall("onPlayerEventCallback", ClassParameter.from(long.class, id), ClassParameter.from(int.class, 102));
            return;
        }
        // startMs is the grid origin; the int is the beat count of the grid; the arrays are the
        // average and the peak waveform, 150 points a second, 0..255.
        int beats = track.bpm > 0 ? (int) ((track.durationMs() - track.gridStartMs) * track.bpm / 60000) + 1 : 0;
        upcall("onPlayerDataEventCallback", ClassParameter.from(long.class, id), ClassParameter.from(int.class, 101),
                ClassParameter.from(float.class, track.gridStartMs), ClassParameter.from(int.class, beats),
                ClassParameter.from(char[].class, track.averageWave), ClassParameter.from(char[].class, track.peakWave));
    }

    @Implementation
    protected int getPlayerEvent(long playerId) {
        synchronized (lock) {
            Deck d = decks.get(playerId);
            if (d == null) return 0;
            int event = d.event;
            d.event = 0;
            return event;
        }
    }

    @Implementation
    protected void onPlayPause(long playerId, boolean play, boolean startAtBeat) {
        synchronized (lock) {
            advance();
            Deck d = decks.get(playerId);
            if (d == null || d.track == null) return;
            if (play && d.pos >= d.duration()) d.pos = 0;
            d.playing = play;
            schedule();
        }
    }

    @Implementation
    protected boolean isPlaying(long playerId) {
        synchronized (lock) {
            advance();
            Deck d = decks.get(playerId);
            return d != null && d.playing;
        }
    }

    @Implementation
    protected void seek(long playerId, double ms) {
        synchronized (lock) {
            advance();
            Deck d = decks.get(playerId);
            if (d == null) return;
            d.pos = Math.max(0, Math.min(ms, d.duration()));
            schedule();
        }
    }

    @Implementation
    protected double getCurrentPosition(long playerId) {
        synchronized (lock) {
            advance();
            Deck d = decks.get(playerId);
            return d == null ? 0 : d.pos;
        }
    }

    @Implementation
    protected double getDisplayPositionMs(long playerId) {
        return getCurrentPosition(playerId);
    }

    @Implementation
    protected long getDurationMs(long playerId) {
        synchronized (lock) {
            Deck d = decks.get(playerId);
            return d == null ? 0 : (long) d.duration();
        }
    }

    @Implementation
    protected double getBpm(long mainPlayerId) {
        synchronized (lock) {
            Deck d = decks.get(mainPlayerId);
            return d == null || d.track == null ? 0 : d.track.bpm;
        }
    }

    @Implementation
    protected double getCurrentBpm(long mainPlayerId) {
        synchronized (lock) {
            Deck d = decks.get(mainPlayerId);
            return d == null || d.track == null ? 0 : d.track.bpm * d.tempo;
        }
    }

    @Implementation
    protected void onTempo(long audioToProcessId, double tempo) {
        synchronized (lock) {
            advance();
            deck(audioToProcessId).tempo = tempo;
            schedule();
        }
    }

    @Implementation
    protected void onPitch(long id, int pitch) {
    }

    @Implementation
    protected void cancelSync() {
    }

    /** The position then wraps within [startMS, startMS + lengthMs); it jumps to startMS when outside. */
    @Implementation
    protected void loop(long id, double startMS, double lengthMs, boolean smooth, boolean isAbsolute) {
        synchronized (lock) {
            advance();
            Deck d = decks.get(id);
            if (d == null || lengthMs <= 0) return;
            d.loopStart = startMS;
            d.loopLength = lengthMs;
            if (d.pos < startMS || d.pos >= startMS + lengthMs) d.pos = startMS;
            schedule();
        }
    }

    @Implementation
    protected void loopBetween(long id, double startMS, double endMs, boolean smooth, boolean isAbsolute) {
        loop(id, startMS, endMs - startMS, smooth, isAbsolute);
    }

    @Implementation
    protected void exitLoop(long id, boolean smooth) {
        synchronized (lock) {
            advance();
            deck(id).loopLength = 0;
            schedule();
        }
    }

    /** setLoop, loopEof and exitLoopEof switch repeating the whole track at its end. */
    @Implementation
    protected void setLoop(long id, boolean loop) {
        synchronized (lock) {
            advance();
            deck(id).repeat = loop;
            schedule();
        }
    }

    @Implementation
    protected void loopEof(long playerId) {
        setLoop(playerId, true);
    }

    @Implementation
    protected void exitLoopEof(long id) {
        setLoop(id, false);
    }

    @Implementation
    protected void jogTouchBegin(long playerId, int x, int y, int value) {
        if (x > 0) deck(playerId).ticksPerTurn = x;
    }

    /** Moves the position by changeForward ticks of the turn set at jogTouchBegin. */
    @Implementation
    protected void jogTick(long playerId, int changeForward, boolean touching, float sumMs, int speed, boolean scratching) {
        synchronized (lock) {
            advance();
            Deck d = decks.get(playerId);
            if (d == null) return;
            d.pos = Math.max(0, Math.min(d.duration(), d.pos + changeForward * JOG_TURN_MS / d.ticksPerTurn));
            schedule();
        }
    }

    @Implementation
    protected void jogTouchEnd(long playerId, float value, boolean scratching) {
    }

    @Implementation
    protected void monitor(long playerId, boolean channel) {
        deck(playerId).monitor = channel;
    }

    @Implementation
    protected void onEQBand(long playerId, int band, float value) {
        if (band >= 1 && band <= 3) deck(playerId).eq[band] = value;
    }

    @Implementation
    protected void onCrossfader(int xfaderValue) {
        synchronized (lock) {
            advance();
            crossfader = xfaderValue;
        }
    }

    @Implementation
    protected void onVol(long id, int vol) {
        synchronized (lock) {
            advance();
            deck(id).vol = vol;
        }
    }

    @Implementation
    protected void onMonitorVol(int monitorVol) {
    }

    @Implementation
    protected void onMainVol(float vol) {
        synchronized (lock) {
            advance();
            mainVol = vol;
        }
    }

    @Implementation
    protected float getMainVol() {
        return mainVol;
    }

    @Implementation
    protected void onFilterValue(long id, float value, int knobIndex) {
        Deck d = deck(id);
        d.filter = value;
        d.filterKnob = knobIndex;
    }

    @Implementation
    protected void onFilterOff(long id) {
        onFilterValue(id, 0f, 0);
    }

    @Implementation
    protected void onFxSelect(long id, int fx) {
        deck(id).fx = fx;
    }

    @Implementation
    protected void onFxValue(long id, int fx, int value) {
        Deck d = deck(id);
        d.fxOn = true;
        d.fxX = fx;
        d.fxY = value;
    }

    @Implementation
    protected void onFxOff(long id) {
        deck(id).fxOn = false;
    }

    @Implementation
    protected void releasePlayer(long audioToProcessId) {
        synchronized (lock) {
            advance();
            decks.remove(audioToProcessId);
            schedule();
        }
    }

    @Implementation
    protected void releasePool() {
        synchronized (lock) {
            advance();
            for (Iterator<Deck> it = decks.values().iterator(); it.hasNext(); ) {
                if (it.next().pool) it.remove();
            }
            schedule();
        }
    }

    @Implementation
    protected void release() {
        synchronized (lock) {
            advance();
            closeRecord();
            decks.clear();
            schedule();
        }
    }

    /** Records the mix to path + ".wav" (44.1 kHz, 16-bit stereo); the same path again resumes it. */
    @Implementation
    protected boolean nativeStartRecord(String recordName, String path) {
        synchronized (lock) {
            advance();
            String file = path + ".wav";
            if (record != null && file.equals(recordPath)) {
                recordPaused = false;
                return true;
            }
            closeRecord();
            try {
                File parent = new File(file).getParentFile();
                if (parent != null) parent.mkdirs();
                record = new RandomAccessFile(file, "rw");
                record.setLength(0);
                writeHeader();
                recordPath = file;
                recordPaused = false;
                recordCarry = 0;
                return true;
            } catch (IOException e) {
                Log.w("ShadowEngine", "cannot record to " + file, e);
                record = null;
                return false;
            }
        }
    }

    @Implementation
    protected void pauseRecord() {
        synchronized (lock) {
            advance();
            recordPaused = true;
            try {
                if (record != null) writeHeader();
            } catch (IOException e) {
                Log.w("ShadowEngine", "record header", e);
            }
        }
    }

    @Implementation
    protected void nativeStopRecord() {
        synchronized (lock) {
            advance();
            closeRecord();
        }
    }

    private void closeRecord() {
        if (record == null) return;
        try {
            writeHeader();
            record.close();
        } catch (IOException e) {
            Log.w("ShadowEngine", "record close", e);
        }
        record = null;
        recordPath = null;
    }

    private void writeHeader() throws IOException {
        int data = (int) Math.max(0, record.length() - 44);
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(RECORD_RATE).putInt(RECORD_RATE * 4).putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(data);
        record.seek(0);
        record.write(b.array());
        record.seek(record.length());
    }

    /** Brings every deck (and the recording) from the last call up to now. Call holding the lock. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - last;
        last = now;
        if (elapsed <= 0) return;
        if (record != null && !recordPaused) {
            try {
                render(elapsed);
            } catch (IOException e) {
                Log.w("ShadowEngine", "record write", e);
            }
        }
        List<Long> ended = new ArrayList<>();
        for (Map.Entry<Long, Deck> e : decks.entrySet()) {
            Deck d = e.getValue();
            if (!d.playing) continue;
            double p = move(d, d.pos, elapsed * d.tempo);
            if (p < 0) {
                d.playing = false;
                d.pos = d.duration();
                ended.add(e.getKey());
            } else {
                d.pos = p;
            }
        }
        for (Long id : ended) {
            upcall("onPlayerEventCallback", ClassParameter.from(long.class, id), ClassParameter.from(int.class, 4));
        }
    }

    /** The position ms after p: wrapped in the loop or at the end when repeating, -1 past the end. */
    private static double move(Deck d, double p, double ms) {
        double q = p + ms, loopEnd = d.loopStart + d.loopLength;
        if (d.loopLength > 0 && p >= d.loopStart && p < loopEnd && q >= loopEnd) {
            return d.loopStart + (q - d.loopStart) % d.loopLength;
        }
        double duration = d.duration();
        if (q < duration) return q;
        return d.repeat && duration > 0 ? q % duration : -1;
    }

    private float gain(long id, Deck d) {
        float g = d.vol / 100f * mainVol;
        if (id == Engine.MainPlayerAID) g *= Math.min(1f, (1000 - crossfader) / 500f);
        if (id == Engine.MainPlayerBID) g *= Math.min(1f, crossfader / 500f);
        return g;
    }

    /** Appends the mix of the playing decks over the elapsed time, a second at a time. */
    private void render(long elapsed) throws IOException {
        recordCarry += elapsed * (RECORD_RATE / 1000.0);
        int total = (int) recordCarry;
        recordCarry -= total;
        List<Map.Entry<Long, Deck>> playing = new ArrayList<>();
        for (Map.Entry<Long, Deck> e : decks.entrySet()) {
            if (e.getValue().playing) playing.add(e);
        }
        double[] pos = new double[playing.size()];
        for (int i = 0; i < pos.length; i++) pos[i] = playing.get(i).getValue().pos;
        float[] mix = new float[2 * Math.min(total, RECORD_RATE)];
        ByteBuffer out = ByteBuffer.allocate(2 * mix.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int done = 0; done < total; ) {
            int n = Math.min(total - done, RECORD_RATE);
            Arrays.fill(mix, 0f);
            for (int i = 0; i < pos.length; i++) {
                Deck d = playing.get(i).getValue();
                float g = gain(playing.get(i).getKey(), d);
                double p = pos[i];
                for (int f = 0; f < n && p >= 0; f++) {
                    mix[2 * f] += g * d.track.sample(p, 0);
                    mix[2 * f + 1] += g * d.track.sample(p, 1);
                    p = move(d, p, 1000.0 / RECORD_RATE * d.tempo);
                }
                pos[i] = p;
            }
            out.clear();
            for (int i = 0; i < 2 * n; i++) out.putShort((short) Math.max(-32768, Math.min(32767, Math.round(mix[i] * 32767))));
            record.write(out.array(), 0, 4 * n);
            done += n;
        }
    }

    /** Next main-looper tick: the earliest end of a playing deck, or the next wave data while wanted. */
    private void schedule() {
        if (handler == null) return;
        handler.removeCallbacks(tick);
        double next = Double.MAX_VALUE;
        boolean playing = false;
        for (Deck d : decks.values()) {
            if (!d.playing) continue;
            playing = true;
            if (d.loopLength <= 0 && !d.repeat && d.tempo > 0) next = Math.min(next, (d.duration() - d.pos) / d.tempo);
        }
        if (playing && (wavePlaying || waveA || waveB)) next = Math.min(next, WAVE_MS);
        if (next < Double.MAX_VALUE) handler.postDelayed(tick, Math.max(1, (long) Math.ceil(next)));
    }

    private void tick() {
        float[] all = null, a = null, b = null;
        synchronized (lock) {
            advance();
            Deck deckA = decks.get(Engine.MainPlayerAID), deckB = decks.get(Engine.MainPlayerBID);
            if (waveA && deckA != null && deckA.playing) a = wave(Engine.MainPlayerAID, deckA, false);
            if (waveB && deckB != null && deckB.playing) b = wave(Engine.MainPlayerBID, deckB, false);
            if (wavePlaying) {
                for (Map.Entry<Long, Deck> e : decks.entrySet()) {
                    if (!e.getValue().playing) continue;
                    float[] w = wave(e.getKey(), e.getValue(), true);
                    if (all == null) all = w;
                    else for (int i = 0; i < WAVE_SIZE; i++) all[i] += w[i];
                }
            }
            schedule();
        }
        if (all != null || a != null || b != null) {
            upcall("onPlayingWaveDataEventCallback", ClassParameter.from(float[].class, all),
                    ClassParameter.from(float[].class, a), ClassParameter.from(float[].class, b));
        }
    }

    /** The next 1024 mono samples the deck plays, in -1..1; with its mixer gain for the mix. */
    private float[] wave(long id, Deck d, boolean mixed) {
        float[] w = new float[WAVE_SIZE];
        float g = mixed ? gain(id, d) : 1f;
        double p = d.pos;
        for (int i = 0; i < WAVE_SIZE && p >= 0; i++) {
            w[i] = g * (d.track.sample(p, 0) + d.track.sample(p, 1)) / 2;
            p = move(d, p, 1000.0 / RECORD_RATE * d.tempo);
        }
        return w;
    }
}
