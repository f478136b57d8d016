/*
 * Base fragment for tabs in a vertical tab layout. createTabView builds a QTabView with a title
 * from a string resource, selected and unselected tab text colors, an icon and a selector
 * background.
 */
package com.lordavia.audiofitplus.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lordavia.audiofitplus.R;

import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabFragment extends Fragment{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Reads resources through getActivity(), so it must be called only while the fragment is
     * attached; the title size is 16 and the icon margin is 40.
     */
    public TabView createTabView(int titleRes, int iconRes, int colorRes){
        return new QTabView(getContext())
                .setTitle(new q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder()
                        .setContent(getActivity().getResources().getString(titleRes))
                        .setTextColor(getActivity().getResources().getColor(R.color.select_tab_text),getActivity().getResources().getColor(R.color.unselect_tab_text)).setTextSize(16).build())
                .setIcon(new q.rorbin.verticaltablayout.widget.ITabView.TabIcon.Builder().setIcon(iconRes, colorRes).setIconMargin(40).build())
                .setBackground(R.drawable.vertical_tab_select);
    }
}
