// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the picker shows as an
// AlertDialog holding a row of NumberPickers, with cancel and confirm buttons in the builder's
// colours; confirm hands the picked values to the select listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    protected final LinearLayout columns;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
        this.columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
    }

    /** Adds a column with its label (the label may be null) and returns its picker. */
    protected NumberPicker addColumn(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            columns.addView(labelView);
        }
        return picker;
    }

    /** Called with the confirm button when the user confirms. */
    protected abstract void returnData(View confirm);

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(columns)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok),
                (d, which) -> returnData(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mPickerOptions.textColorConfirm);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mPickerOptions.textColorCancel);
    }
}
