/*
 * Binds the purchase-success screen, whose root is a ScrollView, to typed fields for its icons,
 * text views and layouts. inflate builds the tree from the layout resource and hands it to bind.
 * bind finds each child by id in a fixed order and stops at the first required one that is
 * missing, reporting that id. One field, tip2, is optional and may be null when the layout has no
 * such view. Instances come only through bind and keep no state beyond these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class BuyVipSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final ImageView buySuccessIcon;

  @NonNull
  public final LinearLayout buySuccessTopTip;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final TextView sendIntegralTv;

  /**
   * May be null. bind looks this view up without a check, so layouts that lack it still bind, and
   * callers must test it before use.
   */
  @Nullable
  public final TextView tip2;

  @NonNull
  public final TextView vipExpire;

  @NonNull
  public final LinearLayout vipRightLl;

  @NonNull
  public final TextView vipStorage;

  @NonNull
  public final TextView vipSuccessTip;

  private BuyVipSuccessBinding(@NonNull ScrollView root, @NonNull ImageView buySuccessIcon,
      @NonNull LinearLayout buySuccessTopTip, @NonNull ImageView closeIv,
      @NonNull LinearLayout feedback, @NonNull TextView sendIntegralTv, @Nullable TextView tip2,
      @NonNull TextView vipExpire, @NonNull LinearLayout vipRightLl, @NonNull TextView vipStorage,
      @NonNull TextView vipSuccessTip) {
    this.root = root;
    this.buySuccessIcon = buySuccessIcon;
    this.buySuccessTopTip = buySuccessTopTip;
    this.closeIv = closeIv;
    this.feedback = feedback;
    this.sendIntegralTv = sendIntegralTv;
    this.tip2 = tip2;
    this.vipExpire = vipExpire;
    this.vipRightLl = vipRightLl;
    this.vipStorage = vipStorage;
    this.vipSuccessTip = vipSuccessTip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static BuyVipSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params are not resolved against any container
    // and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyVipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the root view is returned and parent only supplies
    // layout params. If attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_buy_vip_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyVipSuccessBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups follow field order, so when several views are missing the error names the first
      // one, for example buy_success_icon before close_iv.
      id = R.id.buy_success_icon;
      // The generic lookup trusts the assigned type, so a different widget class at this id throws
      // ClassCastException instead of the missing-view error.
      ImageView buySuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (buySuccessIcon == null) {
        break missingId;
      }

      id = R.id.buy_success_top_tip;
      LinearLayout buySuccessTopTip = ViewBindings.findChildViewById(rootView, id);
      if (buySuccessTopTip == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.feedback;
      LinearLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.send_integral_tv;
      TextView sendIntegralTv = ViewBindings.findChildViewById(rootView, id);
      if (sendIntegralTv == null) {
        break missingId;
      }

      // This lookup uses the id directly instead of the shared id variable and skips the null
      // check. A missing tip_2 therefore neither breaks out nor changes which id a later failure
      // reports.
      TextView tip2 = ViewBindings.findChildViewById(rootView, R.id.tip_2);

      id = R.id.vip_expire;
      TextView vipExpire = ViewBindings.findChildViewById(rootView, id);
      if (vipExpire == null) {
        break missingId;
      }

      id = R.id.vip_right_ll;
      LinearLayout vipRightLl = ViewBindings.findChildViewById(rootView, id);
      if (vipRightLl == null) {
        break missingId;
      }

      id = R.id.vip_storage;
      TextView vipStorage = ViewBindings.findChildViewById(rootView, id);
      if (vipStorage == null) {
        break missingId;
      }

      id = R.id.vip_success_tip;
      TextView vipSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (vipSuccessTip == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ScrollView; any other root type throws
      // ClassCastException here.
      return new BuyVipSuccessBinding((ScrollView) rootView, buySuccessIcon, buySuccessTopTip,
          closeIv, feedback, sendIntegralTv, tip2, vipExpire, vipRightLl, vipStorage, vipSuccessTip);
    }
    // Turns the numeric id into its resource name, e.g. "com.lordavia.audiofitplus:id/vip_expire",
    // so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
