package com.quanoren.app.ui.qts;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quanoren.app.R;

/**
 * The quality report of one sale: shows the four values it is started with, and the title's right
 * button (from QTSDetailsWeb2Activity) saves what is shown as a picture.
 */
public class QTSDetailsWebActivity extends QTSDetailsWeb2Activity {

    public static void startActivity(Context context, String listnum, String sell_number, String sum, String plant_name) {
        Intent intent = new Intent(context, QTSDetailsWebActivity.class);
        intent.putExtra("listnum", listnum);
        intent.putExtra("sell_number", sell_number);
        intent.putExtra("sum", sum);
        intent.putExtra("plant_name", plant_name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qts_details_web;
    }

    @Override
    protected void initData() {
        // A missing extra is shown as a single space, as QTSDetailsActivity does.
        show(R.id.tv_listnum, "批号：", "listnum");
        show(R.id.tv_sell_number, "交售单号：", "sell_number");
        show(R.id.tv_sum, "种植亩数：", "sum");
        show(R.id.tv_plant_name, "轧花厂：", "plant_name");
    }

    private void show(int id, String label, String key) {
        String value = getIntent().getStringExtra(key);
        ((TextView) findViewById(id)).setText(label + (value == null ? " " : value));
    }
}
