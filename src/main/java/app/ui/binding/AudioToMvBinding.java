/*
 * Gives typed access to the views of the acitivity_audio_to_mv layout, including a save button, a
 * play button, a seek bar, three text labels, two images, a toolbar, an ads container and a group
 * of share buttons and share rows. Callers get an instance either from inflate, which creates the
 * layout and hands its root to bind, or from bind directly on a view that already holds the
 * layout. bind resolves every id once, so later code reads fields instead of searching the view
 * tree again. It either returns a binding or throws a NullPointerException that names the first
 * required view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every field not marked Nullable was checked at creation. All
 * fields are final, so a view swapped into the tree later is not seen through this binding.
 */
public final class AudioToMvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button save;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final TextView audioTime;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView mvImage;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final ImageButton shareFacebook;

  @NonNull
  public final ImageButton shareGooglePlus;

  @NonNull
  public final ImageButton shareInstagram;

  /**
   * Null when the inflated layout has no view with this id. The same holds for every other field
   * marked Nullable, so callers must check these before use.
   */
  @Nullable
  public final ImageButton shareKuaishou;

  @Nullable
  public final LinearLayout shareLayout;

  @Nullable
  public final LinearLayout shareLayout1;

  @Nullable
  public final LinearLayout shareLayout2;

  @NonNull
  public final ImageButton shareOther;

  @Nullable
  public final ImageButton shareQq;

  /**
   * Held as a plain View, so code that needs a more specific widget API must cast it first.
   */
  @NonNull
  public final View removeLogo;

  @Nullable
  public final ImageButton shareTiktok;

  @Nullable
  public final ImageButton shareWechat;

  @NonNull
  public final ImageButton shareYoutube;

  @NonNull
  public final ImageButton switchImage;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private: the only caller is bind, which passes each view already checked against its
   * nullability.
   */
  private AudioToMvBinding(@NonNull LinearLayout root, @NonNull Button save,
      @NonNull ImageButton play, @NonNull ImageButton shareFacebook,
      @NonNull ImageButton shareGooglePlus, @NonNull ImageButton shareInstagram,
      @Nullable ImageButton shareKuaishou, @NonNull ImageButton shareOther,
      @Nullable ImageButton shareQq, @Nullable ImageButton shareTiktok,
      @Nullable ImageButton shareWechat, @NonNull ImageButton shareYoutube,
      @NonNull ImageButton switchImage, @NonNull ImageView logo, @NonNull ImageView mvImage,
      @NonNull LinearLayout playLayout, @Nullable LinearLayout shareLayout,
      @Nullable LinearLayout shareLayout1, @Nullable LinearLayout shareLayout2,
      @NonNull LinearLayout adsLayout, @NonNull View removeLogo, @NonNull SeekBar progressBar,
      @NonNull Toolbar toolBar, @NonNull TextView audioTime, @NonNull TextView currentTime,
      @NonNull TextView fileName) {
    this.root = root;
    this.save = save;
    this.play = play;
    this.shareFacebook = shareFacebook;
    this.shareGooglePlus = shareGooglePlus;
    this.shareInstagram = shareInstagram;
    this.shareKuaishou = shareKuaishou;
    this.shareOther = shareOther;
    this.shareQq = shareQq;
    this.shareTiktok = shareTiktok;
    this.shareWechat = shareWechat;
    this.shareYoutube = shareYoutube;
    this.switchImage = switchImage;
    this.logo = logo;
    this.mvImage = mvImage;
    this.playLayout = playLayout;
    this.shareLayout = shareLayout;
    this.shareLayout1 = shareLayout1;
    this.shareLayout2 = shareLayout2;
    this.adsLayout = adsLayout;
    this.removeLogo = removeLogo;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.audioTime = audioTime;
    this.currentTime = currentTime;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top LinearLayout of the inflated layout, the view that callers place on screen.
    return root;
  }

  @NonNull
  public static AudioToMvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params until the
    // root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioToMvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the call returns the layout's own root
    // rather than the parent. Passing the parent still lets the root's layout attributes become
    // matching layout params, and the root is then added by hand only when asked.
    View root = inflater.inflate(R.layout.acitivity_audio_to_mv, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioToMvBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id still set;
    // optional views may be null.
    int id;
    missingId: {
      // Ids are tried in this fixed order, and the first required one not found is the one
      // reported. For example, if both ibPlay and tvFileName are missing, the exception names
      // ibPlay and the later lookups never run.
      id = R.id.butSave;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.ibPlay;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.ibShareFaceBook;
      ImageButton shareFacebook = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebook == null) {
        break missingId;
      }

      id = R.id.ibShareGooglePlus;
      ImageButton shareGooglePlus = ViewBindings.findChildViewById(rootView, id);
      if (shareGooglePlus == null) {
        break missingId;
      }

      id = R.id.ibShareInstagram;
      ImageButton shareInstagram = ViewBindings.findChildViewById(rootView, id);
      if (shareInstagram == null) {
        break missingId;
      }

      // No null check here: the field is Nullable, so the binding is still built when this button
      // is absent.
      id = R.id.ibShareKuaishou;
      ImageButton shareKuaishou = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ibShareOther;
      ImageButton shareOther = ViewBindings.findChildViewById(rootView, id);
      if (shareOther == null) {
        break missingId;
      }

      id = R.id.ibShareQQ;
      ImageButton shareQq = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ibShareTiktok;
      ImageButton shareTiktok = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ibShareWechat;
      ImageButton shareWechat = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ibShareYoutube;
      ImageButton shareYoutube = ViewBindings.findChildViewById(rootView, id);
      if (shareYoutube == null) {
        break missingId;
      }

      id = R.id.ibSwitchImage;
      ImageButton switchImage = ViewBindings.findChildViewById(rootView, id);
      if (switchImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.ivMVImage;
      ImageView mvImage = ViewBindings.findChildViewById(rootView, id);
      if (mvImage == null) {
        break missingId;
      }

      id = R.id.llPlay;
      LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      // The three share rows are optional too and are passed through as null when they are
      // missing.
      id = R.id.llShare;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llShare1;
      LinearLayout shareLayout1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llShare2;
      LinearLayout shareLayout2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lvAds;
      LinearLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.rbRemoveLogo;
      View removeLogo = ViewBindings.findChildViewById(rootView, id);
      if (removeLogo == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvAudioTime;
      TextView audioTime = ViewBindings.findChildViewById(rootView, id);
      if (audioTime == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException, after all lookups have succeeded.
      return new AudioToMvBinding((LinearLayout) rootView, save, play, shareFacebook,
          shareGooglePlus, shareInstagram, shareKuaishou, shareOther, shareQq, shareTiktok,
          shareWechat, shareYoutube, switchImage, logo, mvImage, playLayout, shareLayout,
          shareLayout1, shareLayout2, adsLayout, removeLogo, progressBar, toolBar, audioTime,
          currentTime, fileName);
    }
    // Reached only through break, with id holding the failing lookup. getResourceName turns that
    // id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
