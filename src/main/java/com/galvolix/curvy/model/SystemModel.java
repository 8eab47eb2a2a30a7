/*
 * Sends account requests through RequestManager: an order check for a purchase and an account
 * disable. Each call wraps the caller's ResultCallBack so the Result arrives together with an
 * extra value.
 */
package com.galvolix.curvy.model;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.model.ResultCallBack;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;

import io.rong.imlib.MD5;

import java.util.HashMap;
import java.util.Map;

public class SystemModel {


    public void orderCheck(String tag, final String purchaseData, FragmentActivity fragmentActivity,
                              boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                // The purchase data goes back with the result, so the callback knows which
                // purchase was checked.
                resultCallBack.findDataCallBack(result, purchaseData);
            }
        });
        if (waitDialog) requestManager.showDialog();
        // purchaseData is posted as the request body exactly as given.
        requestManager.postAsync(Tools.getCompleteUrl(Constants.SUB_PAY_ORDER_CHECK_URL), (purchaseData));
    }

    public void disableAccount(String tag, String reason, FragmentActivity fragmentActivity,
                               final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,null);
            }
        });
        // Unlike orderCheck, this always shows the wait dialog.
        requestManager.showDialog();
        String url = Tools.getCompleteUrl(Constants.DISABLE_ACCOUNT_URL);
        Map<String, String> map = new HashMap<>();
        // The reason is sent as its MD5 under param. A null or empty reason posts an empty JSON
        // object "{}".
        if (!StringUtils.isEmpty(reason)) map.put("param", MD5.encrypt(reason));
        requestManager.postAsync(url, new Gson().toJson(map));
    }

}
