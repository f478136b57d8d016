/*
 * Runs one piece of work on an executor and reports back on the main thread. executeOnExecutor
 * calls onPreExecute on the calling thread, then queues doInBackground. The result is posted
 * through a shared main-looper handler, where the cancelled flag picks onCancelled or
 * onPostExecute. Cancelling only sets a flag, which is checked before the work starts and again
 * when the result is delivered. A task object can be executed once.
 */
package com.lordavia.lru;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small AsyncTask replacement: doInBackground runs on an executor, onPreExecute,
 * onProgressUpdate and onPostExecute (or onCancelled) run on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /** Shared pool for thumbnails and list queries. */
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));

    /**
     * Posting here makes progress and result callbacks run on the UI thread, whatever worker ran
     * the task.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Set by cancel and read from both worker and main threads, hence atomic.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * getAndSet makes a second execute throw, even when two calls race.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Returns true only for the first call; later calls find the flag already set and return
        // false.
        return !cancelled.getAndSet(true);
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Updates published after cancel are dropped, but ones already posted still run.
        if (isCancelled()) return;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    /**
     * Must be called on the main thread; a task runs once only.
     */
    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (started.getAndSet(true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        // Runs before the work is queued, so it always precedes doInBackground.
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                // If cancelled before the worker picks the task up, doInBackground is skipped and
                // onCancelled receives null.
                if (!isCancelled()) {
                    result = doInBackground(params);
                }
                final Result finalResult = result;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, so a cancel during doInBackground
                        // still routes the computed result to onCancelled.
                        if (isCancelled()) {
                            onCancelled(finalResult);
                        } else {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }
}
