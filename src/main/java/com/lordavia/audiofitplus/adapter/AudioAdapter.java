/*
 * Shows audio items as RecyclerView rows in several list modes, plays previews through the hosting
 * activity's MediaPlayer, tracks multi-selection, and gates locked items behind an unlock check.
 * Playback state is split: the activity owns the player and the playing path, and the adapter
 * mirrors them in playingPosition and isPlaying so that rows can redraw with a pause icon and an
 * animation. onBindViewHolder picks a row layout from listMode and wires clicks into playAudio,
 * handleItemClick or showMoreMenu. Locked items unlock through a stored lock record, VIP status, a
 * score exchange or a reward ad. External focus navigation works through the ThrottleTarget
 * methods, which set focusIndex for the next bind.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.analyze.AnalyzeDispatcher;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.db.MusicListDao;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.AudioConverter;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.ThumbnailManager;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.blemidi.protocol.ThrottleManager;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.adapter.LoadMoreAdapter;
import com.lordavia.common.widget.AdPercentageProgressDialog;
import com.lordavia.common.widget.AdProgressDialog;
import com.lordavia.common.widget.AudioDetailDialog;
import com.lordavia.common.widget.DefaultDialog;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonui.DiscountManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Any position whose getItem is non-null is drawn as an audio row. Positions without an item fall
 * through to LoadMoreAdapter's own view types.
 */
public class AudioAdapter extends LoadMoreAdapter<Audio> implements ThrottleTarget {
    /**
     * Values for listMode. onBindViewHolder chooses the row layout from them, and playAudio does
     * nothing in the album and artist modes.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_RECENT = 1;
    public static final int MODE_ALBUM = 2;
    public static final int MODE_ARTIST = 3;
    public static final int MODE_SELECT = 5;
    public static final int MODE_FOLDER = 6;
    public static final int MODE_LOCKED = 7;
    /**
     * Returned by getItemViewType for every position that holds an item. The alphabet-header code
     * also uses it to step over one non-audio row when it looks for the previous item.
     */
    private static final int VIEW_TYPE_AUDIO = 2;
    private static final int MODE_ARTIST_VIEW = 3;
    /**
     * Shared by all showRewardAd calls and created lazily once, so its cancel listener is attached
     * only a single time.
     */
    AdProgressDialog progressDialog;
    /**
     * Set when the user cancels the loading dialog and reset at each new request. onAdLoaded
     * checks it so that an ad arriving after a cancel is not shown.
     */
    boolean adCancelled;
    /**
     * Adapter position of the row whose audio is loaded in the activity's player, or -1 when no
     * row is playing. stopAndRefresh and the completion listener reset it.
     */
    private int playingPosition = -1;

    /**
     * Releases the player only when the activity has one and a row is marked as playing. Otherwise
     * it does nothing.
     */
    public void stopPlaybackIfPlaying() {
        if (activity.getMediaPlayer() != null && playingPosition != -1) {
            stopAndRefresh(playingPosition);
        }
    }
    /**
     * Row last chosen through selectAudio, starting at -1. getPlayingAudio reads it, and
     * selectAudio uses it to ignore repeat taps.
     */
    private int selectedPosition = -1;
    /**
     * When true, row taps go through handleItemClick and the more button is hidden. When false,
     * row taps play or stop the audio and the play button is hidden.
     */
    private boolean selectMode = false;
    private int listMode = MODE_RECENT;
    /**
     * Set in startPlayer right after prepareAsync is issued, before preparation finishes. It is
     * cleared by stopAndRefresh and on completion.
     */
    private boolean isPlaying = false;
    private boolean loaded = false;
    /**
     * ViewGroup that the reward-ad strategy is attached to. It is cast to ViewGroup in
     * showRewardAd, so it must be one.
     */
    private View footerView;
    @NonNull
    ArrayList<Audio> selectedAudios = new ArrayList<>();
    @NonNull
    public SparseBooleanArray checkedPositions = new SparseBooleanArray();

    /**
     * Receives the chosen Audio from selectAudio, from album and artist row taps, and from
     * confirmIndex.
     */
    public interface OnAudioClickListener {
        void onAudioClick(Audio info);
    }

    private OnAudioClickListener listener;
    /**
     * Path or network id of the audio the caller has already chosen. Matching rows are drawn
     * selected, and selectAudio ignores taps on them; null turns off both checks.
     */
    private String currentPath;
    /**
     * When true, playback stops after ten seconds, the play button is swapped for a loading bar,
     * and currentPath may match an item's network id.
     */
    private final boolean autoPlayEnabled;
    /**
     * The "PRE_DEFAULT" file. Keys of the form "KEY_AUDIO_PATH" plus an original path hold the
     * path of that audio's converted copy.
     */
    private SharedPreferences preferences;
    /**
     * Owns the MediaPlayer and the playing path. The adapter reads and writes them through its
     * getters and setters, so playback state is shared with the activity.
     */
    AudiosAct activity;
    private final RecyclerView recyclerView;
    /**
     * Row that should request focus when it is next bound, or -1 for none. selectPosition sets it.
     */
    private int focusIndex = -1;
    /**
     * Highest absolute adapter position bound so far. It is only written to the log in
     * selectPosition.
     */
    private int maxShownPosition = 0;
    /**
     * Stores which locked items have been unlocked. It is null when the seven-argument constructor
     * is used.
     */
    MusicListDao hotLockDao;

