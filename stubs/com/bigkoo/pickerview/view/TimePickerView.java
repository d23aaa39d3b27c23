// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a date/time picker with one
// column for each field the type flags turn on (year, month, day, hour, minute, second), kept
// within the range date; confirm calls the OnTimeSelectListener with the picked date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar picked = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate;
        end = options.endDate;
        if (options.date != null) {
            picked.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange();
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                final int index = i;
                pickers[i] = addColumn(LABELS[i]);
                pickers[i].setOnValueChangedListener((p, oldVal, newVal) -> onPicked(index, newVal));
            }
        }
        refreshColumns();
    }

    private void onPicked(int index, int value) {
        int field = FIELDS[index];
        int shown = field == Calendar.MONTH ? value - 1 : value;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day inside the new month (31 March -> February gives 28 or 29).
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(field, shown);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(field, shown);
        }
        clampToRange();
        refreshColumns();
    }

    private void clampToRange() {
        if (start != null && picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Each column's bounds follow the range and the fields to its left. */
    private void refreshColumns() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = picked.getActualMinimum(field);
            int max = picked.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            } else {
                if (atStart && start != null) {
                    min = start.get(field);
                }
                if (atEnd && end != null) {
                    max = end.get(field);
                }
            }
            int value = picked.get(field);
            atStart = atStart && start != null && value == start.get(field);
            atEnd = atEnd && end != null && value == end.get(field);
            NumberPicker picker = pickers[i];
            if (picker != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                picker.setMinValue(min + offset);
                picker.setMaxValue(max + offset);
                picker.setValue(value + offset);
            }
        }
    }

    @Override
    protected void returnData(View confirm) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), confirm);
        }
    }
}
