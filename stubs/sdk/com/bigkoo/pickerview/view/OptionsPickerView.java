// Stand-in for Android-PickerView: small working replacement written from the app's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** One column of options, or two linked ones where the second list depends on the first choice. */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker first, second;
    private List<List<T>> options2;
    private int selected1;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        first = addColumn();
        second = addColumn();
        second.setVisibility(NumberPicker.GONE);
        first.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options2 = options2;
        fill(first, options1);
        first.setValue(Math.max(0, Math.min(selected1, first.getMaxValue())));
        second.setVisibility(options2 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        fillSecond();
    }

    public void setSelectOptions(int option1) {
        selected1 = option1;
        if (first.getDisplayedValues() != null) first.setValue(Math.max(0, Math.min(option1, first.getMaxValue())));
    }

    @Override
    public void returnData() {
        // The fourth argument is always null and the third option always 0, whereas the library
        // passes the view that confirmed the choice and supports a third linked column.
        if (listener != null) listener.onOptionsSelect(first.getValue(), options2 == null ? 0 : second.getValue(), 0, null);
    }

    private void fillSecond() {
        if (options2 != null) fill(second, first.getValue() < options2.size() ? options2.get(first.getValue()) : null);
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
    }
}
