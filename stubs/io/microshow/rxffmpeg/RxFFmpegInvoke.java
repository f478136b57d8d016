// Stand-in for io.microshow.rxffmpeg.RxFFmpegInvoke from RxFFmpeg (io.microshow:rxffmpeg), which
// no registry here serves. The real class runs FFmpeg inside the app through JNI; this one hands
// the same argument list to the ffmpeg program (Debian package "ffmpeg") with ProcessBuilder.
// As with the real class, the run happens on an io thread and its reports arrive on the main
// thread.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * command[0] is the program name ("ffmpeg"), as in the real API; the rest are its arguments.
     * -nostdin is added so a run never waits for an answer on standard input (ffmpeg then refuses
     * to overwrite an output without -y, which ends as an error). Exit code 255 is ffmpeg's code
     * for a run stopped by a signal and is reported as a cancel.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
                List<String> args = new ArrayList<>(Arrays.asList(command));
                args.set(0, "ffmpeg");
                args.add(1, "-nostdin");
                final Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                emitter.setCancellable(process::destroy);

                long durationUs = 0;
                String lastLine = "";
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
                    if (durationUs == 0 && duration.find()) {
                        durationUs = toMicros(duration);
                    }
                    Matcher time = TIME.matcher(text);
                    if (time.find() && !emitter.isCancelled()) {
                        long timeUs = toMicros(time);
                        int percent = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : 0;
                        emitter.onNext(new RxFFmpegProgress(percent, timeUs));
                    }
                }
                if (line.length() > 0) {
                    lastLine = line.toString();
                }
                int exitCode = process.waitFor();
                if (emitter.isCancelled()) {
                    return;
                }
                if (exitCode == 0) {
                    emitter.onComplete();
                } else if (exitCode == 255) {
                    emitter.onError(new CancellationException(lastLine));
                } else {
                    emitter.onError(new RuntimeException(lastLine));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static long toMicros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }
}
