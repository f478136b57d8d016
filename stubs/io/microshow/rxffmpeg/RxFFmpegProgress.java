// Stand-in for io.microshow.rxffmpeg.RxFFmpegProgress from RxFFmpeg (io.microshow:rxffmpeg), which
// no registry here serves. One progress report of an ffmpeg run, as RxFFmpegInvoke emits it.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the input's duration processed so far, 0 to 100. */
    public int progress;
    /** Position reached in the input, in microseconds. */
    public long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
