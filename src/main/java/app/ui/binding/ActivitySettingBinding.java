/*
 * Holds typed references to the views of the layout R.layout.activity_setting, so calling code
 * reads fields instead of looking up IDs itself. Either inflate overload builds that layout and
 * hands its root to bind. bind looks up every required child by resource ID in a fixed order and
 * passes them all to the private constructor. The lookup stops at the first ID it cannot find and
 * throws, so an instance exists only when all forty-six child views were found. getRoot returns
 * the LinearLayout at the top of that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * The class is final and its only constructor is private, so instances come only from bind or the
 * inflate methods. Every public field is final and keeps the same view for the life of the
 * binding.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as LinearLayout because bind casts the
   * view it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  /**
   * The line* fields are typed as plain View, so bind accepts any view class under those IDs and
   * callers get only View methods on them.
   */
  @NonNull
  public final View lineAd;

  @NonNull
  public final View lineAdviceProblem;

  @NonNull
  public final View lineContact;

  @NonNull
  public final View lineCuebiq;

  @NonNull
  public final View lineHelp;

  @NonNull
  public final View lineIntegral;

  @NonNull
  public final View lineMoreapp;

  @NonNull
  public final View lineShareapp;

  @NonNull
  public final LinearLayout llBuy;

  @NonNull
  public final LinearLayout llOpenCuebiq;

  @NonNull
  public final LinearLayout llPGetPro;

  @NonNull
  public final LinearLayout lvAds;

  @NonNull
  public final TextView marketing;

  /**
   * Each Switch field must really be a Switch in the layout. A view of another class under the
   * same ID fails at its typed assignment in bind with a ClassCastException, not with the
   * missing-view exception.
   */
  @NonNull
  public final Switch openCuebiq;

  @NonNull
  public final TextView opneCloseTeenager;

  @NonNull
  public final Switch overturnReadySw;

  @NonNull
  public final LinearLayout percentageLl;

  @NonNull
  public final Switch switchPersonalize;

  @NonNull
  public final LinearLayout teenagerLl;

  @NonNull
  public final Switch teenagerSw;

  @NonNull
  public final LinearLayout tempoRateLl;

  @NonNull
  public final TextView tempoRateTv;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar, and the layout must use
   * that class for the assignment in bind to succeed.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tsTempoRate100;

  @NonNull
  public final TextView tsTempoRate16;

  @NonNull
  public final TextView tsTempoRate32;

  @NonNull
  public final TextView tsTempoRate4;

  @NonNull
  public final TextView tsTempoRate64;

  @NonNull
  public final TextView tsTempoRate8;

  @NonNull
  public final TextView tvAdviceProblem;

  @NonNull
  public final TextView tvAudios;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final TextView tvMainVol;

  @NonNull
  public final TextView tvMoreapp;

  @NonNull
  public final TextView tvPersonalize;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvQuestionnairegs;

  @NonNull
  public final TextView tvSampleVol;

  @NonNull
  public final TextView tvShareapp;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVideos;

  @NonNull
  public final TextView yesOrNo;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments is null when
   * stored. Many parameters share a type, so swapping two in the call within bind would still
   * compile but bind the wrong views.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull View lineAd, @NonNull View lineAdviceProblem, @NonNull View lineContact,
      @NonNull View lineCuebiq, @NonNull View lineHelp, @NonNull View lineIntegral,
      @NonNull View lineMoreapp, @NonNull View lineShareapp, @NonNull LinearLayout llBuy,
      @NonNull LinearLayout llOpenCuebiq, @NonNull LinearLayout llPGetPro,
      @NonNull LinearLayout lvAds, @NonNull TextView marketing, @NonNull Switch openCuebiq,
      @NonNull TextView opneCloseTeenager, @NonNull Switch overturnReadySw,
      @NonNull LinearLayout percentageLl, @NonNull Switch switchPersonalize,
      @NonNull LinearLayout teenagerLl, @NonNull Switch teenagerSw,
      @NonNull LinearLayout tempoRateLl, @NonNull TextView tempoRateTv, @NonNull Toolbar toolBar,
      @NonNull TextView tsTempoRate100, @NonNull TextView tsTempoRate16,
      @NonNull TextView tsTempoRate32, @NonNull TextView tsTempoRate4,
      @NonNull TextView tsTempoRate64, @NonNull TextView tsTempoRate8,
      @NonNull TextView tvAdviceProblem, @NonNull TextView tvAudios, @NonNull TextView tvComment,
      @NonNull TextView tvContact, @NonNull TextView tvHelp, @NonNull TextView tvIntegral,
      @NonNull TextView tvMainVol, @NonNull TextView tvMoreapp, @NonNull TextView tvPersonalize,
      @NonNull TextView tvPrivacyAgreement, @NonNull TextView tvQuestionnairegs,
      @NonNull TextView tvSampleVol, @NonNull TextView tvShareapp, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvVideos, @NonNull TextView yesOrNo) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.lineAd = lineAd;
    this.lineAdviceProblem = lineAdviceProblem;
    this.lineContact = lineContact;
    this.lineCuebiq = lineCuebiq;
    this.lineHelp = lineHelp;
    this.lineIntegral = lineIntegral;
    this.lineMoreapp = lineMoreapp;
    this.lineShareapp = lineShareapp;
    this.llBuy = llBuy;
    this.llOpenCuebiq = llOpenCuebiq;
    this.llPGetPro = llPGetPro;
    this.lvAds = lvAds;
    this.marketing = marketing;
    this.openCuebiq = openCuebiq;
    this.opneCloseTeenager = opneCloseTeenager;
    this.overturnReadySw = overturnReadySw;
    this.percentageLl = percentageLl;
    this.switchPersonalize = switchPersonalize;
    this.teenagerLl = teenagerLl;
    this.teenagerSw = teenagerSw;
    this.tempoRateLl = tempoRateLl;
    this.tempoRateTv = tempoRateTv;
    this.toolBar = toolBar;
    this.tsTempoRate100 = tsTempoRate100;
    this.tsTempoRate16 = tsTempoRate16;
    this.tsTempoRate32 = tsTempoRate32;
    this.tsTempoRate4 = tsTempoRate4;
    this.tsTempoRate64 = tsTempoRate64;
    this.tsTempoRate8 = tsTempoRate8;
    this.tvAdviceProblem = tvAdviceProblem;
    this.tvAudios = tvAudios;
    this.tvComment = tvComment;
    this.tvContact = tvContact;
    this.tvHelp = tvHelp;
    this.tvIntegral = tvIntegral;
    this.tvMainVol = tvMainVol;
    this.tvMoreapp = tvMoreapp;
    this.tvPersonalize = tvPersonalize;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvQuestionnairegs = tvQuestionnairegs;
    this.tvSampleVol = tvSampleVol;
    this.tvShareapp = tvShareapp;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVideos = tvVideos;
    this.yesOrNo = yesOrNo;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, never the parent given to inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's XML layout params are not resolved
   * against any container and the caller gets a detached tree.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, because with false the inflater
    // returns the layout's own root rather than the parent, and bind needs that root. Parent is
    // still passed so the root gets layout params that fit the parent's type.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Attaching happens after inflating but before bind. bind only searches from the root
    // downward, so whether the root is attached does not change which views it finds.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing view tree, for example one inflated elsewhere, as long as its top view
   * is a LinearLayout and every ID below resolves.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID that failed,
    // which the error message needs.
    int id;
    // Each lookup that returns null breaks out of this block, skipping the remaining lookups and
    // the return. Falling past the block is the only way to reach the throw. When several IDs are
    // missing, only the first one in this sequence is reported.
    missingId: {
      id = R.id.app_version;
      // findChildViewById searches the descendants of rootView for the ID and returns null when
      // none has it. The result is cast to the local's declared type at this assignment.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.line_ad;
      View lineAd = ViewBindings.findChildViewById(rootView, id);
      if (lineAd == null) {
        break missingId;
      }

      id = R.id.line_advice_problem;
      View lineAdviceProblem = ViewBindings.findChildViewById(rootView, id);
      if (lineAdviceProblem == null) {
        break missingId;
      }

      id = R.id.line_contact;
      View lineContact = ViewBindings.findChildViewById(rootView, id);
      if (lineContact == null) {
        break missingId;
      }

      id = R.id.line_cuebiq;
      View lineCuebiq = ViewBindings.findChildViewById(rootView, id);
      if (lineCuebiq == null) {
        break missingId;
      }

      id = R.id.line_help;
      View lineHelp = ViewBindings.findChildViewById(rootView, id);
      if (lineHelp == null) {
        break missingId;
      }

      id = R.id.line_integral;
      View lineIntegral = ViewBindings.findChildViewById(rootView, id);
      if (lineIntegral == null) {
        break missingId;
      }

      id = R.id.line_moreapp;
      View lineMoreapp = ViewBindings.findChildViewById(rootView, id);
      if (lineMoreapp == null) {
        break missingId;
      }

      id = R.id.line_shareapp;
      View lineShareapp = ViewBindings.findChildViewById(rootView, id);
      if (lineShareapp == null) {
        break missingId;
      }

      id = R.id.ll_buy;
      LinearLayout llBuy = ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }

      id = R.id.ll_openCuebiq;
      LinearLayout llOpenCuebiq = ViewBindings.findChildViewById(rootView, id);
      if (llOpenCuebiq == null) {
        break missingId;
      }

      // IDs here mix camelCase (llPGetPro, lvAds, openCuebiq, toolBar) and snake_case. Each must
      // match the layout's android:id exactly, or its lookup returns null and bind throws.
      id = R.id.llPGetPro;
      LinearLayout llPGetPro = ViewBindings.findChildViewById(rootView, id);
      if (llPGetPro == null) {
        break missingId;
      }

      id = R.id.lvAds;
      LinearLayout lvAds = ViewBindings.findChildViewById(rootView, id);
      if (lvAds == null) {
        break missingId;
      }

      id = R.id.marketing;
      TextView marketing = ViewBindings.findChildViewById(rootView, id);
      if (marketing == null) {
        break missingId;
      }

      id = R.id.openCuebiq;
      Switch openCuebiq = ViewBindings.findChildViewById(rootView, id);
      if (openCuebiq == null) {
        break missingId;
      }

      id = R.id.opne_close_teenager;
      TextView opneCloseTeenager = ViewBindings.findChildViewById(rootView, id);
      if (opneCloseTeenager == null) {
        break missingId;
      }

      id = R.id.overturn_ready_sw;
      Switch overturnReadySw = ViewBindings.findChildViewById(rootView, id);
      if (overturnReadySw == null) {
        break missingId;
      }

      id = R.id.percentage_ll;
      LinearLayout percentageLl = ViewBindings.findChildViewById(rootView, id);
      if (percentageLl == null) {
        break missingId;
      }

      id = R.id.switch_personalize;
      Switch switchPersonalize = ViewBindings.findChildViewById(rootView, id);
      if (switchPersonalize == null) {
        break missingId;
      }

      id = R.id.teenager_ll;
      LinearLayout teenagerLl = ViewBindings.findChildViewById(rootView, id);
      if (teenagerLl == null) {
        break missingId;
      }

      id = R.id.teenager_sw;
      Switch teenagerSw = ViewBindings.findChildViewById(rootView, id);
      if (teenagerSw == null) {
        break missingId;
      }

      id = R.id.tempo_rate_ll;
      LinearLayout tempoRateLl = ViewBindings.findChildViewById(rootView, id);
      if (tempoRateLl == null) {
        break missingId;
      }

      id = R.id.tempo_rate_tv;
      TextView tempoRateTv = ViewBindings.findChildViewById(rootView, id);
      if (tempoRateTv == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tsTempoRate100;
      TextView tsTempoRate100 = ViewBindings.findChildViewById(rootView, id);
      if (tsTempoRate100 == null) {
        break missingId;
      }

      id = R.id.tsTempoRate16;
      TextView tsTempoRate16 = ViewBindings.findChildViewById(rootView, id);
      if (tsTempoRate16 == null) {
        break missingId;
      }

      id = R.id.tsTempoRate32;
      TextView tsTempoRate32 = ViewBindings.findChildViewById(rootView, id);
      if (tsTempoRate32 == null) {
        break missingId;
      }

      id = R.id.tsTempoRate4;
      TextView tsTempoRate4 = ViewBindings.findChildViewById(rootView, id);
      if (tsTempoRate4 == null) {
        break missingId;
      }

      id = R.id.tsTempoRate64;
      TextView tsTempoRate64 = ViewBindings.findChildViewById(rootView, id);
      if (tsTempoRate64 == null) {
        break missingId;
      }

      id = R.id.tsTempoRate8;
      TextView tsTempoRate8 = ViewBindings.findChildViewById(rootView, id);
      if (tsTempoRate8 == null) {
        break missingId;
      }

      id = R.id.tv_advice_problem;
      TextView tvAdviceProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvAdviceProblem == null) {
        break missingId;
      }

      id = R.id.tv_audios;
      TextView tvAudios = ViewBindings.findChildViewById(rootView, id);
      if (tvAudios == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_integral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      id = R.id.tv_main_vol;
      TextView tvMainVol = ViewBindings.findChildViewById(rootView, id);
      if (tvMainVol == null) {
        break missingId;
      }

      id = R.id.tv_moreapp;
      TextView tvMoreapp = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreapp == null) {
        break missingId;
      }

      id = R.id.tv_personalize;
      TextView tvPersonalize = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalize == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TextView tvPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_questionnairegs;
      TextView tvQuestionnairegs = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionnairegs == null) {
        break missingId;
      }

      id = R.id.tv_sample_vol;
      TextView tvSampleVol = ViewBindings.findChildViewById(rootView, id);
      if (tvSampleVol == null) {
        break missingId;
      }

      id = R.id.tv_shareapp;
      TextView tvShareapp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareapp == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_videos;
      TextView tvVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvVideos == null) {
        break missingId;
      }

      // This is the final lookup, so getting past its check means every required ID was found.
      id = R.id.yes_or_no;
      TextView yesOrNo = ViewBindings.findChildViewById(rootView, id);
      if (yesOrNo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view is not a LinearLayout, even after
      // all lookups passed. Arguments map one to one onto the constructor's parameters in
      // declaration order.
      return new ActivitySettingBinding((LinearLayout) rootView, appVersion, lineAd,
          lineAdviceProblem, lineContact, lineCuebiq, lineHelp, lineIntegral, lineMoreapp,
          lineShareapp, llBuy, llOpenCuebiq, llPGetPro, lvAds, marketing, openCuebiq,
          opneCloseTeenager, overturnReadySw, percentageLl, switchPersonalize, teenagerLl,
          teenagerSw, tempoRateLl, tempoRateTv, toolBar, tsTempoRate100, tsTempoRate16,
          tsTempoRate32, tsTempoRate4, tsTempoRate64, tsTempoRate8, tvAdviceProblem, tvAudios,
          tvComment, tvContact, tvHelp, tvIntegral, tvMainVol, tvMoreapp, tvPersonalize,
          tvPrivacyAgreement, tvQuestionnairegs, tvSampleVol, tvShareapp, tvUserAgreement, tvVideos,
          yesOrNo);
    }
    // Reached only through a break. For example, if the layout lacks line_ad, id still equals
    // R.id.line_ad here, and getResourceName expands it to the "package:id/line_ad" form, so the
    // message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view ends binding with this exception, and no partly filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
