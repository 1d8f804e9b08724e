/*
 * Shows news categories in a grid inside a full-width dialog anchored to the bottom of the screen.
 * Callers set the category list and the selection callback before the dialog is shown, because
 * onCreate builds the adapter and reads the list only once. setNewsCategoryPositon uses that
 * adapter, so it works only after the dialog has been created. Tapping a category reports its grid
 * position to the callback and closes the dialog, while the close icon only closes it.
 */
package com.quanoren.app.ui.news;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quanoren.app.R;
import com.quanoren.app.model.NewsTags;
import com.quanoren.app.ui.news.adapter.NewsCategoryDialogAdapter;
import com.quanoren.app.utils.DevicePropertyUtil;

import java.util.List;

public class NewsCategoryDialog extends Dialog  implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<NewsTags> models;
    private NewsCategoryDialogAdapter adapter;
    private NewsCateSelectCallBack callBack;

    /**
     * The theme id is passed through to Dialog, which applies that style to the window.
     */
    public NewsCategoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setNewsCateSelectCallBack(NewsCateSelectCallBack callBack){
        this.callBack=callBack;
    }

    /**
     * Only stored here; the grid reads it in initView, so calling this after the dialog is created
     * does not update the shown grid.
     */
    public void setNewsCategoryData(List<NewsTags> models) {
        this.models = models;
    }

    /**
     * adapter is null until onCreate has run, so a call before then throws.
     */
    public void setNewsCategoryPositon(int positon) {
        adapter.setSelectPositon(positon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_caregory);
        // With both the outside tap and back cancellation turned off, the dialog closes only
        // through the close icon or a category tap.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The height is the screen height minus the pixel value DevicePropertyUtil.dip2px returns
        // for 70; for example, on a 1920-pixel screen where that value is 210, the dialog is 1710
        // pixels tall.
        attr.height = getContext().getResources().getDisplayMetrics().heightPixels - DevicePropertyUtil.dip2px(getContext(), 70);
        attr.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attr);

        ImageView iv_close = findViewById(R.id.iv_close);
        GridView cate_gridview = findViewById(R.id.cate_gridview);

        iv_close.setOnClickListener(this);
        cate_gridview.setOnItemClickListener(this);

        adapter = new NewsCategoryDialogAdapter(getContext());
        cate_gridview.setAdapter(adapter);
        adapter.setNewsCateData(models);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only items the adapter reports as NewsTags trigger a selection, so other entries are
        // ignored.
        Object object = adapterView.getItemAtPosition(i);
        if (object instanceof NewsTags) {
            NewsTags model = (NewsTags) object;

            // Reports the grid position, not a tag id, and needs a callback to be set, or this
            // throws.
            callBack.newsCateSelect(i);
            dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Gets the grid position of the category the user tapped.
     */
    public interface NewsCateSelectCallBack{
        public void newsCateSelect(int position);
    }



}
