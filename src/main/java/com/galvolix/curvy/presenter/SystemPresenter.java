/*
 * Forwards order-check and account-disable requests to a SystemModel, but only while the presenter
 * still holds its view. It takes the view's activity as the context and passes itself along with a
 * tag string equal to the method name.
 */
package com.galvolix.curvy.presenter;

import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.model.SystemModel;
import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

public class SystemPresenter extends BasePresenter<IBaseView > {

    private SystemModel model = new SystemModel();

    public void orderCheck(String data , boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.orderCheck("orderCheck" , data , mContext , isFirst , this);
        }
    }

    public void disableAccount(String data) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.disableAccount("disableAccount" , data , mContext , this);
        }
    }
}
