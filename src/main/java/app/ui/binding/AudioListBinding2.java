/*
 * Binds the views of the fragment_audio_list layout to typed fields, so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by ID, stops at the first one that is absent and throws
 * with its name. When all are present, it hands every view to the private constructor. The
 * resulting object holds only final references and adds no behavior; getRoot returns the top
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class AudioListBinding2 implements ViewBinding {
  /**
   * Top view of the inflated layout; the same object is also exposed through the container field.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by ID: bind fills it by casting rootView, so container and getRoot() refer to
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageButton searchClearButton;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView alphabetText;

  @NonNull
  public final TextView firstText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AudioListBinding2(@NonNull RelativeLayout root, @NonNull ProgressBar loadingProgressBar,
      @NonNull LinearLayout noDataLayout, @NonNull TextView noDataText,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout container,
      @NonNull LinearLayout searchLayout, @NonNull ImageButton searchClearButton,
      @NonNull EditText searchEdit, @NonNull ImageView searchIcon, @NonNull TextView alphabetText,
      @NonNull TextView firstText) {
    this.root = root;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataLayout = noDataLayout;
    this.noDataText = noDataText;
    this.recyclerView = recyclerView;
    this.container = container;
    this.searchLayout = searchLayout;
    this.searchClearButton = searchClearButton;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.alphabetText = alphabetText;
    this.firstText = firstText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AudioListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while always giving false lets the layout's root get
   * LayoutParams built for parent without being added to it. The view is then attached here only
   * when attachToParent is true, and the tree goes to bind either way.
   */
  @NonNull
  public static AudioListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all ten looked-up views are present; otherwise it throws
   * NullPointerException and never returns null. rootView must be a RelativeLayout, because it is
   * cast to one both for container and for the root.
   */
  @NonNull
  public static AudioListBinding2 bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labelled block, skipping the return, so control falls
    // to the throw below with id still holding the view that failed. For example, if noData is
    // found but noData_text is not, id is R.id.noData_text when the break runs.
    missingId: {
      id = R.id.loading_process_dialog_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.noData;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noData_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, this cast throws ClassCastException, which leaves
      // bind directly instead of through the missing-view message.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.search;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageButton searchClearButton = ViewBindings.findChildViewById(rootView, id);
      if (searchClearButton == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tv_alphabet;
      TextView alphabetText = ViewBindings.findChildViewById(rootView, id);
      if (alphabetText == null) {
        break missingId;
      }

      id = R.id.tv_first;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      return new AudioListBinding2((RelativeLayout) rootView, loadingProgressBar, noDataLayout,
          noDataText, recyclerView, container, searchLayout, searchClearButton, searchEdit,
          searchIcon, alphabetText, firstText);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry name, so the
    // message identifies the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
