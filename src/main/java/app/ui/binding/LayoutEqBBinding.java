/*
 * Binds the layout_eq_b layout, with the same five CircleSeekRotaryKnob ids and field set as
 * LayoutEqABinding over a LinearLayout root. Both inflate overloads pass the inflated root to
 * bind. bind resolves the knobs in a fixed order and throws NullPointerException naming the first
 * id not found. container is the root itself, so it and getRoot refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.CircleSeekRotaryKnob;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEqBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id eqHighSeekBar; each knob field comes from an id ending in SeekBar rather
   * than one matching its name.
   */
  @NonNull
  public final CircleSeekRotaryKnob eqHighKnob;

  @NonNull
  public final CircleSeekRotaryKnob eqLowKnob;

  @NonNull
  public final CircleSeekRotaryKnob eqMidKnob;

  @NonNull
  public final CircleSeekRotaryKnob filterKnob;

  /**
   * Assigned from the root by cast in bind, so it is always the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CircleSeekRotaryKnob volKnob;

  private LayoutEqBBinding(@NonNull LinearLayout rootView, @NonNull CircleSeekRotaryKnob eqHighKnob,
      @NonNull CircleSeekRotaryKnob eqLowKnob, @NonNull CircleSeekRotaryKnob eqMidKnob,
      @NonNull CircleSeekRotaryKnob filterKnob, @NonNull LinearLayout container,
      @NonNull CircleSeekRotaryKnob volKnob) {
    this.rootView = rootView;
    this.eqHighKnob = eqHighKnob;
    this.eqLowKnob = eqLowKnob;
    this.eqMidKnob = eqMidKnob;
    this.filterKnob = filterKnob;
    this.container = container;
    this.volKnob = volKnob;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEqBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEqBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand below; with attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_eq_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEqBBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so on a break id names the first missing knob, checked from
    // eqHighSeekBar through volSeekBar.
    missingId: {
      id = R.id.eqHighSeekBar;
      CircleSeekRotaryKnob eqHighKnob = ViewBindings.findChildViewById(rootView, id);
      if (eqHighKnob == null) {
        break missingId;
      }

      id = R.id.eqLowSeekBar;
      CircleSeekRotaryKnob eqLowKnob = ViewBindings.findChildViewById(rootView, id);
      if (eqLowKnob == null) {
        break missingId;
      }

      id = R.id.eqMidSeekBar;
      CircleSeekRotaryKnob eqMidKnob = ViewBindings.findChildViewById(rootView, id);
      if (eqMidKnob == null) {
        break missingId;
      }

      id = R.id.filterSeekBar;
      CircleSeekRotaryKnob filterKnob = ViewBindings.findChildViewById(rootView, id);
      if (filterKnob == null) {
        break missingId;
      }

      // The cast runs before the volSeekBar lookup, so a non-LinearLayout root throws
      // ClassCastException even if that knob is also missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.volSeekBar;
      CircleSeekRotaryKnob volKnob = ViewBindings.findChildViewById(rootView, id);
      if (volKnob == null) {
        break missingId;
      }

      return new LayoutEqBBinding((LinearLayout) rootView, eqHighKnob, eqLowKnob, eqMidKnob,
          filterKnob, container, volKnob);
    }
    // Resolves the failing id to its full resource name for the exception message, for example
    // package:id/filterSeekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
