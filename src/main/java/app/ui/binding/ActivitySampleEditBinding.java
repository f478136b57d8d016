/*
 * Keeps typed, final references to the 23 child views of the sample-edit activity layout, so
 * callers reach them without repeated id lookups. Both inflate overloads create the view tree from
 * that layout and hand its root to bind. bind resolves each view by id in a fixed order and calls
 * the private constructor only when all of them are found; otherwise it throws with the missing
 * id's resource name. An instance therefore only exists when every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.MusicCropView;

/**
 * The private constructor leaves inflate and bind as the only ways to get an instance, so no field
 * can be left unset or null.
 */
public final class ActivitySampleEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CheckBox cbPlayMode1;

  @NonNull
  public final CheckBox cbPlayMode2;

  @NonNull
  public final EditText etAudioRename;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRecode;

  @NonNull
  public final ImageView ivSampleText;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llBtnChange;

  @NonNull
  public final LinearLayout llBtnPause;

  @NonNull
  public final LinearLayout llBtnPlay;

  @NonNull
  public final LinearLayout llBtnRecord;

  @NonNull
  public final LinearLayout llBtnSave;

  @NonNull
  public final MusicCropView musicCropView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSampleText;

  @NonNull
  public final TextView tvSave;

  /**
   * Stores the arguments without checks and relies on bind having confirmed that each one is
   * non-null.
   */
  private ActivitySampleEditBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CheckBox cbPlayMode1, @NonNull CheckBox cbPlayMode2, @NonNull EditText etAudioRename,
      @NonNull ImageView ivChange, @NonNull ImageView ivPause, @NonNull ImageView ivPlay,
      @NonNull ImageView ivRecode, @NonNull ImageView ivSampleText, @NonNull ImageView ivSave,
      @NonNull LinearLayout llBtnChange, @NonNull LinearLayout llBtnPause,
      @NonNull LinearLayout llBtnPlay, @NonNull LinearLayout llBtnRecord,
      @NonNull LinearLayout llBtnSave, @NonNull MusicCropView musicCropView,
      @NonNull Toolbar toolBar, @NonNull TextView tvChange, @NonNull TextView tvPause,
      @NonNull TextView tvPlay, @NonNull TextView tvRecord, @NonNull TextView tvSampleText,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cbPlayMode1 = cbPlayMode1;
    this.cbPlayMode2 = cbPlayMode2;
    this.etAudioRename = etAudioRename;
    this.ivChange = ivChange;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.ivRecode = ivRecode;
    this.ivSampleText = ivSampleText;
    this.ivSave = ivSave;
    this.llBtnChange = llBtnChange;
    this.llBtnPause = llBtnPause;
    this.llBtnPlay = llBtnPlay;
    this.llBtnRecord = llBtnRecord;
    this.llBtnSave = llBtnSave;
    this.musicCropView = musicCropView;
    this.toolBar = toolBar;
    this.tvChange = tvChange;
    this.tvPause = tvPause;
    this.tvPlay = tvPlay;
    this.tvRecord = tvRecord;
    this.tvSampleText = tvSampleText;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than parent, while a
    // non-null parent still supplies LayoutParams. Attaching happens below, so bind always
    // receives that root.
    View root = inflater.inflate(R.layout.activity_sample_edit, parent, false);
    // Passing true for attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleEditBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the view that was not found.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first missing view
    // in this order. For example, if appbar is found but cb_playMode1 is not, the search stops at
    // cb_playMode1 and the later views are never checked.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the tree under rootView and returns null when no view there has
      // the id.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cb_playMode1;
      CheckBox cbPlayMode1 = ViewBindings.findChildViewById(rootView, id);
      if (cbPlayMode1 == null) {
        break missingId;
      }

      id = R.id.cb_playMode2;
      CheckBox cbPlayMode2 = ViewBindings.findChildViewById(rootView, id);
      if (cbPlayMode2 == null) {
        break missingId;
      }

      id = R.id.et_audioRename;
      EditText etAudioRename = ViewBindings.findChildViewById(rootView, id);
      if (etAudioRename == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_recode;
      ImageView ivRecode = ViewBindings.findChildViewById(rootView, id);
      if (ivRecode == null) {
        break missingId;
      }

      id = R.id.iv_sample_text;
      ImageView ivSampleText = ViewBindings.findChildViewById(rootView, id);
      if (ivSampleText == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ll_btn_change;
      LinearLayout llBtnChange = ViewBindings.findChildViewById(rootView, id);
      if (llBtnChange == null) {
        break missingId;
      }

      id = R.id.ll_btn_pause;
      LinearLayout llBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (llBtnPause == null) {
        break missingId;
      }

      id = R.id.ll_btn_play;
      LinearLayout llBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (llBtnPlay == null) {
        break missingId;
      }

      id = R.id.ll_btn_record;
      LinearLayout llBtnRecord = ViewBindings.findChildViewById(rootView, id);
      if (llBtnRecord == null) {
        break missingId;
      }

      id = R.id.ll_btn_save;
      LinearLayout llBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (llBtnSave == null) {
        break missingId;
      }

      id = R.id.musicCropView;
      // The generic result is cast to MusicCropView by type inference, so a view of another type
      // under this id fails with ClassCastException rather than reaching the null check.
      MusicCropView musicCropView = ViewBindings.findChildViewById(rootView, id);
      if (musicCropView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_pause;
      TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_sample_text;
      TextView tvSampleText = ViewBindings.findChildViewById(rootView, id);
      if (tvSampleText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivitySampleEditBinding((ConstraintLayout) rootView, appBar, cbPlayMode1,
          cbPlayMode2, etAudioRename, ivChange, ivPause, ivPlay, ivRecode, ivSampleText, ivSave,
          llBtnChange, llBtnPause, llBtnPlay, llBtnRecord, llBtnSave, musicCropView, toolBar,
          tvChange, tvPause, tvPlay, tvRecord, tvSampleText, tvSave);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and itself throws Resources.NotFoundException if
    // the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
