/*
 * Watches a money EditText, trims each edit to a decimal format, and passes the resulting value to
 * a PlotInfoModel and a listener. onTextChanged normalises the text, rewrites the field when it
 * has to, and hands the kept string to moneyDolue. moneyDolue parses the string, caps it at
 * maxMoney, saves the model's old amount in star, stores the new amount, and reports both to the
 * MoneyLinister. Both methods share the isOne flag.
 */
package com.quanoren.app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quanoren.app.model.PlotInfoModel;
import com.quanoren.library.utils.Log;

public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;

    /**
     * Its ins_area string holds the current amount; each handled edit reads it as the old value
     * and then overwrites it.
     */
    private PlotInfoModel model;

    /**
     * Number of places kept after the dot; constructors without a digits argument leave it at 2.
     */
    private int digits = 2;

    private MoneyLinister linister;

    /**
     * Stays Double.MAX_VALUE for constructors that take no maxMoney, so no amount is cut.
     */
    private double maxMoney = Double.MAX_VALUE, star;

    /**
     * 设置小数位数，控制格式
     */
    public MoneyTextWatcher(EditText editText, PlotInfoModel model, int digits, double maxMoney, MoneyLinister linister) {
        this.editText = editText;
        this.model = model;
        this.digits = digits;
        this.maxMoney = maxMoney;
        this.linister = linister;
    }

    public MoneyTextWatcher(EditText editText, PlotInfoModel model, int digits, MoneyLinister linister) {
        this.editText = editText;
        this.model = model;
        this.digits = digits;
        this.linister = linister;
    }

    public MoneyTextWatcher(EditText editText, PlotInfoModel model, double maxMoney, MoneyLinister linister) {
        this.editText = editText;
        this.model = model;
        this.maxMoney = maxMoney;
        this.linister = linister;
        Log.D("model__" + model.getIns_area() + "____max__" + maxMoney);
    }

    public MoneyTextWatcher(EditText editText, PlotInfoModel model, MoneyLinister linister) {
        this.editText = editText;
        this.model = model;
        this.linister = linister;
    }

    private boolean isEdit = true;
    private boolean isOne = true;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // isOne is cleared while a change is handled and set back afterwards, which keeps the
        // setText calls below from re-entering.
        if (isOne) {
            isOne = false;
            try {
            String temp = s.toString();
            //删除“.”后面超过指定位数后的数据
            if (temp.startsWith("0") && temp.trim().length() > 1) {
                if (!temp.substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    Log.D("指定第二位不为.___" + s);
                    moneyDolue(s.subSequence(0, 1).toString());
                    return;
                }
                // The number of places after the dot is length minus one minus the dot's index:
                // "0.123" gives 5-1-1=3, which is over 2, so it is cut to its first 1+2+1=4 chars,
                // "0.12".
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    CharSequence sequence = s.toString().subSequence(0,
                            temp.indexOf(".") + digits + 1);
                    editText.setText(sequence);
                    editText.setSelection(sequence.length());
                    Log.D("指定第二位.___" + sequence);
                    moneyDolue(sequence.toString());
                } else {
                    moneyDolue(s.toString());
                }
            } else {
                // Only text that is exactly a dot lands here; it becomes "0." with the caret after
                // the dot.
                if (temp.trim().substring(0).equals(".")) {
                    Log.D("开头为.__" + s);
                    CharSequence sequence = "0" + s;
                    editText.setText(sequence);
                    editText.setSelection(2);
                    moneyDolue(sequence.toString());
                    return;
                }

                if (temp.contains(".")) {
                    // The same cut applies to amounts without a leading zero: "12.345" gives
                    // 6-1-2=3 places and is cut to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                        CharSequence sequence = s.toString().subSequence(0,
                                temp.indexOf(".") + digits + 1);
                        editText.setText(sequence);
                        editText.setSelection(sequence.length());
                        Log.D("内容为为两位" + sequence.toString());
                        moneyDolue(sequence.toString());
                    } else {
                        Log.D("内容为少于两位" + s.toString());
                        moneyDolue(s.toString());
                    }
                } else {
                    Log.D("内容为" + s.toString());
                    moneyDolue(s.toString());
                }
            }
            } finally {
                isOne = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void moneyDolue(String money) {
        // Clearing isOne here also covers the setText below, so the capped text is not handled
        // again.
        isOne = false;
        Log.D("money__" + money);
        double commodit = 0.00;
        try {
            // Text that does not parse, such as an empty field after everything is deleted, is
            // reported as 0.0.
            commodit = Double.valueOf(money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.D("commodit__" + commodit + "____maxMoney__" + maxMoney);


        // An amount above the cap is replaced by the cap, written by Double's toString: a cap of
        // 100 shows as "100.0".
        if (commodit > maxMoney) {
            Log.D("你来了");
            editText.setText(String.valueOf(maxMoney));
            commodit = maxMoney;
        }
        try {
            // The model's amount from before this edit becomes star, or 0 when it is not a number.
            star = Double.valueOf(model.getIns_area());
        } catch (NumberFormatException e) {
            star = 0.00;
        }
        model.setIns_area(String.valueOf(commodit));
        // The listener gets the old amount and then the new one.
        linister.setMoney(star, commodit);
    }

    /**
     * Callback that receives the previous and the updated amount after each handled edit.
     */
    public interface MoneyLinister {
        void setMoney(double star, double allmoney);
    }
}
