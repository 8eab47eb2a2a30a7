/*
 * Registers the library gift dialog under a route path and overrides its adapter factory, so the
 * adapter is built on the dialog's own recycler view, target id and radio group.
 */
package com.galvolix.curvy.view;

import android.content.Context;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentafen.interact.adapter.GiftsAdapter;
import com.zentafen.library.view.AppRecyclerView;

@Route(path = "/app/GiftsDialog")
public class GiftsDialog extends com.zentafen.interact.view.GiftsDialog{

    @Override
    public GiftsAdapter getGiftsAdapter(Context mContext, RadioGroup radioGroup) {

        AppRecyclerView appRecyclerView = refreshView.getAppRecyclerView();
        return new GiftsAdapter(mContext , appRecyclerView, targetId , radioGroup);
    }
}
