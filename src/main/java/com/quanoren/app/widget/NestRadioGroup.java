/*
 * Keeps at most one RadioButton checked among buttons nested at any depth, tracking the checked id
 * in mCheckedId. Buttons are registered by walking each subtree passed to addView, and each gets
 * the shared mChildListener. Changes made by the group itself raise mProtectFromCheckedChange
 * around setChecked so that listener ignores them. User taps and check() both end in setCheckedId,
 * which notifies the group's listener.
 */
package com.quanoren.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth inside nested layouts: checking one
 * unchecks the others. Buttons are found when their subtree is added to the group.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only a newly checked button moves the selection.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // The previously checked button is unchecked before the tapped one is recorded.
            setCheckedStateForView(mCheckedId, false);
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        trackButtons(child);
    }

    private void trackButtons(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // A button needs an id so it can be found again with findViewById.
                view.setId(View.generateViewId());
            }
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // A button already checked in the layout becomes the selection; if two are
                // checked, the later one wins because check() unchecks the earlier.
                check(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id and unchecks the one checked before; -1 clears the check.
     */
    public void check(int id) {
        // Checking the current id again does nothing and sends no callback; NO_ID always passes
        // this test, so clearCheck still notifies.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        setCheckedStateForView(mCheckedId, false);
        setCheckedStateForView(id, true);
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int id, boolean checked) {
        // NO_ID maps to no view, so clearing or a first check skips the uncheck step; ids whose
        // view is not a RadioButton are skipped as well.
        View view = id == View.NO_ID ? null : findViewById(id);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
