/*
 * Wraps the activity_buy_vip_failed layout: a ScrollView root with two ImageViews and two
 * TextViews. Both inflate overloads end in bind, which resolves the four children by id and hands
 * them, with the root, to the private constructor. Every public field is therefore set once and is
 * never null afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class ActivityBuyVipFailedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView buyFailedIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView payErrorReasonText;

  private ActivityBuyVipFailedBinding(@NonNull ScrollView rootView, @NonNull ImageView buyFailedIcon,
      @NonNull ImageView closeIcon, @NonNull TextView feedbackText,
      @NonNull TextView payErrorReasonText) {
    this.rootView = rootView;
    this.buyFailedIcon = buyFailedIcon;
    this.closeIcon = closeIcon;
    this.feedbackText = feedbackText;
    this.payErrorReasonText = payErrorReasonText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyVipFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyVipFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent; attachment, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_buy_vip_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyVipFailedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup fails the break leaves it holding that
    // child's id and the message below names the first missing view. The order of the checks
    // decides which view is reported.
    missingId: {
      id = R.id.buy_failed_icon;
      ImageView buyFailedIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyFailedIcon == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.pay_error_reason_tv;
      TextView payErrorReasonText = ViewBindings.findChildViewById(rootView, id);
      if (payErrorReasonText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; a different root type gives a
      // ClassCastException instead of the missing-view error.
      return new ActivityBuyVipFailedBinding((ScrollView) rootView, buyFailedIcon, closeIcon,
          feedbackText, payErrorReasonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
