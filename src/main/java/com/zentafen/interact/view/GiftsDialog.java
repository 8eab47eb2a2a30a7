package com.zentafen.interact.view;

import android.content.Context;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.zentafen.interact.adapter.GiftsAdapter;
import com.zentafen.library.view.GeneralRefreshView;

/**
 * Sends a gift to targetId.
 */
public abstract class GiftsDialog extends DialogFragment {
    protected GeneralRefreshView refreshView;
    protected String targetId;

    public abstract GiftsAdapter getGiftsAdapter(Context mContext, RadioGroup radioGroup);
}
