// Stand-in for q.rorbin.verticaltablayout.VerticalTabLayout from the VerticalTabLayout library
// (q.rorbin:VerticalTabLayout), which the Maven registry here does not serve. Only the type that
// app.ui.binding.MyAudioListBinding casts to, with the constructor a layout inflates it by; it
// holds no tabs.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VerticalTabLayout extends ScrollView {

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
