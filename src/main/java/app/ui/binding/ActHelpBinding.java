/*
 * Wraps an inflated act_help layout, whose root is a RelativeLayout, and holds typed references to
 * seven of its child views. inflate() builds the view tree and passes it to bind(). bind() looks
 * up each required id in a fixed order and either constructs the holder or throws. Every field is
 * final and set once in the private constructor, so an instance only exists when all seven
 * children were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lordavia.audiofitplus.R;

public final class ActHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Points to the same object as root, because bind() casts rootView once for this field and again
   * for root.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final Button cueButton;

  @NonNull
  public final ImageView fxLock;

  @NonNull
  public final Spinner fxTypeSpinner;

  @NonNull
  public final ImageButton microphoneButton;

  @NonNull
  public final Button syncTopButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topLayout;

  private ActHelpBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
      @NonNull Button cueButton, @NonNull ImageView fxLock, @NonNull Spinner fxTypeSpinner,
      @NonNull ImageButton microphoneButton, @NonNull Button syncTopButton,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout topLayout) {
    this.root = rootView;
    this.layout = layout;
    this.cueButton = cueButton;
    this.fxLock = fxLock;
    this.fxTypeSpinner = fxTypeSpinner;
    this.microphoneButton = microphoneButton;
    this.syncTopButton = syncTopButton;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but attach false lets it build layout params from parent
    // without adding the view. The adding happens below, and only when asked. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.act_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActHelpBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Lookups run in the order cueA, fx_lock, fxType, microphone, syncTopA, toolBar, topLayout. If
    // several are missing, the first in this order is the one reported. The cast just below throws
    // ClassCastException before any lookup if the root is not a RelativeLayout.
    missingId: {
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.cueA;
      Button cueButton = ViewBindings.findChildViewById(rootView, id);
      if (cueButton == null) {
        break missingId;
      }

      id = R.id.fx_lock;
      ImageView fxLock = ViewBindings.findChildViewById(rootView, id);
      if (fxLock == null) {
        break missingId;
      }

      id = R.id.fxType;
      Spinner fxTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fxTypeSpinner == null) {
        break missingId;
      }

      id = R.id.microphone;
      ImageButton microphoneButton = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButton == null) {
        break missingId;
      }

      id = R.id.syncTopA;
      Button syncTopButton = ViewBindings.findChildViewById(rootView, id);
      if (syncTopButton == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLayout;
      AppBarLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new ActHelpBinding((RelativeLayout) rootView, layout, cueButton, fxLock, fxTypeSpinner,
          microphoneButton, syncTopButton, toolbar, topLayout);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
