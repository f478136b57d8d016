/*
 * Records mono 16-bit PCM at 44100 Hz from the microphone into a growing in-memory buffer. From
 * it, the class derives a waveform of one amplitude per 1024-sample section and can write the
 * samples out as a WAV file. record runs a blocking read loop on the caller's thread, while stop,
 * finish and cancel set atomic flags. Unless recording is cancelled, either the loop's end or
 * finish computes the amplitudes and notifies the WaveformListener. undo restores a PCM snapshot
 * and rebuilds the waveform.
 */
package com.lordavia.audiofitplus.utils;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lordavia.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WaveRecorder {
    /**
     * The number of samples per microphone read and per waveform section.
     */
    private static final int FRAME_COUNT = 1024;
    private RecordListener listener = null;
    private String mode;
    /**
     * Starts as true, so isStopRequested reports true before any recording; record clears it.
     */
    private AtomicBoolean stopRequested = new AtomicBoolean(true);
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private AtomicBoolean finishRequested = new AtomicBoolean(false);
    private boolean started = false;

    private boolean prepared;

    /**
     * Little-endian PCM bytes. shortBuffer is a 16-bit view over them, and its position is the
     * number of samples recorded so far.
     */
    private @Nullable
    ByteBuffer byteBuffer;
    private ShortBuffer shortBuffer;
    private int bytesPerSample;
    private int channels;

    private List<PcmRecord> undoStates = new ArrayList<PcmRecord>();
    private List<PcmRecord> redoStates = new ArrayList<PcmRecord>();
    private int bufferMs;
    private long frameCount;
    private int totalSamples;
    private int[] sectionDurations;
    private int[] sectionStarts;
    /**
     * One value per section: the square root of that section's peak absolute sample.
     */
    private int[] amplitudes;
    private int sectionCount;
    private int sampleRate;
    private int minBufferSize;
    AudioRecord audioRecord;

    public static interface RecordListener {

        /**
         *录音时间过程监听
         *
         * @param deltaSeconds - 录音累计时间
         */
        public boolean onProgress(double deltaSeconds);
    }
    public interface WaveformListener extends RecordListener{
        /**
         * 录音结束、波形计算完毕后调用
         * <p/>
         * @param soundFile - 录音器
         */
        void onWaveformReady(WaveRecorder soundFile);
    }

    /**
     * Takes the shortBuffer position as the sample count and walks the samples in 1024-sample
     * sections. For example, 44100 samples give 43 full sections plus one partial, so 44
     * amplitudes, and a peak of 10000 stores 100. The timing arrays are cleared because only
     * computeWaveform fills them.
     */
    private void computeAmplitudes() {

        totalSamples = shortBuffer.position();
        shortBuffer.rewind();
        byteBuffer.rewind();

        // At 44100 Hz this is 705 after integer division.
        bufferMs = sampleRate * 16 / 1000; // bytes-per-sample * bits-per-byte * ms
        sectionCount = totalSamples / getFrameSize();
        if (totalSamples % getFrameSize() != 0) {
            sectionCount++;
        }
        amplitudes = new int[sectionCount];
        sectionDurations = null;
        sectionStarts = null;
        for (int i = 0; i < sectionCount; i++)
        {
            int localmax = -1;
            for (int j = 0; j < getFrameSize(); j++)
            {
                int value = 0;
                // Keeps the last partial section from reading past the buffer's limit; positions
                // beyond it count as zero.
                if (shortBuffer.remaining() > 0) {
                    value = shortBuffer.get();
                }

                int abs = Math.abs(value);
                if (localmax < abs) localmax = abs;
            }
            amplitudes[i] = (int) Math.sqrt(localmax);
        }
        shortBuffer.rewind();

        // The listener is notified only if it implements WaveformListener, and on the thread that
        // computed the amplitudes.
        if(listener instanceof WaveformListener)
            ((WaveformListener)listener).onWaveformReady(this);
    }

    /**
     * Rebuilds the waveform after undo, taking the sample count from the byte position divided by
     * two bytes per channel. Each section keeps the square root of its largest per-frame channel
     * average; for example, stereo samples 100 and -300 average to 200.
     */
    private void computeWaveform(){
        totalSamples = byteBuffer.position()/(channels * 2);
        bufferMs = sampleRate * 16 / 1000; // bytes-per-sample * bits-per-byte * ms

        byteBuffer.rewind();
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);//小端法
        shortBuffer = byteBuffer.asShortBuffer();

        sectionCount = totalSamples / getFrameSize();
        if (totalSamples % getFrameSize() != 0) {
            sectionCount++;
        }
        amplitudes = new int[sectionCount];
        sectionDurations = new int[sectionCount];
        sectionStarts = new int[sectionCount];

        // At 44100 Hz, 705 * 1000 / 8 = 88125, and multiplying by 1024/44100 gives 2046 after
        // truncation. Section i starts at i * 2046.26, truncated.
        final int maxSectionDuration = (int) (bufferMs * 1000.0 / 8 * ((float)getFrameSize() / sampleRate));
        for (int i = 0; i < sectionCount; i++)
        {
            int localmax = -1;
            for (int j = 0; j < getFrameSize(); j++)
            {
                int cumulativeValue = 0;
                for (int c = 0; c < channels; c++)
                {
                    int value = 0;
                    if (shortBuffer.remaining() > 0) {
                        value = shortBuffer.get();
                    }

                    cumulativeValue += Math.abs(value);
                }

                int average = cumulativeValue / channels;
                if (localmax < average) localmax = average;
            }

            amplitudes[i] = (int) Math.sqrt(localmax);
            sectionDurations[i] = maxSectionDuration;
            sectionStarts[i] = (int) (i * (bufferMs * 1000.0 / 8) * ((float)getFrameSize() / sampleRate));
        }
        shortBuffer.rewind();
    }

    @Nullable
    public static  WaveRecorder create(WaveformListener waveformListener){
        if(waveformListener==null)
            return  null;
        WaveRecorder waveRecorder = new WaveRecorder();
        waveRecorder.setListener(waveformListener);
        return  waveRecorder;
    }

    private void setListener(RecordListener recordListener){
        this.listener = recordListener;
    }

    public void record(Context context) throws Exception{
        int i = 0;
        int cLucky = 0;
        // Setup runs once. A later record call after stop reuses the same buffer and appends from
        // its current position.
        if(!prepared) {
            if (listener == null) {
                return;
            }
            started = true;
            mode = "new";

            //采样率 44100，单声道，16 位 PCM
            sampleRate = 44100;
            bytesPerSample = 2;
            channels = 1;
            minBufferSize = AudioRecord
                    .getMinBufferSize(
                            sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

            // Raises the read buffer to at least one second of audio, which is 88200 bytes at
            // these settings.
            if (minBufferSize < sampleRate*channels*bytesPerSample) { // Ensure minBufferSize is a reasonable number.
                minBufferSize = sampleRate*channels*bytesPerSample;
            }

            // Starts with room for 20 seconds: 44100 * 2 * 20 = 1,764,000 bytes.
            byteBuffer = ByteBuffer.allocate(sampleRate*channels*bytesPerSample*20);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            shortBuffer = byteBuffer.asShortBuffer();

            prepared = true;
        }

        finishRequested.set(false);
        stopRequested.set(false);

        short[] buffer = new short[FRAME_COUNT];
        int size;

        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        audioRecord = new AudioRecord
                (
                        MediaRecorder.AudioSource.MIC,
                        sampleRate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize
                );

        Logger.debug("alex audioRecord.getRecordingState():"+audioRecord.getRecordingState());
        // A second startRecording is attempted when the state shows the first one did not take
        // effect.
        audioRecord.startRecording();
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.startRecording();
        }

        loopFlag:
        do {
            // Expand the buffer if necessary.
            //判断剩余容量
            size = shortBuffer.remaining();
            if (size < buffer.length) {
                ByteBuffer newByteBuffer = null;
                //按照取样率
                int nSoundSize = sampleRate * 20;

                try {
                    int capacity = byteBuffer.capacity();
                    newByteBuffer = ByteBuffer.allocate(capacity + nSoundSize);//插入新的缓存
                } catch (OutOfMemoryError e) {
                    break loopFlag;
                }

                // The old bytes are copied, and the sample position is restored on a new view,
                // because a view of the old buffer would not see the new one.
                int position = shortBuffer.position();

                byteBuffer.rewind();
                newByteBuffer.put(byteBuffer);

                newByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer = newByteBuffer;
                byteBuffer.rewind();
                shortBuffer = byteBuffer.asShortBuffer();
                shortBuffer.position(position);
            }

            size = audioRecord.read(buffer, 0, FRAME_COUNT);

            // Calculate decibel level to detect a failed recording.
            if(cLucky==0) {
                long cumulativeSquares = 0;
                for (int n = 0; n < buffer.length; ++n) {
                    cumulativeSquares += (long) buffer[n] * buffer[n];
                }
                double db = Math.log10((double) cumulativeSquares / buffer.length) * 10;
                i += 1L;
                if (i > 10L) {
                    Logger.debug("分贝值:" + db + " " + (db > 0));
                    if (db > 0) {
                        cLucky = 1;
                    } else {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                        throw new Exception("录音失败");
                    }
                }
            }

            if (size > 0) {
                // Only the count actually read is appended, so a zero or negative read result adds
                // nothing.
                shortBuffer.put(buffer, 0, size);
            }

            // finish and cancel exit before the progress callback, while stop exits after it.
            if(finishRequested.get() || cancelled.get()){
                break;
            }

            // Progress is elapsed seconds of audio; for example, 88200 samples report 2.0.
            listener.onProgress((float) shortBuffer.position() / sampleRate);

            if(stopRequested.get()){
                break;
            }
        }while (true);

        // Synchronized with finish, so that only one of them computes the amplitudes after the
        // recorder is released.
        synchronized (this) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;

            //用户取消录音，结束本次录音
            if(cancelled.get()){
                return;
            }

            //用户中断，并且没完成
            if(stopRequested.get() && !finishRequested.get()){
                return;
            }

            computeAmplitudes();
        }
    }

    public void cancel() {
        this.cancelled.set(true);
    }

    public int getFrameSize() {
        return FRAME_COUNT;
    }

    public boolean isStopRequested(){
        return stopRequested.get();
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean hasRedo(){
        return redoStates.size()>0;
    }

    public boolean hasUndo(){
        return undoStates.size()>0;
    }

    public void stop(){stopRequested.set(true);}

    public void release(){
        if(audioRecord != null){
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }

    }

    /**
     * Pops the newest snapshot and restores its buffer and format before recomputing the waveform.
     * The listener is not notified here.
     */
    public void undo(){
        if(undoStates != null && undoStates.size() != 0){
            PcmRecord pcmRecord = undoStates.remove(undoStates.size()-1);

            byteBuffer = pcmRecord.readPcmBuffer();
            mode = pcmRecord.getLabel();
            channels = pcmRecord.getChannelCount();
            bytesPerSample = pcmRecord.getBitDepth();
            sampleRate = pcmRecord.getSampleRate();

            computeWaveform();
        }
    }

    private SuccessCallback successCallback;
    public static interface SuccessCallback {
        public void success();
    }

    public void setSuccessCallback(SuccessCallback successCallback){
        this.successCallback = successCallback;
    }

    /**
     * 完成录音
     *
     */
    public void finish() {
        // If recording has already stopped and the recorder is released, the amplitudes are
        // computed here. Otherwise the record loop sees the flag and computes them itself.
        synchronized (this) {
            finishRequested.set(true);
            if(stopRequested.get() && audioRecord == null){
                computeAmplitudes();
            }
        }
    }

    /** Writes the recorded audio to disk as a WAV file. */
    public void saveWav(File outFile, double endTime) throws IOException {
        final double startTime = 0;
        final int sampleRate = this.sampleRate;
        final int channelCount = channels;

        // Write the WAV file.
        int fileSize = (int) ((endTime - startTime) * sampleRate) * channelCount * 2;

        byteBuffer.position(0);

        ByteBuffer buffer = null;
        FileOutputStream writeStream = null;
        FileChannel wavOut = null;
        try {
            writeStream = new FileOutputStream(outFile);
            wavOut = writeStream.getChannel();

            // Write the header.
            //缓冲池 每次写进一秒
            int stepSize = sampleRate * channelCount * 2;// s in byte
            buffer = ByteBuffer.allocate(stepSize);
            byte[] header;
            byte[] data = new byte[stepSize];

            int writeable = fileSize;

            // The header's sample count also comes from endTime, not from the amount recorded.
            header = WavHeader.createHeader(sampleRate, channelCount, (int) ((endTime - startTime) * sampleRate));
            buffer.put(header);

            buffer.flip();

            wavOut.write(buffer);

            // Write the samples - one second at a time
            while (writeable > 0) {
                // Adjust writeable bytes available for output.

                if(byteBuffer.remaining()>=data.length) {

                    if (writeable < data.length) {
                        if(byteBuffer.remaining()<=writeable)
                            writeable = byteBuffer.remaining();
                        data = new byte[writeable];

                        byteBuffer.get(data);
                        writeable = 0;
                    } else {
                        byteBuffer.get(data);
                    }
                }else{
                    // When less than one second remains in the buffer, the chunk takes the smaller
                    // of what remains and what is still wanted.
                    if(byteBuffer.remaining()==0)
                        break;
                    data = new byte[byteBuffer.remaining()>writeable?writeable:byteBuffer.remaining()];

                    byteBuffer.get(data);
                }

                writeable -= data.length;

                // Output the chunk of audio data.
                buffer.clear();
                buffer.put(data);

                // Prepare the buffer for writing.
                buffer.flip();

                // Write to the output file.
                wavOut.write(buffer);
            }
        } finally {
            // Errors on flush and close are swallowed, so they cannot replace an exception from
            // the write itself.
            if (writeStream != null) {
                try {
                    writeStream.flush();
                } catch (IOException ex) {
                }
                try {
                    writeStream.close();
                } catch (IOException ex) {
                }
            }
            if (wavOut != null) {
                try {
                    wavOut.close();
                } catch (IOException ex) {
                }
            }

            if(buffer != null)
                buffer.clear();
        }

        //调用回调
        if(successCallback != null)
            successCallback.success();
    }
}
