package com.zentafen.library.mvp.view;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.entity.Result;

/**
 * A screen a presenter serves: its activity, and where the presenter's answers go.
 */
public interface IBaseView {
    FragmentActivity getMyActivity();

    void findDataCallBack(Result result, Object data);
}
