/*
 * Holds typed references to the audio detail dialog's views under a LinearLayout root: file name
 * and time labels, a play button with its layout and seek bar, a save-succeeded label, and delete,
 * share, set-ringing and save-as-video buttons. The inflate overloads create the tree from the
 * layout resource and pass it to bind, which resolves all eleven children and throws on the first
 * one missing. The public final fields are set once in the private constructor; the binding stores
 * these references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioDetailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields and constructor parameters are ordered differently from the lookups in bind; the
   * constructor call matches each local to its parameter by position, so a reorder on either side
   * must keep them paired.
   */
  @NonNull
  public final TextView audioTimeText;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final TextView saveSucceedText;

  @NonNull
  public final Button saveAsVideoButton;

  @NonNull
  public final Button setRingingButton;

  @NonNull
  public final Button shareButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AudioDetailDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView audioTimeText,
      @NonNull TextView currentTimeText, @NonNull Button deleteButton,
      @NonNull TextView fileNameText, @NonNull ImageButton playButton,
      @NonNull LinearLayout playLayout, @NonNull SeekBar progressSeekBar,
      @NonNull TextView saveSucceedText, @NonNull Button saveAsVideoButton,
      @NonNull Button setRingingButton, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.audioTimeText = audioTimeText;
    this.currentTimeText = currentTimeText;
    this.deleteButton = deleteButton;
    this.fileNameText = fileNameText;
    this.playButton = playButton;
    this.playLayout = playLayout;
    this.progressSeekBar = progressSeekBar;
    this.saveSucceedText = saveSucceedText;
    this.saveAsVideoButton = saveAsVideoButton;
    this.setRingingButton = setRingingButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added to parent afterwards, so the return value
    // is the dialog root itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_audio_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioDetailDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Lookups run in this fixed order and stop at the first null, so when several views are absent
    // only the earliest is reported. For example, if both ibPlay and tvFileName are missing, the
    // exception names ibPlay because its check comes first.
    missingId: {
      id = R.id.btnDelete;
      // Each cast assumes the layout gives that id a compatible view class; a view of another
      // class throws ClassCastException here rather than the NullPointerException below.
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.butSaveAsVideo;
      Button saveAsVideoButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveAsVideoButton == null) {
        break missingId;
      }

      id = R.id.butSetPhoneRinging;
      Button setRingingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (setRingingButton == null) {
        break missingId;
      }

      id = R.id.butShare;
      Button shareButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.ibPlay;
      ImageButton playButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playLL;
      LinearLayout playLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar progressSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.tvAudioTime;
      TextView audioTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioTimeText == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView currentTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView fileNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.tvSaveSucceed;
      TextView saveSucceedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveSucceedText == null) {
        break missingId;
      }

      // All eleven locals are non-null at this point; the root cast throws ClassCastException if
      // bind was given a tree whose root is not a LinearLayout.
      return new AudioDetailDialogBinding((LinearLayout) rootView, audioTimeText, currentTimeText,
          deleteButton, fileNameText, playButton, playLayout, progressSeekBar, saveSucceedText,
          saveAsVideoButton, setRingingButton, shareButton);
    }
    // id still holds the failed lookup, so the message names exactly that view by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
