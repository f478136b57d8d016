/*
 * Binds the tab item layout, whose LinearLayout root holds an image and a title text. inflate
 * creates the tree and hands it to bind. bind looks up the two child views by id and fails with
 * the missing id's resource name if either one is absent.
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

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final LinearLayout textContain;

  @NonNull
  public final TextView txtTitle;

  private TabItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgTitle,
      @NonNull LinearLayout textContain, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgTitle = imgTitle;
    this.textContain = textContain;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.img_title;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      // textContain is not looked up: it is the root view itself, so textContain and getRoot
      // return the same LinearLayout and this step can never fail. id still holds img_title here,
      // which does no harm because no break follows before id is reassigned.
      LinearLayout textContain = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new TabItemBinding((LinearLayout) rootView, imgTitle, textContain, txtTitle);
    }
    // Reached only after a failed lookup of img_title or txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
