/*
 * Binds the layout_fx_b tree and exposes eleven views: five text views, a center linear layout, an
 * image view, a spinner, an EffectTouchView and the root layout itself. Both inflate overloads end
 * in bind, which resolves the ids one at a time in declaration order and breaks out at the first
 * lookup that returns null. rootLayout is not looked up but taken from the root view, so getRoot
 * and rootLayout return the same LinearLayout. Every field is final and is set once by the private
 * constructor.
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

public final class LayoutFxBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView centerBottomText;

  @NonNull
  public final TextView centerTopText;

  @NonNull
  public final LinearLayout fxCenter;

  @NonNull
  public final ImageView fxLock;

  @NonNull
  public final Spinner fxType;

  @NonNull
  public final EffectTouchView fxValue;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView leftCenterText;

  @NonNull
  public final TextView rightCenterText;

  @NonNull
  public final TextView rightTopText;

  @NonNull
  public final TextView topLeftText;

  private LayoutFxBBinding(@NonNull LinearLayout rootView, @NonNull TextView centerBottomText,
      @NonNull TextView centerTopText, @NonNull LinearLayout fxCenter,
      @NonNull ImageView fxLock, @NonNull Spinner fxType, @NonNull EffectTouchView fxValue,
      @NonNull LinearLayout rootLayout, @NonNull TextView leftCenterText,
      @NonNull TextView rightCenterText, @NonNull TextView rightTopText,
      @NonNull TextView topLeftText) {
    this.rootView = rootView;
    this.centerBottomText = centerBottomText;
    this.centerTopText = centerTopText;
    this.fxCenter = fxCenter;
    this.fxLock = fxLock;
    this.fxType = fxType;
    this.fxValue = fxValue;
    this.rootLayout = rootLayout;
    this.leftCenterText = leftCenterText;
    this.rightCenterText = rightCenterText;
    this.rightTopText = rightTopText;
    this.topLeftText = topLeftText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFxBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFxBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params; attaching happens through addView when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.layout_fx_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFxBBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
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
      LinearLayout fxCenter = ViewBindings.findChildViewById(rootView, id);
      if (fxCenter == null) {
        break missingId;
      }

      id = R.id.fx_lock;
      ImageView fxLock = ViewBindings.findChildViewById(rootView, id);
      if (fxLock == null) {
        break missingId;
      }

      id = R.id.fxType;
      Spinner fxType = ViewBindings.findChildViewById(rootView, id);
      if (fxType == null) {
        break missingId;
      }

      id = R.id.fxValue;
      // The result is assigned as an EffectTouchView, so the view with the fxValue id must be that
      // widget or a subclass, or the assignment fails with a ClassCastException.
      EffectTouchView fxValue = ViewBindings.findChildViewById(rootView, id);
      if (fxValue == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is reached by casting
      // rootView, and the cast fails unless the layout's root is a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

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

      return new LayoutFxBBinding((LinearLayout) rootView, centerBottomText, centerTopText,
          fxCenter, fxLock, fxType, fxValue, rootLayout, leftCenterText, rightCenterText,
          rightTopText, topLeftText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If fx_lock is missing, id holds R.id.fx_lock at the break, so the message names fx_lock and
    // the lookups after it, such as fxType, are never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
