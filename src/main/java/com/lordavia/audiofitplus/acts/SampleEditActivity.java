package com.lordavia.audiofitplus.acts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.entiy.Sample;
import com.lordavia.audiofitplus.utils.AudioConverter;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.audiofitplus.utils.FileUtils;
import com.lordavia.audiofitplus.utils.WaveRecorder;
import com.lordavia.audiofitplus.widget.MusicCropView;
import com.lordavia.common.AppDirs;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.core.component.AdBaseActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.binding.ActivitySampleEditBinding;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Sample editor for one pad. The chosen audio is converted to a working WAV, shown on
 * MusicCropView and played over the selected range. Trim replaces the working audio with the
 * selected range; Save cuts the range into a sample file and writes it to the pad's list through
 * AudioConverter, which then calls closeActivity. Record replaces the working audio with a
 * microphone take.
 * <p>
 * Extras: EXTRA_RESULT_AUDIO_PATH (a file, content or http path, an "assents://" asset, or "null"
 * for a built-in sample whose raw id is SAMPLE_RESOURCE), DEMO_MUSIC_POSITION (pad 1 to 8),
 * DEMO_MUSIC_ID (the sample row replaced on save), DEMO_LIST_ID, SAMPLE_TITLE, SAMPLE_LOOP (0 loops,
 * 1 plays once), SAMPLE_CAN_CHANGE (false for cloud packs, whose saves go to a new list) and
 * SAMPLE_EDIT (opened on a pad that already holds this sample).
 */
