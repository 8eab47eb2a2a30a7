/*
 * Plugs the matches adapter and the FlashUserInfo user class into the shared message screen.
 */
package com.galvolix.curvy.fragment;

import android.content.Context;

import com.galvolix.curvy.adapter.MatchesAdapter;
import com.galvolix.curvy.entity.FlashUserInfo;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;

public class MessageFragment extends com.zentafen.message.fragment.MessageFragment {

    @Override protected GeneralRecyclerAdapter getMatchesAdapter(Context mActivity) {
        return new MatchesAdapter(mActivity);
    }

    @Override protected Class getObjectUserClass() {
        return FlashUserInfo.class;
    }

    @Override protected void loadData() {
        // The nearby status bar is switched off before each load runs.
        mPresenter.nearByStatusBar(false);
        super.loadData();
    }
}
