/*
 * Gives typed access to the views of the pads_layout_land layout. inflate builds the tree from
 * that layout, optionally attaches it to a parent, and passes the root to bind. bind finds grids,
 * a middle LinearLayout, lock images, twelve pads and a SeekBar by ID in a fixed order, and throws
 * on the first one absent. A successful bind returns one instance whose public final fields point
 * at those views, with container standing for the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, which calls it after every lookup
 * has succeeded; each field is therefore non-null for the life of the instance.
 */
public final class PadsLayoutLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final GridLayout gridLayoutLeft;

  @NonNull
  public final GridLayout gridLayoutRight;

  @NonNull
  public final LinearLayout llMiddle;

  /**
   * The lock images carry the same numbers as the four pads that are RelativeLayouts rather than
   * Buttons: 4, 6, 10 and 12.
   */
  @NonNull
  public final ImageView lock10;

  @NonNull
  public final ImageView lock12;

  @NonNull
  public final ImageView lock4;

  @NonNull
  public final ImageView lock6;

  /**
   * The pad fields do not share a type: pad4, pad6, pad10 and pad12 are RelativeLayouts and the
   * rest are Buttons, so code looping over all twelve has to treat them as View.
   */
  @NonNull
  public final Button pad1;

  @NonNull
  public final RelativeLayout pad10;

  @NonNull
  public final Button pad11;

  @NonNull
  public final RelativeLayout pad12;

  @NonNull
  public final Button pad2;

  @NonNull
  public final Button pad3;

  @NonNull
  public final RelativeLayout pad4;

  @NonNull
  public final Button pad5;

  @NonNull
  public final RelativeLayout pad6;

  @NonNull
  public final Button pad7;

  @NonNull
  public final Button pad8;

  @NonNull
  public final Button pad9;

  /**
   * container is not a child view; bind fills it from rootView, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SeekBar volABSeekBar;

  /**
   * Many parameters share a type, so swapping two Buttons or two ImageViews in the call from bind
   * would still compile; the argument order there must follow this list exactly.
   */
  private PadsLayoutLandBinding(@NonNull LinearLayout rootView, @NonNull GridLayout gridLayout,
      @NonNull GridLayout gridLayoutLeft, @NonNull GridLayout gridLayoutRight,
      @NonNull LinearLayout llMiddle, @NonNull ImageView lock10, @NonNull ImageView lock12,
      @NonNull ImageView lock4, @NonNull ImageView lock6, @NonNull Button pad1,
      @NonNull RelativeLayout pad10, @NonNull Button pad11, @NonNull RelativeLayout pad12,
      @NonNull Button pad2, @NonNull Button pad3, @NonNull RelativeLayout pad4, @NonNull Button pad5,
      @NonNull RelativeLayout pad6, @NonNull Button pad7, @NonNull Button pad8,
      @NonNull Button pad9, @NonNull LinearLayout container, @NonNull SeekBar volABSeekBar) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.gridLayoutLeft = gridLayoutLeft;
    this.gridLayoutRight = gridLayoutRight;
    this.llMiddle = llMiddle;
    this.lock10 = lock10;
    this.lock12 = lock12;
    this.lock4 = lock4;
    this.lock6 = lock6;
    this.pad1 = pad1;
    this.pad10 = pad10;
    this.pad11 = pad11;
    this.pad12 = pad12;
    this.pad2 = pad2;
    this.pad3 = pad3;
    this.pad4 = pad4;
    this.pad5 = pad5;
    this.pad6 = pad6;
    this.pad7 = pad7;
    this.pad8 = pad8;
    this.pad9 = pad9;
    this.container = container;
    this.volABSeekBar = volABSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadsLayoutLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadsLayoutLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false lets the inflater build layout params from it;
    // attaching is left to addView below, so true needs a non-null parent.
    View root = inflater.inflate(R.layout.pads_layout_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadsLayoutLandBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      // Lookups run in field order, so a layout lacking both lock4 and pad9 reports only lock4,
      // and pad9 is reported only once lock4 is present.
      id = R.id.gridlayout;
      // The cast expects the androidx GridLayout; a view of another class under this ID throws
      // ClassCastException here instead of the NullPointerException thrown below.
      GridLayout gridLayout = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.gridlayoutLeft;
      GridLayout gridLayoutLeft = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutLeft == null) {
        break missingId;
      }

      id = R.id.gridlayoutRight;
      GridLayout gridLayoutRight = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutRight == null) {
        break missingId;
      }

      id = R.id.ll_middle;
      LinearLayout llMiddle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.lock10;
      ImageView lock10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lock10 == null) {
        break missingId;
      }

      id = R.id.lock12;
      ImageView lock12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lock12 == null) {
        break missingId;
      }

      id = R.id.lock4;
      ImageView lock4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lock4 == null) {
        break missingId;
      }

      id = R.id.lock6;
      ImageView lock6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lock6 == null) {
        break missingId;
      }

      id = R.id.pad1;
      Button pad1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad1 == null) {
        break missingId;
      }

      id = R.id.pad10;
      RelativeLayout pad10 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pad10 == null) {
        break missingId;
      }

      id = R.id.pad11;
      Button pad11 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad11 == null) {
        break missingId;
      }

      id = R.id.pad12;
      RelativeLayout pad12 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pad12 == null) {
        break missingId;
      }

      id = R.id.pad2;
      Button pad2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad2 == null) {
        break missingId;
      }

      id = R.id.pad3;
      Button pad3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad3 == null) {
        break missingId;
      }

      id = R.id.pad4;
      RelativeLayout pad4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pad4 == null) {
        break missingId;
      }

      id = R.id.pad5;
      Button pad5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad5 == null) {
        break missingId;
      }

      id = R.id.pad6;
      RelativeLayout pad6 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pad6 == null) {
        break missingId;
      }

      id = R.id.pad7;
      Button pad7 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad7 == null) {
        break missingId;
      }

      id = R.id.pad8;
      Button pad8 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad8 == null) {
        break missingId;
      }

      id = R.id.pad9;
      Button pad9 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad9 == null) {
        break missingId;
      }

      // container needs no lookup since it is the root; this cast throws ClassCastException if the
      // layout's root is not a LinearLayout, before the SeekBar is even searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.volABSeekBar;
      SeekBar volABSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (volABSeekBar == null) {
        break missingId;
      }

      return new PadsLayoutLandBinding((LinearLayout) rootView, gridLayout, gridLayoutLeft,
          gridLayoutRight, llMiddle, lock10, lock12, lock4, lock6, pad1, pad10, pad11, pad12, pad2,
          pad3, pad4, pad5, pad6, pad7, pad8, pad9, container, volABSeekBar);
    }
    // Reached only by a break, with id holding the ID that failed; getResourceName turns it into
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
