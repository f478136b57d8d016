// Stand-in for io.microshow.rxffmpeg.RxFFmpegSubscriber from RxFFmpeg (io.microshow:rxffmpeg),
// which no registry here serves. It turns the stream of RxFFmpegInvoke.runCommandRxJava into the
// four callbacks the app overrides: progress reports, then onFinish for a run that exited 0,
// onCancel for a run that was stopped, or onError with ffmpeg's last output line.
package io.microshow.rxffmpeg;

import java.util.concurrent.CancellationException;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof CancellationException) {
            onCancel();
        } else {
            onError(t.getMessage());
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
