package com.zentafen.library.mvp.model;

import com.zentafen.library.entity.Result;

public interface ResultCallBack {
    /**
     * data is what the model hands back with the answer, the value sent with the request.
     */
    void findDataCallBack(Result result, Object data);
}
