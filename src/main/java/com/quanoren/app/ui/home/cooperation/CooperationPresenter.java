package com.quanoren.app.ui.home.cooperation;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseViews;

/**
 * Contract between the cooperative screens and CooperationContract: the Presenter issues requests
 * and the View receives results.
 */
public interface CooperationPresenter {

    interface View extends BaseViews {
        /**
         * data is the parsed response or a message. status echoes the int the caller passed, or is
         * a fixed 0 for joining and 1 for voting, so the View must switch on it before casting
         * data.
         */
        void onSuccess(Object data, int status);

    }

    interface Presenter extends BasePresenter {

        /**
         * info
         * 合作社邀请的合作社
         *
         * @param token
         * @param status
         */
        void getCoopterative(String token, final int status);

        /**
         * 被邀请人 选择是否 同意加入公司
         *
         * @param token
         * @param inviteId
         * @param isAgree
         * @param status
         */
        void answer(String token, String inviteId, String isAgree, final int status);

        /**
         * info
         * 获取我加入的合作社
         *
         * @param token
         * @param page
         * @param status
         */
        void getMyCooperation(String token, int page, final int status);

        /**
         * info
         * 获取未加入的合作社
         *
         * @param token
         * @param page
         * @param status
         */
        void getOtherCooperation(String token, int page, final int status);

        /**
         * info
         * 获取未加入的合作社
         *
         * @param token
         * @param page
         * @param status
         */
        void getOtherCooperationNu(String token, int page, final int status);

        /**
         * info
         * 加入合作社
         *
         * @param token
         * @param cooId
         */
        void getJoinCooperation(String token, int cooId);

        /**
         * info
         * 投票列表
         *
         * @param token
         * @param cooId
         * @param page
         * @param status
         * @param type
         */
        void getVoteList(String token, int cooId, int page, int status, final int type);

        /**
         * info
         * 投票详情
         *
         * @param token
         * @param votes_id
         * @param status
         */
        void getVoteItem(String token, String votes_id, final int status);

        /**
         * info
         * 投票
         *
         * @param token
         * @param votes_id
         * @param option_id
         */
        void setVote(String token, String votes_id, String option_id);

    }

}
