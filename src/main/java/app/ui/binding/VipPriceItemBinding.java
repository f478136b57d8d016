/*
 * Binds the vip_price_item layout, a ConstraintLayout row showing a price, its unit, an origin
 * price, a discount and a time label. inflate creates the row, and bind collects its six children
 * by id. If one is absent, bind throws a NullPointerException that names the first missing id. The
 * binding keeps no state beyond those view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VipPriceItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the row's outer view, the one to add to or return from a
   * container.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView discountView;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView originPriceView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView vipPriceUnitView;

  @NonNull
  public final TextView vipTimeView;

  private VipPriceItemBinding(@NonNull ConstraintLayout root, @NonNull TextView discountView,
      @NonNull LinearLayout priceLayout, @NonNull TextView originPriceView,
      @NonNull TextView priceView, @NonNull TextView vipPriceUnitView,
      @NonNull TextView vipTimeView) {
    this.root = root;
    this.discountView = discountView;
    this.priceLayout = priceLayout;
    this.originPriceView = originPriceView;
    this.priceView = priceView;
    this.vipPriceUnitView = vipPriceUnitView;
    this.vipTimeView = vipTimeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VipPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root's layout_
    // attributes stay unresolved until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the row is added to parent right away; passing true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.vip_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipPriceItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search. When a search returns null, the break leaves it
    // pointing at that view for the message below.
    missingId: {
      id = R.id.discount_tv;
      TextView discountView = ViewBindings.findChildViewById(rootView, id);
      if (discountView == null) {
        break missingId;
      }

      // The field name differs from its id here, so look for ll, not priceLayout, when finding
      // this view in the layout.
      id = R.id.ll;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.origin_price;
      TextView originPriceView = ViewBindings.findChildViewById(rootView, id);
      if (originPriceView == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.vip_price_unit;
      TextView vipPriceUnitView = ViewBindings.findChildViewById(rootView, id);
      if (vipPriceUnitView == null) {
        break missingId;
      }

      id = R.id.vip_time_tv;
      TextView vipTimeView = ViewBindings.findChildViewById(rootView, id);
      if (vipTimeView == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new VipPriceItemBinding((ConstraintLayout) rootView, discountView, priceLayout,
          originPriceView, priceView, vipPriceUnitView, vipTimeView);
    }
    // If vip_time_tv were the only missing view, the five earlier lookups pass and this message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
