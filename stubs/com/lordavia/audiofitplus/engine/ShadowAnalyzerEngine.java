// Stand-in for the native LordaViaAudioEngine library behind AnalyzerEngine.analyzerAudioNative, for
// Robolectric (robolectric.properties: instrumentedPackages=com.lordavia.audiofitplus.engine,
// shadows=this): the same decoding and analysis as the decks (NativeTrack).
package com.lordavia.audiofitplus.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@DoNotInstrument
@Implements(AnalyzerEngine.class)
public class ShadowAnalyzerEngine {

    @RealObject
    private AnalyzerEngine analyzer;

    /**
     * start and pro are a byte offset and length inside the file, as the callers pass an asset
     * inside the APK (0, 0: the whole file). Returns {bpm, beat grid start ms, key index}, or null
     * when the file cannot be decoded. With genVa the callback gets bpm, loudness (LUFS, ungated),
     * the gain in dB to -14 LUFS and the peak waveform (150 points a second, 0..255).
     */
    @Implementation
    protected float[] analyzerAudioNative(String filePath, int start, int pro, boolean genVa) {
        progress(0);
        NativeTrack track = filePath == null ? null : NativeTrack.load(filePath, start, pro);
        progress(100);
        if (track == null) return null;
        if (genVa) {
            ReflectionHelpers.callInstanceMethod(analyzer, "onAnalyzerAudioCallback",
                    ClassParameter.from(float.class, track.bpm), ClassParameter.from(float.class, track.lufs),
                    ClassParameter.from(int.class, Math.round(-14 - track.lufs)), ClassParameter.from(char[].class, track.peakWave));
        }
        return new float[]{track.bpm, track.gridStartMs, track.keyIndex};
    }

    private void progress(int percent) {
        ReflectionHelpers.callInstanceMethod(analyzer, "onAnalyzerProgress", ClassParameter.from(int.class, percent));
    }
}
