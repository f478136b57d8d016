/*
 * Holds typed references to the sixteen child views of one audio list row from
 * R.layout.audio_item, plus its LinearLayout root, so callers use fields instead of repeated id
 * lookups. Either inflate overload builds the row and passes it to bind. bind resolves each child
 * id in a fixed order, then hands the views and the cast root to the private constructor. If any
 * child is missing, binding stops with an exception naming the first absent id, so an instance
 * never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * 音频列表项的接口封装
 */
public final class AudioItemBinding implements ViewBinding {
    /**
     * The layout's top-level view, kept private and exposed only through getRoot, which returns it
     * typed as LinearLayout to satisfy ViewBinding.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Every public view field is final and non-null once built, because bind constructs the object
     * only after all sixteen lookups returned non-null.
     */
    @NonNull
    public final TextView albumOrSingerText;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final TextView bpmText;

    /**
     * Bound from R.id.cb_select. rbSelectCheckBox is a second, separate CheckBox bound from
     * R.id.rbSelect, so take care not to swap the two when wiring listeners.
     */
    @NonNull
    public final CheckBox selectCheckBox;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView fileNameText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView keyIndexText;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final ImageButton moreButton;

    @NonNull
    public final ImageView moveImage;

    @NonNull
    public final ImageView musicLockImage;

    @NonNull
    public final ImageButton playOrPauseButton;

    @NonNull
    public final CheckBox rbSelectCheckBox;

    /**
     * Typed only as View, so the layout can put any widget class under R.id.temp without breaking
     * the cast in bind.
     */
    @NonNull
    public final View tempView;

    @NonNull
    public final TextView firstAlphabetText;

    /**
     * Private, so bind is the only way to get an instance; that is what guarantees every argument
     * has already passed its null check.
     */
    private AudioItemBinding(@NonNull LinearLayout rootView, @NonNull TextView albumOrSingerText,
            @NonNull TextView artistText, @NonNull TextView bpmText,
            @NonNull CheckBox selectCheckBox, @NonNull TextView durationText,
            @NonNull TextView fileNameText, @NonNull ImageView iconImage,
            @NonNull TextView keyIndexText, @NonNull ProgressBar loadingProgressBar,
            @NonNull ImageButton moreButton, @NonNull ImageView moveImage,
            @NonNull ImageView musicLockImage, @NonNull ImageButton playOrPauseButton,
            @NonNull CheckBox rbSelectCheckBox, @NonNull View tempView,
            @NonNull TextView firstAlphabetText) {
        this.root = rootView;
        this.albumOrSingerText = albumOrSingerText;
        this.artistText = artistText;
        this.bpmText = bpmText;
        this.selectCheckBox = selectCheckBox;
        this.durationText = durationText;
        this.fileNameText = fileNameText;
        this.iconImage = iconImage;
        this.keyIndexText = keyIndexText;
        this.loadingProgressBar = loadingProgressBar;
        this.moreButton = moreButton;
        this.moveImage = moveImage;
        this.musicLockImage = musicLockImage;
        this.playOrPauseButton = playOrPauseButton;
        this.rbSelectCheckBox = rbSelectCheckBox;
        this.tempView = tempView;
        this.firstAlphabetText = firstAlphabetText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have no parent to build
     * LayoutParams from and are dropped. Use the three-argument form when a parent is known.
     */
    @NonNull
    public static AudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns this layout's own root rather
        // than parent; parent only supplies LayoutParams. Attaching is done by hand below, so
        // attachToParent true requires a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.audio_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioItemBinding bind(@NonNull View rootView) {
        // id records the lookup being tried. When a break leaves the labeled block, id still holds
        // that lookup, so the exception names the first missing child in this order. For example,
        // if both bpm and duration are absent, only bpm is reported.
        int id;
        missingId: {
            id = R.id.albumOrSinger;
            // findChildViewById searches the views under rootView and returns null for an absent
            // id. Its generic result is cast to the declared type, so an id attached to a
            // different widget class fails with ClassCastException rather than taking the null
            // path.
            TextView albumOrSingerText = ViewBindings.findChildViewById(rootView, id);
            if (albumOrSingerText == null) {
                break missingId;
            }

            id = R.id.artist;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            id = R.id.bpm;
            TextView bpmText = ViewBindings.findChildViewById(rootView, id);
            if (bpmText == null) {
                break missingId;
            }

            id = R.id.cb_select;
            CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (selectCheckBox == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.fileName;
            TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameText == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.keyIndex;
            TextView keyIndexText = ViewBindings.findChildViewById(rootView, id);
            if (keyIndexText == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.more;
            ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.move;
            ImageView moveImage = ViewBindings.findChildViewById(rootView, id);
            if (moveImage == null) {
                break missingId;
            }

            id = R.id.music_lock;
            ImageView musicLockImage = ViewBindings.findChildViewById(rootView, id);
            if (musicLockImage == null) {
                break missingId;
            }

            id = R.id.playOrPause;
            ImageButton playOrPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playOrPauseButton == null) {
                break missingId;
            }

            id = R.id.rbSelect;
            CheckBox rbSelectCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rbSelectCheckBox == null) {
                break missingId;
            }

            id = R.id.temp;
            View tempView = ViewBindings.findChildViewById(rootView, id);
            if (tempView == null) {
                break missingId;
            }

            id = R.id.tv_first_alphabet;
            TextView firstAlphabetText = ViewBindings.findChildViewById(rootView, id);
            if (firstAlphabetText == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. The cast requires the layout root
            // to be a LinearLayout; any other root type throws ClassCastException here.
            return new AudioItemBinding((LinearLayout) rootView, albumOrSingerText, artistText,
                    bpmText, selectCheckBox, durationText, fileNameText, iconImage, keyIndexText,
                    loadingProgressBar, moreButton, moveImage, musicLockImage, playOrPauseButton,
                    rbSelectCheckBox, tempView, firstAlphabetText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name, so the NullPointerException message shows a readable id instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
