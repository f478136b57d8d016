/*
 * Binds a layout whose root is a RelativeLayout holding one required RecyclerView, found by the
 * integralListView ID. inflate turns the layout resource into views and passes the root to bind,
 * which looks the list up and throws with its resource name if it is absent, so integralList is
 * never null on a built holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IntegralHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RecyclerView integralList;

  private IntegralHistoryBinding(@NonNull RelativeLayout root,
      @NonNull RecyclerView integralList) {
    this.root = root;
    this.integralList = integralList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static IntegralHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntegralHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent, yet
    // returns the root rather than parent.
    View root = inflater.inflate(R.layout.activity_integera_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntegralHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.integralListView;
      RecyclerView integralList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (integralList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new IntegralHistoryBinding((RelativeLayout) rootView, integralList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
