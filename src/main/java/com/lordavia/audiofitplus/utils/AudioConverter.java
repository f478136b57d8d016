/*
 * Runs FFmpeg through RxFFmpegInvoke to cut a sample out of an audio file, or to transcode a
 * picked audio into WAV, and handles the result in ConvertSubscriber. Each entry point builds a
 * command string, splits it on single spaces into arguments, and subscribes a ConvertSubscriber
 * made with the constructor for that job. The isWavConversion flag is set only by the WAV
 * constructor, and it decides which branch of onError and onFinish runs. A finished cut either
 * reloads the edit screen with the new file or writes Sample rows through SampleListDao, sometimes
 * into a new list named in a dialog. A finished WAV conversion records the new path in
 * SharedPreferences under the audio's original path, then calls the callback or AudioSelectHelper.
 */
package com.lordavia.audiofitplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.audiofitplus.db.SampleListDao;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.Sample;
import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.entiy.SampleMoreList;
import com.lordavia.audiofitplus.widget.AddSampleListDialog;
import com.lordavia.common.AppDirs;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.AdPercentageProgressDialog;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegProgress;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioConverter {


    /**
     * Cuts the span that starts at startTimeFormat and lasts durationTimeFormat out of inputPath,
     * drops any video stream (-vn) and overwrites an existing output (-y). The other arguments are
     * passed unchanged into ConvertSubscriber, which saves the sample once FFmpeg finishes. This
     * method returns at once; the result arrives later through the subscriber.
     */
    public static void cutAudioSample(Context mContext, String inputPath, String fileName, String startTimeFormat, String durationTimeFormat, long duration, int position, int sampleOrder, SampleEditActivity sampleEditActivity, boolean isLocal, int listId, boolean addToList, int loop, String title) {
        // Whitespace becomes underscores because the command is split on single spaces into
        // arguments. Only the file name is lowercased: the directories must stay as they are on a
        // case-sensitive file system.
        File outputFile = new File(fileName.replaceAll("\\s+", "_"));
        // Example: "/sd/My Song.MP3" becomes "/sd/My_Song.MP3", then "/sd/my_song.mp3"; spaces in
        // directory names are replaced too. If there is no directory part, the parent is null and
        // File uses the name alone.
        String outputPath = new File(outputFile.getParentFile(), outputFile.getName().toLowerCase()).getPath();
        // With -ss placed after -i, FFmpeg decodes from the start and discards output until the
        // start time. -t gives a length, not an end position.
        String cmdAddSampleFormat = "ffmpeg -y -i %s -vn -ss %s -t %s %s";
        String command = String.format(cmdAddSampleFormat, inputPath, startTimeFormat, durationTimeFormat, outputPath);
        Logger.debug("FFmpeg command:" + command);
        // Only the output path is cleaned of whitespace, so inputPath must contain no spaces;
        // otherwise it becomes several arguments.
        String[] commands = command.split(" ");
        // The subscriber gets the normalized outputPath, so any saved sample points at the file
        // FFmpeg actually writes.
        ConvertSubscriber convertSubscriber = new ConvertSubscriber(mContext, inputPath, outputPath, duration, position, sampleOrder, sampleEditActivity, isLocal, listId, addToList, loop, title);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(convertSubscriber);
    }

    /**
     * Copies the audio's content URI into the transform directory and transcodes that copy into a
     * .wav beside it. The copy is FFmpeg's input, and the subscriber deletes it on both success
     * and error. progressDialog must be non-null on the .awb path, because there it is dismissed
     * without a check.
     */
    public static void convertToWav(Activity activity, Audio audio, AdPercentageProgressDialog progressDialog, boolean showResult, @Nullable ConvertCallback callback) {
        String title = audio.getTitle();
        // A title ending in ".awb" is rejected before anything is copied; the toast, the failure
        // callback and the dialog dismissal are posted to the main thread.
        if (title.endsWith(".awb")) {
            MyApp.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.transform_audio_failed, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    progressDialog.dismiss();
                }
            });
            return;
        }
        // Whitespace in the title is replaced, so the title adds no spaces to the command that is
        // split later.
        File tempAudio = new File(AppDirs.getAudioTransformDir(), title.replaceAll("\\s+", "_"));
        FileUtils.copyUriToFile(activity, audio.getUri(), tempAudio);

        // 去掉原后缀名，改为 wav 输出路径
        String tempPath = tempAudio.getAbsolutePath().replaceAll("\\s+", "_");
        // If there is no dot, or the last dot sits in a directory name, the whole path is kept and
        // ".wav" is appended. Example: "/x/dir.v2/song" gives extIndex -> length, while
        // "/x/a_b.mp3" with a path hash of 12345 gives "/x/a_b_12345.wav".
        int extIndex = tempPath.lastIndexOf('.');
        if (extIndex <= tempPath.lastIndexOf(File.separatorChar)) {
            extIndex = tempPath.length();
        }
        // The hash of the original path keeps two audios with the same title from writing the same
        // WAV. The hash can be negative, which adds a '-' but no space. A null path leaves only
        // "_", as in "name_.wav".
        String outputPath = tempPath.substring(0, extIndex) + "_" + (audio.getPath() != null ? audio.getPath().hashCode() : "") + ".wav";
        // FFmpeg picks the WAV muxer and encoder from the .wav extension of the output.
        String convertWavCmdFormat = "ffmpeg -i %s %s";
        String command = String.format(convertWavCmdFormat, tempAudio.getAbsolutePath(), outputPath);
        Logger.debug("FFmpeg command:" + command);
        String[] commands = command.split(" ");
        // The copy's path is passed as inputPath so the subscriber can delete it when FFmpeg ends;
        // true selects the WAV branches.
        ConvertSubscriber convertSubscriber = new ConvertSubscriber(activity, tempAudio.getPath(), outputPath, true, progressDialog, showResult, callback, audio);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(convertSubscriber);
    }

    /**
     * Receives FFmpeg events for either job. The two constructors fill separate sets of fields.
     * The cut constructor sets context, editActivity and the sample values; the WAV constructor
     * sets activity, progressDialog, callback, audio and preferences. Fields the chosen
     * constructor leaves unset stay null, zero or false, so each branch reads only its own set.
     */
    public static class ConvertSubscriber extends RxFFmpegSubscriber {
        private String outputPath;
        private String inputPath;
        private Context context;
        private boolean isWavConversion;
        private boolean showResult;
        private boolean isLocal;
        private boolean addToList;
        private int listId;
        private int loop;
        private int position;
        private int sampleOrder;
        private long duration;
        private AdPercentageProgressDialog progressDialog;
        private Audio audio;
        private Activity activity;
        private ConvertCallback callback;
        private SharedPreferences preferences;
        private SampleEditActivity editActivity;
        String title;
        /**
         * loadSampleLists and the dialog branches read through this DAO. Some branches create
         * their own local SampleListDao for the writes.
         */
        SampleListDao database = new SampleListDao();
        /**
         * samples holds the rows of the source list that get copied into a new list. sampleLists
         * and sampleMoreLists are replaced by queries in onFinish.
         */
        private ArrayList<Sample> samples = new ArrayList<>();
        private List<SampleList> sampleLists = new ArrayList<>();
        private List<SampleMoreList> sampleMoreLists = new ArrayList<>();

        /**
         * Constructor for a cut. It sets no progressDialog, so onProgress only logs, and
         * isWavConversion stays false.
         */
        public ConvertSubscriber(Context context, String inputPath, String outputPath, long duration, int position, int sampleOrder, SampleEditActivity sampleEditActivity, boolean isLocal, int listId, boolean addToList, int loop, String title) {
            this.context = context;
            this.outputPath = outputPath;
            this.inputPath = inputPath;
            this.duration = duration;
            this.position = position;
            this.sampleOrder = sampleOrder;
            this.editActivity = sampleEditActivity;
            this.isLocal = isLocal;
            this.listId = listId;
            this.addToList = addToList;
            this.loop = loop;
            this.title = title;
        }

        // 把更多列表插入到第 3 项之后
        private List<SampleList> loadSampleLists() {
            // Wraps each "more" list in a SampleList with the same name, samples and id, then
            // inserts the wrappers at indices 3, 4, 5 and so on, keeping their order. Example:
            // regular [A,B,C,D] and more [M1,M2] give [A,B,C,M1,M2,D]. The regular lists must
            // number at least three when any more-lists exist, or add throws
            // IndexOutOfBoundsException. The sampleMoreLists field is refreshed as a side effect,
            // and onFinish searches it afterwards.
            List<SampleList> dataList = new ArrayList<>();
            int i;
            sampleLists = database.queryAllSampleLists();
            sampleMoreLists = database.queryAllMoreLists();
            if (sampleMoreLists != null) {
                for (i = 0; i < sampleMoreLists.size(); i++) {
                    SampleList sampleList = new SampleList();
                    sampleList.setListName(sampleMoreLists.get(i).getListName());
                    sampleList.setList(sampleMoreLists.get(i).getList());
                    sampleList.setId(sampleMoreLists.get(i).getId());
                    dataList.add(sampleList);
                }
                for (i = 0; i < dataList.size(); i++) {
                    sampleLists.add(i + 3, dataList.get(i));
                }
            }
            return sampleLists;
        }

        /**
         * Constructor for WAV conversion. activity must be non-null, because the preferences that
         * onFinish writes to are opened from it here.
         */
        public ConvertSubscriber(Activity activity, String inputPath, String outputPath, boolean isWavConversion, AdPercentageProgressDialog progressDialog, boolean showResult, ConvertCallback callback, Audio audio) {
            this.activity = activity;
            this.outputPath = outputPath;
            this.inputPath = inputPath;
            this.isWavConversion = isWavConversion;
            this.showResult = showResult;
            this.progressDialog = progressDialog;
            this.audio = audio;
            this.callback = callback;
            this.preferences = activity.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        }

        /**
         * For WAV, deletes the copied input, closes the dialog, shows a failure toast and notifies
         * the callback. For a cut, it only shows a toast on the edit screen, and the input file is
         * left in place.
         */
        @Override
        public void onError(String message) {
            Logger.errorWithTag("FFmpeg", "Error:" + message);
            if (isWavConversion) {
                com.lordavia.commonapi.util.FileUtils.deletePath(inputPath);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, R.string.transform_audio_failed, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                Toast.makeText(editActivity, R.string.sample_save_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish() {
            Logger.debugWithTag("FFmpeg", "Finish");
            if (isWavConversion) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, R.string.transform_audio_success, Toast.LENGTH_SHORT).show();
                com.lordavia.commonapi.util.FileUtils.deletePath(inputPath);
                // The key is built before audio.setPath below, so it holds the original path; a
                // later lookup by that path finds the converted WAV.
                preferences.edit().putString("KEY_AUDIO_PATH" + audio.getPath(), outputPath).apply();
                // With a callback, the audio's path switches to the WAV before onFinish runs.
                // Without one, AudioSelectHelper gets the audio with its original path, and
                // activity must be a BaseActivity or the cast throws ClassCastException.
                if (callback != null) {
                    audio.setPath(outputPath);
                    callback.onFinish();
                } else {
                    AudioSelectHelper.selectAudio((BaseActivity) activity, audio, showResult);
                }
            } else {
                // List ids up to 3, or an edit screen that reports it cannot change, force the
                // local branch whatever isLocal was passed as.
                if (listId <= 3) {
                    isLocal = true;
                }
                if (!editActivity.getCanChange()) {
                    isLocal = true;
                }
                // The branches resolve as follows. If local and saving to a list, a list id of 3
                // or less on a changeable screen opens the new-list dialog copying that list. A
                // screen that cannot change opens the dialog copying the matching more-list. Any
                // other case replaces the row in place. If not local and saving to a list, the row
                // is also replaced in place. When not saving to a list, the new file is loaded
                // into the editor.
                if (isLocal) {
                    if (addToList) {//是否保存至列表
                        if (listId <= 3 && editActivity.getCanChange()) {
                            // The source rows are read now, before the dialog shows, so the copy
                            // reflects the list as it was when the cut finished.
                            samples = database.querySamples(listId);
                            // Back and outside touches cannot dismiss the dialog. Its onCancel is
                            // empty, so cancelling writes nothing and leaves the cut file on disk.
                            AddSampleListDialog addSampleListDialog = new AddSampleListDialog(context);
                            addSampleListDialog.setCancelable(false);
                            addSampleListDialog.showTip(context.getString(R.string.edit_sample_tips));
                            addSampleListDialog.setCanceledOnTouchOutside(false);
                            addSampleListDialog.setListener(new AddSampleListDialog.SampleListDialogListener() {
                                Sample sample = new Sample(3);
                                ArrayList<Sample> list = new ArrayList<>();

                                @Override
                                public void onConfirm(String name) {
                                    database.createSampleList(name);
                                    sampleLists = database.queryAllSampleLists();
                                    // The new list's id is taken from the last list in the full
                                    // query after creation.
                                    int newListId = sampleLists.get(sampleLists.size() - 1).getId();
                                    Logger.debug("alex addData listidfffffffffffff:" + position);
                                    Logger.debug("alex addData listtitle:" + sampleLists.get(sampleLists.size() - 1).getListName());
                                    Sample sample = new Sample(3);
                                    ArrayList<Sample> list = new ArrayList<>();
                                    SampleListDao database = new SampleListDao();
                                    // Copies every source row except the one at position into the
                                    // new list, inserting one row per call and clearing the list
                                    // after each. The cut sample then fills position, so the new
                                    // list matches the old one with that slot replaced.
                                    for (int i = 0; i < samples.size(); i++) {
                                        if (samples.get(i).getPosition() != position) {
                                            Logger.debug("alex addData listpos:" + samples.get(i).getPosition());
                                            Logger.debug("alex addData listtitle:" + samples.get(i).getTitle());
                                            Logger.debug("alex addData listtitle:" + samples.get(i).getId());
                                            sample.setPosition(samples.get(i).getPosition());
                                            sample.setDuration(samples.get(i).getDuration());
                                            sample.setPath(samples.get(i).getPath());
                                            sample.setTitle(samples.get(i).getTitle());
                                            sample.setLoop(samples.get(i).getLoop());
                                            sample.setRes(samples.get(i).getRes());
                                            list.add(sample);
                                            database.insertSamples(newListId, list, null);
                                            list.clear();
                                        }
                                    }
                                    // The same Sample object is filled with the new cut's values,
                                    // with res 0, and inserted as the final row.
                                    sample.setPosition(position);
                                    sample.setDuration(duration);
                                    sample.setPath(outputPath);
                                    sample.setTitle(title);
                                    sample.setLoop(loop);
                                    sample.setRes(0);
                                    list.add(sample);
                                    database.insertSamples(newListId, list, null);
                                    // The input file is deleted only after all rows are written;
                                    // closing the edit screen ends the flow.
                                    FileUtils.deleteSingleFile(inputPath);
                                    Logger.debug("alex addData listsize:" + ConvertSubscriber.this.database.queryAllSampleLists().get(ConvertSubscriber.this.database.queryAllSampleLists().size() - 1).getList().size());
                                    editActivity.closeActivity();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            addSampleListDialog.show();
                        } else if (!editActivity.getCanChange()) {//保存时弹窗
                            // loadSampleLists refreshes sampleMoreLists, and the loop searches it
                            // for listId. If no id matches, samples keeps its earlier contents
                            // (empty by default), so the new list holds only the cut sample.
                            sampleLists = loadSampleLists();
                            for (int i = 0; i < sampleMoreLists.size(); i++) {
                                if (sampleMoreLists.get(i).getId() == listId)
                                    samples = sampleMoreLists.get(i).getList();
                            }
                            AddSampleListDialog addSampleListDialog = new AddSampleListDialog(context);
                            addSampleListDialog.setCancelable(false);
                            addSampleListDialog.showTip(context.getString(R.string.edit_sample_tips));
                            addSampleListDialog.setCanceledOnTouchOutside(false);
                            addSampleListDialog.setListener(new AddSampleListDialog.SampleListDialogListener() {
                                Sample sample = new Sample(3);
                                ArrayList<Sample> list = new ArrayList<>();

                                @Override
                                public void onConfirm(String name) {
                                    // Here the id returned by createSampleList is used directly as
                                    // the new list's id.
                                    int newListId = database.createSampleList(name);
                                    Logger.debug("alex addData listidfffffffffffff:" + position);
                                    Logger.debug("alex addData listtitle:" + sampleLists.get(sampleLists.size() - 1).getListName());
                                    Sample sample = new Sample(3);
                                    ArrayList<Sample> list = new ArrayList<>();
                                    SampleListDao database = new SampleListDao();
                                    // Same copy as the other dialog branch: every row except the
                                    // one at position, then the cut sample at position.
                                    for (int i = 0; i < samples.size(); i++) {
                                        if (samples.get(i).getPosition() != position) {
                                            Logger.debug("alex addData listpos:" + samples.get(i).getPosition());
                                            Logger.debug("alex addData listtitle:" + samples.get(i).getTitle());
                                            Logger.debug("alex addData listtitle:" + samples.get(i).getId());
                                            sample.setPosition(samples.get(i).getPosition());
                                            sample.setDuration(samples.get(i).getDuration());
                                            sample.setPath(samples.get(i).getPath());
                                            sample.setTitle(samples.get(i).getTitle());
                                            sample.setLoop(samples.get(i).getLoop());
                                            sample.setRes(samples.get(i).getRes());
                                            list.add(sample);
                                            database.insertSamples(newListId, list, null);
                                            list.clear();
                                        }
                                    }
                                    sample.setPosition(position);
                                    sample.setDuration(duration);
                                    sample.setPath(outputPath);
                                    sample.setTitle(title);
                                    sample.setLoop(loop);
                                    sample.setRes(0);
                                    list.add(sample);
                                    database.insertSamples(newListId, list, null);
                                    FileUtils.deleteSingleFile(inputPath);
                                    Logger.debug("alex addData listsize:" + ConvertSubscriber.this.database.queryAllSampleLists().get(ConvertSubscriber.this.database.queryAllSampleLists().size() - 1).getList().size());
                                    editActivity.closeActivity();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            addSampleListDialog.show();
                        } else {
                            // Replaces in place. The row at sampleOrder is deleted first, then the
                            // new sample is inserted with position as its slot, and the old input
                            // file is removed.
                            Sample sample = new Sample(3);
                            ArrayList<Sample> sampleList = new ArrayList<>();
                            SampleListDao database = new SampleListDao();
                            sample.setPosition(position);
                            sample.setDuration(duration);
                            sample.setPath(outputPath);
                            sample.setTitle(title);
                            sample.setLoop(loop);
                            sample.setRes(0);
                            sampleList.add(sample);
                            database.deleteSample(listId, sampleOrder);
                            database.insertSamples(listId, sampleList, null);
                            FileUtils.deleteSingleFile(inputPath);
                            editActivity.closeActivity();
                        }
                    } else {
                        // Not saving to a list: the editor loads the new file. The previous input
                        // is deleted unless the editor came from a source sample and this is that
                        // sample's first save. In that case the original is kept and the flag is
                        // cleared, so the next save deletes its input.
                        Toast.makeText(editActivity, context.getString(R.string.sample_save_success), Toast.LENGTH_SHORT).show();
                        editActivity.loadNewAudio(outputPath);
                        if (editActivity.getHasSampleSource()) {//有原页面
                            Logger.debug("alex deletefile:本地");
                            if (!editActivity.getIsSavedSample()) {//原页面非第一次
                                Logger.debug("alex deletefile:本地，非第一次");
                                FileUtils.deleteSingleFile(inputPath);
                            } else {//原页面第一次
                                Logger.debug("alex deletefile:本地，第一次");
                                editActivity.setIsSavedSample(false);
                            }
                        } else {
                            FileUtils.deleteSingleFile(inputPath);
                        }
                    }
                } else {
                    if (addToList) {
                        // Non-local save to a list does the same delete-then-insert replacement at
                        // listId and sampleOrder as the local in-place case.
                        Sample sample = new Sample(3);
                        ArrayList<Sample> sampleList = new ArrayList<>();
                        SampleListDao database = new SampleListDao();
                        sample.setPosition(position);
                        sample.setDuration(duration);
                        sample.setPath(outputPath);
                        sample.setTitle(title);
                        sample.setLoop(loop);
                        sample.setRes(0);
                        sampleList.add(sample);
                        database.deleteSample(listId, sampleOrder);
                        database.insertSamples(listId, sampleList, null);
                        Logger.debugWithTag("alex save sample", String.valueOf(sampleList));
                        FileUtils.deleteSingleFile(inputPath);
                        editActivity.closeActivity();
                    } else {
                        // Not saving to a list, non-local: the editor loads the new file, and the
                        // previous input is always deleted.
                        Toast.makeText(editActivity, context.getString(R.string.sample_save_success), Toast.LENGTH_SHORT).show();
                        editActivity.loadNewAudio(outputPath);
                        FileUtils.deleteSingleFile(inputPath);
                    }
                }
            }
        }

        /**
         * Progress reaches the dialog only for WAV conversions; cuts have no dialog, so they only
         * log.
         */
        @Override
        public void onProgress(int progress, long progressTime) {
            Logger.debugWithTag("FFmpeg", "Progress:" + progress);
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        }

        /**
         * Cancellation only logs; no temp file is deleted and no dialog is dismissed.
         */
        @Override
        public void onCancel() {
            Logger.debugWithTag("FFmpeg", "Cancel:");
        }
    }

    /**
     * onFinish runs after a successful WAV conversion, once the audio's path has been switched to
     * the WAV. onFailure runs when an .awb title is rejected or FFmpeg reports an error.
     */
    public interface ConvertCallback {
        void onFinish();

        void onFailure();
    }

    /**
     * Returns the Flowable for the caller to subscribe to and handle. -y overwrites outputPath,
     * and neither path may contain spaces because the command is split on them.
     */
    public static Flowable<RxFFmpegProgress> runFfmpegCommand(String inputPath, String outputPath) {
        String cmd = "ffmpeg -y -i " + inputPath + " " + outputPath;
        Logger.debug("FFmpeg command:" + cmd);
        String[] commands = cmd.split(" ");
        return RxFFmpegInvoke.getInstance().runCommandRxJava(commands);
    }
}
