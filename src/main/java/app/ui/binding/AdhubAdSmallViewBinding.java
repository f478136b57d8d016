/*
 * Binds the list_adhub_ad_small_view layout: a small ad card with an icon, title, body, advertiser
 * line and action button under a RelativeLayout root. inflate creates the views and delegates to
 * bind, which fetches each required child by id. bind fails fast with a NullPointerException
 * naming the first id it cannot find. The fields are final and assigned once in the private
 * constructor, so a returned binding always holds a full set of views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdhubAdSmallViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView advertiserView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout topLayout;

  private AdhubAdSmallViewBinding(@NonNull RelativeLayout root, @NonNull Button actionButton,
      @NonNull TextView advertiserView, @NonNull TextView bodyView, @NonNull ImageView iconView,
      @NonNull TextView titleView, @NonNull RelativeLayout topLayout) {
    this.root = root;
    this.actionButton = actionButton;
    this.advertiserView = advertiserView;
    this.bodyView = bodyView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdhubAdSmallViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdhubAdSmallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params. Attaching, if requested,
    // is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_adhub_ad_small_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdhubAdSmallViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A null result breaks out of the block with id
    // still set, which is how the error below knows which view was missing.
    missingId: {
      id = R.id.ad_action_btn;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.ad_adhub_store_advertiser;
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is handed a tree
      // whose root is another type.
      return new AdhubAdSmallViewBinding((RelativeLayout) rootView, actionButton, advertiserView,
          bodyView, iconView, titleView, topLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing ad_icon
    // is reported by that name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
