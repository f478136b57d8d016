/*
 * Binds the sign-in dialog layout: twelve child views found by id (text fields, a close button,
 * and several nested containers) under a RelativeLayout root. Both inflate overloads inflate the
 * layout and delegate to bind. bind checks every id in order and returns an instance only when all
 * twelve are present. Otherwise it throws a NullPointerException carrying the resource name of the
 * first absent id, so code holding a binding can use each field without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class SignInDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView endTip;

  @NonNull
  public final TextView goUse;

  @NonNull
  public final TextView integalTotal;

  @NonNull
  public final LinearLayout integralShow;

  @NonNull
  public final TextView integralTips;

  /**
   * A nested RelativeLayout found by its own id, distinct from the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout signDialog;

  @NonNull
  public final TextView signInTitle;

  @NonNull
  public final TextView startTip;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vipOverdue;

  /**
   * Private; bind is the only caller, and it passes the cast root plus the twelve verified
   * children.
   */
  private SignInDialogBinding(@NonNull RelativeLayout root, @NonNull ImageButton close,
      @NonNull TextView endTip, @NonNull TextView goUse, @NonNull TextView integalTotal,
      @NonNull LinearLayout integralShow, @NonNull TextView integralTips,
      @NonNull RelativeLayout signDialog, @NonNull TextView signInTitle,
      @NonNull TextView startTip, @NonNull TextView time, @NonNull TextView tvTitle,
      @NonNull LinearLayout vipOverdue) {
    this.root = root;
    this.close = close;
    this.endTip = endTip;
    this.goUse = goUse;
    this.integalTotal = integalTotal;
    this.integralShow = integralShow;
    this.integralTips = integralTips;
    this.signDialog = signDialog;
    this.signInTitle = signInTitle;
    this.startTip = startTip;
    this.time = time;
    this.tvTitle = tvTitle;
    this.vipOverdue = vipOverdue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SignInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_sign_in_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id tracks the current lookup so the code after this block can name the view whose lookup
    // returned null.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.end_tip;
      TextView endTip = ViewBindings.findChildViewById(rootView, id);
      if (endTip == null) {
        break missingId;
      }

      id = R.id.go_use;
      TextView goUse = ViewBindings.findChildViewById(rootView, id);
      if (goUse == null) {
        break missingId;
      }

      // The lookup uses the id spelled integal_total exactly; a layout whose id is spelled
      // otherwise fails this check.
      id = R.id.integal_total;
      TextView integalTotal = ViewBindings.findChildViewById(rootView, id);
      if (integalTotal == null) {
        break missingId;
      }

      id = R.id.integral_show;
      LinearLayout integralShow = ViewBindings.findChildViewById(rootView, id);
      if (integralShow == null) {
        break missingId;
      }

      id = R.id.integral_tips;
      TextView integralTips = ViewBindings.findChildViewById(rootView, id);
      if (integralTips == null) {
        break missingId;
      }

      id = R.id.sign_dialog;
      RelativeLayout signDialog = ViewBindings.findChildViewById(rootView, id);
      if (signDialog == null) {
        break missingId;
      }

      id = R.id.sign_in_title;
      TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null) {
        break missingId;
      }

      id = R.id.start_tip;
      TextView startTip = ViewBindings.findChildViewById(rootView, id);
      if (startTip == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last of the twelve checks; passing it means the constructor receives no null child.
      id = R.id.vip_overdue;
      LinearLayout vipOverdue = ViewBindings.findChildViewById(rootView, id);
      if (vipOverdue == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new SignInDialogBinding((RelativeLayout) rootView, close, endTip, goUse, integalTotal,
          integralShow, integralTips, signDialog, signInTitle, startTip, time, tvTitle, vipOverdue);
    }
    // Only a break reaches here, so id is the first missing view's id and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
