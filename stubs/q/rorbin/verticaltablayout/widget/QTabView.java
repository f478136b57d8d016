// Stand-in for q.rorbin.verticaltablayout.widget.QTabView from the VerticalTabLayout library
// (q.rorbin:VerticalTabLayout), which the Maven registry here does not serve. A tab showing its
// title with the icon before it, in the unselected state (nothing here selects a tab).
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class QTabView extends TabView {
    private final TextView titleView;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QTabView setTitle(TabTitle title) {
        titleView.setText(title.content);
        titleView.setTextColor(title.colorNormal);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
        return this;
    }

    public QTabView setIcon(TabIcon icon) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon.normalIcon, 0, 0, 0);
        titleView.setCompoundDrawablePadding(icon.margin);
        return this;
    }

    public QTabView setBackground(int resid) {
        setBackgroundResource(resid);
        return this;
    }
}
