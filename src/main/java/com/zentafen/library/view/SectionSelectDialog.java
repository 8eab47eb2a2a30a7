/*
 * Builds two NumberPickers side by side over the same labels and links them through value-change
 * listeners. Moving the lower picker up pushes the upper one, and moving the upper picker down
 * pulls the lower one, each clamped to the ends of the list. Confirm answers the two picker
 * positions, not the labels.
 */
package com.zentafen.library.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.R;

import java.util.ArrayList;

/**
 * Picks a range of "data" positions under "headerTitle", from "minValue" and "maxValue" (taken in
 * either order); the upper end stays at least "difference" positions above the lower one where
 * the list allows. With "isReset", a reset button answers -198 for both ends.
 */
public class SectionSelectDialog extends DialogFragment {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void getValue(int min, int max);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<String> data = args.getStringArrayList("data");
        int difference = args.getInt("difference"), last = data.size() - 1;
        // Taking the min and max of the two arguments lets callers pass the ends in either order:
        // 7 and 3 start the pickers at 3 and 7.
        NumberPicker minPicker = picker(data, Math.min(args.getInt("minValue"), args.getInt("maxValue")));
        NumberPicker maxPicker = picker(data, Math.max(args.getInt("minValue"), args.getInt("maxValue")));
        minPicker.setOnValueChangedListener((picker, oldValue, value) -> {
            // Example with difference 2 and 11 labels (last 10): raising the lower end to 9 moves
            // the upper end to min(11, 10) = 10, so near the top the gap can shrink below
            // difference.
            if (maxPicker.getValue() < value + difference) maxPicker.setValue(Math.min(value + difference, last));
        });
        maxPicker.setOnValueChangedListener((picker, oldValue, value) -> {
            // Lowering the upper end to 1 with difference 2 sets the lower end to max(-1, 0) = 0.
            if (value < minPicker.getValue() + difference) minPicker.setValue(Math.max(value - difference, 0));
        });
        // Applies the lower picker's rule once to the opening values, so a dialog opened with a
        // gap smaller than difference starts widened.
        if (maxPicker.getValue() < minPicker.getValue() + difference) maxPicker.setValue(Math.min(minPicker.getValue() + difference, last));
        LinearLayout layout = new LinearLayout(requireContext());
        // Width 0 with weight 1 splits the row evenly between the two pickers; -2 is WRAP_CONTENT
        // for the height.
        layout.addView(minPicker, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(maxPicker, new LinearLayout.LayoutParams(0, -2, 1));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(args.getString("headerTitle")).setView(layout)
                .setPositiveButton(R.string.lab_confirm, (dialog, which) -> onConfirmListener.getValue(minPicker.getValue(), maxPicker.getValue()));
        if (args.getBoolean("isReset")) builder.setNeutralButton(R.string.me_reset, (dialog, which) -> onConfirmListener.getValue(-198, -198));
        return builder.create();
    }

    private NumberPicker picker(ArrayList<String> data, int value) {
        NumberPicker picker = new NumberPicker(requireContext());
        // The range runs from 0 to last, so each value is an index into data, shown through the
        // displayed labels.
        picker.setMaxValue(data.size() - 1);
        picker.setDisplayedValues(data.toArray(new String[0]));
        // Set after the range, so that the starting index falls inside it.
        picker.setValue(value);
        return picker;
    }
}
