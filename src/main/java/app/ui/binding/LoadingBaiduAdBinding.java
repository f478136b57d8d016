/*
 * Holds typed references to an ad view layout with ten named children under a LinearLayout root:
 * an action button, body and title texts, icon, media, logo and popularize images, a divider line,
 * and two RelativeLayouts bound to top and rlContent. The inflate overloads build the tree and
 * pass it to bind, which finds each child in a fixed order and throws at the first one missing, so
 * every field of a built instance is non-null. It differs from the other loading-ad binding by its
 * logo, popularize and top views and by having no advertiser text.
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

public final class LoadingBaiduAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView baiduLogoImage;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final ImageView popularizeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private LoadingBaiduAdBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView baiduLogoImage, @NonNull TextView bodyText,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull View lineView, @NonNull ImageView mediaImage, @NonNull ImageView popularizeImage,
      @NonNull TextView titleText, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.baiduLogoImage = baiduLogoImage;
    this.bodyText = bodyText;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.lineView = lineView;
    this.mediaImage = mediaImage;
    this.popularizeImage = popularizeImage;
    this.titleText = titleText;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBaiduAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must attach getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBaiduAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; the root is added to it afterwards,
    // so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.loading_baidu_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBaiduAdBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Checks run alphabetically by id name and end with top. If only rlContent and top were
    // absent, rlContent is reported because it is checked first.
    missingId: {
      id = R.id.ad_action_btn;
      // Each cast assumes a compatible view class for that id; a mismatch throws
      // ClassCastException rather than the missing-view error.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.ad_baidu_logo;
      ImageView baiduLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (baiduLogoImage == null) {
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

      id = R.id.ad_popularize;
      ImageView popularizeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (popularizeImage == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast, so any view class with this id is accepted.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // All ten children are non-null here. Arguments follow the constructor's order, which puts
      // contentLayout before iconImage even though rlContent is looked up after ad_icon.
      return new LoadingBaiduAdBinding((LinearLayout) rootView, actionButton, baiduLogoImage,
          bodyText, contentLayout, iconImage, lineView, mediaImage, popularizeImage, titleText,
          topLayout);
    }
    // Reached only through a break, so id holds the first lookup that came back null, and its full
    // resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
