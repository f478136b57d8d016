/*
 * Binds the crop-screen layout to typed fields. inflate builds the view tree from the layout
 * resource and passes it to bind, and callers may also call bind directly on a tree they already
 * inflated. bind looks up each required child by id in a fixed order and stops at the first
 * missing one with a NullPointerException that names its id. The holder keeps only final
 * references set once in the private constructor, so instances come only from bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.edmodo.cropper.CropImageView;
import com.lordavia.audiofitplus.R;

public final class ActivityCropImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CropImageView preview;

  private ActivityCropImageBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout buttonLayout, @NonNull Button buttonNo, @NonNull Button buttonYes,
      @NonNull LinearLayout container, @NonNull CropImageView preview) {
    this.root = root;
    this.buttonLayout = buttonLayout;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.container = container;
    this.preview = preview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from any container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false so that it returns the layout's own root
    // instead of the parent, while parent still supplies layout params. Attaching happens by hand
    // below, so parent must be non-null whenever attachToParent is true, or addView is called on
    // null.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so a layout missing both buttonLayout and buttonNo reports
      // buttonLayout.
      id = R.id.buttonLayout;
      // findChildViewById is generic, so the declared type is taken on trust; a view of another
      // class at this id fails with ClassCastException here, not with the missing-view error.
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      Button buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      // container is the root view itself, cast rather than looked up, so container and getRoot()
      // return the same LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.preview;
      CropImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new ActivityCropImageBinding((LinearLayout) rootView, buttonLayout, buttonNo,
          buttonYes, container, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
