/*
 * Binds the video-detail screen layout: eleven child views found by id, including a VideoView, a
 * seek bar, start and end time labels, a play icon, delete and share icons, back and ad buttons,
 * and top and bottom control containers. The root is a RelativeLayout. Both inflate overloads
 * funnel into bind, which either returns an instance with every field set or throws naming the
 * first missing id. The root field sits at the end of the class; its placement has no effect on
 * initialisation order, since the constructor assigns it like the others.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class VideoDetailBinding implements ViewBinding {
  @NonNull
  public final ImageButton ad;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView butDelete;

  @NonNull
  public final ImageView butShare;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llBottomControlView;

  /**
   * Typed as RelativeLayout despite its name, and bind checks the view against that type through
   * the generic lookup.
   */
  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final VideoView videoView;

  /**
   * Private; reached only from bind after all eleven child lookups succeeded.
   */
  private VideoDetailBinding(@NonNull RelativeLayout root, @NonNull ImageButton ad,
      @NonNull ImageButton back, @NonNull ImageView butDelete, @NonNull ImageView butShare,
      @NonNull ImageView ivPlay, @NonNull LinearLayout llBottomControlView,
      @NonNull RelativeLayout llTop, @NonNull SeekBar sbProgress, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime, @NonNull VideoView videoView) {
    this.root = root;
    this.ad = ad;
    this.back = back;
    this.butDelete = butDelete;
    this.butShare = butShare;
    this.ivPlay = ivPlay;
    this.llBottomControlView = llBottomControlView;
    this.llTop = llTop;
    this.sbProgress = sbProgress;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.videoView = videoView;
  }

  @NonNull
  public static VideoDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // Each step stores its id before looking it up, so a break leaves id on the missing view.
    missingId: {
      id = R.id.ad;
      ImageButton ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.butDelete;
      ImageView butDelete = ViewBindings.findChildViewById(rootView, id);
      if (butDelete == null) {
        break missingId;
      }

      id = R.id.butShare;
      ImageView butShare = ViewBindings.findChildViewById(rootView, id);
      if (butShare == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llBottomControlView;
      LinearLayout llBottomControlView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomControlView == null) {
        break missingId;
      }

      id = R.id.llTop;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root other than a RelativeLayout throws
      // ClassCastException here.
      return new VideoDetailBinding((RelativeLayout) rootView, ad, back, butDelete, butShare, ivPlay,
          llBottomControlView, llTop, sbProgress, tvEndTime, tvStartTime, videoView);
    }
    // Converts the failing id to its resource name so the message names, say, sbProgress instead
    // of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, and only when requested,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Assigned in the constructor like every other field, even though it is declared after the
   * methods.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
