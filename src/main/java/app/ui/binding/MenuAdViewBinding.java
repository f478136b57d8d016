/*
 * Binds the menu_ad_view layout: a RelativeLayout root plus nine children, namely a Button, three
 * TextViews, two ImageViews, a LinearLayout and two RelativeLayouts. Both inflate overloads create
 * the tree and pass it to bind, and bind can also be called on a tree inflated elsewhere. Lookups
 * run in a fixed order, and the first one that comes back null aborts with a NullPointerException
 * naming that id, so a returned binding never holds a null child.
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
 * Field set, ids and checks are identical to LuckyAdViewBinding; the two differ only in the layout
 * resource they inflate.
 */
public final class MenuAdViewBinding implements ViewBinding {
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

  private MenuAdViewBinding(@NonNull RelativeLayout rootView, @NonNull Button adActionButton,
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

  @NonNull
  public static MenuAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the root's layout parameters are built for that container, yet
    // attachToRoot stays false. The manual addView below is the only attachment step.
    View root = inflater.inflate(R.layout.menu_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAdViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next id before looking it up, so the throw below always names the view
    // whose lookup failed. If only ad_sponsored_label were missing, the first five checks would
    // pass and the message would name ad_sponsored_label.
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

      // bottom and top are looked up as descendants like the rest. They are RelativeLayouts inside
      // the root, not the root itself, which is taken by cast below.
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

      return new MenuAdViewBinding((RelativeLayout) rootView, adActionButton, adBody,
          adChoicesContainer, adIcon, adPopularizeIcon, adSponsoredLabel, adTitle, bottomLayout,
          topLayout);
    }
    // Reached only through a break; getResourceName converts the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
