package com.zentafen.message.fragment;

import android.content.Context;
import android.view.View;

import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.Result;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.message.presenter.MessagePresenter;

/**
 * The messages tab: the row of matches above the conversations.
 */
public abstract class MessageFragment extends BaseMvpFragment<IBaseView, MessagePresenter> implements IBaseView {

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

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

    @Override
    public void findDataCallBack(Result result, Object data) {
    }

    protected abstract GeneralRecyclerAdapter getMatchesAdapter(Context context);

    protected abstract Class getObjectUserClass();
}
