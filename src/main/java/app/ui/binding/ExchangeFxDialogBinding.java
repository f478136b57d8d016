/*
 * Binds the exchange_fx_dialog layout, whose root is a RelativeLayout, to ten typed references to
 * its child views. Both inflate methods finish in bind. bind resolves all ten by id in a fixed
 * order and builds the instance through the private constructor, or throws a NullPointerException
 * naming the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.EasyPickerView;

public final class ExchangeFxDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout root;

  /**
   * Bound from id close and typed ImageButton, so a plain ImageView under that id makes bind throw
   * ClassCastException.
   */
  @androidx.annotation.NonNull
  public final ImageButton closeButton;

  @androidx.annotation.NonNull
  public final TextView exchangeText;

  /**
   * Bound from id get_integral.
   */
  @androidx.annotation.NonNull
  public final TextView getIntegralText;

  @androidx.annotation.NonNull
  public final TextView integralText;

  @androidx.annotation.NonNull
  public final LinearLayout integralShowLayout;

  @androidx.annotation.NonNull
  public final TextView integralTipsText;

  @androidx.annotation.NonNull
  public final LinearLayout pickLayout;

  /**
   * Bound from id picker; the view must be an EasyPickerView or a subclass.
   */
  @androidx.annotation.NonNull
  public final EasyPickerView picker;

  /**
   * Bound from id top; it is a child RelativeLayout, separate from the root RelativeLayout
   * returned by getRoot.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout topLayout;

  /**
   * Bound from id top_content.
   */
  @androidx.annotation.NonNull
  public final LinearLayout topContentLayout;

  /**
   * Only bind calls this, with every argument already checked for null.
   */
  private ExchangeFxDialogBinding(@androidx.annotation.NonNull RelativeLayout root,
      @androidx.annotation.NonNull ImageButton closeButton,
      @androidx.annotation.NonNull TextView exchangeText,
      @androidx.annotation.NonNull TextView getIntegralText,
      @androidx.annotation.NonNull TextView integralText,
      @androidx.annotation.NonNull LinearLayout integralShowLayout,
      @androidx.annotation.NonNull TextView integralTipsText,
      @androidx.annotation.NonNull LinearLayout pickLayout,
      @androidx.annotation.NonNull EasyPickerView picker,
      @androidx.annotation.NonNull RelativeLayout topLayout,
      @androidx.annotation.NonNull LinearLayout topContentLayout) {
    this.root = root;
    this.closeButton = closeButton;
    this.exchangeText = exchangeText;
    this.getIntegralText = getIntegralText;
    this.integralText = integralText;
    this.integralShowLayout = integralShowLayout;
    this.integralTipsText = integralTipsText;
    this.pickLayout = pickLayout;
    this.picker = picker;
    this.topLayout = topLayout;
    this.topContentLayout = topContentLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Same as the three-argument form with no parent: the root gets no parent-derived layout params
   * and is left unattached.
   */
  @androidx.annotation.NonNull
  public static ExchangeFxDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater
  ) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ExchangeFxDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind; attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.exchange_fx_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ExchangeFxDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // Kept outside the block so it still holds the failing id after a break.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exchange;
      TextView exchangeText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeText == null) {
        break missingId;
      }

      id = R.id.get_integral;
      TextView getIntegralText = ViewBindings.findChildViewById(rootView, id);
      if (getIntegralText == null) {
        break missingId;
      }

      id = R.id.integral;
      TextView integralText = ViewBindings.findChildViewById(rootView, id);
      if (integralText == null) {
        break missingId;
      }

      id = R.id.integral_show;
      LinearLayout integralShowLayout = ViewBindings.findChildViewById(rootView, id);
      if (integralShowLayout == null) {
        break missingId;
      }

      id = R.id.integral_tips;
      TextView integralTipsText = ViewBindings.findChildViewById(rootView, id);
      if (integralTipsText == null) {
        break missingId;
      }

      // pick is looked up before picker; these are two different ids, a LinearLayout and the
      // picker view.
      id = R.id.pick;
      LinearLayout pickLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickLayout == null) {
        break missingId;
      }

      id = R.id.picker;
      EasyPickerView picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_content;
      LinearLayout topContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topContentLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; rootView is cast here, after the lookups, so a
      // wrong root type shows up as ClassCastException rather than a missing-view message.
      return new ExchangeFxDialogBinding((RelativeLayout) rootView, closeButton, exchangeText,
          getIntegralText, integralText, integralShowLayout, integralTipsText, pickLayout, picker,
          topLayout, topContentLayout);
    }
    // For example, a layout lacking integral_tips stops there after integral_show succeeded and
    // reports that name; pick, picker, top and top_content are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
