/*
 * Binds the views of the pads_layout layout to typed final fields: three grids, a middle row,
 * twelve pad views, four lock images and a volume seek bar. The inflate overloads inflate that
 * layout and pass its root to bind. bind looks up every required child by id in a fixed order,
 * casts each one to its declared type and builds the instance through the private constructor. The
 * first missing id ends bind with a NullPointerException naming it, so no partly filled instance
 * is ever built. getRoot hands back the LinearLayout root for the host to display.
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

public final class PadsLayoutBinding implements ViewBinding {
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
   * The four lock fields carry the same numbers as the four pads typed RelativeLayout (4, 6, 10
   * and 12); the other eight pads are Buttons.
   */
  @NonNull
  public final ImageView lock10;

  @NonNull
  public final ImageView lock12;

  @NonNull
  public final ImageView lock4;

  @NonNull
  public final ImageView lock6;

  @NonNull
  public final Button pad1;

  /**
   * Typed RelativeLayout, unlike the Button pads, so the view with id pad10 must be a
   * RelativeLayout or a subclass, or the cast in bind throws.
   */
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
   * Not looked up: bind assigns the root view here, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Found under the id volABSeekBar, whose name does not match this field; search the layout for
   * that id when changing the view.
   */
  @NonNull
  public final SeekBar volumeSeekBar;

  private PadsLayoutBinding(@NonNull LinearLayout rootView, @NonNull GridLayout gridLayout,
      @NonNull GridLayout gridLayoutLeft, @NonNull GridLayout gridLayoutRight,
      @NonNull LinearLayout llMiddle, @NonNull ImageView lock10, @NonNull ImageView lock12,
      @NonNull ImageView lock4, @NonNull ImageView lock6, @NonNull Button pad1,
      @NonNull RelativeLayout pad10, @NonNull Button pad11, @NonNull RelativeLayout pad12,
      @NonNull Button pad2, @NonNull Button pad3, @NonNull RelativeLayout pad4,
      @NonNull Button pad5, @NonNull RelativeLayout pad6, @NonNull Button pad7,
      @NonNull Button pad8, @NonNull Button pad9, @NonNull LinearLayout contentLayout,
      @NonNull SeekBar volumeSeekBar) {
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
    this.contentLayout = contentLayout;
    this.volumeSeekBar = volumeSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root pick up layout parameters from parent without
    // being added to it yet.
    View root = inflater.inflate(R.layout.pads_layout, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadsLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, id names it.
    int id;
    // Each break jumps past the return to the throw, with id holding the lookup that failed. The
    // order is gridlayout, the two side grids, ll_middle, the locks, then the pads in string order
    // (pad1, pad10, pad11, pad12, pad2 and so on), ending with volABSeekBar. If pad2 and pad10 are
    // both absent, pad10 is reported because it is checked first.
    missingId: {
      id = R.id.gridlayout;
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

      // A view under this id that is not a Button fails the cast with ClassCastException rather
      // than the NullPointerException below.
      id = R.id.pad1;
      Button pad1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pad1 == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied here and for pad12, pad4 and pad6; changing those views
      // to Buttons in the layout means changing these casts and fields together.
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

      // The root is cast directly, not searched for, so a non-LinearLayout root fails here with
      // ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.volABSeekBar;
      SeekBar volumeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Several share a type,
      // such as the Buttons and ImageViews, so a swap would still compile and put views into the
      // wrong fields.
      return new PadsLayoutBinding((LinearLayout) rootView, gridLayout, gridLayoutLeft,
          gridLayoutRight, llMiddle, lock10, lock12, lock4, lock6, pad1, pad10, pad11, pad12, pad2,
          pad3, pad4, pad5, pad6, pad7, pad8, pad9, contentLayout, volumeSeekBar);
    }
    // getResourceName converts the failing int id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
