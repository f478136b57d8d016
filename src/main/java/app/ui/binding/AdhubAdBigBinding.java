/*
 * Binds the list_adhub_ad_big_view layout, whose root is a LinearLayout, to typed references for
 * its child views. Both inflate methods finish in bind. bind looks up seven required children by
 * id in a fixed order and either builds the instance or throws a NullPointerException naming the
 * first id it could not find.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class AdhubAdBigBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  /**
   * Bound from id ad_action_btn; the view there must be a Button or a subclass, otherwise bind
   * fails with a ClassCastException.
   */
  @androidx.annotation.NonNull
  public final Button actionButton;

  /**
   * Bound from id ad_adhub_store_advertiser.
   */
  @androidx.annotation.NonNull
  public final TextView advertiserText;

  @androidx.annotation.NonNull
  public final TextView bodyText;

  @androidx.annotation.NonNull
  public final ImageView iconImage;

  @androidx.annotation.NonNull
  public final ImageView mediaImage;

  @androidx.annotation.NonNull
  public final TextView titleText;

  /**
   * Bound from id rlContent; this is a RelativeLayout container rather than a single text or image
   * view.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout contentLayout;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private AdhubAdBigBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull Button actionButton,
      @androidx.annotation.NonNull TextView advertiserText,
      @androidx.annotation.NonNull TextView bodyText, @androidx.annotation.NonNull ImageView iconImage,
      @androidx.annotation.NonNull ImageView mediaImage,
      @androidx.annotation.NonNull TextView titleText,
      @androidx.annotation.NonNull RelativeLayout contentLayout) {
    this.root = root;
    this.actionButton = actionButton;
    this.advertiserText = advertiserText;
    this.bodyText = bodyText;
    this.iconImage = iconImage;
    this.mediaImage = mediaImage;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static AdhubAdBigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AdhubAdBigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is the layout root, then attaches by hand;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_adhub_ad_big_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static AdhubAdBigBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id being looked up so that, after a break, the code below the block can name the
    // one that failed.
    int id;
    missingId: {
      id = R.id.ad_action_btn;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.ad_adhub_store_advertiser;
      TextView advertiserText = ViewBindings.findChildViewById(rootView, id);
      if (advertiserText == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ad_media;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. Unlike a cast made before the lookups, a root
      // that is not a LinearLayout fails here, only after every child was found.
      return new AdhubAdBigBinding((LinearLayout) rootView, actionButton, advertiserText, bodyText,
          iconImage, mediaImage, titleText, contentLayout);
    }
    // For example, if ad_media is absent, the block exits right after ad_icon succeeded and the
    // message names ad_media; ad_title and rlContent are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
