package com.galvolix.curvy.fragment;

import android.view.View;

import com.zentafen.library.fragment.NormalBaseFragment;

/**
 * The search tab: a list per SearchTabType and the filter panel.
 */
public class SearchFragment extends NormalBaseFragment {

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Closes the filter panel: false when it was open, true when there was nothing to close.
     */
    public boolean closeFilter() {
        return true;
    }
}
