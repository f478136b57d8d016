/*
 * Binds the exchange_vip_dialog layout: a RelativeLayout holding a close button, an exchange text,
 * integral displays, a pick area and three selectable entries, each with item and cost text.
 * inflate builds the tree and delegates to bind. bind resolves all sixteen child views by id in a
 * fixed order and passes them to the private constructor. Any missing id stops the lookup at once
 * with a NullPointerException that names it, so a binding is only ever returned complete.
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

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExchangeVipDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose RelativeLayout return type lets callers use
   * layout-specific methods without a cast.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView exchangeView;

  /**
   * The first, second and third item, cost and select fields form three parallel sets, matched
   * only by their names. bind fetches them in alphabetical id order, not set by set.
   */
  @NonNull
  public final TextView firstCostView;

  @NonNull
  public final TextView firstItemView;

  @NonNull
  public final TextView getIntegralView;

  @NonNull
  public final TextView integralView;

  @NonNull
  public final LinearLayout integralShowLayout;

  @NonNull
  public final LinearLayout pickLayout;

  @NonNull
  public final TextView secondCostView;

  @NonNull
  public final TextView secondItemView;

  @NonNull
  public final RelativeLayout selectFirstLayout;

  @NonNull
  public final RelativeLayout selectSecondLayout;

  @NonNull
  public final RelativeLayout selectThirdLayout;

  @NonNull
  public final TextView thirdCostView;

  @NonNull
  public final TextView thirdItemView;

  /**
   * Looked up by R.id.top, the same id the ad card binding uses. Lookups are confined to each
   * binding's own tree, so the two layouts do not interfere.
   */
  @NonNull
  public final RelativeLayout topLayout;

  private ExchangeVipDialogBinding(@NonNull RelativeLayout root, @NonNull ImageButton closeButton,
      @NonNull TextView exchangeView, @NonNull TextView firstCostView,
      @NonNull TextView firstItemView, @NonNull TextView getIntegralView,
      @NonNull TextView integralView, @NonNull LinearLayout integralShowLayout,
      @NonNull LinearLayout pickLayout, @NonNull TextView secondCostView,
      @NonNull TextView secondItemView, @NonNull RelativeLayout selectFirstLayout,
      @NonNull RelativeLayout selectSecondLayout, @NonNull RelativeLayout selectThirdLayout,
      @NonNull TextView thirdCostView, @NonNull TextView thirdItemView,
      @NonNull RelativeLayout topLayout) {
    this.root = root;
    this.closeButton = closeButton;
    this.exchangeView = exchangeView;
    this.firstCostView = firstCostView;
    this.firstItemView = firstItemView;
    this.getIntegralView = getIntegralView;
    this.integralView = integralView;
    this.integralShowLayout = integralShowLayout;
    this.pickLayout = pickLayout;
    this.secondCostView = secondCostView;
    this.secondItemView = secondItemView;
    this.selectFirstLayout = selectFirstLayout;
    this.selectSecondLayout = selectSecondLayout;
    this.selectThirdLayout = selectThirdLayout;
    this.thirdCostView = thirdCostView;
    this.thirdItemView = thirdItemView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExchangeVipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams until the view is
    // added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeVipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching. The optional addView below does that instead,
    // so the root is added at most once.
    View root = inflater.inflate(R.layout.exchange_vip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeVipDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the code after the labelled block can report which lookup
    // failed.
    int id;
    missingId: {
      // Order matters only for error reporting. If both close and top are absent, the exception
      // names close, because the search stops at the first null.
      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exchange;
      TextView exchangeView = ViewBindings.findChildViewById(rootView, id);
      if (exchangeView == null) {
        break missingId;
      }

      id = R.id.first_cost;
      TextView firstCostView = ViewBindings.findChildViewById(rootView, id);
      if (firstCostView == null) {
        break missingId;
      }

      id = R.id.first_item;
      TextView firstItemView = ViewBindings.findChildViewById(rootView, id);
      if (firstItemView == null) {
        break missingId;
      }

      id = R.id.get_integral;
      TextView getIntegralView = ViewBindings.findChildViewById(rootView, id);
      if (getIntegralView == null) {
        break missingId;
      }

      id = R.id.integral;
      TextView integralView = ViewBindings.findChildViewById(rootView, id);
      if (integralView == null) {
        break missingId;
      }

      id = R.id.integral_show;
      LinearLayout integralShowLayout = ViewBindings.findChildViewById(rootView, id);
      if (integralShowLayout == null) {
        break missingId;
      }

      id = R.id.pick;
      LinearLayout pickLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickLayout == null) {
        break missingId;
      }

      id = R.id.second_cost;
      TextView secondCostView = ViewBindings.findChildViewById(rootView, id);
      if (secondCostView == null) {
        break missingId;
      }

      id = R.id.second_item;
      TextView secondItemView = ViewBindings.findChildViewById(rootView, id);
      if (secondItemView == null) {
        break missingId;
      }

      id = R.id.select_first;
      RelativeLayout selectFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectFirstLayout == null) {
        break missingId;
      }

      id = R.id.select_second;
      RelativeLayout selectSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectSecondLayout == null) {
        break missingId;
      }

      id = R.id.select_third;
      RelativeLayout selectThirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectThirdLayout == null) {
        break missingId;
      }

      id = R.id.third_cost;
      TextView thirdCostView = ViewBindings.findChildViewById(rootView, id);
      if (thirdCostView == null) {
        break missingId;
      }

      id = R.id.third_item;
      TextView thirdItemView = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemView == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast assumes the layout's root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new ExchangeVipDialogBinding((RelativeLayout) rootView, closeButton, exchangeView,
          firstCostView, firstItemView, getIntegralView, integralView, integralShowLayout,
          pickLayout, secondCostView, secondItemView, selectFirstLayout, selectSecondLayout,
          selectThirdLayout, thirdCostView, thirdItemView, topLayout);
    }
    // Reached only through a break. id still holds the failing lookup's value, which
    // getResourceName converts to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
