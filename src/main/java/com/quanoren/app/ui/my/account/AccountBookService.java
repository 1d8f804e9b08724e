/*
 * Declares the GET request for one page of transactions. The token is sent unchanged as the
 * Authorization header, type as the revenue query and page as the page query, and the body maps to
 * a list of AccountBookModel.
 */
package com.quanoren.app.ui.my.account;

import com.quanoren.app.model.AccountBookModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AccountBookService {

    @GET("cotton-farmers/transaction")
    Call<List<AccountBookModel>> getAccountBook(@Header("Authorization") String token,
                                                @Query("revenue") int type,
                                                @Query("page") int page);
}
