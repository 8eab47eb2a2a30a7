package com.zentafen.interact.utils;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zentafen.interact.entity.CallStatusInfo;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

/**
 * Reports a call's status to the server off the main thread; nothing waits for the answer.
 */
public class AsyncCallReport extends AsyncTask<CallStatusInfo, Void, Void> {

    @Override
    protected Void doInBackground(CallStatusInfo... infos) {
        for (CallStatusInfo info : infos) {
            new RequestManager("callReport", null, null)
                    .postAsync(Tools.getCompleteUrl(Constants.CALL_REPORT_URL), new Gson().toJson(info));
        }
        return null;
    }
}
