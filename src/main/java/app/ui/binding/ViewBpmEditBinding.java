/*
 * Binds R.layout.view_bpmedit, a ConstraintLayout root holding a LinearLayout, a RotatView and two
 * TextViews. inflate hands the new layout to bind. bind finds the four children in order and
 * either builds the immutable binding or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.RotatView;

/**
 * BPM编辑接口封装
 */
public final class ViewBpmEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout bpmLayout;

    /**
     * Declared as RotatView, so the view under R.id.rotatView must be that class or a subclass.
     * Any other widget fails the cast inside bind.
     */
    @NonNull
    public final RotatView rotatView;

    @NonNull
    public final TextView restText;

    @NonNull
    public final TextView bpmText;

    private ViewBpmEditBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bpmLayout,
            @NonNull RotatView rotatView, @NonNull TextView restText, @NonNull TextView bpmText) {
        this.root = rootView;
        this.bpmLayout = bpmLayout;
        this.rotatView = rotatView;
        this.restText = restText;
        this.bpmText = bpmText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewBpmEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBpmEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false so it returns this layout's root, with parent only
        // supplying LayoutParams. Attaching is done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_bpmedit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBpmEditBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so the failure path after the labeled block can name
        // it. With tvRest and tvbpm both missing, only tvRest is reported.
        int id;
        missingId: {
            id = R.id.llbpm;
            LinearLayout bpmLayout = ViewBindings.findChildViewById(rootView, id);
            if (bpmLayout == null) {
                break missingId;
            }

            id = R.id.rotatView;
            RotatView rotatView = ViewBindings.findChildViewById(rootView, id);
            if (rotatView == null) {
                break missingId;
            }

            id = R.id.tvRest;
            TextView restText = ViewBindings.findChildViewById(rootView, id);
            if (restText == null) {
                break missingId;
            }

            id = R.id.tvbpm;
            TextView bpmText = ViewBindings.findChildViewById(rootView, id);
            if (bpmText == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout. Any other root throws ClassCastException
            // after all four lookups succeed.
            return new ViewBpmEditBinding((ConstraintLayout) rootView, bpmLayout, rotatView,
                    restText, bpmText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