public class SampleEditActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_AUDIO_PATH = "EXTRA_RESULT_AUDIO_PATH";
    private static final int REQUEST_RECORD = 21;
    /** Samples per waveform bar, the frame size WaveRecorder uses. */
    private static final int WAVE_FRAME = 1024;

    private ActivitySampleEditBinding binding;
    private String sourcePath;
    private int resource;
    private int position;
    private int sampleOrder;
    private int listId;
    private int loop;
    private String title;
    private boolean canChange;
    private boolean hasSampleSource;
    /**
     * True while the working audio is still the one the editor opened with. AudioConverter clears
     * it after the first trim and keeps that first input file.
     */
    private boolean isSavedSample = true;
    /** The working WAV shown on the crop view; null until the first load finishes. */
    private String audioPath;
    /** The sample file written by the last save, returned to the caller by closeActivity. */
    private String savedPath;

    private WaveRecorder waveRecorder;
    private boolean recording;
    private double recordSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySampleEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();

        Intent intent = getIntent();
        sourcePath = intent.getStringExtra(EXTRA_AUDIO_PATH);
        resource = intent.getIntExtra("SAMPLE_RESOURCE", 0);
        position = intent.getIntExtra("DEMO_MUSIC_POSITION", 1);
        sampleOrder = intent.getIntExtra("DEMO_MUSIC_ID", 0);
        listId = intent.getIntExtra("DEMO_LIST_ID", 0);
        // Samples start as one-shot, like the preset pads.
        loop = intent.getIntExtra("SAMPLE_LOOP", 1);
        // The picker does not pass it: a pad filled from the picker belongs to a user list.
        canChange = intent.getBooleanExtra("SAMPLE_CAN_CHANGE", true);
        hasSampleSource = intent.getBooleanExtra("SAMPLE_EDIT", false);
        title = intent.getStringExtra("SAMPLE_TITLE");
        if (TextUtils.isEmpty(title) && sourcePath != null) {
            title = stripExtension(new File(sourcePath).getName());
        }
        if (title != null) {
            setTitle(title);
            binding.etAudioRename.setText(title);
        }

        binding.musicCropView.setSampleEditActivity(this);
        binding.musicCropView.setPlayMode(loop == 0);
        binding.cbPlayMode1.setChecked(loop != 0);
        binding.cbPlayMode2.setChecked(loop == 0);

        binding.llBtnPlay.setOnClickListener(this);
        binding.llBtnPause.setOnClickListener(this);
        binding.llBtnRecord.setOnClickListener(this);
        binding.llBtnChange.setOnClickListener(this);
        binding.llBtnSave.setOnClickListener(this);
        binding.cbPlayMode1.setOnClickListener(this);
        binding.cbPlayMode2.setOnClickListener(this);
        changePlayButton(false);

        prepareAudio();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.llBtnPlay) {
            play();
        } else if (v == binding.llBtnPause) {
            pausePlayback();
        } else if (v == binding.llBtnRecord) {
            onRecordClick();
        } else if (v == binding.llBtnChange) {
            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                cut(false);
            }
        } else if (v == binding.llBtnSave) {
            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                cut(true);
            }
        } else if (v == binding.cbPlayMode1) {
            setLoopMode(false);
        } else if (v == binding.cbPlayMode2) {
            setLoopMode(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        if (waveRecorder != null && recording) {
            waveRecorder.cancel();
        }
        binding.musicCropView.release();
        super.onDestroy();
    }

    //----------------------------------------- calls from MusicCropView and AudioConverter

    /**
     * Shows pause while the range plays and play otherwise. MusicCropView calls it with false when
     * the range ends or the play mode changes.
     */
    public void changePlayButton(boolean playing) {
        binding.llBtnPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        binding.llBtnPause.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * False for cloud pack samples: their list is not changed, and a save goes to a new list.
     */
    public boolean getCanChange() {
        return canChange;
    }

    public boolean getHasSampleSource() {
        return hasSampleSource;
    }

    public boolean getIsSavedSample() {
        return isSavedSample;
    }

    public void setIsSavedSample(boolean isSavedSample) {
        this.isSavedSample = isSavedSample;
    }

    /**
     * Called once the saved sample is in the database. The caller gets the sample's path, pad and
     * list as the result.
     */
    public void closeActivity() {
        Intent data = new Intent();
        data.putExtra(EXTRA_AUDIO_PATH, savedPath);
        data.putExtra("DEMO_MUSIC_POSITION", position);
        data.putExtra("DEMO_LIST_ID", listId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Makes the WAV at path the working audio: the player is prepared at once, and the length and
     * waveform are read off the main thread. The crop frame starts over at full width.
     */
    public void loadNewAudio(String path) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        pausePlayback();
        audioPath = path;
        final MusicCropView cropView = binding.musicCropView;
        cropView.setAudioPath(path);
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final WaveInfo info = readWave(new File(path));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyedOrFinishing() || !path.equals(audioPath)) {
                            return;
                        }
                        if (info == null) {
                            Toast.makeText(SampleEditActivity.this, R.string.transform_audio_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        cropView.setAudioTime(info.durationMs);
                        // setWaveData sizes the bars from the laid-out view.
                        cropView.post(new Runnable() {
                            @Override
                            public void run() {
                                cropView.resetCropRect();
                                cropView.setWaveData(info.amplitudes);
                            }
                        });
                    }
                });
            }
        });
    }

    //----------------------------------------- buttons

    private void play() {
        if (audioPath == null || recording) {
            return;
        }
        binding.musicCropView.resume();
        changePlayButton(true);
    }

    private void pausePlayback() {
        // The animation exists only after the first play.
        if (binding.musicCropView.getAnim() != null) {
            binding.musicCropView.pause();
        }
        changePlayButton(false);
    }

    /**
     * The two boxes act as one choice: play once (loop value 1) or loop (0). A running range stops.
     */
    private void setLoopMode(boolean looping) {
        binding.cbPlayMode1.setChecked(!looping);
        binding.cbPlayMode2.setChecked(looping);
        loop = looping ? 0 : 1;
        binding.musicCropView.changePlayMode(looping);
        changePlayButton(false);
    }

    /**
     * Cuts the selected range of the working audio into a WAV. With toList the clip becomes the
     * pad's sample under the name in the rename field; without it the clip only replaces the
     * working audio.
     */
    private void cut(boolean toList) {
        if (audioPath == null || recording) {
            return;
        }
        MusicCropView cropView = binding.musicCropView;
        float start = cropView.getCropStartTime();
        float end = Math.min(cropView.getCropEndTime(), cropView.getAudioTime() / 1000f);
        if (end - start <= 0) {
            Toast.makeText(this, R.string.sample_save_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        pausePlayback();
        String name = binding.etAudioRename.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            name = title != null ? title : "sample";
        }
        title = name;
        // "sample_" marks files that SampleChooseDialog deletes with the pad.
        String fileName = "sample_" + name.replaceAll("[^\\p{L}\\p{N}]+", "_") + "_" + System.currentTimeMillis() + ".wav";
        File dir = toList ? new File(FileUtils.getMusicDirPath(this)) : AppDirs.getAudioTransformDir();
        File outFile = new File(dir, fileName);
        // The path AudioConverter writes to: whitespace made underscores, the name lowercased.
        File written = new File(outFile.getPath().replaceAll("\\s+", "_"));
        savedPath = new File(written.getParentFile(), written.getName().toLowerCase()).getPath();
        long durationMs = (long) ((end - start) * 1000);
        // Only the non-list trim tells the two apart: a local source's first working copy is kept.
        boolean isLocal = sourcePath != null && !sourcePath.startsWith("http");
        AudioConverter.cutAudioSample(this, audioPath, outFile.getPath(),
                String.format(Locale.US, "%.3f", start), String.format(Locale.US, "%.3f", end - start),
                durationMs, position, sampleOrder, this, isLocal, listId, toList, loop, name);
    }

    private void onRecordClick() {
        if (recording) {
            // finish() ends the take; the recorder then reports the waveform and the file is saved.
            waveRecorder.finish();
            binding.llBtnRecord.setSelected(false);
            return;
        }
        if (audioPath == null) {
            return;
        }
        Map<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.RECORD_AUDIO, getHtmlLines(com.lordavia.userdatacollection.core.R.string.udc_label_record_audio,
                com.lordavia.userdatacollection.core.R.string.udc_desc_record_audio));
        checkAndRequestPerKey("RECORD_AUDIO_SAMPLE", REQUEST_RECORD, permissions, new AdBaseActivity.PermissionResultCallback() {
            @Override
            public void onResult(int requestCode, List<String> granted, List<String> denied, boolean fromSystemDialog) {
                if (granted.contains(Manifest.permission.RECORD_AUDIO)) {
                    startRecording();
                }
            }
        }, false);
    }

    /**
     * Records from the microphone on a worker thread until the record button is tapped again. The
     * take is written as a WAV and becomes the working audio.
     */
    private void startRecording() {
        pausePlayback();
        final File outFile = new File(AppDirs.getRecordTempDir(), "record_" + System.currentTimeMillis() + ".wav");
        recordSeconds = 0;
        waveRecorder = WaveRecorder.create(new WaveRecorder.WaveformListener() {
            @Override
            public boolean onProgress(double deltaSeconds) {
                recordSeconds = deltaSeconds;
                return true;
            }

            @Override
            public void onWaveformReady(WaveRecorder recorder) {
                try {
                    recorder.saveWav(outFile, recordSeconds);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recording = false;
                            // The take is a file of the editor's own, so it may be deleted once trimmed.
                            hasSampleSource = false;
                            loadNewAudio(outFile.getPath());
                        }
                    });
                } catch (IOException e) {
                    Logger.errorWithTagThrowable("SampleEditActivity", "saveWav error ", e);
                    onRecordFailed();
                }
            }
        });
        final WaveRecorder recorder = waveRecorder;
        recording = true;
        binding.llBtnRecord.setSelected(true);
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recorder.record(SampleEditActivity.this);
                } catch (Exception e) {
                    Logger.errorWithTagThrowable("SampleEditActivity", "record error ", e);
                    recorder.release();
                    onRecordFailed();
                }
            }
        });
    }

    private void onRecordFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recording = false;
                binding.llBtnRecord.setSelected(false);
                Toast.makeText(SampleEditActivity.this, R.string.sample_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //----------------------------------------- loading

    /**
     * Copies the chosen audio into the transform dir (the command line is split on spaces, and
     * the working files are deleted after saves, so the user's own file is never used directly),
     * then has ffmpeg turn the copy into the working WAV. http sources are read by ffmpeg itself.
     */
    private void prepareAudio() {
        if (TextUtils.isEmpty(sourcePath)) {
            Toast.makeText(this, R.string.transform_audio_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File dir = AppDirs.getAudioTransformDir();
                String stamp = String.valueOf(System.currentTimeMillis());
                File copy = null;
                String input;
                try {
                    if (sourcePath.startsWith("http")) {
                        input = sourcePath;
                    } else {
                        copy = new File(dir, "edit_src_" + stamp);
                        copySource(copy);
                        input = copy.getPath();
                    }
                } catch (IOException e) {
                    Logger.errorWithTagThrowable("SampleEditActivity", "copy source error ", e);
                    onLoadFailed(copy);
                    return;
                }
                final File source = copy;
                final String output = new File(dir, "edit_" + stamp + ".wav").getPath();
                AudioConverter.runFfmpegCommand(input, output).subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (source != null) {
                            FileUtils.deleteSingleFile(source.getPath());
                        }
                        loadNewAudio(output);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }

                    @Override
                    public void onCancel() {
                        onLoadFailed(source);
                    }

                    @Override
                    public void onError(String message) {
                        Logger.errorWithTag("SampleEditActivity", "load error " + message);
                        onLoadFailed(source);
                    }
                });
            }
        });
    }

    private void copySource(File target) throws IOException {
        InputStream in;
        if (sourcePath.contains(Sample.ASSENT_HEADER)) {
            in = getAssets().open(sourcePath.replace(Sample.ASSENT_HEADER, ""));
        } else if ("null".equals(sourcePath)) {
            // Built-in samples keep the text "null" as their path and play from a raw resource.
            in = getResources().openRawResource(resource);
        } else if (sourcePath.startsWith("content://")) {
            in = getContentResolver().openInputStream(Uri.parse(sourcePath));
        } else {
            in = new FileInputStream(sourcePath);
        }
        if (in == null) {
            throw new IOException("no stream for " + sourcePath);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void onLoadFailed(final File copy) {
        if (copy != null) {
            FileUtils.deleteSingleFile(copy.getPath());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SampleEditActivity.this, R.string.transform_audio_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Length and waveform of a 16-bit PCM WAV. */
    private static class WaveInfo {
        long durationMs;
        float[] amplitudes;
    }

    /**
     * Reads a 16-bit PCM WAV: its length, and one bar per 1024-sample frame, the square root of the
     * frame's peak as WaveRecorder computes it (0 to 181). Null when the file is not such a WAV.
     */
    private static WaveInfo readWave(File file) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            readIntLE(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            int channels = 0;
            int sampleRate = 0;
            int bits = 0;
            while (true) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                long size = readIntLE(in) & 0xFFFFFFFFL;
                if ("fmt ".equals(chunk)) {
                    in.readUnsignedByte();
                    in.readUnsignedByte();
                    channels = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                    sampleRate = readIntLE(in);
                    readIntLE(in);
                    in.readUnsignedByte();
                    in.readUnsignedByte();
                    bits = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                    skipFully(in, size - 16 + (size & 1));
                } else if ("data".equals(chunk)) {
                    if (channels <= 0 || sampleRate <= 0 || bits != 16) {
                        return null;
                    }
                    // A stream ffmpeg could not seek back into keeps 0xFFFFFFFF as its size.
                    return readData(in, Math.min(size, file.length()), channels, sampleRate);
                } else {
                    skipFully(in, size + (size & 1));
                }
            }
        } catch (IOException e) {
            Logger.errorWithTagThrowable("SampleEditActivity", "readWave error ", e);
            return null;
        }
    }

    private static WaveInfo readData(DataInputStream in, long size, int channels, int sampleRate) throws IOException {
        long frames = size / (2L * channels);
        float[] bars = new float[(int) ((frames + WAVE_FRAME - 1) / WAVE_FRAME)];
        long read = 0;
        int bar = 0;
        int inFrame = 0;
        int peak = 0;
        try {
            while (read < frames) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    short value = (short) (in.readUnsignedByte() | (in.readUnsignedByte() << 8));
                    sum += Math.abs(value);
                }
                peak = Math.max(peak, sum / channels);
                read++;
                if (++inFrame == WAVE_FRAME) {
                    bars[bar++] = (float) Math.sqrt(peak);
                    inFrame = 0;
                    peak = 0;
                }
            }
        } catch (EOFException e) {
            // A data chunk shorter than its header says ends the waveform early.
        }
        if (inFrame > 0 && bar < bars.length) {
            bars[bar++] = (float) Math.sqrt(peak);
        }
        WaveInfo info = new WaveInfo();
        info.durationMs = read * 1000 / sampleRate;
        info.amplitudes = bar == bars.length ? bars : Arrays.copyOf(bars, bar);
        return info;
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        return in.readUnsignedByte() | (in.readUnsignedByte() << 8) | (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 24);
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                in.readUnsignedByte();
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
