/*
 * Binds the device_item layout, a LinearLayout root with three required children. inflate() builds
 * the tree, and bind() finds the two TextViews and the status LinearLayout, throwing if any is
 * missing, then wraps them together with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class DeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView nameText;

  /**
   * Found under R.id.status. It is required, so it is never null once the binding exists.
   */
  @NonNull
  public final LinearLayout statusLayout;

  private DeviceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView macText,
      @NonNull TextView nameText, @NonNull LinearLayout statusLayout) {
    this.root = rootView;
    this.macText = macText;
    this.nameText = nameText;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the inflater give the root layout params from parent without adding it.
    // The addView below does the adding and needs a non-null parent.
    View root = inflater.inflate(R.layout.device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Checks run mac, name, then status. With several missing, the first of these is named in the
    // exception.
    missingId: {
      id = R.id.mac;
      TextView macText = ViewBindings.findChildViewById(rootView, id);
      if (macText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // Here the root cast comes after all lookups, so a wrong root type surfaces as
      // ClassCastException only once every child was found.
      return new DeviceItemBinding((LinearLayout) rootView, macText, nameText, statusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
