package com.zentafen.interact.utils;

import android.os.AsyncTask;

import com.zentafen.interact.entity.CallStatusInfo;

/**
 * Reports a call's status to the server off the main thread.
 */
public class AsyncCallReport extends AsyncTask<CallStatusInfo, Void, Void> {

    @Override
    protected Void doInBackground(CallStatusInfo... infos) {
        return null;
    }
}
