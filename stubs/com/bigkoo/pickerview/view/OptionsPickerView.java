// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a picker of up to three
// linked columns (the second and third lists are chosen by the columns to their left); confirm
// calls the OnOptionsSelectListener with the picked indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        columns.removeAllViews();
        picker1 = addColumn(mPickerOptions.label1);
        picker2 = options2Items == null ? null : addColumn(mPickerOptions.label2);
        picker3 = options2Items == null || options3Items == null ? null : addColumn(mPickerOptions.label3);
        fill(picker1, options1Items, mPickerOptions.option1);
        refreshLinked(mPickerOptions.option2, mPickerOptions.option3);
        // Changing the first column sends the second and third columns back to their first item,
        // and a change in the second sends the third back. Android-PickerView by default keeps
        // their current index, cut to the new list's last item.
        picker1.setOnValueChangedListener((p, oldVal, newVal) -> refreshLinked(0, 0));
        if (picker2 != null) {
            picker2.setOnValueChangedListener((p, oldVal, newVal) -> refreshLinked(newVal, 0));
        }
    }

    private void refreshLinked(int option2, int option3) {
        int index1 = picker1.getValue();
        if (picker2 != null) {
            fill(picker2, itemAt(options2Items, index1), option2);
        }
        if (picker3 != null) {
            List<List<T>> third = itemAt(options3Items, index1);
            fill(picker3, itemAt(third, picker2.getValue()), option3);
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] shown = new String[Math.max(count, 1)];
        shown[0] = "";
        for (int i = 0; i < count; i++) {
            shown[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(Math.max(0, Math.min(selected, shown.length - 1)));
    }

    @Override
    protected void returnData(View confirm) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(picker1.getValue(),
                    picker2 == null ? 0 : picker2.getValue(), picker3 == null ? 0 : picker3.getValue(), confirm);
        }
    }
}
