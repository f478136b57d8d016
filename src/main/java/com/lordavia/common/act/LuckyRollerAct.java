/*
 * Hosts a roller fragment in the content container, logs a page view on every start, and closes
 * when the home item is tapped.
 */
package com.lordavia.common.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.lordavia.common.fragment.RollerFragment;
import com.lordavia.core.service.analytics.AnalyticsTracker;
import com.lordavia.djmixerstudio.R;

/**
 * 轮盘中奖
 */
public class LuckyRollerAct extends BaseActivity {
    private RollerFragment rollerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lucky_roller);
        // Added only on first creation; after a restore the fragment manager re-adds the fragment
        // itself, so rollerFragment stays null then.
        if(savedInstanceState==null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            rollerFragment = RollerFragment.newInstance();
            ft.add(R.id.content, rollerFragment, "LucyRollerFgt");
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().trackPage("抽奖界面");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity yet still falls through to the superclass for the return
        // value.
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

}
