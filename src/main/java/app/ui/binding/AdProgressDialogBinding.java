/*
 * Holds typed references to the views of the ad progress dialog: a LinearLayout root, a divider
 * line view, an ads container, a message text and a custom progress bar. Both inflate overloads
 * build the view tree from the layout resource and pass its root to bind, which can also wrap a
 * tree inflated elsewhere. bind finds every child by id before it constructs anything, so a
 * binding exists only when all four views were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.widget.LordaviaProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final LordaviaProgressBar progressBar;

  private AdProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull View lineView,
      @NonNull LinearLayout adsLayout, @NonNull TextView messageView,
      @NonNull LordaviaProgressBar progressBar) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.adsLayout = adsLayout;
    this.messageView = messageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and gives the inflater no parent to derive layout params from, so
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the inflated root. The root is attached by hand afterwards, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_ad_progerss_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdProgressDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.lvAds;
      LinearLayout adsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LordaviaProgressBar progressBar = (LordaviaProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when all
      // children were found.
      return new AdProgressDialogBinding((LinearLayout) rootView, lineView, adsLayout, messageView,
          progressBar);
    }
    // Reached only by a break, so id holds the first lookup that returned null; getResourceName
    // gives its full package:id/name form, e.g. ending in id/lvAds when only the ads container is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
