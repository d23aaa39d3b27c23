/*
 * Helpers that build and immediately show pickerview dialogs, tinted with the app's green colour
 * and attached to the activity's content view. showTimePickerDialog picks a date within a range.
 * showCustomOptionsDialog picks from up to three linked option levels and maps the chosen indices
 * back to items. Both return the shown view.
 */
package app.util

import android.app.Activity
import app.core.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

fun getCalendar(timeInMillis: Long = System.currentTimeMillis()): Calendar {
    // Uses the default time zone and locale, and only the instant is replaced.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeInMillis
    return calendar
}

fun getDefaultDate(year: Int, month: Int, day: Int): Calendar {
    val calendar = Calendar.getInstance()
    // The month is zero-based as in Calendar, so (1970, 0, 1) is 1 January 1970, and the
    // time-of-day fields keep the current time.
    calendar.set(year, month, day)
    return calendar
}

/**
 * The default range runs from 1 January 1970 to the moment of the call, and the default type array
 * enables only the first three of its six fields.
 */
fun showTimePickerDialog(
    context: Activity,
    showDate: Calendar = Calendar.getInstance(),
    startDate: Calendar = getDefaultDate(1970, 0, 1),
    endDate: Calendar = Calendar.getInstance(),
    type: BooleanArray = booleanArrayOf(true, true, true, false, false, false),
    onTimeSelect: ((selectDate: Date) -> Unit)? = null
): TimePickerView {
    val color = context.loadColor(R.color.cmn_ui_primary_green)
    // If the library passes a null date, the current time is sent to onTimeSelect in its place.
    val pickerView = TimePickerBuilder(context, { date, v -> onTimeSelect?.invoke(date ?: Date()) })
        .setType(type)
        .setSubmitColor(color)
        .setCancelColor(color)
        .setDate(showDate)
        .setDecorView(context.window.decorView.findViewById(android.R.id.content))
        .setRangDate(startDate, endDate)
        .build()
    pickerView.show()
    return pickerView
}

fun <T> showCustomOptionsDialog(
    context: Activity,
    selectOptions1: Int = 0, selectOptions2: Int = 0, selectOptions3: Int = 0,
    options1Items: MutableList<T>,
    options2Items: MutableList<MutableList<T>>? = null,
    options3Items: MutableList<MutableList<MutableList<T>>>? = null,
    label1: String? = null, label2: String? = null, label3: String? = null,
    onOptionsSelect: ((selectOption1: T, selectOption2: T?, selectOption3: T?,
                       selectIndex1: Int, selectIndex2: Int, selectIndex3: Int) -> Unit)? = null
): OptionsPickerView<T> {
    val color = context.loadColor(R.color.cmn_ui_primary_green)
    // Negative preselected indices are clamped to 0 before they reach the builder, so -1 selects
    // the first entry.
    val pickerView = OptionsPickerBuilder(context, { optionPosition1, optionPosition2, optionPosition3, view ->
        val secOptions = if (options2Items.isNullOrEmpty()) null else options2Items[optionPosition1][optionPosition2]
        // The third item is read only when both deeper lists are non-empty, so positions (1, 2, 0)
        // give options2Items[1][2] and options3Items[1][2][0].
        var threeOptions: T? = null
        if (!options2Items.isNullOrEmpty() && !options3Items.isNullOrEmpty()) {
            threeOptions = options3Items[optionPosition1][optionPosition2][optionPosition3]
        }
        onOptionsSelect?.invoke(options1Items[optionPosition1], secOptions, threeOptions, optionPosition1, optionPosition2, optionPosition3)
    })
        .setSubmitColor(color)
        .setCancelColor(color)
        .setSelectOptions(selectOptions1.coerceAtLeast(0), selectOptions2.coerceAtLeast(0), selectOptions3.coerceAtLeast(0))
        .setDecorView(context.window.decorView.findViewById(android.R.id.content))
        .setLabels(label1, label2, label3)
        .build<T>()
    // setPicker supplies the wheel data and runs before show, so the dialog opens already
    // populated.
    pickerView.setPicker(options1Items, options2Items, options3Items)
    pickerView.show()
    return pickerView
}
