/*
 * Wraps an inflated layout in a typed holder whose public final fields point straight at its child
 * views: six entry groups, three more containers and a test view. inflate builds the view tree
 * from the layout resource and hands the root to bind. bind looks up each required child by ID in
 * a fixed order and, once all are found, passes them with the root to the private constructor. If
 * any child is absent, bind stops at the first one and throws with that view's resource name, so a
 * holder never exists with a null field. Callers read views through the fields and place getRoot()
 * on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one reference per required child, and every field is final, so a holder stays tied to the
 * single view tree it was bound to.
 */
public final class AudioListBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot(); bind fills it by
   * casting the view it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * The album, demo, local, mv, ringtong and singer entries each come as four fields: an image,
   * its RelativeLayout, a text label and a plain View, found by IDs ending in _iv, _rl, _tv and
   * _v.
   */
  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final RelativeLayout albumLayout;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final View albumView;

  @NonNull
  public final ImageView demoImage;

  @NonNull
  public final RelativeLayout demoLayout;

  @NonNull
  public final TextView demoText;

  @NonNull
  public final View demoView;

  /**
   * Bound from ll_width; fields follow the alphabetical order of the IDs bind looks up, which is
   * why this one sits between the demo and local groups.
   */
  @NonNull
  public final LinearLayout widthLayout;

  @NonNull
  public final ImageView localImage;

  @NonNull
  public final RelativeLayout localLayout;

  @NonNull
  public final TextView localText;

  @NonNull
  public final View localView;

  @NonNull
  public final ImageView mvImage;

  @NonNull
  public final RelativeLayout mvLayout;

  @NonNull
  public final TextView mvText;

  @NonNull
  public final View mvView;

  @NonNull
  public final LinearLayout orientationLayout;

  @NonNull
  public final ImageView ringtongImage;

  @NonNull
  public final RelativeLayout ringtongLayout;

  @NonNull
  public final TextView ringtongText;

  @NonNull
  public final View ringtongView;

  @NonNull
  public final ImageView singerImage;

  @NonNull
  public final RelativeLayout singerLayout;

  @NonNull
  public final TextView singerText;

  @NonNull
  public final View singerView;

  /**
   * Unlike the six entry groups, the systemRl entry has only a container here, with no image, text
   * or View field.
   */
  @NonNull
  public final RelativeLayout systemLayout;

  @NonNull
  public final View testView;

  /**
   * Private, so holders come only from bind, which has already checked every argument for null;
   * the constructor itself does no checks and just stores each reference.
   */
  private AudioListBinding(@NonNull LinearLayout root, @NonNull ImageView albumImage,
      @NonNull RelativeLayout albumLayout, @NonNull TextView albumText, @NonNull View albumView,
      @NonNull ImageView demoImage, @NonNull RelativeLayout demoLayout, @NonNull TextView demoText,
      @NonNull View demoView, @NonNull LinearLayout widthLayout, @NonNull ImageView localImage,
      @NonNull RelativeLayout localLayout, @NonNull TextView localText, @NonNull View localView,
      @NonNull ImageView mvImage, @NonNull RelativeLayout mvLayout, @NonNull TextView mvText,
      @NonNull View mvView, @NonNull LinearLayout orientationLayout,
      @NonNull ImageView ringtongImage, @NonNull RelativeLayout ringtongLayout,
      @NonNull TextView ringtongText, @NonNull View ringtongView, @NonNull ImageView singerImage,
      @NonNull RelativeLayout singerLayout, @NonNull TextView singerText, @NonNull View singerView,
      @NonNull RelativeLayout systemLayout, @NonNull View testView) {
    this.root = root;
    this.albumImage = albumImage;
    this.albumLayout = albumLayout;
    this.albumText = albumText;
    this.albumView = albumView;
    this.demoImage = demoImage;
    this.demoLayout = demoLayout;
    this.demoText = demoText;
    this.demoView = demoView;
    this.widthLayout = widthLayout;
    this.localImage = localImage;
    this.localLayout = localLayout;
    this.localText = localText;
    this.localView = localView;
    this.mvImage = mvImage;
    this.mvLayout = mvLayout;
    this.mvText = mvText;
    this.mvView = mvView;
    this.orientationLayout = orientationLayout;
    this.ringtongImage = ringtongImage;
    this.ringtongLayout = ringtongLayout;
    this.ringtongText = ringtongText;
    this.ringtongView = ringtongView;
    this.singerImage = singerImage;
    this.singerLayout = singerLayout;
    this.singerText = singerText;
    this.singerView = singerView;
    this.systemLayout = systemLayout;
    this.testView = testView;
  }

  /**
   * Returns the same LinearLayout that bind received, typed more narrowly than the View the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent the root gets no layout params from a container and is not attached, so the
   * caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static AudioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while returning the root itself rather than parent, which bind needs; any attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.frag_audil_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree carrying these IDs, including one inflated elsewhere; findChildViewById
   * searches the root's children, so the root's own ID never counts as a match.
   */
  @NonNull
  public static AudioListBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so when the block is left early it names
    // the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below; only a run in
    // which all 28 lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.album_iv;
      // The cast throws ClassCastException, not the missing-view error, if a view with this ID
      // exists but is of another type.
      ImageView albumImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.album_rl;
      RelativeLayout albumLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (albumLayout == null) {
        break missingId;
      }

      // Example: if album_iv and album_rl are found but album_tv is not, id is album_tv's ID at
      // the break, the error names album_tv, and no later view is looked up.
      id = R.id.album_tv;
      TextView albumText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.album_v;
      // Views typed as plain View need no cast, so any view class carrying this ID is accepted.
      View albumView = ViewBindings.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      id = R.id.demo_iv;
      ImageView demoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (demoImage == null) {
        break missingId;
      }

      id = R.id.demo_rl;
      RelativeLayout demoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (demoLayout == null) {
        break missingId;
      }

      id = R.id.demo_tv;
      TextView demoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (demoText == null) {
        break missingId;
      }

      id = R.id.demo_v;
      View demoView = ViewBindings.findChildViewById(rootView, id);
      if (demoView == null) {
        break missingId;
      }

      id = R.id.ll_width;
      LinearLayout widthLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widthLayout == null) {
        break missingId;
      }

      id = R.id.local_iv;
      ImageView localImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (localImage == null) {
        break missingId;
      }

      id = R.id.local_rl;
      RelativeLayout localLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (localLayout == null) {
        break missingId;
      }

      id = R.id.local_tv;
      TextView localText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (localText == null) {
        break missingId;
      }

      id = R.id.local_v;
      View localView = ViewBindings.findChildViewById(rootView, id);
      if (localView == null) {
        break missingId;
      }

      id = R.id.mv_iv;
      ImageView mvImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mvImage == null) {
        break missingId;
      }

      id = R.id.mv_rl;
      RelativeLayout mvLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mvLayout == null) {
        break missingId;
      }

      id = R.id.mv_tv;
      TextView mvText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mvText == null) {
        break missingId;
      }

      id = R.id.mv_v;
      View mvView = ViewBindings.findChildViewById(rootView, id);
      if (mvView == null) {
        break missingId;
      }

      id = R.id.orientation_ll;
      LinearLayout orientationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (orientationLayout == null) {
        break missingId;
      }

      id = R.id.ringtong_iv;
      ImageView ringtongImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ringtongImage == null) {
        break missingId;
      }

      id = R.id.ringtong_rl;
      RelativeLayout ringtongLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ringtongLayout == null) {
        break missingId;
      }

      id = R.id.ringtong_tv;
      TextView ringtongText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ringtongText == null) {
        break missingId;
      }

      id = R.id.ringtong_v;
      View ringtongView = ViewBindings.findChildViewById(rootView, id);
      if (ringtongView == null) {
        break missingId;
      }

      id = R.id.singer_iv;
      ImageView singerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (singerImage == null) {
        break missingId;
      }

      id = R.id.singer_rl;
      RelativeLayout singerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (singerLayout == null) {
        break missingId;
      }

      id = R.id.singer_tv;
      TextView singerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (singerText == null) {
        break missingId;
      }

      id = R.id.singer_v;
      View singerView = ViewBindings.findChildViewById(rootView, id);
      if (singerView == null) {
        break missingId;
      }

      id = R.id.systemRl;
      RelativeLayout systemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (systemLayout == null) {
        break missingId;
      }

      id = R.id.test_view;
      View testView = ViewBindings.findChildViewById(rootView, id);
      if (testView == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a LinearLayout fails with
      // ClassCastException only after every child was found.
      return new AudioListBinding((LinearLayout) rootView, albumImage, albumLayout, albumText,
          albumView, demoImage, demoLayout, demoText, demoView, widthLayout, localImage, localLayout,
          localText, localView, mvImage, mvLayout, mvText, mvView, orientationLayout, ringtongImage,
          ringtongLayout, ringtongText, ringtongView, singerImage, singerLayout, singerText,
          singerView, systemLayout, testView);
    }
    // Turns the numeric ID into its full resource name so the message names the view, e.g.
    // "com.lordavia.audiofitplus:id/album_iv". Java keeps labels and local variables in separate
    // namespaces, so this local does not clash with the block label.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException at bind time, rather than surfacing
    // later as a null field read by a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
