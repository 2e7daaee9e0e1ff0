/*
 * Retrofit interface whose methods POST a Gson-encoded model to a path resolved against
 * ApiClient's base address; each returns a Call that sends nothing until the caller enqueues or
 * executes it.
 */
package com.prirovia.accountmanager.api;

import com.prirovia.accountmanager.model.NotiResponse;
import com.prirovia.accountmanager.model.SingleDeviceNotification;
import com.prirovia.accountmanager.model.TransactionDownloadBody;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("fcm/send")
    Call<NotiResponse> sendNotification(@Body SingleDeviceNotification body);

    /** Answers the Excel file of the given accounts and transactions. */
    @POST("transactions/download")
    Call<ResponseBody> downloadTransactions(@Body TransactionDownloadBody body);
}
