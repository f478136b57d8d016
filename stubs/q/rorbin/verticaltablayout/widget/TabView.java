// Stand-in for q.rorbin.verticaltablayout.widget.TabView from the VerticalTabLayout library
// (q.rorbin:VerticalTabLayout), which the Maven registry here does not serve. The base type of a
// tab, which VerticalTabFragment.createTabView returns.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements ITabView {

    public TabView(Context context) {
        super(context);
    }
}
