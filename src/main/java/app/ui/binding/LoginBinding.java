/*
 * Binds the views of the activity_login layout to typed public fields so that screen code can use
 * them directly. The inflate overloads create the view tree from that layout and always route its
 * root through bind. bind looks up twenty views by ID in a fixed order and returns a binding only
 * when every one of them is found. The first absent view ends the search and raises an exception
 * that names it. No field is ever reassigned, so each binding stays tied to the single tree it was
 * built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class LoginBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts rootView to that type when it builds the binding.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * The fields below are final and set once by the constructor; binding a new tree needs a new
   * call to bind rather than an update of this object.
   */
  @NonNull
  public final CheckBox checkAgree;

  @NonNull
  public final ImageButton delButton;

  @NonNull
  public final ImageButton eyeButton;

  @NonNull
  public final TextView forgetText;

  @NonNull
  public final LinearLayout threeLoginLayout;

  @NonNull
  public final ImageView huaweiLoginIcon;

  @NonNull
  public final ImageView qqLoginIcon;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final ImageView wxLoginIcon;

  @NonNull
  public final ImageView zfbLoginIcon;

  @NonNull
  public final TextView passwordHeadText;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView phoneHeadText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final ImageView quitIcon;

  @NonNull
  public final TextView regText;

  /**
   * Looked up by its own ID, unlike root, which is rootView itself; these are separate fields even
   * though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout toolbarMore;

  @NonNull
  public final TextView ppText;

  @NonNull
  public final TextView quickLoginText;

  @NonNull
  public final TextView uaText;

  /**
   * Argument order must match the call in bind exactly. The parameters include eight TextViews,
   * five ImageViews and two each of ImageButton and EditText, so a swap between same-typed
   * arguments would still compile but bind the wrong view.
   */
  private LoginBinding(@NonNull RelativeLayout root, @NonNull CheckBox checkAgree,
      @NonNull ImageButton delButton, @NonNull ImageButton eyeButton,
      @NonNull TextView forgetText, @NonNull LinearLayout threeLoginLayout,
      @NonNull ImageView huaweiLoginIcon, @NonNull ImageView qqLoginIcon,
      @NonNull TextView tvLogin, @NonNull ImageView wxLoginIcon, @NonNull ImageView zfbLoginIcon,
      @NonNull TextView passwordHeadText, @NonNull EditText passwordInput,
      @NonNull TextView phoneHeadText, @NonNull EditText phoneInput, @NonNull ImageView quitIcon,
      @NonNull TextView regText, @NonNull RelativeLayout toolbarMore, @NonNull TextView ppText,
      @NonNull TextView quickLoginText, @NonNull TextView uaText) {
    this.root = root;
    this.checkAgree = checkAgree;
    this.delButton = delButton;
    this.eyeButton = eyeButton;
    this.forgetText = forgetText;
    this.threeLoginLayout = threeLoginLayout;
    this.huaweiLoginIcon = huaweiLoginIcon;
    this.qqLoginIcon = qqLoginIcon;
    this.tvLogin = tvLogin;
    this.wxLoginIcon = wxLoginIcon;
    this.zfbLoginIcon = zfbLoginIcon;
    this.passwordHeadText = passwordHeadText;
    this.passwordInput = passwordInput;
    this.phoneHeadText = phoneHeadText;
    this.phoneInput = phoneInput;
    this.quitIcon = quitIcon;
    this.regText = regText;
    this.toolbarMore = toolbarMore;
    this.ppText = ppText;
    this.quickLoginText = quickLoginText;
    this.uaText = uaText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Builds a detached tree with no parent, so the layout_ attributes on the XML root are not
   * turned into LayoutParams here.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always tells the inflater not to attach, using parent only to produce fitting LayoutParams.
   * Attaching is done afterwards with addView, and only when attachToParent is true, so the tree
   * passed to bind is the layout's own root and not parent.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in the order listed, so when several are missing the exception names only the
   * first of them: check_agree is reported before del_reg, and so on.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Holds the whole success path; a break jumps past the return to the throw, with id left at
    // the ID that just failed. For instance, if only phone_input is missing, the thirteen lookups
    // before it pass and the message names phone_input.
    missingId: {
      id = R.id.check_agree;
      CheckBox checkAgree = ViewBindings.findChildViewById(rootView, id);
      if (checkAgree == null) {
        break missingId;
      }

      id = R.id.del_reg;
      ImageButton delButton = ViewBindings.findChildViewById(rootView, id);
      if (delButton == null) {
        break missingId;
      }

      id = R.id.eye;
      ImageButton eyeButton = ViewBindings.findChildViewById(rootView, id);
      if (eyeButton == null) {
        break missingId;
      }

      id = R.id.forget;
      TextView forgetText = ViewBindings.findChildViewById(rootView, id);
      if (forgetText == null) {
        break missingId;
      }

      id = R.id.llThreeLogin;
      LinearLayout threeLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeLoginLayout == null) {
        break missingId;
      }

      id = R.id.login_hauwei;
      ImageView huaweiLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (huaweiLoginIcon == null) {
        break missingId;
      }

      id = R.id.login_qq;
      ImageView qqLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (qqLoginIcon == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.login_wx;
      ImageView wxLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (wxLoginIcon == null) {
        break missingId;
      }

      id = R.id.login_zfb;
      ImageView zfbLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (zfbLoginIcon == null) {
        break missingId;
      }

      id = R.id.password_head;
      TextView passwordHeadText = ViewBindings.findChildViewById(rootView, id);
      if (passwordHeadText == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.phone_head;
      TextView phoneHeadText = ViewBindings.findChildViewById(rootView, id);
      if (phoneHeadText == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.quit;
      ImageView quitIcon = ViewBindings.findChildViewById(rootView, id);
      if (quitIcon == null) {
        break missingId;
      }

      id = R.id.reg;
      TextView regText = ViewBindings.findChildViewById(rootView, id);
      if (regText == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      RelativeLayout toolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.tv_pp;
      TextView ppText = ViewBindings.findChildViewById(rootView, id);
      if (ppText == null) {
        break missingId;
      }

      id = R.id.tv_quick_login;
      TextView quickLoginText = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginText == null) {
        break missingId;
      }

      id = R.id.tv_ua;
      TextView uaText = ViewBindings.findChildViewById(rootView, id);
      if (uaText == null) {
        break missingId;
      }

      // The cast of rootView is the only type check on the root. A root of another type throws
      // ClassCastException here, after all twenty lookups have already succeeded.
      return new LoginBinding((RelativeLayout) rootView, checkAgree, delButton, eyeButton,
          forgetText, threeLoginLayout, huaweiLoginIcon, qqLoginIcon, tvLogin, wxLoginIcon,
          zfbLoginIcon, passwordHeadText, passwordInput, phoneHeadText, phoneInput, quitIcon,
          regText, toolbarMore, ppText, quickLoginText, uaText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message. NullPointerException is unchecked, so callers are
    // not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
