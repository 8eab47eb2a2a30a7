package com.zentafen.library.mvp.presenter;

import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.model.ResultCallBack;
import com.zentafen.library.mvp.view.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly; answers of the models reach the view while it is held.
 */
public class BasePresenter<V extends IBaseView> implements ResultCallBack {
    protected WeakReference<V> viewRef = new WeakReference<>(null);

    public void attach(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detach() {
        viewRef.clear();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        V view = viewRef.get();
        if (view != null) view.findDataCallBack(result, data);
    }
}
