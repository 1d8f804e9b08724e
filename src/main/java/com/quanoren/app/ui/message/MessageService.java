/*
 * Declares the Retrofit HTTP calls for messages: a paged list filtered by type, the unread count
 * and a read call. Each call sends the access token unchanged in the Authorization header.
 */
package com.quanoren.app.ui.message;

import com.quanoren.app.model.CustomerModel;
import com.quanoren.app.model.MessageModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MessageService {
    /**
     * 获取消息列表
     */
    @GET("messages")
    Call<ArrayList<MessageModel>> getMessages(@Header("Authorization") String access_token, @Query("type") String type, @Query("page") int page);

    /**
     * 获取未读客服消息数量
     */

    @GET("messages/unread-count")
    Call<CustomerModel> unreadCount(@Header("Authorization") String access_token);

    @GET("messages/read")
    Call<Map<String,String>> readMessage(@Header("Authorization")String access_token);

}
