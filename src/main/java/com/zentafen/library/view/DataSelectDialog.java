/*
 * Builds a platform AlertDialog list from the fragment arguments and keeps the ticked state in one
 * boolean array. The choice callbacks update that array and the confirm button reads it.
 */
package com.zentafen.library.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.R;
import com.zentafen.library.entity.MutableArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one or several ("isMultiple") choices of "allData" under "headerTitle", starting from
 * those of "selectData" (matched by id); confirming answers the picked ones in the order of
 * "allData". With "isReset", a reset button answers an empty list.
 */
public class DataSelectDialog extends DialogFragment {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void getValue(List<MutableArray> list);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<MutableArray> allData = args.getParcelableArrayList("allData");
        ArrayList<MutableArray> selectData = args.getParcelableArrayList("selectData");
        String[] names = new String[allData.size()];
        boolean[] checked = new boolean[names.length];
        // Stays -1 when nothing is preselected, which shows the single-choice list with no row
        // chosen.
        int checkedItem = -1;
        // Walking backwards leaves checkedItem on the lowest ticked index: with rows 1 and 3
        // preselected it ends at 1.
        for (int i = names.length - 1; i >= 0; i--) {
            names[i] = allData.get(i).getKey();
            // Without selectData an empty sublist is walked, so nothing starts ticked.
            for (MutableArray selected : selectData != null ? selectData : allData.subList(0, 0)) {
                if (selected.getId().equals(allData.get(i).getId())) checked[i] = true;
            }
            if (checked[i]) checkedItem = i;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(args.getString("headerTitle"));
        if (args.getBoolean("isMultiple")) {
            // The callback copies each tick into checked, which the confirm button reads.
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        } else {
            builder.setSingleChoiceItems(names, checkedItem, (dialog, which) -> {
                // A single choice clears every other row first, so at most one entry is confirmed;
                // with none picked, confirm answers an empty list.
                Arrays.fill(checked, false);
                checked[which] = true;
            });
        }
        builder.setPositiveButton(R.string.lab_confirm, (dialog, which) -> {
            List<MutableArray> list = new ArrayList<>();
            // Walking in index order gives the answer in the order of allData, not in the order of
            // picking.
            for (int i = 0; i < names.length; i++) {
                if (checked[i]) list.add(allData.get(i));
            }
            onConfirmListener.getValue(list);
        });
        if (args.getBoolean("isReset")) builder.setNeutralButton(R.string.me_reset, (dialog, which) -> onConfirmListener.getValue(new ArrayList<>()));
        return builder.create();
    }
}
