/*
 * Binds the lucky_ad_view layout: a RelativeLayout root and nine children, namely a Button, three
 * TextViews, two ImageViews, a LinearLayout and two RelativeLayouts. Callers obtain it through
 * either inflate overload, both of which end in bind, or call bind on an existing tree. bind
 * resolves all nine children in a fixed order and constructs the binding only when every lookup
 * succeeds, so every public field of a returned instance is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * Its fields, ids and lookup order match MenuAdViewBinding exactly; only the layout resource
 * passed to the inflater differs.
 */
public final class LuckyAdViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button adActionButton;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final LinearLayout adChoicesContainer;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final ImageView adPopularizeIcon;

  @NonNull
  public final TextView adSponsoredLabel;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout topLayout;

  private LuckyAdViewBinding(@NonNull RelativeLayout rootView, @NonNull Button adActionButton,
      @NonNull TextView adBody, @NonNull LinearLayout adChoicesContainer,
      @NonNull ImageView adIcon, @NonNull ImageView adPopularizeIcon,
      @NonNull TextView adSponsoredLabel, @NonNull TextView adTitle,
      @NonNull RelativeLayout bottomLayout, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.adActionButton = adActionButton;
    this.adBody = adBody;
    this.adChoicesContainer = adChoicesContainer;
    this.adIcon = adIcon;
    this.adPopularizeIcon = adPopularizeIcon;
    this.adSponsoredLabel = adSponsoredLabel;
    this.adTitle = adTitle;
    this.bottomLayout = bottomLayout;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created without a parent and is not
   * attached.
   */
  @NonNull
  public static LuckyAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckyAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lucky_ad_view, parent, false);
    // Attachment is done here rather than by the inflater so that inflate always returns the
    // layout root itself. With attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyAdViewBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the break skips the constructor and falls through to the throw, with id
    // still holding the id just tried. With nine checks, a layout lacking both ad_icon and top
    // reports only ad_icon, since it comes first.
    missingId: {
      id = R.id.ad_action_btn;
      Button adActionButton = ViewBindings.findChildViewById(rootView, id);
      if (adActionButton == null) {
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
      ImageView adPopularizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (adPopularizeIcon == null) {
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
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires the root of lucky_ad_view to be a RelativeLayout; otherwise a
      // ClassCastException is thrown after all nine children have been found.
      return new LuckyAdViewBinding((RelativeLayout) rootView, adActionButton, adBody,
          adChoicesContainer, adIcon, adPopularizeIcon, adSponsoredLabel, adTitle, bottomLayout,
          topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
