/*
 * Shows one full-width image for the cotton spot tab. initView sizes the ImageView to a fixed
 * 720:1000 ratio, and initData fetches the image path and loads it with Glide. setUserVisibleHint
 * records a start when the tab becomes visible and a matching end when it is hidden.
 */
package com.quanoren.app.ui.home.xianhuo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.HHUtil;

import java.util.HashMap;

public class MianhuaFragment extends BaseFragment {
    private ImageView image;
    public static MianhuaFragment getInstance(){
        return new MianhuaFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mianhua;
    }

    @Override
    protected void initView(@NonNull View view) {
        image = (ImageView) view.findViewById(R.id.image);
        // The cast requires the ImageView's parent in fragment_mianhua to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision; on a 1080-pixel-wide screen the
        // height is 1080*1000/720 = 1500 pixels.
        int height = width*1000/720;
        params.height = height;
        params.width = getResources().getDisplayMetrics().widthPixels;
        image.setLayoutParams(params);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
        // Loading is cancelled in both callbacks, so the indicator clears on success and failure
        // alike.
        showLoading();
        Task.create(APIService.class)
                .getMianhuaImages(access_token,1)
                .enqueue(new Callback<HashMap<String,String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String,String> map) {
                        cancelLoading();
                        // The activity check covers a response that arrives after the fragment is
                        // detached, when getActivity() is null and Glide cannot start from it; a
                        // map without image_path leaves the image unset.
                        if(map!=null&&map.containsKey("image_path")&&getActivity()!=null){
                            String image_path = map.get("image_path");
                            Glide.with(getActivity()).load(image_path).into(image);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });

    }

    /**
     * Records whether a start was logged, so a hide that arrives before the tab was ever shown
     * produces no end record without a start.
     */
    boolean hasStarted = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("82","8",getClass().getSimpleName(),"郑期行情-棉花现货","棉花现货");
        } else {
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("82","8",getClass().getSimpleName(),"郑期行情-棉花现货","棉花现货");
            }
        }
    }
}
