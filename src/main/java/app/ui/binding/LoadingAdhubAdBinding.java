/*
 * Holds typed references to an ad view layout under a LinearLayout root: an action button,
 * advertiser, body and title texts, icon and media images, a divider line and a RelativeLayout
 * content area. The inflate overloads build that tree and pass it to bind, which checks all eight
 * children before it calls the private constructor, so an instance never carries a null field. The
 * binding stores these references and has no other state.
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

public final class LoadingAdhubAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView advertiserText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Typed as plain View, so bind needs no cast for it and callers get only View methods from it.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  private LoadingAdhubAdBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull TextView advertiserText, @NonNull TextView bodyText, @NonNull ImageView iconImage,
      @NonNull View lineView, @NonNull ImageView mediaImage, @NonNull RelativeLayout contentLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.advertiserText = advertiserText;
    this.bodyText = bodyText;
    this.iconImage = iconImage;
    this.lineView = lineView;
    this.mediaImage = mediaImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingAdhubAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingAdhubAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the ad root; attaching to a null parent throws.
    View root = inflater.inflate(R.layout.loading_adhub_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingAdhubAdBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Checks run in id order, from ad_action_btn to rlContent, and stop at the first null; if both
    // ad_icon and line are absent, the error names ad_icon.
    missingId: {
      id = R.id.ad_action_btn;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.ad_adhub_store_advertiser;
      TextView advertiserText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (advertiserText == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ad_media;
      ImageView mediaImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast here, so a view of any class with this id is accepted.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rlContent;
      // A content view that is not a RelativeLayout fails with ClassCastException here, not with
      // the missing-view error.
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order above, so lineView is
      // passed before mediaImage although it is found after it.
      return new LoadingAdhubAdBinding((LinearLayout) rootView, actionButton, advertiserText,
          bodyText, iconImage, lineView, mediaImage, contentLayout, titleText);
    }
    // getResourceName turns the failed id into its full package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
