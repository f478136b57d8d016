/*
 * Binds a layout made of a RelativeLayout root and nine required children. These are a second
 * RelativeLayout, a RecyclerView, a search bar built from a LinearLayout, an EditText, a clear
 * button and an icon, a vertical tab layout, and two text views. inflate builds the tree from the
 * layout resource and passes its root to bind. bind looks up all nine children by ID in order and
 * only then calls the private constructor. A missing child stops bind at that ID and raises a
 * NullPointerException naming it, so every field on a built holder is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyAudioListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Bound from the ID framlayout; despite that name it is a RelativeLayout, and bind's cast
   * requires that type.
   */
  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Search bar container from the ID search; searchClear, searchEdit and searchIcon are looked up
   * on their own, so bind succeeds whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageButton searchClear;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Comes from a third-party vertical tab class; bind casts the view with ID tablayout to this
   * type.
   */
  @NonNull
  public final VerticalTabLayout tabLayout;

  @NonNull
  public final TextView alphabetText;

  @NonNull
  public final TextView firstText;

  private MyAudioListBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout frameLayout,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchLayout,
      @NonNull ImageButton searchClear, @NonNull EditText searchEdit, @NonNull ImageView searchIcon,
      @NonNull VerticalTabLayout tabLayout, @NonNull TextView alphabetText,
      @NonNull TextView firstText) {
    this.root = root;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.searchClear = searchClear;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.tabLayout = tabLayout;
    this.alphabetText = alphabetText;
    this.firstText = firstText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params, yet
    // returns the root itself for bind.
    View root = inflater.inflate(R.layout.frag_my_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAudioListBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup so the error path can name it; for example, a layout lacking
    // search_edit throws after the first four lookups succeed, and the message names search_edit.
    int id;
    missingId: {
      id = R.id.framlayout;
      RelativeLayout frameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageButton searchClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tablayout;
      VerticalTabLayout tabLayout = (VerticalTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_alphabet;
      TextView alphabetText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alphabetText == null) {
        break missingId;
      }

      id = R.id.tv_first;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new MyAudioListBinding((RelativeLayout) rootView, frameLayout, recyclerView,
          searchLayout, searchClear, searchEdit, searchIcon, tabLayout, alphabetText, firstText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
