/*
 * Binds the ble_scan_device layout, whose root is a LinearLayout, to a title TextView and a
 * RecyclerView. Both inflate methods finish in bind, which requires both children and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class BleScanDeviceBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  @androidx.annotation.NonNull
  public final TextView nameTitleText;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private BleScanDeviceBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull TextView nameTitleText,
      @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.root = root;
    this.nameTitleText = nameTitleText;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static BleScanDeviceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BleScanDeviceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off during inflation so the layout root, not the parent, comes back for bind;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ble_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static BleScanDeviceBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // name_title is checked before recycler_view, so if both are missing only name_title is
      // reported.
      id = R.id.name_title;
      TextView nameTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast only here, after both lookups, so a root that is not a LinearLayout fails
      // with ClassCastException rather than the missing-view message.
      return new BleScanDeviceBinding((LinearLayout) rootView, nameTitleText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
