/*
 * Binds the views of the activity_become_vip layout to typed, final fields so callers reach each
 * one without their own lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind looks up every required child ID in a fixed order, casts each to its declared
 * widget type, and only then calls the private constructor. If any lookup returns null, bind stops
 * and throws a NullPointerException naming that ID, so a binding object exists only when all its
 * view fields are non-null. After construction the object holds no other state and does no further
 * lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBecomeVipBinding implements ViewBinding {
  /**
   * Top view of the inflated hierarchy, held privately and handed out only through getRoot, which
   * keeps its concrete RelativeLayout type for callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agreeLl;

  @NonNull
  public final ScrollView becomeVipScrollView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final Button buy;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final LinearLayout buyLl;

  @NonNull
  public final TextView cancelSubscribeTv;

  @NonNull
  public final CheckBox checkAgree;

  @NonNull
  public final ImageButton closeIv;

  @NonNull
  public final TextView currentVipExpire;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final TextView helpCenter;

  @NonNull
  public final ImageView ivToUp;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llCountdown;

  @NonNull
  public final TextView moreQuestions;

  @NonNull
  public final RecyclerView moreQuestionsRv;

  @NonNull
  public final TextView noDataTip;

  @NonNull
  public final TextView nowPrice;

  @NonNull
  public final TextView nowPriceUnit;

  @NonNull
  public final TextView originPrice;

  @NonNull
  public final RecyclerView priceRl;

  @NonNull
  public final TextView sendIntegralTv;

  @NonNull
  public final TextView subscribeDocTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvNowPriceName;

  @NonNull
  public final TextView tvReduceCount;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final CircleImageView userHead;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userVipIc;

  @NonNull
  public final TextView vipAgreement;

  @NonNull
  public final TextView vipExpire;

  @NonNull
  public final LinearLayout vipRightLl;

  @NonNull
  public final TextView vipSubscriptionAgreement;

  @NonNull
  public final TextView vipSubscriptionDescribe;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null; the
   * constructor stores the references as given and does no lookups of its own.
   */
  private ActivityBecomeVipBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout agreeLl,
      @NonNull ScrollView becomeVipScrollView, @NonNull RelativeLayout bottomBar,
      @NonNull Button buy, @NonNull Button buyButton, @NonNull LinearLayout buyLl,
      @NonNull TextView cancelSubscribeTv, @NonNull CheckBox checkAgree,
      @NonNull ImageButton closeIv, @NonNull TextView currentVipExpire,
      @NonNull LinearLayout feedback, @NonNull TextView helpCenter, @NonNull ImageView ivToUp,
      @NonNull View lineView, @NonNull LinearLayout llCountdown, @NonNull TextView moreQuestions,
      @NonNull RecyclerView moreQuestionsRv, @NonNull TextView noDataTip,
      @NonNull TextView nowPrice, @NonNull TextView nowPriceUnit, @NonNull TextView originPrice,
      @NonNull RecyclerView priceRl, @NonNull TextView sendIntegralTv,
      @NonNull TextView subscribeDocTv, @NonNull TextView title, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvCountdown, @NonNull TextView tvFeedback,
      @NonNull TextView tvNowPriceName, @NonNull TextView tvReduceCount, @NonNull TextView tvVip,
      @NonNull CircleImageView userHead, @NonNull TextView userName,
      @NonNull ImageView userVipIc, @NonNull TextView vipAgreement, @NonNull TextView vipExpire,
      @NonNull LinearLayout vipRightLl, @NonNull TextView vipSubscriptionAgreement,
      @NonNull TextView vipSubscriptionDescribe) {
    this.rootView = rootView;
    this.agreeLl = agreeLl;
    this.becomeVipScrollView = becomeVipScrollView;
    this.bottomBar = bottomBar;
    this.buy = buy;
    this.buyButton = buyButton;
    this.buyLl = buyLl;
    this.cancelSubscribeTv = cancelSubscribeTv;
    this.checkAgree = checkAgree;
    this.closeIv = closeIv;
    this.currentVipExpire = currentVipExpire;
    this.feedback = feedback;
    this.helpCenter = helpCenter;
    this.ivToUp = ivToUp;
    this.lineView = lineView;
    this.llCountdown = llCountdown;
    this.moreQuestions = moreQuestions;
    this.moreQuestionsRv = moreQuestionsRv;
    this.noDataTip = noDataTip;
    this.nowPrice = nowPrice;
    this.nowPriceUnit = nowPriceUnit;
    this.originPrice = originPrice;
    this.priceRl = priceRl;
    this.sendIntegralTv = sendIntegralTv;
    this.subscribeDocTv = subscribeDocTv;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCountdown = tvCountdown;
    this.tvFeedback = tvFeedback;
    this.tvNowPriceName = tvNowPriceName;
    this.tvReduceCount = tvReduceCount;
    this.tvVip = tvVip;
    this.userHead = userHead;
    this.userName = userName;
    this.userVipIc = userVipIc;
    this.vipAgreement = vipAgreement;
    this.vipExpire = vipExpire;
    this.vipRightLl = vipRightLl;
    this.vipSubscriptionAgreement = vipSubscriptionAgreement;
    this.vipSubscriptionDescribe = vipSubscriptionDescribe;
  }

  /**
   * Returns the same root instance on every call, narrowed from View to RelativeLayout by the
   * covariant override.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_* attributes get no
   * LayoutParams from a container; the caller must place getRoot() into a window or container
   * itself.
   */
  @NonNull
  public static ActivityBecomeVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater with attach set to false turns the root's layout attributes
   * into LayoutParams suited to that parent, yet still returns the layout's own root rather than
   * the parent. Attaching is then done by an explicit addView, so when attachToParent is true a
   * non-null parent must be given, because addView is called on it directly.
   */
  @NonNull
  public static ActivityBecomeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_become_vip, parent, false);
    // Attaching here instead of through the inflater keeps root pointing at the layout's top view,
    // which bind needs so that it can cast it to RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's RelativeLayout root. Example of the fixed order: if buy_button
   * and title were both absent, the checks would stop at buy_button, which comes first, and only
   * that ID would appear in the message. A view that is found but has the wrong class fails its
   * cast with ClassCastException instead.
   */
  @NonNull
  public static ActivityBecomeVipBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labelled block has two exits: the return at its end when every view is found, or a break
    // to the throw below. The code after the block therefore runs only on a miss, with id set just
    // before the failed lookup.
    missingId: {
      // The resource ID is spelled agreeLL while the field is agreeLl; the ID must match the
      // android:id in the layout exactly or this first check fails.
      id = R.id.agreeLL;
      // findChildViewById searches the views below rootView, skipping rootView itself, and returns
      // null when none has the ID; the cast then checks the widget class.
      LinearLayout agreeLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (agreeLl == null) {
        break missingId;
      }

      id = R.id.become_vip_scrollView;
      ScrollView becomeVipScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (becomeVipScrollView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buy;
      Button buy = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.buy_button;
      Button buyButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_ll;
      LinearLayout buyLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buyLl == null) {
        break missingId;
      }

      id = R.id.cancel_subscribe_tv;
      TextView cancelSubscribeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscribeTv == null) {
        break missingId;
      }

      id = R.id.check_agree;
      CheckBox checkAgree = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkAgree == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageButton closeIv = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.current_vip_expire;
      TextView currentVipExpire = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentVipExpire == null) {
        break missingId;
      }

      id = R.id.feedback;
      LinearLayout feedback = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.help_center;
      TextView helpCenter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpCenter == null) {
        break missingId;
      }

      id = R.id.iv_to_up;
      ImageView ivToUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToUp == null) {
        break missingId;
      }

      id = R.id.line_view;
      // No cast is needed here, because line_view is stored as a plain View and any widget class
      // satisfies it.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ll_countdown;
      LinearLayout llCountdown = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCountdown == null) {
        break missingId;
      }

      id = R.id.more_questions;
      TextView moreQuestions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreQuestions == null) {
        break missingId;
      }

      id = R.id.more_questions_rv;
      // The RecyclerViews are returned exactly as found, with no adapter or layout manager set
      // here, so callers must supply both before any rows appear.
      RecyclerView moreQuestionsRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (moreQuestionsRv == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      TextView noDataTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.now_price;
      TextView nowPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nowPrice == null) {
        break missingId;
      }

      id = R.id.now_price_unit;
      TextView nowPriceUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nowPriceUnit == null) {
        break missingId;
      }

      id = R.id.origin_price;
      TextView originPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.price_rl;
      RecyclerView priceRl = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (priceRl == null) {
        break missingId;
      }

      id = R.id.send_integral_tv;
      TextView sendIntegralTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendIntegralTv == null) {
        break missingId;
      }

      id = R.id.subscribe_doc_tv;
      TextView subscribeDocTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscribeDocTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_now_price_name;
      TextView tvNowPriceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNowPriceName == null) {
        break missingId;
      }

      id = R.id.tv_reduce_count;
      TextView tvReduceCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReduceCount == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.user_head;
      // Requires the user_head element to be a CircleImageView, the library widget, or a subclass
      // of it; a plain ImageView with this ID would fail the cast.
      CircleImageView userHead = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_vip_ic;
      ImageView userVipIc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userVipIc == null) {
        break missingId;
      }

      id = R.id.vip_agreement;
      TextView vipAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipAgreement == null) {
        break missingId;
      }

      id = R.id.vip_expire;
      TextView vipExpire = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipExpire == null) {
        break missingId;
      }

      id = R.id.vip_right_ll;
      LinearLayout vipRightLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipRightLl == null) {
        break missingId;
      }

      id = R.id.vip_subscription_agreement;
      TextView vipSubscriptionAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipSubscriptionAgreement == null) {
        break missingId;
      }

      // This is the last required check, so getting past it means every ID listed above resolved
      // to a view.
      id = R.id.vip_subscription_describe;
      TextView vipSubscriptionDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipSubscriptionDescribe == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after all lookups succeed, so a root
      // of another class surfaces here as a ClassCastException. Arguments must follow the
      // constructor's parameter order exactly, because many share the type TextView and a swapped
      // pair would still compile.
      return new ActivityBecomeVipBinding((RelativeLayout) rootView, agreeLl, becomeVipScrollView,
          bottomBar, buy, buyButton, buyLl, cancelSubscribeTv, checkAgree, closeIv, currentVipExpire,
          feedback, helpCenter, ivToUp, lineView, llCountdown, moreQuestions, moreQuestionsRv,
          noDataTip, nowPrice, nowPriceUnit, originPrice, priceRl, sendIntegralTv, subscribeDocTv,
          title, toolbar, tvCountdown, tvFeedback, tvNowPriceName, tvReduceCount, tvVip, userHead,
          userName, userVipIc, vipAgreement, vipExpire, vipRightLl, vipSubscriptionAgreement,
          vipSubscriptionDescribe);
    }
    // getResourceName gives the "package:type/entry" form, for example
    // "com.lordavia.audiofitplus:id/buy", so the message names the layout ID exactly.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing catches this exception here, so the failure surfaces at whichever inflate or bind
    // call began the lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
