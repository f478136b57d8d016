/*
 * Binds the activity_splash layout, whose root is a RelativeLayout, to typed fields for thirteen
 * child views. Both inflate overloads end in bind. Seven of the child views are required, and bind
 * throws NullPointerException on the first of them that is missing. The other six are optional and
 * are stored as whatever the lookup returned, so callers must null-check every @Nullable field
 * before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the ad_splash_container id satisfies the
   * lookup.
   */
  @NonNull
  public final View adSplashContainer;

  @NonNull
  public final TextView appName;

  @NonNull
  public final RelativeLayout flAdPlaceholder;

  @NonNull
  public final ImageView icon;

  @Nullable
  public final LinearLayout layout;

  @Nullable
  public final LinearLayout llFacebook;

  @Nullable
  public final LinearLayout loadingLl;

  @Nullable
  public final TextView loadingText;

  @Nullable
  public final ProgressBar progressbar;

  @NonNull
  public final LinearLayout rlSplashLoad;

  @Nullable
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvCountTime;

  @NonNull
  public final TextView tvSkip;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull View adSplashContainer,
      @NonNull TextView appName, @NonNull RelativeLayout flAdPlaceholder, @NonNull ImageView icon,
      @Nullable LinearLayout layout, @Nullable LinearLayout llFacebook,
      @Nullable LinearLayout loadingLl, @Nullable TextView loadingText,
      @Nullable ProgressBar progressbar, @NonNull LinearLayout rlSplashLoad,
      @Nullable ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvCountTime,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.adSplashContainer = adSplashContainer;
    this.appName = appName;
    this.flAdPlaceholder = flAdPlaceholder;
    this.icon = icon;
    this.layout = layout;
    this.llFacebook = llFacebook;
    this.loadingLl = loadingLl;
    this.loadingText = loadingText;
    this.progressbar = progressbar;
    this.rlSplashLoad = rlSplashLoad;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvCountTime = tvCountTime;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only provides layout parameters; attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, optional ones included, but only required lookups break, so
    // on a break id always names the required view that failed, checked in the order written.
    missingId: {
      id = R.id.ad_splash_container;
      View adSplashContainer = ViewBindings.findChildViewById(rootView, id);
      if (adSplashContainer == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.fl_adplaceholder;
      RelativeLayout flAdPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flAdPlaceholder == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No null check here: a missing layout view does not abort the bind and reaches the
      // constructor as null.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_facebook;
      LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_ll;
      LinearLayout loadingLl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rl_splash_load;
      // Required despite its LinearLayout type and rl prefix; a missing rl_splash_load ends the
      // bind with an exception.
      LinearLayout rlSplashLoad = ViewBindings.findChildViewById(rootView, id);
      if (rlSplashLoad == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_count_time;
      TextView tvCountTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTime == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The root cast runs only after every required lookup succeeds, so a root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view exception.
      return new ActivitySplashBinding((RelativeLayout) rootView, adSplashContainer, appName,
          flAdPlaceholder, icon, layout, llFacebook, loadingLl, loadingText, progressbar,
          rlSplashLoad, shimmerViewContainer, tvCountTime, tvSkip);
    }
    // Converts the failing id into its full resource name, such as package:id/tv_skip, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
