/*
 * Runs on an IntentService worker thread and requests the splash advertisement through Task. It
 * stores the image path and return URL in preferences under ad_splash_image and ad_aplash_url.
 * Every outcome writes both keys: present values are saved, while a null field, null data or a
 * failure stores an empty string. This means an earlier advertisement is never left behind.
 */
package com.quanoren.app.ui;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.apiService.APIService;
import com.quanoren.app.model.SkipModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.library.utils.PrefsUtils;

public class ADService extends IntentService {

    public ADService() {
        super("ADService");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Task.create(APIService.class)
                .getSkip()
                .enqueue(new Callback<SkipModel>() {
                    @Override
                    public void onSuccess(@Nullable SkipModel data) {
                        if (data != null) {
                            // Each field is checked on its own, so an image path can be stored
                            // while the URL is cleared, or the other way round.
                            if (data.getImage_path() != null) {
                                PrefsUtils.write(ADService.this, "ad_splash_image", data.getImage_path());
                            } else {
                                PrefsUtils.write(ADService.this, "ad_splash_image", "");
                            }

                            if (data.getReturn_url() != null) {
                                PrefsUtils.write(ADService.this, "ad_aplash_url", data.getReturn_url());
                            } else {
                                PrefsUtils.write(ADService.this, "ad_aplash_url", "");
                            }
                        } else {
                            PrefsUtils.write(ADService.this, "ad_splash_image", "");
                            PrefsUtils.write(ADService.this, "ad_aplash_url", "");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String errorMsg) {
                        // The error message is ignored; clearing both keys is the only reaction.
                        PrefsUtils.write(ADService.this, "ad_splash_image", "");
                        PrefsUtils.write(ADService.this, "ad_aplash_url", "");
                    }
                });

    }
}
