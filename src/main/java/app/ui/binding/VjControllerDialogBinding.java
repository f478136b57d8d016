/*
 * Binds the vj_controller_dialog layout, whose root is a ScrollView, to fields for two text views,
 * a button and a spinner. inflate creates the tree and may attach it to a parent, then bind looks
 * up the four children in order. bind throws a NullPointerException naming the first missing id.
 * The scrollView field is not looked up by id; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class VjControllerDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as scrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView buttonA;

    @NonNull
    public final TextView buttonB;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final Spinner fxTypeSpinner;

    /**
     * Holds the root view, not a child. bind passes the same cast root for both this and rootView,
     * so scrollView and getRoot() always refer to one object.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Arguments follow bind's lookup order, with the root given twice.
     */
    private VjControllerDialogBinding(@NonNull ScrollView rootView, @NonNull TextView buttonA,
            @NonNull TextView buttonB, @NonNull Button closeButton, @NonNull Spinner fxTypeSpinner,
            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.closeButton = closeButton;
        this.fxTypeSpinner = fxTypeSpinner;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static VjControllerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VjControllerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the view is added after inflation with addView, so parent
        // must be non-null in that case.
        View root = inflater.inflate(R.layout.vj_controller_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VjControllerDialogBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still in "id".
        int id;
        // On failure, id keeps the id being checked. For example, if fxType is missing, btnA, btnB
        // and close pass, and id is left as R.id.fxType for the message.
        missingId: {
            id = R.id.btnA;
            TextView buttonA = ViewBindings.findChildViewById(rootView, id);
            if (buttonA == null) {
                break missingId;
            }

            id = R.id.btnB;
            TextView buttonB = ViewBindings.findChildViewById(rootView, id);
            if (buttonB == null) {
                break missingId;
            }

            id = R.id.close;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.fxType;
            Spinner fxTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (fxTypeSpinner == null) {
                break missingId;
            }

            // The root doubles as the scrollView field, so it needs no id. This cast throws
            // ClassCastException if the root is not a ScrollView, before any binding is built.
            ScrollView scrollView = (ScrollView) rootView;

            // rootView is cast again here, so both of the first and last arguments refer to the
            // same ScrollView.
            return new VjControllerDialogBinding((ScrollView) rootView, buttonA, buttonB,
                    closeButton, fxTypeSpinner, scrollView);
        }
        // Converts the id left by the failed lookup into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
