/*
 * Holds typed references to the views of the ad_progress_layout resource, so callers reach them
 * without doing their own id lookups. Both inflate overloads end in bind, which finds a divider
 * view, two linear layouts and a message text view under the root, and builds the instance only
 * when all four exist. The fields are final, so one instance keeps pointing at the same views, and
 * binding the same tree again gives a new instance that holds the same view objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class AdProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final LinearLayout facebookAdsLayout;

  @NonNull
  public final TextView message;

  private AdProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout adsLayout, @NonNull LinearLayout facebookAdsLayout,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.divider = divider;
    this.adsLayout = adsLayout;
    this.facebookAdsLayout = facebookAdsLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is left
    // to the addView call below, and when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.ad_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdProgressLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lvAds;
      LinearLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.lvFacebookAds;
      LinearLayout facebookAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookAdsLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new AdProgressLayoutBinding((LinearLayout) rootView, divider, adsLayout,
          facebookAdsLayout, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