    /**
     * Only this constructor creates hotLockDao and sets footerView. Locked-mode binding, unlock
     * checks and reward ads read both, so those modes need this constructor.
     */
    public AudioAdapter(AudiosAct activity, RecyclerView recyclerView, boolean selectMode, OnAudioClickListener listener, String cuurentPath, int listMode, boolean autoPlay, View footerView) {
        // Delegates all shared setup first, then adds the two fields only this overload provides.
        this(activity, recyclerView, selectMode, listener, cuurentPath, listMode, autoPlay);
        this.footerView = footerView;
        hotLockDao =new MusicListDao();
    }

    /**
     * pageSize, forceImmediate and lockedContent are base-class fields. They are assigned after
     * super(), so these values replace anything LoadMoreAdapter's constructor set.
     */
    public AudioAdapter(AudiosAct activity, RecyclerView recyclerView, boolean selectMode, OnAudioClickListener listener, String cuurentPath, int listMode, boolean autoPlay) {
        super(activity, !ScoreRuleManager.getInstance().hasNoAd());
        this.pageSize = 8;
        this.activity = activity;
        forceImmediate = MyApp.hasAnyPaidFeature();
        lockedContent = true;
        this.listMode = listMode;
        this.selectMode = selectMode;
        this.listener = listener;
        this.currentPath = cuurentPath;
        this.autoPlayEnabled = autoPlay;
        this.preferences = activity.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ArrayList<Audio> getSelectedAudios() {
        return selectedAudios;
    }




    /**
     * Caches the view lookups for the single audio_item layout. Every mode reuses this layout and
     * only toggles the visibility of its parts.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageButton playButton;
        ImageView coverIcon;
        ImageView lockIcon;
        TextView indexView;
        TextView bpmView;
        TextView keyIndexView;
        TextView titleView;
        TextView artistView;
        TextView durationView;
        CheckBox selectBox;
        TextView subtitleView;
        ProgressBar loadingBar;
        ImageButton moreButton;
        View rootView;
        TextView firstAlphabet;


        AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            firstAlphabet = itemView.findViewById(R.id.tv_first_alphabet);
            subtitleView = itemView.findViewById(R.id.albumOrSinger);
            titleView = itemView.findViewById(R.id.fileName);
            artistView = itemView.findViewById(R.id.artist);
            durationView = itemView.findViewById(R.id.duration);
            coverIcon = itemView.findViewById(R.id.icon);
            lockIcon = itemView.findViewById(R.id.music_lock);
            selectBox = itemView.findViewById(R.id.rbSelect);
            playButton = itemView.findViewById(R.id.playOrPause);
            moreButton = itemView.findViewById(R.id.more);
            bpmView = itemView.findViewById(R.id.bpm);
            keyIndexView = itemView.findViewById(R.id.keyIndex);
            rootView = itemView;
            loadingBar = itemView.findViewById(R.id.loading_progressBar);
        }
    }


    /**
     * Returns at once for the listed extensions. For any other extension it first looks for a
     * stored converted path and swaps it into the Audio. If none is stored, it asks the user to
     * convert the file to WAV. The checkbox tag must hold the row position as an Integer, because
     * the callbacks use it as the checkedPositions key.
     */
    private void promptTransform(Audio audio, CheckBox checkBox) {
        // The suffix test is case-sensitive. "song.MP3" does not match and continues to the
        // lookup, while "song.flac" looks up "KEY_AUDIO_PATH" + "song.flac".
        if (audio.getPath().endsWith(".mp3") || audio.getPath().endsWith(".wav")|| audio.getPath().endsWith(".aac")|| audio.getPath().endsWith(".aiff")|| audio.getPath().endsWith(".m4a")) {
            return;
        }
        // An empty default means no converted copy has been recorded.
        String path = preferences.getString("KEY_AUDIO_PATH" + audio.getPath(), "");
        if (!TextUtils.isEmpty(path)) {
            // Mutates the Audio in place. The checkbox handler then adds this same object to
            // selectedAudios, so the selection carries the converted path.
            audio.setPath(path);
            return;
        }


        // Not cancelable by back or outside touch, so the user must pick OK or Cancel. Each choice
        // settles the checkbox state.
        DefaultDialog dlg = new DefaultDialog(activity);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setTitle(R.string.transform_audio);
        dlg.setOkButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AdPercentageProgressDialog progressDialog = new AdPercentageProgressDialog(activity);
                progressDialog.show();
                // The conversion runs on the app executor rather than the click thread, while the
                // progress dialog stays on screen.
                MyApp.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        AudioConverter.convertToWav(activity, audio, progressDialog, false, new AudioConverter.ConvertCallback() {

                            // Rolls back the selection the checkbox handler already made: it
                            // unchecks the box, drops the position and removes the audio.
                            @Override
                            public void onFailure() {
                                checkBox.setChecked(false);
                                checkedPositions.delete((Integer) checkBox.getTag());
                                if (selectedAudios.contains(audio)) {
                                    selectedAudios.remove(audio);
                                }
                            }

                            @Override
                            public void onFinish() {
                                checkBox.setChecked(true);
                                checkedPositions.put((Integer) checkBox.getTag(), true);
                                if (!selectedAudios.contains(audio)) {
                                    selectedAudios.add(audio);
                                }
                            }
                        });
                    }
                });
            }
        });
        dlg.setCancelButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining the conversion rolls back the selection in the same way as a failed
                // conversion.
                checkBox.setChecked(false);
                checkedPositions.delete((Integer) checkBox.getTag());
                if (selectedAudios.contains(audio)) {
                    selectedAudios.remove(audio);
                }
            }
        });
        dlg.show();
    }

    /**
     * Shows the toast only while the activity is alive and not finishing.
     */
    private void showCannotPlayHot(Audio audio) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "无法播放热门音乐", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示更多菜单
     */

    private void showMoreMenu( @NonNull AudioViewHolder holder) {
        // Resolves a filesystem path from the item's Uri and opens the detail dialog only if that
        // works. Deleting asks for confirmation and lets the activity delete the Uri. On success
        // the row is removed here and the audio is also removed from the activity's tab two
        // fragment.
        Audio audio = getItem(holder.getAdapterPosition());
        if (audio == null) {
            return;
        }
        String path = FileUtils.getPathFromUri(activity, audio.getUri(), FileUtils.MediaType.Audio);
        if (path == null) {
            return;
        }
        AudioDetailDialog dialog = new AudioDetailDialog(activity, 2, audio.getUri(), path, new AudioDetailDialog.AudioDetailListener() {
            @Override
            public void onSetRingtone() {

            }

              @Override
            public void onDelete(Uri uri) {
                DefaultDialog dialog = new DefaultDialog(getContext());
                dialog.setTitle(R.string.delete_sure);
                dialog.setCancelButton(R.string.cancel, null);
                dialog.setOkButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.deleteUriWithCallback(audio.getUri(), new AudiosAct.DeleteCallback() {
                            @Override
                            public void onDeleted(Uri uri) {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.delete_succeed, audio.getTitle()), Toast.LENGTH_SHORT).show();
                                // Reads the holder's position when the callback runs rather than
                                // when it was bound, because rows may have moved meanwhile.
                                removeItem(holder.getAdapterPosition());
                                activity.getTabTwoFragment().removeAudio(audio);
                            }

                            @Override
                            public void onDeleteFailed(Uri uri) {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                dialog.show();
            }

            @Override
            public void onDeleted() {

            }
        });
        dialog.show();
    }

    /**
     * Finishes the activity for the audio at position. It returns without finishing when that
     * position has no item.
     */
    private void returnPickedAudio(int position) {
        Audio audio = getItem(position);
        if (audio == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(audio.getPath()));
        intent.putExtra("EXTRA_RESULT_AUDIO_PATH", audio.getPath());

        activity.finish();
    }

    /**
     * Releases the activity's player, clears both playback flags and redraws the given row so it
     * goes back to the play icon and its cover.
     */
    private void stopAndRefresh(int position) {
        activity.releasePlayer();
        isPlaying = false;
        playingPosition = -1;
        notifyItemChanged(position);
    }



    /**
     * Toggles playback for a row. Tapping the row that is playing stops it. Any other tap stops
     * the current row, installs a fresh player and records the new position and path before
     * starting. For example, with row 3 playing, a tap on row 5 releases and redraws row 3, sets
     * playingPosition to 5 and calls startPlayer.
     */
    private void playAudio(int position) {
        if (listMode == MODE_ALBUM || listMode == MODE_ARTIST) {
            return;
        }
        Audio audio = getItem(position);
        if (audio == null) {
            return;
        }
        // The tap counts as a stop only if a player exists, isPlaying is set and the tapped path
        // equals the activity's playing path.
        if (!(isPlaying && activity.getMediaPlayer() != null && audio.getPath().equals(activity.getPlayingPath()))) {
            stopAndRefresh(playingPosition);
            // The new player and path are recorded before the scheme check. For an unplayable path
            // the activity therefore holds a new, unprepared player while isPlaying stays false.
            activity.setMediaPlayer(new MediaPlayer());
            playingPosition = position;
            activity.setPlayingPath(audio.getPath());
            // Audio with this scheme is not played here; the user only gets a toast.
            if (audio.getPath().contains("hifiveai://")) {
                showCannotPlayHot(audio);
                return;
            }
            startPlayer(audio);
        } else {
            stopAndRefresh(position);
        }
    }





    /**
     * Replaces the cover with the animated music bar. The cast requires R.drawable.music_bar to be
     * an AnimationDrawable. The cover comes back when the row is rebound as not playing.
     */
    private void startPlayAnimation(@NonNull ImageView musicBar) {
        musicBar.setImageResource(R.drawable.music_bar);
        AnimationDrawable animationDrawable = (AnimationDrawable) musicBar.getDrawable();
        animationDrawable.start();
    }

    /**
     * Moves the highlight and notifies the listener unless the tap is redundant. A tap is
     * redundant if it is on the same row again, which MODE_RECENT allows anyway. It is also
     * redundant if the audio already matches currentPath by path, by network id when autoplay is
     * on, or by stored converted path in MODE_RECENT. For example, with currentPath "a.mp3",
     * tapping an audio whose path is "a.mp3" does nothing.
     */
    final void selectAudio(int position, Audio audio) {
        if ((selectedPosition != position || listMode == MODE_RECENT) && (currentPath == null || (!audio.getPath().equals(currentPath)
                && (!autoPlayEnabled || !currentPath.equals(audio.getNetworkId()))
                && (listMode != MODE_RECENT || !preferences.getString("KEY_AUDIO_PATH" + audio.getPath(), "").equals(currentPath))))) {
            int old = selectedPosition;
            selectedPosition = position;
            // Both the old and the new row are redrawn so the selected state moves. On the first
            // selection old is -1.
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onAudioClick(audio);
            }
        }
    }

    /**
     * Only MODE_LOCKED applies the unlock test; every other mode selects directly.
     */
    private void handleItemClick( int position) {
        final Audio audio = getItem(position);
        if (audio == null) {
            return;
        }
        if (listMode == MODE_LOCKED) {
            // && binds tighter than ||, so this reads as lock active, or logged in and VIP. The
            // login check runs before getUserInfo is called.
            if (hotLockDao.isHotLockActive(audio.getNetworkId())|| NetManager.getAccountManager().isLoggedIn()&&NetManager.getAccountManager().getUserInfo().isVip()) {
                Logger.debugWithTag("adSelect", audio.getNetworkId());
                selectAudio(position, audio);
            } else {
                showUnlockDialog(position, audio);
            }
        } else {
            selectAudio(position, audio);
        }
    }

    /**
     * One-button prompt that leads straight into showRewardAd for the same row.
     */
    private void showWatchAdDialog(int position, Audio audio) {
        DefaultDialog dlg = new DefaultDialog(activity);
        dlg.setTitle(R.string.watch_ad_active_hot);
        dlg.setOkButton(R.string.go_watch, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardAd(position, audio);
            }
        });
        dlg.show();
    }

    /**
     * Offers three unlock routes. The VIP route does nothing in this adapter, and watching an ad
     * goes to showRewardAd. Exchanging score calls the server: code 0 records the unlock and
     * selects the row, code 1201 opens the points screen, and any other code only closes the
     * progress dialog.
     */
    private void showUnlockDialog(int position, Audio audio) {
        VipUnlockDialog dialog = new VipUnlockDialog(activity, "RULE_UNLOCK_HIFIVE_AUDIO", new VipUnlockDialog.VipUnlockListener() {
            @Override
            public void onBecomeVip() {

            }

            @Override
            public void onWatchAds() {
                showRewardAd(position, audio);
            }

            @Override
            public void onExchangeScore() {
                // A new local progress dialog for each exchange, separate from the reward-ad
                // dialog field.
                AdProgressDialog progressDialog = new AdProgressDialog(activity);
                progressDialog.setHideLineOnShow(false);
                progressDialog.show();
                ScoreRuleManager.getInstance().exchangeHifiveAudio().subscribe(new Observer<ResponseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<String> result) {
                        progressDialog.dismiss();
                        if (result.getCode() == 0) {
                            hotLockDao.updateHotLock(audio.getNetworkId());
                            selectAudio(position, audio);
                        } else if (result.getCode() == 1201) {
                            activity.startActivity(new Intent(activity, IntegralActivity.class));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.score_unlock_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        // The dialog shows the item's cover through the resource URL built from its cover field.
        String cover = MyApp.getResourceUrl(audio.getCover());
        dialog.setMusicInfo(audio.getTitle(), audio.getArtist(), cover);
        dialog.show();
    }

    private void startPlayer(Audio audio) {
        AssetFileDescriptor assetfd = null;
        try {
            if (audio.getPath().contains("assents://")) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().build();
                activity.getMediaPlayer().setAudioAttributes(audioAttributes);
                assetfd = activity.getAssets().openFd(audio.getPath().replace("assents://", ""));
                activity.getMediaPlayer().setDataSource(assetfd.getFileDescriptor(), assetfd.getStartOffset(), assetfd.getLength());
                activity.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                activity.getMediaPlayer().setDataSource(MyApp.getAppContext(), audio.getUri());

            }

            activity.getMediaPlayer().prepareAsync();
            activity.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Redraws the playing row so it shows the pause icon and the animation and
                    // hides the loading bar.
                    notifyItemChanged(playingPosition);
                    activity.getMediaPlayer().start();
                    // Previews stop after 10 seconds
                    if (autoPlayEnabled || listMode == MODE_LOCKED) {
                        // The ten-second callback checks that the same path is still playing. If
                        // the user switched from A to B after four seconds, play10Second(A) at ten
                        // seconds finds B and leaves it playing.
                        new Handler().postDelayed(()->play10Second(audio), 10000);
                    }
                }

                private void play10Second(Audio audioInfo) {
                    if (isPlaying && activity.getMediaPlayer() != null && audioInfo.getPath().equals(activity.getPlayingPath())) {
                        stopAndRefresh(playingPosition);
                    }
                }
            });
            // Set before preparation completes, so a rebind in the meantime already treats the row
            // as playing.
            isPlaying = true;
            // Clears state and redraws the row when playback ends naturally. Unlike
            // stopAndRefresh, it does not release the player.
            activity.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    int old = playingPosition;
                    playingPosition = -1;
                    isPlaying = false;
                    notifyItemChanged(old);
                }
            });
        } catch (Exception e) {
            Logger.warnThrowable("playPauseAudio mediaPlayer prepare() error", e);
            // No toast is shown for items with source type 11; the failure is only logged.
            if (audio.getSourceType() != 11) {
                Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
            }
        } finally {
            // MediaPlayer allows the descriptor to be closed once setDataSource has returned, so
            // it is closed in every outcome.
            if (assetfd != null) {
                try {
                    assetfd.close();
                } catch (IOException e) {
                    Logger.warnThrowable("playPauseAudio AssetFileDescriptor close error", e);
                }
            }
        }
    }

    /**
     * Shows a loading dialog and fetches the "reward" strategy. If the strategy is missing or
     * disabled, the dialog closes silently. Only a RewardAd selected by the strategy gets a
     * listener, which shows the ad once it has loaded unless the user cancelled. Load, reward and
     * no-ad failures show a toast and close the dialog.
     */
    final void showRewardAd(int position, Audio audio) {
        if (progressDialog == null) {
            progressDialog = new AdProgressDialog(activity);
            progressDialog.setHideLineOnShow(false);
            progressDialog.setMessage(R.string.ad_loadding);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    adCancelled = true;
                }
            });
        }
        // Reset before every request so that a cancel from an earlier attempt does not suppress
        // this ad.
        adCancelled = false;
        progressDialog.show();
        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        if (strategy == null || !strategy.isShow()) {
            progressDialog.dismiss();
            return;
        }
        StrategyAd strategyAd = AdStrategyFactory.create(strategy);
        AnalyzeDispatcher.getInstance().trackStringEvent("hot_audio", "ha_state", "request_ad");
        strategyAd.setCallback(new StrategyAd.CallbackAdapter() {
            @Override
            public void onAdSelected(final BaseAd ad) {
                if (ad instanceof RewardAd) {
                    ad.addListener(new RewardAd.RewardAdListener() {
                        @Override
                        public void onAdLoaded() {
                            progressDialog.dismiss();
                            if (adCancelled) {
                                return;
                            }
                            AnalyzeDispatcher.getInstance().trackStringEvent("hot_audio", "ha_state", "show_ad");
                            ((RewardAd) ad).show(activity);
                        }

                        @Override
                        public void onAdError(String errorMsg) {
                            Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdClicked2() {
                        }

                        // The unlock is granted as soon as the video starts: the lock is recorded,
                        // the row is selected and a discount offer may appear. onRewardVerified
                        // does nothing.
                        @Override
                        public void onVideoStart() {
                            AnalyzeDispatcher.getInstance().trackStringEvent("hot_audio", "ha_state", "watch_complete_ad");
                            hotLockDao.updateHotLock(audio.getNetworkId());
                            selectAudio(position, audio);
                            progressDialog.dismiss();
                            DiscountManager.getInstance().showDiscountIfAvailable(activity, "ENTRY_AD_REWARD", null);
                        }

                        @Override
                        public void onRewardVerified() {
                        }

                        @Override
                        public void onRewardFailed(String errorMsg) {
                            Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onNoAd() {
                super.onNoAd();
                Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        strategyAd.attachContainer((ViewGroup) footerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_AUDIO) {
            final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            Audio audio = getItem(position);
            if (audio == null) {
                return;
            }
            MusicInfo mi = audio.getMusicInfo();
            // Album mode shows only the album name and the cover. setItemViewMode clears the row
            // listener first, and the listener set next replaces it.
            if (listMode == MODE_ALBUM) {
                audioViewHolder.subtitleView.setText(audio.getAlbum());

                setItemViewMode(audioViewHolder, true);
                ThumbnailManager.getInstance().getAudioIconFetcher().loadImage(audio.getPath(), audioViewHolder.coverIcon);
                audioViewHolder.rootView.setSelected(false);

                audioViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that follow too quickly on the same view id are ignored.
                        if (ButtonUtils.isFastClickForKey(view.getId())) {
                            return;
                        }
                        if (listener != null) {
                            Audio audio = getItem(audioViewHolder.getAdapterPosition());
                            if (audio != null) {
                                listener.onAudioClick(audio);
                            }
                        }
                    }
                });
            } else if (listMode == MODE_ARTIST) {
                audioViewHolder.subtitleView.setText(audio.getArtist());

                ThumbnailManager.getInstance().getAudioIconFetcher().loadImage(audio.getPath(), audioViewHolder.coverIcon);
                setItemViewMode(audioViewHolder, true);
                audioViewHolder.rootView.setSelected(false);

                audioViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            Audio audio = getItem(audioViewHolder.getAdapterPosition());
                            if (audio != null) {
                                listener.onAudioClick(audio);
                            }
                        }
                    }
                });
            } else if (listMode == MODE_SELECT) {
                audioViewHolder.moreButton.setVisibility(View.GONE);
                audioViewHolder.selectBox.setVisibility(View.VISIBLE);
                audioViewHolder.selectBox.setTag(position);
                audioViewHolder.selectBox.setChecked(checkedPositions.get(position, false));
                if (selectedAudios.size() > 0) {
                    // The box is also checked when any selected audio has the same path, so a
                    // selection survives position shifts that would make checkedPositions out of
                    // date.
                    for (int i = 0; i < selectedAudios.size(); i++) {
                        if (Objects.equals(audio.getPath(), selectedAudios.get(i).getPath())) {
                            audioViewHolder.selectBox.setChecked(true);
                        }
                    }
                }
                audioViewHolder.playButton.setVisibility(View.GONE);
                audioViewHolder.titleView.setText(audio.getTitle());
                audioViewHolder.durationView.setText(TimeFormatter.formatDurationOrDash(audio.getDuration(), getContext().getString(R.string.unit_s)));
                audioViewHolder.artistView.setText(audio.getArtist());
                ThumbnailManager.getInstance().getAudioIconFetcher().loadImage(audio.getPath(), audioViewHolder.coverIcon);

                if (mi != null) {
                    // Cuts the BPM to two decimals without rounding. For example, 123.456 becomes
                    // 12345, then 123.45.
                    audioViewHolder.bpmView.setText(String.valueOf((int) (mi.getBpm() * 100.0)/100f));
                } else {
                    audioViewHolder.bpmView.setText("");
                }

                audioViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(audioViewHolder.getAdapterPosition());
                    }
                });

                audioViewHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The checkbox has already toggled when onClick runs, so isChecked gives
                        // the new state.
                        int key = (int) audioViewHolder.selectBox.getTag();
                        if (audioViewHolder.selectBox.isChecked()) {
                            // The audio is added and marked checked right away. If promptTransform
                            // opens its dialog, the dialog's callbacks later confirm or roll this
                            // back.
                            promptTransform(getItem(audioViewHolder.getAdapterPosition()), audioViewHolder.selectBox);
                            audioViewHolder.selectBox.setChecked(true);
                            selectedAudios.add(getItem(audioViewHolder.getAdapterPosition()));
                            checkedPositions.put((int) audioViewHolder.selectBox.getTag(), true);
                        } else {
                            audioViewHolder.selectBox.setChecked(false);
                            selectedAudios.remove(getItem(audioViewHolder.getAdapterPosition()));
                            checkedPositions.delete(key);
                        }
                    }
                });
                if (audio.getPath().equals(activity.getPlayingPath()) && isPlaying && activity.getMediaPlayer() != null) {
                    startPlayAnimation(audioViewHolder.coverIcon);
                    audioViewHolder.playButton.setImageResource(R.drawable.pause);
                } else {
                    ThumbnailManager.getInstance().getAudioIconFetcher().loadImage(audio.getPath(), audioViewHolder.coverIcon);
                    audioViewHolder.playButton.setImageResource(R.drawable.play);
                }
                // A letter header appears when the first pinyin letter differs, ignoring case,
                // from that of the previous audio row. If position-1 is not an audio row, the item
                // two back is used, and position 0 always shows its letter. For example, a
                // previous "bei…" and a current "Bo…" both give "B", so the header is hidden.
                if (audio.getPinyin() != null) {
                    String firstAlpha = audio.getPinyin().charAt(0) + "";
                    if (position > 0) {
                        Audio preAudio;
                        if (position > 1) {
                            int preType = getItemViewType(position - 1);
                            if (preType != VIEW_TYPE_AUDIO) {
                                preAudio = getItem(position - 2);
                            } else {
                                preAudio = getItem(position - 1);
                            }
                        } else {
                            // Position 1 always compares with item 0. If item 0 is null, the
                            // else-if branch below shows the header.
                            preAudio = getItem(0);
                        }

                        if (preAudio != null && preAudio.getPinyin() != null) {
                            String firstAlpha2 = preAudio.getPinyin().charAt(0) + "";
                            if (firstAlpha.toUpperCase().equals(firstAlpha2.toUpperCase())) {
                                audioViewHolder.firstAlphabet.setVisibility(View.GONE);
                            } else {
                                audioViewHolder.firstAlphabet.setVisibility(View.VISIBLE);
                                audioViewHolder.firstAlphabet.setText(firstAlpha);
                            }
                        } else if (getItemViewType(position) == AudioAdapter.VIEW_TYPE_AUDIO) {
                            audioViewHolder.firstAlphabet.setVisibility(View.VISIBLE);
                            audioViewHolder.firstAlphabet.setText(firstAlpha);
                        }

                    } else {
                        audioViewHolder.firstAlphabet.setVisibility(View.VISIBLE);
                        audioViewHolder.firstAlphabet.setText(firstAlpha);
                    }
                }

            } else if (listMode == MODE_ALL || listMode == MODE_RECENT || listMode == MODE_FOLDER || listMode == MODE_LOCKED) {
                setItemViewMode(audioViewHolder, false);
                audioViewHolder.titleView.setText(audio.getTitle());
                audioViewHolder.durationView.setText(TimeFormatter.formatDurationOrDash(audio.getDuration(), getContext().getString(R.string.unit_s)));
                audioViewHolder.artistView.setText(audio.getArtist());
                if (mi != null) {
                    audioViewHolder.bpmView.setText(String.valueOf((int)(mi.getBpm()*100.0)/100f));
                } else {
                    audioViewHolder.bpmView.setText("");
                }
                if (listMode == MODE_LOCKED) {
                    // Locked rows never show BPM, even when music info exists.
                    audioViewHolder.bpmView.setText("");
                    // The same unlock test as handleItemClick, so the lock icon matches whether a
                    // tap selects the row or opens the unlock dialog.
                    if (hotLockDao.isHotLockActive(audio.getNetworkId())|| NetManager.getAccountManager().isLoggedIn()&&NetManager.getAccountManager().getUserInfo().isVip()) {
                        audioViewHolder.lockIcon.setVisibility(View.GONE);
                    } else {
                        audioViewHolder.lockIcon.setVisibility(View.VISIBLE);
                    }

                    String cover = MyApp.getResourceUrl(audio.getCover());
                    // Locked items load their cover from a remote URL through Glide instead of the
                    // local thumbnail fetcher.
                    Glide.with(activity).load(cover).into(audioViewHolder.coverIcon);
                } else {
                    ThumbnailManager.getInstance().getAudioIconFetcher().loadImage(audio.getPath(), audioViewHolder.coverIcon);
                }
                audioViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            showMoreMenu(audioViewHolder);
                        }
                    }
                });
                audioViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading bar stays up until the row is rebound. The notifyItemChanged
                        // in onPrepared causes that rebind, and the branch below then hides the
                        // bar.
                        if (autoPlayEnabled || listMode == MODE_LOCKED) {
                            audioViewHolder.loadingBar.setVisibility(View.VISIBLE);
                            audioViewHolder.playButton.setVisibility(View.GONE);
                        }

                        playAudio(audioViewHolder.getAdapterPosition());
                    }
                });

                audioViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectMode) {
                            handleItemClick(audioViewHolder.getAdapterPosition());
                        } else {
                            playAudio(audioViewHolder.getAdapterPosition());
                        }
                    }
                });
                // Only one of the two buttons stays visible, chosen by selectMode.
                if (selectMode) {
                    audioViewHolder.moreButton.setVisibility(View.GONE);
                } else {
                    audioViewHolder.playButton.setVisibility(View.GONE);
                }
                // The playing row shows the pause icon and the animation. Every other row reloads
                // its cover, which undoes any earlier animation on a recycled holder.
                if (audio.getPath().equals(activity.getPlayingPath()) && isPlaying && activity.getMediaPlayer() != null) {
                    startPlayAnimation(audioViewHolder.coverIcon);
                    audioViewHolder.playButton.setImageResource(R.drawable.pause);
                    audioViewHolder.loadingBar.setVisibility(View.GONE);
                } else {
                    if (listMode == MODE_LOCKED) {
                        Glide.with(activity).load(MyApp.getResourceUrl(audio.getCover())).into(audioViewHolder.coverIcon);
                    } else {
                        ThumbnailManager.getInstance().getAudioIconFetcher().loadImage(audio.getPath(), audioViewHolder.coverIcon);
                    }
                    audioViewHolder.playButton.setImageResource(R.drawable.play);
                    audioViewHolder.loadingBar.setVisibility(View.GONE);
                }

                if (audio.getPinyin() != null) {
                    String firstAlpha = audio.getPinyin().charAt(0) + "";
                    if (position > 0) {
                        Audio preAudio;
                        if (position > 1) {
                            int preType = getItemViewType(position - 1);
                            if (preType != VIEW_TYPE_AUDIO) {
                                preAudio = getItem(position - 2);
                            } else {
                                preAudio = getItem(position - 1);
                            }
                        } else {
                            preAudio = getItem(0);
                        }

                        if (preAudio != null && preAudio.getPinyin() != null) {
                            String firstAlpha2 = preAudio.getPinyin().charAt(0) + "";
                            if (firstAlpha.toUpperCase().equals(firstAlpha2.toUpperCase())) {
                                audioViewHolder.firstAlphabet.setVisibility(View.GONE);
                            } else {
                                audioViewHolder.firstAlphabet.setVisibility(View.VISIBLE);
                                audioViewHolder.firstAlphabet.setText(firstAlpha);
                            }
                        } else if (getItemViewType(position) == AudioAdapter.VIEW_TYPE_AUDIO) {
                            audioViewHolder.firstAlphabet.setVisibility(View.VISIBLE);
                            audioViewHolder.firstAlphabet.setText(firstAlpha);
                        }

                    } else {
                        audioViewHolder.firstAlphabet.setVisibility(View.VISIBLE);
                        audioViewHolder.firstAlphabet.setText(firstAlpha);
                    }
                }



                // The same matches that make selectAudio ignore a tap are the ones that draw a row
                // as selected.
                if (currentPath != null && (audio.getPath().equals(currentPath)
                        || (autoPlayEnabled && currentPath.equals(audio.getNetworkId())
                        || (listMode == MODE_RECENT && preferences.getString("KEY_AUDIO_PATH" + audio.getPath(), "").equals(currentPath))))) {
                    audioViewHolder.rootView.setSelected(true);
                } else {
                    audioViewHolder.rootView.setSelected(false);
                }
                audioViewHolder.playButton.setSelected(false);
            }
            Logger.debug("requestFocus currentFocusIndex:" + focusIndex + "， position:" + position);
                // A focusable-in-touch-mode flag lets the row take focus while the device is in
                // touch mode.
                if (position == focusIndex) {
                    audioViewHolder.rootView.setFocusableInTouchMode(true);
                    audioViewHolder.rootView.requestFocus();
                    Logger.debug("requestFocus holder.rootView:" + audioViewHolder.rootView.isFocusable());
                    Logger.debug("requestFocus getCurrentFocus:" + activity.getCurrentFocus());
                }
            // Keeps the highest absolute position bound so far.
            maxShownPosition = maxShownPosition < holder.getAbsoluteAdapterPosition()? holder.getAbsoluteAdapterPosition() : maxShownPosition;
        }
        // Runs for every holder, so the base adapter also handles ad and footer rows here.
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Audio rows inflate audio_item; other view types are built by LoadMoreAdapter.
        if (viewType == VIEW_TYPE_AUDIO) {
            return new AudioViewHolder(inflater.inflate(R.layout.audio_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Nullable
    public Audio getPlayingAudio() {
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

    @Override
    protected int getAdItemLayout() {
        if (MyApp.isDarkTheme()) {
            return R.layout.express_ad_view_item_black;
        }
        return R.layout.express_ad_view_item;
    }

    /**
     * The album view hides every text field and button except the subtitle and clears the row
     * listener. The list view shows title, duration, artist, BPM and play button and hides the
     * subtitle.
     */
    public void setItemViewMode(@NonNull AudioViewHolder holder, boolean isAlbumView) {
        if (isAlbumView) {
            holder.rootView.setOnClickListener(null);
            holder.moreButton.setVisibility(View.GONE);
            holder.firstAlphabet.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.GONE);
            holder.artistView.setVisibility(View.GONE);
            holder.bpmView.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.durationView.setVisibility(View.VISIBLE);
            holder.artistView.setVisibility(View.VISIBLE);
            holder.bpmView.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int moveFocusTo(int index) {
        int max = getItemCount() - 1;
        if (index > max) {
            index = max;
        }
        if (index < 0) {
            index = 0;
        }
        Logger.debug("selectMidiChange max:" + max + ",currentIndex:" + index);
        selectPosition(index);
        return index;
    }

    @Override
    public void exitFocus() {
        // Hands focus control back to whatever ThrottleManager held before.
        ThrottleManager.getInstance().restorePrevious();
    }

    @Override
    public void confirmIndex(int index) {
        if (listener != null) {
            Audio audio = getItem(index);
            if (audio != null) {
                listener.onAudioClick(audio);
            }
        }
    }

    /**
     * Turns off item animations, then scrolls one row past the target in the direction of travel
     * so the next row is visible. The direction is found by comparing with the old focusIndex
     * before it is replaced. For example, moving from 5 to 4 scrolls to 3, and moving to 6 scrolls
     * to 7, capped at the last position. Index 0 scrolls to 0.
     */
    public void selectPosition(int currentIndex) {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            int scrollPos;
            if (currentIndex > 0) {
                if (focusIndex > currentIndex) {
                    scrollPos = currentIndex - 1;
                } else {
                    scrollPos = currentIndex + 1;
                }
            } else {
                scrollPos = currentIndex;
            }
            if (scrollPos >= getItemCount()) {
                scrollPos = getItemCount() - 1;
            }
            Logger.debug("selectMidiChange scrollPos:" + scrollPos + " ，showMaxPosition:" + maxShownPosition +",focusIndex:"+currentIndex);
            recyclerView.scrollToPosition(scrollPos);
        }
        focusIndex = currentIndex;
        notifyItemChanged(currentIndex);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) != null) {
            return VIEW_TYPE_AUDIO;
        }
        return super.getItemViewType(position);
    }
}
