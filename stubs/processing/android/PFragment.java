// Stand-in for processing.android.PFragment from Processing for Android
// (org.p5android:processing-core), which no registry here serves. It shows its sketch as a plain
// view in the given container, coloured by the sketch's background(); between onResume and onPause
// the sketch runs setup once, then draw once a frame, on the main looper (see PApplet).
package processing.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import processing.core.PApplet;

public class PFragment extends Fragment {
    @Nullable
    private PApplet sketch;

    // For the FragmentManager when it restores the fragment; it then shows an empty view.
    public PFragment() {
    }

    public PFragment(PApplet sketch) {
        this.sketch = sketch;
    }

    // Puts the sketch into the container view (which needs an id), in place of the fragments
    // already there. Throws IllegalStateException once the activity has saved its state.
    public void setView(View view, FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(view.getId(), this)
                .commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.BLACK);
        if (sketch != null) {
            sketch.attach(requireActivity(), view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sketch != null) {
            sketch.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sketch != null) {
            sketch.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sketch != null) {
            sketch.onDestroy();
        }
    }
}
