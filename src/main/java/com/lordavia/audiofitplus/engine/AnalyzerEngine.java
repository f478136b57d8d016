/*
 * Runs audio analysis in native code through one shared instance obtained from getAnalyzerEngine.
 * The plain analyzerMusic overloads return the native float array directly. The callback overloads
 * store the callback, run the native call with genVa set, and deliver results to it through
 * onAnalyzerAudioCallback. The static lock lets only one callback run proceed at a time, so the
 * single callback field belongs to that run while it is in progress.
 */
package com.lordavia.audiofitplus.engine;

import android.util.Log;

public class AnalyzerEngine {


    private static AnalyzerEngine instance;

    private static Object lock = new Object();

    private AnalyzerAudioCallback callback;

    private AnalyzerListener listener;

    public static synchronized AnalyzerEngine getAnalyzerEngine() {
        if (null == instance) {
            instance = new AnalyzerEngine();
        }

        return instance;
    }

    /**
     * Copies the field into a local first, so a removeAnalyzerMusicCallBack that clears it between
     * the null check and the call cannot cause a NullPointerException.
     */
    private void onAnalyzerAudioCallback(float bpm, float lufs, int gain, char[] beats) {
        AnalyzerAudioCallback current = callback;
        if (current != null) {
            current.onCallBack(bpm, lufs, gain, beats);
        }
    }

    // Called from native code; progress is ignored.
    @SuppressWarnings("unused")
    private void onAnalyzerProgress(int percent) {
    }

    void setListener(AnalyzerListener paramListener) {
        this.listener = paramListener;
    }

    private native float[] analyzerAudioNative(String filePath, int start, int pro, boolean genVa);


    /**
     * buildArgs turns the ints into strings and they are parsed straight back, so start 10 and pro
     * 30 reach the native method as 10 and 30.
     */
    public float[] analyzerAudio(String filePath, int start, int pro, boolean genVa) {
        String[] args = buildArgs(filePath, start, pro);
        return analyzerAudioNative(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), genVa);
    }

    public float[] analyzerMusic(String filePath) {
        return analyzerMusic(filePath, 0, 0);
    }

    public float[] analyzerMusic(String filePath, int startSec, int endSec) {

        return analyzerAudio(filePath, startSec, endSec, false);
    }

    public void analyzerMusic(String filePath, AnalyzerAudioCallback callback) {

        analyzerMusic(filePath, 0, 0, callback);
    }

    public void analyzerMusic(String filePath, int startSec, int endSec, AnalyzerAudioCallback callback) {


        Log.d("AnalyzerEngine", "analyzerMusic filePath." + filePath);

        // The callback is set inside the lock and is not cleared afterwards. It stays in place
        // until removeAnalyzerMusicCallBack runs or the next call replaces it, and the float array
        // returned by analyzerAudio here is discarded.
        synchronized (lock) {

            Log.d("AnalyzerEngine", "analyzerMusic start filePath." + filePath);
            setCallback(callback);

            analyzerAudio(filePath, startSec, endSec, true);
            Log.d("AnalyzerEngine", "filePath." + filePath);
        }
    }

    /**
     * Only clears the field. Any results delivered afterwards are dropped.
     */
    public void removeAnalyzerMusicCallBack() {

        callback = null;
    }

    private String[] buildArgs(String filePath, int startSec, int endSec) {
        return new String[]{filePath, String.valueOf(startSec), String.valueOf(endSec)};
    }

    private void setCallback(AnalyzerAudioCallback callback) {

        this.callback = callback;
    }

    public interface AnalyzerAudioCallback {

        public void onCallBack(float bpm, float lufs, int gain, char[] beats);
    }
}
