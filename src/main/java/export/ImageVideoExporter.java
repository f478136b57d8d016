package export;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lordavia.common.AppDirs;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes an MP4 that shows one still image for the length of an audio track. The encoding is done
 * by the ffmpeg program (H.264 for the picture, AAC for the sound).
 * startExport blocks until the file is written, so callers run it off the main thread; the
 * listener hears from that same thread.
 */
public class ImageVideoExporter {
    /** The image or the audio could not be written to a temp file for ffmpeg. */
    public static final int ERROR_INPUT = -1;
    /** ffmpeg could not be started. */
    public static final int ERROR_START = -2;

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final Uri audioUri;
    private final Bitmap image;
    private final String outputPath;

    public ImageVideoExporter(Uri audioUri, Bitmap image, String outputPath) {
        this.audioUri = audioUri;
        this.image = image;
        this.outputPath = outputPath;
    }

    /**
     * Runs the export to the end. Progress is reported as a percentage of the audio length, then
     * onSuccess, or onError followed by an exception with ffmpeg's last output line.
     */
    public void startExport(ExportListener listener) throws Exception {
        if (image == null || audioUri == null || outputPath == null) {
            listener.onError(ERROR_INPUT);
            throw new IllegalArgumentException("no image, audio or output path");
        }
        File imageFile = null;
        File audioFile = null;
        boolean audioCopied = false;
        try {
            imageFile = writeImage();
            if (ContentResolver.SCHEME_FILE.equals(audioUri.getScheme()) || audioUri.getScheme() == null) {
                audioFile = new File(audioUri.getPath());
            } else {
                audioFile = copyAudio();
                audioCopied = true;
            }
        } catch (IOException e) {
            listener.onError(ERROR_INPUT);
            deleteTemp(imageFile, audioCopied ? audioFile : null);
            throw e;
        }

        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.add("-y");
        command.add("-loop");
        command.add("1");
        command.add("-i");
        command.add(imageFile.getAbsolutePath());
        command.add("-i");
        command.add(audioFile.getAbsolutePath());
        // H.264 in yuv420p needs even width and height, so an odd edge loses one pixel.
        command.add("-vf");
        command.add("crop=trunc(iw/2)*2:trunc(ih/2)*2");
        command.add("-c:v");
        command.add("libx264");
        command.add("-tune");
        command.add("stillimage");
        command.add("-c:a");
        command.add("aac");
        // -shortest alone lets the looped picture run on well past the sound; the muxer options
        // end the file with the audio.
        command.add("-shortest");
        command.add("-fflags");
        command.add("+shortest");
        command.add("-max_interleave_delta");
        command.add("100M");
        command.add("-pix_fmt");
        command.add("yuv420p");
        command.add(outputPath);

        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            listener.onError(ERROR_START);
            deleteTemp(imageFile, audioCopied ? audioFile : null);
            throw e;
        }
        String lastLine = "";
        int lastProgress = -1;
        try {
            // The looped image has no length of its own, so the longest Duration is the audio's.
            long durationUs = 0;
            StringBuilder line = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            int c;
            // ffmpeg ends its progress lines with \r, so both \r and \n close a line.
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                lastLine = text;
                Matcher duration = DURATION.matcher(text);
                if (duration.find()) {
                    durationUs = Math.max(durationUs, toMicros(duration));
                }
                Matcher time = TIME.matcher(text);
                if (time.find() && durationUs > 0) {
                    int progress = (int) Math.min(100, toMicros(time) * 100 / durationUs);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
            if (line.length() > 0) {
                lastLine = line.toString();
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                listener.onError(exitCode);
                throw new IOException("ffmpeg exited with " + exitCode + ": " + lastLine);
            }
        } catch (InterruptedException e) {
            process.destroy();
            listener.onError(ERROR_START);
            throw e;
        } finally {
            deleteTemp(imageFile, audioCopied ? audioFile : null);
        }
        if (lastProgress != 100) {
            listener.onProgress(100);
        }
        listener.onSuccess();
    }

    private File writeImage() throws IOException {
        File file = new File(AppDirs.getTempDir(), "mv_image_" + System.nanoTime() + ".png");
        OutputStream out = new FileOutputStream(file);
        boolean written = false;
        try {
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("image not written");
            }
            written = true;
        } finally {
            try {
                out.close();
            } finally {
                if (!written) {
                    file.delete();
                }
            }
        }
        return file;
    }

    /**
     * A content Uri has no path ffmpeg can open, so its bytes are copied to a temp file first.
     */
    private File copyAudio() throws IOException {
        File file = new File(AppDirs.getTempDir(), "mv_audio_" + System.nanoTime());
        InputStream in = MyApp.getAppContext().getContentResolver().openInputStream(audioUri);
        if (in == null) {
            throw new IOException("cannot open " + audioUri);
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        boolean copied = false;
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            copied = true;
        } finally {
            try {
                in.close();
                out.close();
            } finally {
                if (!copied) {
                    file.delete();
                }
            }
        }
        return file;
    }

    private static void deleteTemp(File imageFile, File audioFile) {
        if (imageFile != null && !imageFile.delete()) {
            Logger.debug("ImageVideoExporter: temp image left " + imageFile);
        }
        if (audioFile != null && !audioFile.delete()) {
            Logger.debug("ImageVideoExporter: temp audio left " + audioFile);
        }
    }

    private static long toMicros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }
}
