/*
 * Reads the signed-in user's settings from a private SharedPreferences file and calls the server's
 * JSON API. Each public call builds a relative URL and sends it through the Retrofit Api
 * interface, with the token in a header. The resulting Observable goes to call, which turns the
 * JSON into the requested model class and maps any failure to a RetrofitException. Optional ids
 * become query parameters only when they are non-null.
 */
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import retrofit2.http.Url;

/** The user's settings, from SharedPreferences, and the API calls; a null id is left out of the request. */
public class DataManager {
    /**
     * AppTest writes settings straight into this file by this name, so renaming it separates those
     * writes from the getters below.
     */
    public static final String PREFERENCES = "app_preferences";
    /**
     * The stored user_type value that BasePresenter.isPeerUser treats as a peer user.
     */
    public static final int USER_TYPE_PEER = 3;
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;
    private final Api api;

    public DataManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The Gson converter lets Api methods return raw JsonElement, and the RxJava2 adapter
        // turns each call into an Observable. Retrofit requires base_url to end with a slash
        // before relative paths can resolve against it.
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * When a key is missing, the token is empty, the id and type getters below return -1, and the
     * broadcast limit is 0.
     */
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
        // For page 2, the URL is batches?page=2, resolved against the base URL.
        return call(api.get(token, "batches?page=" + page), BatchesResponse.class);
    }

    public l_2<BatchesResponse> getBatchList(String token) {
        return call(api.get(token, "batches/all"), BatchesResponse.class);
    }

    public l_2<BaseResponseModel> sendEnquirySms(String token, int enquiryId, Integer caretakerTutorId, m_2 body) {
        // Enquiry 4 with caretaker 7 posts to enquiries/4/sms?caretakerTutorId=7. With a null
        // caretaker, the query is dropped and the path is enquiries/4/sms.
        return call(api.post(token, "enquiries/" + enquiryId + "/sms" + (caretakerTutorId == null ? "" : "?caretakerTutorId=" + caretakerTutorId), body.json),
                BaseResponseModel.class);
    }

    public l_2<BaseResponseModel> submitRequest(String token, m_2 body) {
        return call(api.post(token, "requests", body.json), BaseResponseModel.class);
    }

    public l_2<SmsCountModel> getSmsCount(String token, m_2 body) {
        return call(api.post(token, "sms/count", body.json), SmsCountModel.class);
    }

    public l_2<BaseResponseModel> sendBroadcast(String token, m_2 body) {
        return call(api.post(token, "broadcasts", body.json), BaseResponseModel.class);
    }

    public l_2<BatchTestModel> getTestList(String token, String batchCode, Integer tutorId) {
        // With batch code B1, a null tutorId gives batches/B1/tests and tutorId 7 gives
        // batches/B1/tests?tutorId=7.
        return call(api.get(token, "batches/" + batchCode + "/tests" + (tutorId == null ? "" : "?tutorId=" + tutorId)), BatchTestModel.class);
    }

    public l_2<BatchTestModel> getPeerTestList(String token, String batchCode) {
        return call(api.get(token, "batches/" + batchCode + "/tests/peer"), BatchTestModel.class);
    }

    public l_2<TestLinkModel> getTestLink(String token, int batchTestId) {
        return call(api.get(token, "tests/" + batchTestId + "/link"), TestLinkModel.class);
    }

    /**
     * Every endpoint funnels through here. Gson maps the raw JSON to the given type, and
     * onErrorResumeNext swaps any network or HTTP error for a RetrofitException.
     */
    private static <T> l_2<T> call(Observable<JsonElement> response, Class<T> type) {
        return new l_2<>(response.map(json -> GSON.fromJson(json, type))
                .onErrorResumeNext((Throwable throwable) -> Observable.error(RetrofitException.from(throwable))));
    }

    interface Api {
        @GET
        Observable<JsonElement> get(@Header("x-access-token") String token, @Url String url);

        @POST
        Observable<JsonElement> post(@Header("x-access-token") String token, @Url String url, @Body JsonObject body);
    }
}
