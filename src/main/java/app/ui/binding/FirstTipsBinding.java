/*
 * Binds the first_tips layout, whose root is a BubbleLinearLayout from the bubbleview library, to
 * an OK TextView and a tips TextView. Inflation forwards the new tree to bind, which finds the two
 * children by id and reports the first missing one by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.lordavia.audiofitplus.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FirstTipsBinding implements ViewBinding {
  @NonNull
  private final BubbleLinearLayout rootView;

  @NonNull
  public final TextView okButton;

  /**
   * Refers to the same object as rootView; it is exposed publicly, while rootView stays private
   * behind getRoot.
   */
  @NonNull
  public final BubbleLinearLayout bubbleLayout;

  @NonNull
  public final TextView tipsText;

  private FirstTipsBinding(@NonNull BubbleLinearLayout rootView, @NonNull TextView okButton,
      @NonNull BubbleLinearLayout bubbleLayout, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.bubbleLayout = bubbleLayout;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public BubbleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.first_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOk;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because findChildViewById only searches
      // below the root. The cast fails with a ClassCastException if the layout's root is another
      // type.
      BubbleLinearLayout bubbleLayout = (BubbleLinearLayout) rootView;

      // id is set again here because the cast above does not change it, and a failure below must
      // report tips, not btnOk.
      id = R.id.tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new FirstTipsBinding((BubbleLinearLayout) rootView, okButton, bubbleLayout, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
