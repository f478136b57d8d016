/*
 * Gives typed access to an ad list item whose root is a LinearLayout: an action button, title and
 * body texts, a media image, and a second image found under R.id.ad_popularize. inflate() builds
 * the view tree, and bind() finds the five required children in a fixed order. An instance exists
 * only when every child is present; otherwise the first missing id is reported in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class ListXiaomiAdBigViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ImageView mediaImage;

  /**
   * Found under R.id.ad_popularize and required like every other child here.
   */
  @NonNull
  public final ImageView popularizeImage;

  @NonNull
  public final TextView titleText;

  private ListXiaomiAdBigViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionButton, @NonNull TextView bodyText, @NonNull ImageView mediaImage,
      @NonNull ImageView popularizeImage, @NonNull TextView titleText) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.bodyText = bodyText;
    this.mediaImage = mediaImage;
    this.popularizeImage = popularizeImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListXiaomiAdBigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListXiaomiAdBigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the inflater take layout params from parent without adding the view. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_xiaomi_ad_big_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListXiaomiAdBigViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // The lookup order ad_action_btn, ad_body, ad_media, ad_popularize, ad_title decides which id
    // is named when more than one is missing. For example, with both ad_media and ad_title absent,
    // the message names ad_media.
    missingId: {
      id = R.id.ad_action_btn;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.ad_media;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.ad_popularize;
      ImageView popularizeImage = ViewBindings.findChildViewById(rootView, id);
      if (popularizeImage == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast only after all five lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ListXiaomiAdBigViewBinding((LinearLayout) rootView, actionButton, bodyText,
          mediaImage, popularizeImage, titleText);
    }
    // id still holds the failing lookup's id, because each assignment comes before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
