/*
 * Binds a layout with a LinearLayout root and five required children: a Button, two TextViews and
 * two ImageViews. inflate passes the inflated root to bind, which looks up the children in a fixed
 * order and returns a binding only if all five are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingXiaomiAdViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button adActionBtn;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final ImageView adMedia;

  @NonNull
  public final ImageView adPopularize;

  @NonNull
  public final TextView adTitle;

  /**
   * Private, so each instance comes from bind with all five references already checked as
   * non-null.
   */
  private LoadingXiaomiAdViewBinding(@NonNull LinearLayout rootView, @NonNull Button adActionBtn,
      @NonNull TextView adBody, @NonNull ImageView adMedia, @NonNull ImageView adPopularize,
      @NonNull TextView adTitle) {
    this.rootView = rootView;
    this.adActionBtn = adActionBtn;
    this.adBody = adBody;
    this.adMedia = adMedia;
    this.adPopularize = adPopularize;
    this.adTitle = adTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingXiaomiAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingXiaomiAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to build LayoutParams and attaches afterwards with addView, so root stays
    // the layout's LinearLayout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_xiaomi_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingXiaomiAdViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookup order is ad_action_btn, ad_body, ad_media, ad_popularize, ad_title. A view found with
    // the wrong class fails its cast with ClassCastException instead of reaching the missing-ID
    // message.
    missingId: {
      id = R.id.ad_action_btn;
      Button adActionBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (adActionBtn == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_media;
      ImageView adMedia = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_popularize;
      ImageView adPopularize = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adPopularize == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      return new LoadingXiaomiAdViewBinding((LinearLayout) rootView, adActionBtn, adBody, adMedia,
          adPopularize, adTitle);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
