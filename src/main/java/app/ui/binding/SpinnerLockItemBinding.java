/*
 * Binds the spinner_lock_item layout: a LinearLayout root that holds a text view at fx_text and an
 * image view at lock_img. Both inflate overloads end in bind, which looks up the two ids in that
 * order and builds the binding only when both are found. Otherwise, the first missing id is
 * resolved to its resource name and thrown in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class SpinnerLockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fxText;

  @NonNull
  public final ImageView lockImage;

  private SpinnerLockItemBinding(@NonNull LinearLayout rootView, @NonNull TextView fxText,
      @NonNull ImageView lockImage) {
    this.rootView = rootView;
    this.fxText = fxText;
    this.lockImage = lockImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerLockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater returns the new root itself rather than the parent,
    // and that root is what bind needs to receive.
    View root = inflater.inflate(R.layout.spinner_lock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLockItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.fx_text;
      TextView fxText = ViewBindings.findChildViewById(rootView, id);
      if (fxText == null) {
        break missingId;
      }

      id = R.id.lock_img;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong root type shows up as a
      // ClassCastException only when both children are present.
      return new SpinnerLockItemBinding((LinearLayout) rootView, fxText, lockImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
