/*
 * Links the fragment's end-of-list scroll detection to loadPage for the style on screen.
 */
package com.lordavia.audiofitplus.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class HotAudioLoadMoreListener extends HotAudioFragment.EndlessScrollListener {
    final HotAudioFragment fragment;

    HotAudioLoadMoreListener(HotAudioFragment fragment, LinearLayoutManager linearLayoutManager) {
        fragment.super(linearLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page) {
        // The next page comes from stylePages: a stored page 0 gives pageIndex 2, which loadPage
        // requests as server page 1.
        fragment.loadPage(HotAudioFragment.stylePages.get(fragment.currentStyle) + 2, fragment.currentStyle);
    }
}
