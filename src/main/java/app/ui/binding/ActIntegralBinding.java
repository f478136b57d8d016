/*
 * Holds typed references into the act_integral layout, whose root is a LinearLayout. inflate()
 * creates the view tree and passes it to bind(), which looks up every id once. Fifteen required
 * views stop construction with a NullPointerException naming the first one missing, while the
 * optional ones are stored as null when absent. The private constructor copies every lookup into a
 * final field, so callers can rely on each @NonNull field but must null-check each @Nullable one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.commonui.view.VipTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActIntegralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @Nullable
  public final LinearLayout adTextLayout;

  @Nullable
  public final VipTextView becomeVip;

  /**
   * Never looked up: bind() assigns the cast root view here, so it is never null and is the same
   * object getRoot() returns.
   */
  @NonNull
  public final LinearLayout container;

  @Nullable
  public final ConstraintLayout goShareLayout;

  @Nullable
  public final ConstraintLayout signInLayout;

  @Nullable
  public final ConstraintLayout watchAdLayout;

  /**
   * Required: if R.id.deadline is missing, bind() throws instead of building the binding, so no
   * instance ever holds null here.
   */
  @NonNull
  public final TextView deadline;

  @NonNull
  public final TextView deadlineText;

  @Nullable
  public final TextView exchangeFx;

  @Nullable
  public final TextView exchangeVip;

  @NonNull
  public final TextView getFx;

  @NonNull
  public final TextView getVip;

  @Nullable
  public final RelativeLayout getVipLayout;

  @NonNull
  public final TextView goShare;

  @NonNull
  public final TextView goSignIn;

  @NonNull
  public final TextView goWatchAd;

  @Nullable
  public final ImageView fxImage;

  @Nullable
  public final ImageView shareImage;

  @Nullable
  public final ImageView signInImage;

  @Nullable
  public final ImageView vipIcon;

  @Nullable
  public final ImageView vipImage;

  @Nullable
  public final ImageView watchAdImage;

  /**
   * Required view found under R.id.integral; code reading it needs no null check.
   */
  @NonNull
  public final TextView integral;

  /**
   * Found under R.id.quit and may be null, so a click listener can only be attached after a null
   * check.
   */
  @Nullable
  public final ImageButton quitButton;

  @Nullable
  public final ImageView settingImage;

  @Nullable
  public final TextView scoreHistory;

  @Nullable
  public final TextView share;

  /**
   * One of the required count and score TextViews for the share, sign-in and watch-ad rows; all
   * six of them must exist or bind() throws.
   */
  @NonNull
  public final TextView shareDegree;

  @NonNull
  public final TextView shareIntegral;

  @Nullable
  public final LinearLayout shareLayout;

  @Nullable
  public final TextView signIn;

  @NonNull
  public final TextView signInDegree;

  @NonNull
  public final TextView signInIntegral;

  @Nullable
  public final LinearLayout signLayout;

  /**
   * Required; its lookup in bind() comes after the sign-in views and before the optional titles.
   */
  @NonNull
  public final TextView surplus;

  @Nullable
  public final TextView titleDl;

  @Nullable
  public final TextView titleShare;

  @Nullable
  public final TextView titleSign;

  @Nullable
  public final TextView titleWatchAd;

  /**
   * Unlike ActHelpBinding.toolbar, this one may be null, so any toolbar set-up here must check it
   * first.
   */
  @Nullable
  public final Toolbar toolbar;

  @Nullable
  public final TextView userInfo;

  @Nullable
  public final TextView userName;

  @Nullable
  public final TextView userVipDeadline;

  @Nullable
  public final TextView watchAd;

  @NonNull
  public final TextView watchAdDegree;

  @NonNull
  public final TextView watchAdIntegral;

  /**
   * Looked up in bind() between toolBar and user_info, but passed last to the constructor.
   */
  @Nullable
  public final CircleImageView userImage;

  /**
   * Takes every view by position. Most parameters are TextView, so a misordered argument still
   * compiles and silently binds the wrong view. When adding a view, keep this list and the call at
   * the end of bind() in the same order.
   */
  private ActIntegralBinding(@NonNull LinearLayout rootView, @Nullable LinearLayout adTextLayout,
      @Nullable VipTextView becomeVip, @NonNull LinearLayout container,
      @Nullable ConstraintLayout goShareLayout, @Nullable ConstraintLayout signInLayout,
      @Nullable ConstraintLayout watchAdLayout, @NonNull TextView deadline,
      @NonNull TextView deadlineText, @Nullable TextView exchangeFx,
      @Nullable TextView exchangeVip, @NonNull TextView getFx, @NonNull TextView getVip,
      @Nullable RelativeLayout getVipLayout, @NonNull TextView goShare,
      @NonNull TextView goSignIn, @NonNull TextView goWatchAd, @Nullable ImageView fxImage,
      @Nullable ImageView shareImage, @Nullable ImageView signInImage,
      @Nullable ImageView vipIcon, @Nullable ImageView vipImage, @Nullable ImageView watchAdImage,
      @NonNull TextView integral, @Nullable ImageButton quitButton,
      @Nullable ImageView settingImage, @Nullable TextView scoreHistory, @Nullable TextView share,
      @NonNull TextView shareDegree, @NonNull TextView shareIntegral,
      @Nullable LinearLayout shareLayout, @Nullable TextView signIn,
      @NonNull TextView signInDegree, @NonNull TextView signInIntegral,
      @Nullable LinearLayout signLayout, @NonNull TextView surplus,
      @Nullable TextView titleDl, @Nullable TextView titleShare, @Nullable TextView titleSign,
      @Nullable TextView titleWatchAd, @Nullable Toolbar toolbar,
      @Nullable TextView userInfo, @Nullable TextView userName,
      @Nullable TextView userVipDeadline, @Nullable TextView watchAd,
      @NonNull TextView watchAdDegree, @NonNull TextView watchAdIntegral,
      @Nullable CircleImageView userImage) {
    this.root = rootView;
    this.adTextLayout = adTextLayout;
    this.becomeVip = becomeVip;
    this.container = container;
    this.goShareLayout = goShareLayout;
    this.signInLayout = signInLayout;
    this.watchAdLayout = watchAdLayout;
    this.deadline = deadline;
    this.deadlineText = deadlineText;
    this.exchangeFx = exchangeFx;
    this.exchangeVip = exchangeVip;
    this.getFx = getFx;
    this.getVip = getVip;
    this.getVipLayout = getVipLayout;
    this.goShare = goShare;
    this.goSignIn = goSignIn;
    this.goWatchAd = goWatchAd;
    this.fxImage = fxImage;
    this.shareImage = shareImage;
    this.signInImage = signInImage;
    this.vipIcon = vipIcon;
    this.vipImage = vipImage;
    this.watchAdImage = watchAdImage;
    this.integral = integral;
    this.quitButton = quitButton;
    this.settingImage = settingImage;
    this.scoreHistory = scoreHistory;
    this.share = share;
    this.shareDegree = shareDegree;
    this.shareIntegral = shareIntegral;
    this.shareLayout = shareLayout;
    this.signIn = signIn;
    this.signInDegree = signInDegree;
    this.signInIntegral = signInIntegral;
    this.signLayout = signLayout;
    this.surplus = surplus;
    this.titleDl = titleDl;
    this.titleShare = titleShare;
    this.titleSign = titleSign;
    this.titleWatchAd = titleWatchAd;
    this.toolbar = toolbar;
    this.userInfo = userInfo;
    this.userName = userName;
    this.userVipDeadline = userVipDeadline;
    this.watchAd = watchAd;
    this.watchAdDegree = watchAdDegree;
    this.watchAdIntegral = watchAdIntegral;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActIntegralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActIntegralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params without adding the
    // view. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.act_integral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActIntegralBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required one breaks out with its id set.
    int id;
    // Optional lookups pass their id directly and never touch id, so id only ever holds the last
    // required id tried. A break therefore always reports a required view. For example, if only
    // R.id.get_vip is missing, id was set to get_vip just before its null check, and the message
    // names it.
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than a missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      // Optional: there is no id assignment and no null check, and a null result flows straight
      // into the constructor.
      LinearLayout adTextLayout = ViewBindings.findChildViewById(rootView, R.id.ad_text);

      VipTextView becomeVip = ViewBindings.findChildViewById(rootView, R.id.become_vip);

      ConstraintLayout goShareLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_go_share);

      ConstraintLayout signInLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_sign_in);

      ConstraintLayout watchAdLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_watch_ad);

      // First required check, so deadline is reported ahead of any later missing required view.
      id = R.id.deadline;
      TextView deadline = ViewBindings.findChildViewById(rootView, id);
      if (deadline == null) {
        break missingId;
      }

      id = R.id.deadline_text;
      TextView deadlineText = ViewBindings.findChildViewById(rootView, id);
      if (deadlineText == null) {
        break missingId;
      }

      TextView exchangeFx = ViewBindings.findChildViewById(rootView, R.id.exchange_fx);

      TextView exchangeVip = ViewBindings.findChildViewById(rootView, R.id.exchange_vip);

      id = R.id.get_fx;
      TextView getFx = ViewBindings.findChildViewById(rootView, id);
      if (getFx == null) {
        break missingId;
      }

      id = R.id.get_vip;
      TextView getVip = ViewBindings.findChildViewById(rootView, id);
      if (getVip == null) {
        break missingId;
      }

      RelativeLayout getVipLayout = ViewBindings.findChildViewById(rootView, R.id.get_vip_RL);

      id = R.id.go_share;
      TextView goShare = ViewBindings.findChildViewById(rootView, id);
      if (goShare == null) {
        break missingId;
      }

      id = R.id.go_sign_in;
      TextView goSignIn = ViewBindings.findChildViewById(rootView, id);
      if (goSignIn == null) {
        break missingId;
      }

      id = R.id.go_watch_ad;
      TextView goWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (goWatchAd == null) {
        break missingId;
      }

      ImageView fxImage = ViewBindings.findChildViewById(rootView, R.id.img_fx);

      ImageView shareImage = ViewBindings.findChildViewById(rootView, R.id.img_share);

      ImageView signInImage = ViewBindings.findChildViewById(rootView, R.id.img_sign_in);

      ImageView vipIcon = ViewBindings.findChildViewById(rootView, R.id.ic_vip);

      ImageView vipImage = ViewBindings.findChildViewById(rootView, R.id.img_vip);

      ImageView watchAdImage = ViewBindings.findChildViewById(rootView, R.id.img_watch_ad);

      id = R.id.integral;
      TextView integral = ViewBindings.findChildViewById(rootView, id);
      if (integral == null) {
        break missingId;
      }

      ImageButton quitButton = ViewBindings.findChildViewById(rootView, R.id.quit);

      ImageView settingImage = ViewBindings.findChildViewById(rootView, R.id.ivSetting);

      TextView scoreHistory = ViewBindings.findChildViewById(rootView, R.id.score_history);

      TextView share = ViewBindings.findChildViewById(rootView, R.id.share);

      id = R.id.share_degree;
      TextView shareDegree = ViewBindings.findChildViewById(rootView, id);
      if (shareDegree == null) {
        break missingId;
      }

      id = R.id.share_integral;
      TextView shareIntegral = ViewBindings.findChildViewById(rootView, id);
      if (shareIntegral == null) {
        break missingId;
      }

      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, R.id.share_text);

      TextView signIn = ViewBindings.findChildViewById(rootView, R.id.sign_in);

      id = R.id.sign_in_degree;
      TextView signInDegree = ViewBindings.findChildViewById(rootView, id);
      if (signInDegree == null) {
        break missingId;
      }

      id = R.id.sign_in_integral;
      TextView signInIntegral = ViewBindings.findChildViewById(rootView, id);
      if (signInIntegral == null) {
        break missingId;
      }

      LinearLayout signLayout = ViewBindings.findChildViewById(rootView, R.id.sign_text);

      id = R.id.surplus;
      TextView surplus = ViewBindings.findChildViewById(rootView, id);
      if (surplus == null) {
        break missingId;
      }

      TextView titleDl = ViewBindings.findChildViewById(rootView, R.id.title_dl);

      TextView titleShare = ViewBindings.findChildViewById(rootView, R.id.title_share);

      TextView titleSign = ViewBindings.findChildViewById(rootView, R.id.title_sign);

      TextView titleWatchAd = ViewBindings.findChildViewById(rootView, R.id.title_watch_ad);

      // Optional toolBar lookup whose null result is stored as is.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolBar);

      CircleImageView userImage = ViewBindings.findChildViewById(rootView, R.id.user_img);

      TextView userInfo = ViewBindings.findChildViewById(rootView, R.id.user_info);

      TextView userName = ViewBindings.findChildViewById(rootView, R.id.user_name);

      TextView userVipDeadline = ViewBindings.findChildViewById(rootView, R.id.user_vip_deadline);

      TextView watchAd = ViewBindings.findChildViewById(rootView, R.id.watch_ad);

      id = R.id.watch_ad_degree;
      TextView watchAdDegree = ViewBindings.findChildViewById(rootView, id);
      if (watchAdDegree == null) {
        break missingId;
      }

      id = R.id.watch_ad_integral;
      TextView watchAdIntegral = ViewBindings.findChildViewById(rootView, id);
      if (watchAdIntegral == null) {
        break missingId;
      }

      // Reached only when all fifteen required lookups succeeded. rootView is cast a second time
      // for root, so root and container hold the same object.
      return new ActIntegralBinding((LinearLayout) rootView, adTextLayout, becomeVip, container,
          goShareLayout, signInLayout, watchAdLayout, deadline, deadlineText, exchangeFx,
          exchangeVip, getFx, getVip, getVipLayout, goShare, goSignIn, goWatchAd, fxImage,
          shareImage, signInImage, vipIcon, vipImage, watchAdImage, integral, quitButton,
          settingImage, scoreHistory, share, shareDegree, shareIntegral, shareLayout, signIn,
          signInDegree, signInIntegral, signLayout, surplus, titleDl, titleShare, titleSign,
          titleWatchAd, toolbar, userInfo, userName, userVipDeadline, watchAd, watchAdDegree,
          watchAdIntegral, userImage);
    }
    // id is the required id whose lookup just failed, and getResourceName formats it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
