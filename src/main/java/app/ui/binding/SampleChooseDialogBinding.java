/*
 * Binds a dialog layout whose root is a LinearLayout and exposes fifty of its descendant views as
 * public final fields. These include sets numbered 1 to 8 (btnSampleN, ivBtnN, ivDeleteN,
 * progressBarN and tvBtnN) that share nothing in this class beyond the suffix. Both inflate
 * overloads inflate the same layout resource and pass its root to bind, the only path to the
 * private constructor. bind looks the views up one at a time in a fixed order, and the first
 * absent id stops the search and is named in a NullPointerException. A binding therefore either
 * holds every field or is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.SampleVolView;
import com.lordavia.common.widget.SampleListSpinner;

/**
 * Every field is assigned once in the constructor and never reassigned, so the references stay
 * fixed for the life of a binding.
 */
public final class SampleChooseDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as LinearLayout because bind casts the root to that type before
   * constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnClose is a Button, while ibClose further down is an ImageButton under a different id. bind
   * requires both, so the layout must contain each of them.
   */
  @NonNull
  public final Button btnClose;

  /**
   * btnSample1 to btnSample8 are typed LinearLayout, not Button, matching what bind assigns from
   * ids btn_sample_1 to btn_sample_8.
   */
  @NonNull
  public final LinearLayout btnSample1;

  @NonNull
  public final LinearLayout btnSample2;

  @NonNull
  public final LinearLayout btnSample3;

  @NonNull
  public final LinearLayout btnSample4;

  @NonNull
  public final LinearLayout btnSample5;

  @NonNull
  public final LinearLayout btnSample6;

  @NonNull
  public final LinearLayout btnSample7;

  @NonNull
  public final LinearLayout btnSample8;

  @NonNull
  public final Button btnSetting;

  /**
   * ibClose, ibDelete and ibSetting are ImageButton views that sit alongside the Button fields
   * btnClose and btnSetting. All five are required by bind.
   */
  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibSetting;

  /**
   * ivBtn1 to ivBtn8 come from ids iv_btn1 to iv_btn8, which have no underscore before the digit,
   * unlike iv_delete_1 to iv_delete_8 used for the next set.
   */
  @NonNull
  public final ImageView ivBtn1;

  @NonNull
  public final ImageView ivBtn2;

  @NonNull
  public final ImageView ivBtn3;

  @NonNull
  public final ImageView ivBtn4;

  @NonNull
  public final ImageView ivBtn5;

  @NonNull
  public final ImageView ivBtn6;

  @NonNull
  public final ImageView ivBtn7;

  @NonNull
  public final ImageView ivBtn8;

  @NonNull
  public final ImageView ivDelete1;

  @NonNull
  public final ImageView ivDelete2;

  @NonNull
  public final ImageView ivDelete3;

  @NonNull
  public final ImageView ivDelete4;

  @NonNull
  public final ImageView ivDelete5;

  @NonNull
  public final ImageView ivDelete6;

  @NonNull
  public final ImageView ivDelete7;

  @NonNull
  public final ImageView ivDelete8;

  /**
   * llVol is a LinearLayout separate from the root and is found by its own id below the root.
   */
  @NonNull
  public final LinearLayout llVol;

  /**
   * progressBar1 to progressBar8 come from ids progress_bar1 to progress_bar8, again with no
   * underscore before the digit.
   */
  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final ProgressBar progressBar7;

  @NonNull
  public final ProgressBar progressBar8;

  /**
   * sampleVol and spSampleChoose are project view classes. Because bind assigns each lookup result
   * to a local of that type, a view of another class under these ids fails with ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final SampleVolView sampleVol;

  @NonNull
  public final SampleListSpinner spSampleChoose;

  /**
   * tvBtn1 to tvBtn8 and tvVol are TextView fields from ids tv_btn1 to tv_btn8 and tv_vol.
   */
  @NonNull
  public final TextView tvBtn1;

  @NonNull
  public final TextView tvBtn2;

  @NonNull
  public final TextView tvBtn3;

  @NonNull
  public final TextView tvBtn4;

  @NonNull
  public final TextView tvBtn5;

  @NonNull
  public final TextView tvBtn6;

  @NonNull
  public final TextView tvBtn7;

  @NonNull
  public final TextView tvBtn8;

  @NonNull
  public final TextView tvVol;

  /**
   * Typed as plain View, so a view of any class under view_separate satisfies bind.
   */
  @NonNull
  public final View viewSeparate;

  /**
   * Private, so bind is the only way to get an instance. The argument order must match the call in
   * bind exactly. Many neighbouring parameters share a type, so swapping two of them would still
   * compile and silently bind the wrong view to a field.
   */
  private SampleChooseDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull LinearLayout btnSample1, @NonNull LinearLayout btnSample2,
      @NonNull LinearLayout btnSample3, @NonNull LinearLayout btnSample4,
      @NonNull LinearLayout btnSample5, @NonNull LinearLayout btnSample6,
      @NonNull LinearLayout btnSample7, @NonNull LinearLayout btnSample8,
      @NonNull Button btnSetting, @NonNull ImageButton ibClose, @NonNull ImageButton ibDelete,
      @NonNull ImageButton ibSetting, @NonNull ImageView ivBtn1, @NonNull ImageView ivBtn2,
      @NonNull ImageView ivBtn3, @NonNull ImageView ivBtn4, @NonNull ImageView ivBtn5,
      @NonNull ImageView ivBtn6, @NonNull ImageView ivBtn7, @NonNull ImageView ivBtn8,
      @NonNull ImageView ivDelete1, @NonNull ImageView ivDelete2, @NonNull ImageView ivDelete3,
      @NonNull ImageView ivDelete4, @NonNull ImageView ivDelete5, @NonNull ImageView ivDelete6,
      @NonNull ImageView ivDelete7, @NonNull ImageView ivDelete8, @NonNull LinearLayout llVol,
      @NonNull ProgressBar progressBar1, @NonNull ProgressBar progressBar2,
      @NonNull ProgressBar progressBar3, @NonNull ProgressBar progressBar4,
      @NonNull ProgressBar progressBar5, @NonNull ProgressBar progressBar6,
      @NonNull ProgressBar progressBar7, @NonNull ProgressBar progressBar8,
      @NonNull SampleVolView sampleVol, @NonNull SampleListSpinner spSampleChoose,
      @NonNull TextView tvBtn1, @NonNull TextView tvBtn2, @NonNull TextView tvBtn3,
      @NonNull TextView tvBtn4, @NonNull TextView tvBtn5, @NonNull TextView tvBtn6,
      @NonNull TextView tvBtn7, @NonNull TextView tvBtn8, @NonNull TextView tvVol,
      @NonNull View viewSeparate) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSample1 = btnSample1;
    this.btnSample2 = btnSample2;
    this.btnSample3 = btnSample3;
    this.btnSample4 = btnSample4;
    this.btnSample5 = btnSample5;
    this.btnSample6 = btnSample6;
    this.btnSample7 = btnSample7;
    this.btnSample8 = btnSample8;
    this.btnSetting = btnSetting;
    this.ibClose = ibClose;
    this.ibDelete = ibDelete;
    this.ibSetting = ibSetting;
    this.ivBtn1 = ivBtn1;
    this.ivBtn2 = ivBtn2;
    this.ivBtn3 = ivBtn3;
    this.ivBtn4 = ivBtn4;
    this.ivBtn5 = ivBtn5;
    this.ivBtn6 = ivBtn6;
    this.ivBtn7 = ivBtn7;
    this.ivBtn8 = ivBtn8;
    this.ivDelete1 = ivDelete1;
    this.ivDelete2 = ivDelete2;
    this.ivDelete3 = ivDelete3;
    this.ivDelete4 = ivDelete4;
    this.ivDelete5 = ivDelete5;
    this.ivDelete6 = ivDelete6;
    this.ivDelete7 = ivDelete7;
    this.ivDelete8 = ivDelete8;
    this.llVol = llVol;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
    this.progressBar6 = progressBar6;
    this.progressBar7 = progressBar7;
    this.progressBar8 = progressBar8;
    this.sampleVol = sampleVol;
    this.spSampleChoose = spSampleChoose;
    this.tvBtn1 = tvBtn1;
    this.tvBtn2 = tvBtn2;
    this.tvBtn3 = tvBtn3;
    this.tvBtn4 = tvBtn4;
    this.tvBtn5 = tvBtn5;
    this.tvBtn6 = tvBtn6;
    this.tvBtn7 = tvBtn7;
    this.tvBtn8 = tvBtn8;
    this.tvVol = tvVol;
    this.viewSeparate = viewSeparate;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, whether it came from inflate or from a
   * hierarchy the caller built elsewhere.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. The parent only lets the inflater produce layout
    // params for the root, and any attaching happens in the explicit addView step below.
    View root = inflater.inflate(R.layout.dialog_sample_choose, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws while the root is already added to the
    // parent.
    return bind(root);
  }

  /**
   * Can also wrap a hierarchy inflated elsewhere, provided its root is a LinearLayout and every id
   * looked up below exists among its descendants.
   */
  @NonNull
  public static SampleChooseDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Leaving this block through break is the only way to reach the throw. A complete set of views
    // returns from inside the block, so code after it runs only on failure.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent. The declared type of the local decides the class the result must have.
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Lookups run in this order, so when several ids are missing only the earliest is reported.
      // For example, with btn_sample_3 and iv_btn1 both absent, btn_close, btn_sample_1 and
      // btn_sample_2 succeed. id is then left at btn_sample_3, and iv_btn1 is never checked.
      id = R.id.btn_sample_1;
      LinearLayout btnSample1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample1 == null) {
        break missingId;
      }

      id = R.id.btn_sample_2;
      LinearLayout btnSample2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample2 == null) {
        break missingId;
      }

      id = R.id.btn_sample_3;
      LinearLayout btnSample3 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample3 == null) {
        break missingId;
      }

      id = R.id.btn_sample_4;
      LinearLayout btnSample4 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample4 == null) {
        break missingId;
      }

      id = R.id.btn_sample_5;
      LinearLayout btnSample5 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample5 == null) {
        break missingId;
      }

      id = R.id.btn_sample_6;
      LinearLayout btnSample6 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample6 == null) {
        break missingId;
      }

      id = R.id.btn_sample_7;
      LinearLayout btnSample7 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample7 == null) {
        break missingId;
      }

      id = R.id.btn_sample_8;
      LinearLayout btnSample8 = ViewBindings.findChildViewById(rootView, id);
      if (btnSample8 == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      Button btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      // ib_close, ib_delete and ib_setting are assigned to ImageButton locals, so an ordinary
      // Button under one of these ids would fail the type check rather than report a missing view.
      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_delete;
      ImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ib_setting;
      ImageButton ibSetting = ViewBindings.findChildViewById(rootView, id);
      if (ibSetting == null) {
        break missingId;
      }

      id = R.id.iv_btn1;
      ImageView ivBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn1 == null) {
        break missingId;
      }

      id = R.id.iv_btn2;
      ImageView ivBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn2 == null) {
        break missingId;
      }

      id = R.id.iv_btn3;
      ImageView ivBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn3 == null) {
        break missingId;
      }

      id = R.id.iv_btn4;
      ImageView ivBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn4 == null) {
        break missingId;
      }

      id = R.id.iv_btn5;
      ImageView ivBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn5 == null) {
        break missingId;
      }

      id = R.id.iv_btn6;
      ImageView ivBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn6 == null) {
        break missingId;
      }

      id = R.id.iv_btn7;
      ImageView ivBtn7 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn7 == null) {
        break missingId;
      }

      id = R.id.iv_btn8;
      ImageView ivBtn8 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn8 == null) {
        break missingId;
      }

      // These eight ids use an underscore before the digit, so a layout that renames them to match
      // the iv_btn style breaks this step.
      id = R.id.iv_delete_1;
      ImageView ivDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete1 == null) {
        break missingId;
      }

      id = R.id.iv_delete_2;
      ImageView ivDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete2 == null) {
        break missingId;
      }

      id = R.id.iv_delete_3;
      ImageView ivDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete3 == null) {
        break missingId;
      }

      id = R.id.iv_delete_4;
      ImageView ivDelete4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete4 == null) {
        break missingId;
      }

      id = R.id.iv_delete_5;
      ImageView ivDelete5 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete5 == null) {
        break missingId;
      }

      id = R.id.iv_delete_6;
      ImageView ivDelete6 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete6 == null) {
        break missingId;
      }

      id = R.id.iv_delete_7;
      ImageView ivDelete7 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete7 == null) {
        break missingId;
      }

      id = R.id.iv_delete_8;
      ImageView ivDelete8 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete8 == null) {
        break missingId;
      }

      // ll_vol is checked before the progress bars, so a layout missing both reports ll_vol.
      id = R.id.ll_vol;
      LinearLayout llVol = ViewBindings.findChildViewById(rootView, id);
      if (llVol == null) {
        break missingId;
      }

      id = R.id.progress_bar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progress_bar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progress_bar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.progress_bar4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = R.id.progress_bar5;
      ProgressBar progressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.progress_bar6;
      ProgressBar progressBar6 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar6 == null) {
        break missingId;
      }

      id = R.id.progress_bar7;
      ProgressBar progressBar7 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar7 == null) {
        break missingId;
      }

      id = R.id.progress_bar8;
      ProgressBar progressBar8 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar8 == null) {
        break missingId;
      }

      // sample_vol and sp_sampleChoose are assigned to project view types, so the class of the
      // view under each id must match as well as the id being present.
      id = R.id.sample_vol;
      SampleVolView sampleVol = ViewBindings.findChildViewById(rootView, id);
      if (sampleVol == null) {
        break missingId;
      }

      id = R.id.sp_sampleChoose;
      SampleListSpinner spSampleChoose = ViewBindings.findChildViewById(rootView, id);
      if (spSampleChoose == null) {
        break missingId;
      }

      // The tv_btn lookups come after every image and progress view, so they are reached only when
      // all earlier ids were found.
      id = R.id.tv_btn1;
      TextView tvBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn1 == null) {
        break missingId;
      }

      id = R.id.tv_btn2;
      TextView tvBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn2 == null) {
        break missingId;
      }

      id = R.id.tv_btn3;
      TextView tvBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn3 == null) {
        break missingId;
      }

      id = R.id.tv_btn4;
      TextView tvBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn4 == null) {
        break missingId;
      }

      id = R.id.tv_btn5;
      TextView tvBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn5 == null) {
        break missingId;
      }

      id = R.id.tv_btn6;
      TextView tvBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn6 == null) {
        break missingId;
      }

      id = R.id.tv_btn7;
      TextView tvBtn7 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn7 == null) {
        break missingId;
      }

      id = R.id.tv_btn8;
      TextView tvBtn8 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn8 == null) {
        break missingId;
      }

      id = R.id.tv_vol;
      TextView tvVol = ViewBindings.findChildViewById(rootView, id);
      if (tvVol == null) {
        break missingId;
      }

      // This is the last lookup, so passing this check means all fifty views were found.
      id = R.id.view_separate;
      View viewSeparate = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparate == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout still goes through every
      // lookup first and then fails with ClassCastException. Argument order follows the
      // constructor's parameter list one for one.
      return new SampleChooseDialogBinding((LinearLayout) rootView, btnClose, btnSample1,
          btnSample2, btnSample3, btnSample4, btnSample5, btnSample6, btnSample7, btnSample8,
          btnSetting, ibClose, ibDelete, ibSetting, ivBtn1, ivBtn2, ivBtn3, ivBtn4, ivBtn5, ivBtn6,
          ivBtn7, ivBtn8, ivDelete1, ivDelete2, ivDelete3, ivDelete4, ivDelete5, ivDelete6,
          ivDelete7, ivDelete8, llVol, progressBar1, progressBar2, progressBar3, progressBar4,
          progressBar5, progressBar6, progressBar7, progressBar8, sampleVol, spSampleChoose, tvBtn1,
          tvBtn2, tvBtn3, tvBtn4, tvBtn5, tvBtn6, tvBtn7, tvBtn8, tvVol, viewSeparate);
    }
    // The local named missingId does not clash with the label of the same name, since Java keeps
    // statement labels in their own namespace. getResourceName turns the numeric id into its full
    // package, type and entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException even though nothing was dereferenced. A caller that wants
    // to handle an incomplete layout has to catch this exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
