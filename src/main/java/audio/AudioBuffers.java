package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioBuffers {

    /**
     * Buffers are padded up to a whole multiple of this many samples.
     */
    public static final int FRAME_ALIGN_SAMPLES = 160; // buffer alignment in samples
    public static final int BUFFER_DURATION_MS = 100;

    /**
     * Calculates the required buffer size for sampling recording.
     * Buffer size is expressed in bytes.
     * The size is padded so that it holds a whole multiple of 160 samples.
     *
     * @param sampleRate        sampling rate in Hertz.
     * @param pcmEncoding       encoding for computing buffer min buffer size.
     * @return                  required buffer size expressed in bytes.
     */
    public static int computeBufferSize(int sampleRate, PcmEncoding pcmEncoding) {

        // A negative error code from getMinBufferSize is overridden by the 100 ms floor below.
        int minBufferSizeInBytes = AudioRecord.getMinBufferSize(
                sampleRate, AudioFormat.CHANNEL_IN_MONO, pcmEncoding.getEncoding());

        // at least BUFFER_DURATION_MS (100 ms) of audio
        int bufferSizeInBytes = Math.max(
                minBufferSizeInBytes,
                sampleRate * pcmEncoding.getBytesPerSample() / 10);

        // pad up to a whole multiple of FRAME_ALIGN_SAMPLES samples
        int bytesPerSample = pcmEncoding.getBytesPerSample();
        // Division rounds down, so a byte count that is not a whole number of samples loses its
        // partial sample before padding.
        int samples = bufferSizeInBytes / bytesPerSample;
        int remaining = samples % FRAME_ALIGN_SAMPLES;
        if (remaining != 0) {
            // Example: 44100 Hz, 16-bit, with a smaller minimum: 8820 bytes is 4410 samples; 4410
            // % 160 = 90, padded to 4480 samples, so 8960 bytes.
            return (samples + (FRAME_ALIGN_SAMPLES - remaining)) * bytesPerSample;
        }

        // Already aligned, e.g. 16000 Hz, 16-bit: 3200 bytes is 1600 samples, an exact multiple of
        // 160.
        return bufferSizeInBytes;
    }

    public enum PcmEncoding {
        PCM_8BIT (1, AudioFormat.ENCODING_PCM_8BIT),
        PCM_16BIT (2, AudioFormat.ENCODING_PCM_16BIT);

        private int bytesPerSample;
        private int encoding;

        PcmEncoding(int bytesPerSample, int encoding) {
            this.bytesPerSample = bytesPerSample;
            this.encoding = encoding;
        }

        public int getEncoding() {
            return encoding;
        }

        public int getBytesPerSample() {
            return bytesPerSample;
        }
    }

}
