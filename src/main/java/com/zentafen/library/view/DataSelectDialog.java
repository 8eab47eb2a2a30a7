package com.zentafen.library.view;

import androidx.fragment.app.DialogFragment;

import com.zentafen.library.entity.MutableArray;

import java.util.List;

/**
 * Picks one or several choices of "allData" ("isMultiple"), starting from "selectData".
 */
public class DataSelectDialog extends DialogFragment {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void getValue(List<MutableArray> list);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
