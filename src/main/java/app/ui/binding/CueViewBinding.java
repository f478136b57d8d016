/*
 * Wraps the inflated cue_view layout in an object whose final fields hold each required child
 * view, so callers read views by field instead of repeating id lookups. Callers go through
 * inflate, which inflates the layout and may add it to a parent, then bind. bind resolves one
 * button, eight row layouts and eight views of each of three text kinds, in a fixed order. A
 * missing view ends bind with a NullPointerException naming its id, so a built instance never
 * holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * Instances come only from bind, since the constructor is private. Each field refers to the same
 * view object that lives in the inflated tree, so changes made through a field show in that tree.
 */
public final class CueViewBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts the view it is given to LinearLayout, so a layout
     * whose root is another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Found by R.id.btnClear. It is the first id checked, so when several views are missing, this
     * is the one reported.
     */
    @NonNull
    public final TextView btnClear;

    /**
     * The eight row containers, found by ids cue1 to cue8; the field suffix matches the id suffix.
     */
    @NonNull
    public final RelativeLayout cueLayout1;

    @NonNull
    public final RelativeLayout cueLayout2;

    @NonNull
    public final RelativeLayout cueLayout3;

    @NonNull
    public final RelativeLayout cueLayout4;

    @NonNull
    public final RelativeLayout cueLayout5;

    @NonNull
    public final RelativeLayout cueLayout6;

    @NonNull
    public final RelativeLayout cueLayout7;

    @NonNull
    public final RelativeLayout cueLayout8;

    /**
     * Found by ids cueDel1 to cueDel8. Rows pair with these only by their shared number, since
     * bind does not check which row a delete view sits in.
     */
    @NonNull
    public final TextView cueDelete1;

    @NonNull
    public final TextView cueDelete2;

    @NonNull
    public final TextView cueDelete3;

    @NonNull
    public final TextView cueDelete4;

    @NonNull
    public final TextView cueDelete5;

    @NonNull
    public final TextView cueDelete6;

    @NonNull
    public final TextView cueDelete7;

    @NonNull
    public final TextView cueDelete8;

    /**
     * Found by ids cueNum1 to cueNum8.
     */
    @NonNull
    public final TextView cueNumber1;

    @NonNull
    public final TextView cueNumber2;

    @NonNull
    public final TextView cueNumber3;

    @NonNull
    public final TextView cueNumber4;

    @NonNull
    public final TextView cueNumber5;

    @NonNull
    public final TextView cueNumber6;

    @NonNull
    public final TextView cueNumber7;

    @NonNull
    public final TextView cueNumber8;

    /**
     * Found by ids cueTime1 to cueTime8, the last group bind resolves.
     */
    @NonNull
    public final TextView cueTime1;

    @NonNull
    public final TextView cueTime2;

    @NonNull
    public final TextView cueTime3;

    @NonNull
    public final TextView cueTime4;

    @NonNull
    public final TextView cueTime5;

    @NonNull
    public final TextView cueTime6;

    @NonNull
    public final TextView cueTime7;

    @NonNull
    public final TextView cueTime8;

    /**
     * Only bind calls this, after every lookup has succeeded. The 34 arguments are positional and
     * share few types, so swapping two of the same type, such as cueTime3 and cueTime4, compiles
     * but binds the wrong view.
     */
    private CueViewBinding(@NonNull LinearLayout root, @NonNull TextView btnClear,
            @NonNull RelativeLayout cueLayout1, @NonNull RelativeLayout cueLayout2,
            @NonNull RelativeLayout cueLayout3, @NonNull RelativeLayout cueLayout4,
            @NonNull RelativeLayout cueLayout5, @NonNull RelativeLayout cueLayout6,
            @NonNull RelativeLayout cueLayout7, @NonNull RelativeLayout cueLayout8,
            @NonNull TextView cueDelete1, @NonNull TextView cueDelete2,
            @NonNull TextView cueDelete3, @NonNull TextView cueDelete4,
            @NonNull TextView cueDelete5, @NonNull TextView cueDelete6,
            @NonNull TextView cueDelete7, @NonNull TextView cueDelete8,
            @NonNull TextView cueNumber1, @NonNull TextView cueNumber2,
            @NonNull TextView cueNumber3, @NonNull TextView cueNumber4,
            @NonNull TextView cueNumber5, @NonNull TextView cueNumber6,
            @NonNull TextView cueNumber7, @NonNull TextView cueNumber8,
            @NonNull TextView cueTime1, @NonNull TextView cueTime2,
            @NonNull TextView cueTime3, @NonNull TextView cueTime4,
            @NonNull TextView cueTime5, @NonNull TextView cueTime6,
            @NonNull TextView cueTime7, @NonNull TextView cueTime8) {
        // Plain assignments with no null checks; the non-null guarantee comes entirely from bind.
        this.root = root;
        this.btnClear = btnClear;
        this.cueLayout1 = cueLayout1;
        this.cueLayout2 = cueLayout2;
        this.cueLayout3 = cueLayout3;
        this.cueLayout4 = cueLayout4;
        this.cueLayout5 = cueLayout5;
        this.cueLayout6 = cueLayout6;
        this.cueLayout7 = cueLayout7;
        this.cueLayout8 = cueLayout8;
        this.cueDelete1 = cueDelete1;
        this.cueDelete2 = cueDelete2;
        this.cueDelete3 = cueDelete3;
        this.cueDelete4 = cueDelete4;
        this.cueDelete5 = cueDelete5;
        this.cueDelete6 = cueDelete6;
        this.cueDelete7 = cueDelete7;
        this.cueDelete8 = cueDelete8;
        this.cueNumber1 = cueNumber1;
        this.cueNumber2 = cueNumber2;
        this.cueNumber3 = cueNumber3;
        this.cueNumber4 = cueNumber4;
        this.cueNumber5 = cueNumber5;
        this.cueNumber6 = cueNumber6;
        this.cueNumber7 = cueNumber7;
        this.cueNumber8 = cueNumber8;
        this.cueTime1 = cueTime1;
        this.cueTime2 = cueTime2;
        this.cueTime3 = cueTime3;
        this.cueTime4 = cueTime4;
        this.cueTime5 = cueTime5;
        this.cueTime6 = cueTime6;
        this.cueTime7 = cueTime7;
        this.cueTime8 = cueTime8;
    }

    /**
     * Returns the LinearLayout that bind received, which is the view to place in a window or
     * container.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Convenience form with no parent and no attach, so the inflated root gets no layout params
     * from a parent.
     */
    @NonNull
    public static CueViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the view is added with
     * parent.addView.
     */
    @NonNull
    public static CueViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params from the parent
        // while leaving attachment to the next step. As a result, bind runs on the same root view
        // either way.
        View root = inflater.inflate(R.layout.cue_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the layout lacks any required id. When attachToParent was true, the view
        // has already been added to the parent by then.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one made by inflate. ViewBindings.findChildViewById
     * searches the root's descendants but skips the root itself, and the root must be a
     * LinearLayout.
     */
    @NonNull
    public static CueViewBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still in "id".
        int id;
        // The labeled block lets every failed lookup jump to one error path with a single break.
        // The normal path returns from inside the block, so the code after it runs only on
        // failure.
        missingId: {
            // Each step writes id before its lookup, so a failure carries the right id out of the
            // block. For example, if cue3 is absent, the lookups for btnClear, cue1 and cue2 pass,
            // id holds R.id.cue3, and the message names that resource.
            id = R.id.btnClear;
            TextView btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.cue1;
            RelativeLayout cueLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout1 == null) {
                break missingId;
            }

            id = R.id.cue2;
            RelativeLayout cueLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout2 == null) {
                break missingId;
            }

            id = R.id.cue3;
            RelativeLayout cueLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout3 == null) {
                break missingId;
            }

            id = R.id.cue4;
            RelativeLayout cueLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout4 == null) {
                break missingId;
            }

            id = R.id.cue5;
            RelativeLayout cueLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout5 == null) {
                break missingId;
            }

            id = R.id.cue6;
            RelativeLayout cueLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout6 == null) {
                break missingId;
            }

            id = R.id.cue7;
            RelativeLayout cueLayout7 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout7 == null) {
                break missingId;
            }

            id = R.id.cue8;
            RelativeLayout cueLayout8 = ViewBindings.findChildViewById(rootView, id);
            if (cueLayout8 == null) {
                break missingId;
            }

            // Lookups go group by group (layouts, then delete, number and time views), not row by
            // row. So with both cue5 and cueDel1 missing, cue5 is the one reported.
            id = R.id.cueDel1;
            TextView cueDelete1 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete1 == null) {
                break missingId;
            }

            id = R.id.cueDel2;
            TextView cueDelete2 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete2 == null) {
                break missingId;
            }

            id = R.id.cueDel3;
            TextView cueDelete3 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete3 == null) {
                break missingId;
            }

            id = R.id.cueDel4;
            TextView cueDelete4 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete4 == null) {
                break missingId;
            }

            id = R.id.cueDel5;
            TextView cueDelete5 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete5 == null) {
                break missingId;
            }

            id = R.id.cueDel6;
            TextView cueDelete6 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete6 == null) {
                break missingId;
            }

            id = R.id.cueDel7;
            TextView cueDelete7 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete7 == null) {
                break missingId;
            }

            id = R.id.cueDel8;
            TextView cueDelete8 = ViewBindings.findChildViewById(rootView, id);
            if (cueDelete8 == null) {
                break missingId;
            }

            id = R.id.cueNum1;
            TextView cueNumber1 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber1 == null) {
                break missingId;
            }

            id = R.id.cueNum2;
            TextView cueNumber2 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber2 == null) {
                break missingId;
            }

            id = R.id.cueNum3;
            TextView cueNumber3 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber3 == null) {
                break missingId;
            }

            id = R.id.cueNum4;
            TextView cueNumber4 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber4 == null) {
                break missingId;
            }

            id = R.id.cueNum5;
            TextView cueNumber5 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber5 == null) {
                break missingId;
            }

            id = R.id.cueNum6;
            TextView cueNumber6 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber6 == null) {
                break missingId;
            }

            id = R.id.cueNum7;
            TextView cueNumber7 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber7 == null) {
                break missingId;
            }

            id = R.id.cueNum8;
            TextView cueNumber8 = ViewBindings.findChildViewById(rootView, id);
            if (cueNumber8 == null) {
                break missingId;
            }

            id = R.id.cueTime1;
            TextView cueTime1 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime1 == null) {
                break missingId;
            }

            id = R.id.cueTime2;
            TextView cueTime2 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime2 == null) {
                break missingId;
            }

            id = R.id.cueTime3;
            TextView cueTime3 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime3 == null) {
                break missingId;
            }

            id = R.id.cueTime4;
            TextView cueTime4 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime4 == null) {
                break missingId;
            }

            id = R.id.cueTime5;
            TextView cueTime5 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime5 == null) {
                break missingId;
            }

            id = R.id.cueTime6;
            TextView cueTime6 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime6 == null) {
                break missingId;
            }

            id = R.id.cueTime7;
            TextView cueTime7 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime7 == null) {
                break missingId;
            }

            // Passing this last check means all 33 child views were found.
            id = R.id.cueTime8;
            TextView cueTime8 = ViewBindings.findChildViewById(rootView, id);
            if (cueTime8 == null) {
                break missingId;
            }

            // The root cast happens only here, after all lookups, so a missing view is reported
            // before a wrong root type could raise ClassCastException.
            return new CueViewBinding((LinearLayout) rootView, btnClear, cueLayout1, cueLayout2,
                    cueLayout3, cueLayout4, cueLayout5, cueLayout6, cueLayout7, cueLayout8,
                    cueDelete1, cueDelete2, cueDelete3, cueDelete4, cueDelete5, cueDelete6,
                    cueDelete7, cueDelete8, cueNumber1, cueNumber2, cueNumber3, cueNumber4,
                    cueNumber5, cueNumber6, cueNumber7, cueNumber8, cueTime1, cueTime2, cueTime3,
                    cueTime4, cueTime5, cueTime6, cueTime7, cueTime8);
        }
        // getResourceName turns the int id into its full resource name for a readable message. It
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals a layout that does not match this binding; bind never
        // returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
