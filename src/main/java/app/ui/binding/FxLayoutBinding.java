/*
 * Wraps one inflated effect-panel layout in an object holding typed, non-null references to ten
 * child views found by id, plus the root. Callers either use one of the two inflate overloads,
 * which both end in bind, or pass an already inflated view straight to bind. bind checks each
 * required id in a fixed order. It then either builds the binding or throws an exception naming
 * the first id it could not find, so any instance that exists has every field set. The root is a
 * LinearLayout and is exposed both through getRoot and as fxContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.EffectTouchView;

public final class FxLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView centerBottomText;

  @NonNull
  public final TextView centerTopText;

  @NonNull
  public final LinearLayout fxCenterLayout;

  @NonNull
  public final ImageView fxLockIcon;

  @NonNull
  public final Spinner fxType;

  @NonNull
  public final EffectTouchView fxValue;

  /**
   * Same object as root: bind casts the root view instead of looking up an id, so no null check
   * guards this field.
   */
  @NonNull
  public final LinearLayout fxContainer;

  @NonNull
  public final TextView leftCenterText;

  @NonNull
  public final TextView rightCenterText;

  @NonNull
  public final TextView rightTopText;

  @NonNull
  public final TextView topLeftText;

  /**
   * Private so instances come only from bind, which has already checked every child reference for
   * null.
   */
  private FxLayoutBinding(@NonNull LinearLayout root, @NonNull TextView centerBottomText,
      @NonNull TextView centerTopText, @NonNull LinearLayout fxCenterLayout,
      @NonNull ImageView fxLockIcon, @NonNull Spinner fxType, @NonNull EffectTouchView fxValue,
      @NonNull LinearLayout fxContainer, @NonNull TextView leftCenterText,
      @NonNull TextView rightCenterText, @NonNull TextView rightTopText,
      @NonNull TextView topLeftText) {
    this.root = root;
    this.centerBottomText = centerBottomText;
    this.centerTopText = centerTopText;
    this.fxCenterLayout = fxCenterLayout;
    this.fxLockIcon = fxLockIcon;
    this.fxType = fxType;
    this.fxValue = fxValue;
    this.fxContainer = fxContainer;
    this.leftCenterText = leftCenterText;
    this.rightCenterText = rightCenterText;
    this.rightTopText = rightTopText;
    this.topLeftText = topLeftText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container until someone adds it to one
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params here and the
    // addView below does the attaching. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_fx_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FxLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed and
    // the code after the block can report it.
    missingId: {
      id = R.id.center_bottom_text;
      TextView centerBottomText = ViewBindings.findChildViewById(rootView, id);
      if (centerBottomText == null) {
        break missingId;
      }

      id = R.id.center_top_text;
      TextView centerTopText = ViewBindings.findChildViewById(rootView, id);
      if (centerTopText == null) {
        break missingId;
      }

      id = R.id.fx_center;
      LinearLayout fxCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fxCenterLayout == null) {
        break missingId;
      }

      id = R.id.fx_lock;
      ImageView fxLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (fxLockIcon == null) {
        break missingId;
      }

      id = R.id.fxType;
      Spinner fxType = ViewBindings.findChildViewById(rootView, id);
      if (fxType == null) {
        break missingId;
      }

      id = R.id.fxValue;
      EffectTouchView fxValue = ViewBindings.findChildViewById(rootView, id);
      if (fxValue == null) {
        break missingId;
      }

      // Casts the root itself rather than a child. If the inflated root is not a LinearLayout this
      // throws ClassCastException before the remaining lookups run.
      LinearLayout fxContainer = (LinearLayout) rootView;

      id = R.id.left_center_text;
      TextView leftCenterText = ViewBindings.findChildViewById(rootView, id);
      if (leftCenterText == null) {
        break missingId;
      }

      id = R.id.right_center_text;
      TextView rightCenterText = ViewBindings.findChildViewById(rootView, id);
      if (rightCenterText == null) {
        break missingId;
      }

      id = R.id.right_top_text;
      TextView rightTopText = ViewBindings.findChildViewById(rootView, id);
      if (rightTopText == null) {
        break missingId;
      }

      id = R.id.top_left_text;
      TextView topLeftText = ViewBindings.findChildViewById(rootView, id);
      if (topLeftText == null) {
        break missingId;
      }

      return new FxLayoutBinding((LinearLayout) rootView, centerBottomText, centerTopText,
          fxCenterLayout, fxLockIcon, fxType, fxValue, fxContainer, leftCenterText, rightCenterText,
          rightTopText, topLeftText);
    }
    // Reached only through a break. Turns the failing integer id into its resource name so the
    // message names the missing entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
