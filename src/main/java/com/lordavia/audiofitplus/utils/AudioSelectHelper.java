/*
 * Decides how a picked audio file is returned. Paths ending in .mp3, .wav, .aac, .aiff or .m4a go
 * back unchanged. Other paths reuse a converted copy recorded in preferences, or a dialog offers
 * conversion through TransformClickListener. The chosen path and title travel in an Intent that
 * always becomes the activity result; when result is true, the same Intent also opens
 * SampleEditActivity.
 */
package com.lordavia.audiofitplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.AudiosListDetailAct;
import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.DefaultDialog;

import java.io.File;

public class AudioSelectHelper {

    public static void selectAudio(BaseActivity activity, Audio audio, boolean result) {
        // The check is case-sensitive, so "song.MP3" takes the conversion branch.
        if (audio.getPath().endsWith(".mp3") || audio.getPath().endsWith(".wav")
                || audio.getPath().endsWith(".aac") || audio.getPath().endsWith(".aiff") || audio.getPath().endsWith(".m4a")) {
            //支持的格式直接返回结果，不做转换
            returnResult(activity, audio, null, result);
        } else {
            // Stops before reading preferences or showing a dialog on an activity that is already
            // gone.
            if(activity.isDestroyed()){
                return;
            }
            SharedPreferences preferences = activity.getPrefs();
            // The key is "KEY_AUDIO_PATH" followed by the source path, so each source file maps to
            // at most one converted path.
            String newPath = preferences.getString("KEY_AUDIO_PATH" + audio.getPath(), "");
            // A recorded path whose file has since been deleted falls through to the conversion
            // dialog.
            if (!TextUtils.isEmpty(newPath) && (new File(newPath).exists())) {//已有转换后的文件
                returnResult(activity, audio, newPath, result);
            } else {//其他格式提示转换
                DefaultDialog dialog = new DefaultDialog(activity);
                dialog.setTitle(R.string.transform_audio);
                dialog.setOkButton(R.string.ok, new TransformClickListener(activity, audio, result));
                dialog.show();
            }
        }
    }

    private static void returnResult(BaseActivity activity, Audio audio, String newPath, boolean result) {
        Intent intent = new Intent();
        // A null or empty newPath means the original path is returned, as for the directly
        // supported formats.
        intent.putExtra("EXTRA_RESULT_AUDIO_PATH", TextUtils.isEmpty(newPath) ? audio.getPath() : newPath);
        intent.putExtra("EXTRA_RESULT_AUDIO_TITLE", audio.getTitle());
        if (result) {
            intent.setClass(activity, SampleEditActivity.class);
            intent.putExtra("SAMPLE_TITLE", audio.getTitle());
            // Only these two activities add the demo extras; a call from any other BaseActivity
            // sends the Intent without them.
            if (activity instanceof AudiosAct) {
                intent.putExtra("DEMO_MUSIC_POSITION", ((AudiosAct) activity).getDemoPosition());
                intent.putExtra("DEMO_MUSIC_ID", ((AudiosAct) activity).getDemoMusicId());
                intent.putExtra("DEMO_LIST_ID", ((AudiosAct) activity).getDemoListId());
            } else if (activity instanceof AudiosListDetailAct) {
                intent.putExtra("DEMO_MUSIC_POSITION", ((AudiosListDetailAct) activity).getDemoMusicPosition());
                intent.putExtra("DEMO_MUSIC_ID", ((AudiosListDetailAct) activity).getDemoMusicId());
                intent.putExtra("DEMO_LIST_ID", ((AudiosListDetailAct) activity).getDemoListId());
            }
            // The editor is started first; the same Intent is then set as the result and the
            // activity finishes, so the caller also receives the path.
            activity.startActivity(intent);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
