package app.core.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.batch.BatchesResponse;
import co.classplus.app.data.model.chat.SmsCountModel;
import co.classplus.app.data.model.student.TestLinkModel;
import co.classplus.app.data.model.tests.BatchTestModel;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.shield.wytwh.R;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import j.l.c.m_2;

import n.b.l_2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The user's settings, from SharedPreferences, and the API calls, whose errors come as RetrofitException. */
public class DataManager {
    public static final String PREFERENCES = "app_preferences";
    public static final int USER_TYPE_PEER = 3;
    private static final String TOKEN = "x-access-token";

    private final SharedPreferences preferences;
    private final Api api;

    public DataManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public String getAccessToken() {
        return preferences.getString("access_token", "");
    }

    public int getUserId() {
        return preferences.getInt("user_id", -1);
    }

    public int getUserType() {
        return preferences.getInt("user_type", -1);
    }

    public int getSelectedTutorId() {
        return preferences.getInt("selected_tutor_id", -1);
    }

    public int getBroadcastLimit() {
        return preferences.getInt("broadcast_limit", 0);
    }

    public l_2<BatchesResponse> getBatches(String token, int page) {
        return call(api.getBatches(token, page));
    }

    public l_2<BatchesResponse> getBatchList(String token) {
        return call(api.getBatchList(token));
    }

    public l_2<BaseResponseModel> sendEnquirySms(String token, int enquiryId, Integer centrifugeId, m_2 body) {
        return call(api.sendEnquirySms(token, enquiryId, centrifugeId, body.json));
    }

    public l_2<BaseResponseModel> submitRequest(String token, m_2 body) {
        return call(api.submitRequest(token, body.json));
    }

    public l_2<SmsCountModel> getSmsCount(String token, m_2 body) {
        return call(api.getSmsCount(token, body.json));
    }

    public l_2<BaseResponseModel> sendBroadcast(String token, m_2 body) {
        return call(api.sendBroadcast(token, body.json));
    }

    public l_2<BatchTestModel> getRennoLix(String token, String batchCode, Integer tutorId) {
        return call(api.getRennoLix(token, batchCode, tutorId));
    }

    public l_2<BatchTestModel> getPeerRennoLix(String token, String batchCode) {
        return call(api.getPeerRennoLix(token, batchCode));
    }

    public l_2<TestLinkModel> getTestLink(String token, int batchTestId) {
        return call(api.getTestLink(token, batchTestId));
    }

    private static <T> l_2<T> call(Observable<T> observable) {
        return new l_2<>(observable.onErrorResumeNext((Throwable throwable) -> Observable.error(RetrofitException.from(throwable))));
    }

    /** A null query value is left out of the request. */
    interface Api {
        @GET("batches")
        Observable<BatchesResponse> getBatches(@Header(TOKEN) String token, @Query("page") int page);

        @GET("batches/all")
        Observable<BatchesResponse> getBatchList(@Header(TOKEN) String token);

        @POST("enquiries/{id}/sms")
        Observable<BaseResponseModel> sendEnquirySms(@Header(TOKEN) String token, @Path("id") int enquiryId, @Query("centrifugeId") Integer centrifugeId, @Body JsonObject body);

        @POST("requests")
        Observable<BaseResponseModel> submitRequest(@Header(TOKEN) String token, @Body JsonObject body);

        @POST("sms/count")
        Observable<SmsCountModel> getSmsCount(@Header(TOKEN) String token, @Body JsonObject body);

        @POST("broadcasts")
        Observable<BaseResponseModel> sendBroadcast(@Header(TOKEN) String token, @Body JsonObject body);

        @GET("batches/{code}/tests")
        Observable<BatchTestModel> getRennoLix(@Header(TOKEN) String token, @Path("code") String batchCode, @Query("tutorId") Integer tutorId);

        @GET("batches/{code}/tests/peer")
        Observable<BatchTestModel> getPeerRennoLix(@Header(TOKEN) String token, @Path("code") String batchCode);

        @GET("tests/{id}/link")
        Observable<TestLinkModel> getTestLink(@Header(TOKEN) String token, @Path("id") int batchTestId);
    }
}
