/*
 * Gives typed access to the list_ad_small_view layout, a RelativeLayout holding an ad's action
 * button, icon, title, body, sponsored label, two further images, a choices container and top and
 * bottom sections. inflate creates the layout with attachToRoot false and hands its root to bind.
 * bind looks up each child by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id not found. Every field is required, so code that fills
 * in the ad can use these fields without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListAdSmallViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button adAction;

  @NonNull
  public final ImageView adBaiduLogo;

  @NonNull
  public final TextView adBody;

  /**
   * Typed as LinearLayout, so the view under ad_choices_container must be one, or the assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout adChoicesContainer;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final ImageView adPopularize;

  @NonNull
  public final TextView adSponsoredLabel;

  @NonNull
  public final TextView adTitle;

  /**
   * top and bottom are RelativeLayout sections found by id within the root, and bind needs both of
   * them to succeed.
   */
  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final RelativeLayout top;

  /**
   * Private, so instances come only from bind, with all eleven references non-null.
   */
  private ListAdSmallViewBinding(@NonNull RelativeLayout root, @NonNull Button adAction,
      @NonNull ImageView adBaiduLogo, @NonNull TextView adBody,
      @NonNull LinearLayout adChoicesContainer, @NonNull ImageView adIcon,
      @NonNull ImageView adPopularize, @NonNull TextView adSponsoredLabel,
      @NonNull TextView adTitle, @NonNull RelativeLayout bottom, @NonNull RelativeLayout top) {
    this.root = root;
    this.adAction = adAction;
    this.adBaiduLogo = adBaiduLogo;
    this.adBody = adBody;
    this.adChoicesContainer = adChoicesContainer;
    this.adIcon = adIcon;
    this.adPopularize = adPopularize;
    this.adSponsoredLabel = adSponsoredLabel;
    this.adTitle = adTitle;
    this.bottom = bottom;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListAdSmallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the root is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAdSmallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false returns the ad root itself, with layout
    // params made for parent. A true flag then adds the root by hand.
    View root = inflater.inflate(R.layout.list_ad_small_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAdSmallViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Fixed order: if both ad_body and top are missing, the exception names ad_body, because the
      // lookups stop at the first break.
      id = R.id.ad_action_btn;
      Button adAction = ViewBindings.findChildViewById(rootView, id);
      if (adAction == null) {
        break missingId;
      }

      id = R.id.ad_baidu_logo;
      ImageView adBaiduLogo = ViewBindings.findChildViewById(rootView, id);
      if (adBaiduLogo == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_choices_container;
      LinearLayout adChoicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesContainer == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_popularize;
      ImageView adPopularize = ViewBindings.findChildViewById(rootView, id);
      if (adPopularize == null) {
        break missingId;
      }

      id = R.id.ad_sponsored_label;
      TextView adSponsoredLabel = ViewBindings.findChildViewById(rootView, id);
      if (adSponsoredLabel == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; each child has already passed
      // its own typed assignment above.
      return new ListAdSmallViewBinding((RelativeLayout) rootView, adAction, adBaiduLogo, adBody,
          adChoicesContainer, adIcon, adPopularize, adSponsoredLabel, adTitle, bottom, top);
    }
    // Reached only through break. id is the last value assigned, which is the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
