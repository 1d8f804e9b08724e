/*
 * Declares the View and Persenter pair for a paged video list, where getVideo asks for a page by
 * current and pageSize and the View receives the resulting VideoModel.
 */
package com.quanoren.app.ui.home.video;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseViews;
import com.quanoren.app.model.VideoModel;

public interface VideoPresenter {
    interface View extends BaseViews {
        void onVideoSuccess(VideoModel videoModel);
    }

    interface Persenter extends BasePresenter {
        void getVideo(int current, int pageSize);
    }
}
