/*
 * Implements the messaging presenter by turning view requests into data-layer calls that subscribe
 * on the io scheduler and deliver results on the ui scheduler. Every callback updates the view
 * only while it is still attached. Most calls that fail put the arguments needed to repeat them
 * into a Bundle and pass it to handleError with a tag string. retryFailedApi maps those same tags
 * back to the method that failed. Separate string helpers derive a file extension, a file name and
 * a blurred thumbnail URL from a URL.
 */
package app.messaging;

import android.os.Bundle;
import android.text.TextUtils;

import app.core.common.data.DataManager;
import app.core.common.utils.AppUtils;
import app.core.common.utils.rx.SchedulerProvider;

import co.classplus.app.data.model.chat.Message;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;
import co.classplus.app.ui.base.Selectable;

import j.l.c.h_2;
import j.l.c.m_2;

import java.util.ArrayList;

import javax.inject.Inject;

public class MessagingPresenter<V extends MessagingMvpView> extends BasePresenter<V> implements MessagingMvpPresenter<V> {

    @Inject
    public MessagingPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, n.b.a0.a compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * No subtitle is offered, so callers always receive null.
     */
    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * Returns everything from the last dot onward, dot included, so "docs/a.pdf" gives ".pdf". The
     * URL must contain a dot: otherwise lastIndexOf gives -1 and substring(-1) throws.
     */
    @Override
    public String getFileExtension(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf("."));
    }

    /**
     * Passes a fixed second argument of 1 and hands the whole response to showBatches. On error,
     * the tag API_GET_BATCHES makes retryFailedApi call this method again; no arguments are
     * needed, so the bundle is null.
     */
    @Override
    public void loadBatches() {
        getMvpView().showLoading();
        getCompositeDisposable().b(getDataManager().getBatches(getDataManager().getAccessToken(), 1)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(getBatchesResponse -> {
                    // Results can arrive after the view has been detached, so the callback stops
                    // here without touching the view.
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().showBatches(getBatchesResponse);

                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // handleError takes a RetrofitException, so the throwable is cast to it before
                    // the call.
                    handleError((RetrofitException) throwable, null, "API_GET_BATCHES");
                }));
    }

    /**
     * Unlike loadBatches, this passes only getData() of the response to the view. It is not
     * declared in the interface, but retryFailedApi reaches it through the tag Batch_List_API.
     */
    public void loadBatchList() {
        getMvpView().showLoading();

        String accessToken = getDataManager().getAccessToken();

        getCompositeDisposable().b(getDataManager().getBatchList(accessToken)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(getBatchesResponse -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().showBatchList(getBatchesResponse.getData());
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();

                    handleError((RetrofitException) throwable, null, "Batch_List_API");
                }));
    }

    /**
     * Builds the sendEnquirySms body, putting the text under messageText and the number under
     * mobile.
     */
    public final m_2 buildEnquiryParams(String message, String mobile) {
        m_2 jsonObject = new m_2();
        jsonObject.a("messageText", message);
        jsonObject.a("mobile", mobile);
        return jsonObject;
    }

    @Override
    public void sendEnquirySms(String message, String mobile, int enquiryId, int caretakerTutorId) {
        getMvpView().showLoading();
        // A caretakerTutorId of -1 means no value, so null is passed instead. The original -1 is still
        // stored in the retry bundle so a retry maps it the same way.
        getCompositeDisposable().b(getDataManager().sendEnquirySms(getDataManager().getAccessToken(), enquiryId, caretakerTutorId == -1 ? null : caretakerTutorId, buildEnquiryParams(message, mobile))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // Success only signals onRequestSuccess; the response body is never read.
                    getMvpView().onRequestSuccess();
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // Each key written here is read back by the API_SEND_ENQUIRY_SMS case in
                    // retryFailedApi, which passes the values on in the same argument order.
                    Bundle bundle = new Bundle();
                    bundle.putString("param_message", message);
                    bundle.putInt("PARAM_ENQUIRY_ID", enquiryId);
                    bundle.putInt("CARETAKER_TUTOR_ID", caretakerTutorId);
                    bundle.putString("PARAM_ENQUIRY_MOBILE", mobile);

                    handleError((RetrofitException) throwable, bundle, "API_SEND_ENQUIRY_SMS");
                }));
    }


    /**
     * Sends the caller-built m_2 unchanged. The error branch only hides loading and calls no
     * handleError, so the view gets no error and this call has no retry tag.
     */
    @Override
    public void submitRequestMap(m_2 jsonObjectrequest) {
        getMvpView().showLoading();

        getCompositeDisposable().b(getDataManager().submitRequest(getDataManager().getAccessToken(), jsonObjectrequest)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().onRequestSuccess();
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                }));

    }

    @Override
    public String getThumbnailUrl(String url) {
        // Inserts a blurred thumbnail transformation right after the "upload/" path segment
        String baseUrl = "w_300,h_300,e_blur:500/";
        int startPos = url.indexOf("upload/");
        // The offset 7 is the length of "upload/". For ".../upload/v1/a.jpg" the text is inserted
        // right after that slash, giving ".../upload/w_300,h_300,e_blur:500/v1/a.jpg". If
        // "upload/" is absent, indexOf returns -1 and the insert position becomes 6.
        return AppUtils.insertAt(url, baseUrl, startPos + 7);
    }

    /**
     * The type is upper-cased, so "sms" is sent as "SMS". A null messageType throws
     * NullPointerException at toUpperCase.
     */
    public final m_2 buildSmsCountParams(String message, String messageType) {
        m_2 jsonObject = new m_2();
        jsonObject.a("message", message);
        jsonObject.a("type", messageType.toUpperCase());
        return jsonObject;
    }

    /**
     * Takes the text after the last slash, so ".../docs/a.pdf" gives "a.pdf". With no slash,
     * lastIndexOf gives -1 and the whole string is returned.
     */
    @Override
    public String getFileName(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }

    @Override
    public int getBroadcastLimit() {
        return getDataManager().getBroadcastLimit();
    }

    /**
     * Unlike the other requests, this one never calls showLoading, yet both branches still call
     * hideLoading.
     */
    @Override
    public void fetchSmsCount(String message, String messageType) {

        getCompositeDisposable().b(getDataManager().getSmsCount(getDataManager().getAccessToken(), buildSmsCountParams(message, messageType))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(smsCountModel -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    getMvpView().hideLoading();
                    // When the response has no detail model, the view only has its loading hidden
                    // and gets no count.
                    if (smsCountModel.getSmsCountDetailModel() != null) {
                        getMvpView().showSmsCount(smsCountModel.getSmsCountDetailModel());
                    }

                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    getMvpView().hideLoading();

                    Bundle bundle = new Bundle();
                    bundle.putString("param_message", message);
                    bundle.putString("param_message_type", messageType);

                    handleError((RetrofitException) throwable, bundle, "API_SMS_COUNT");
                }));
    }

    /**
     * Each case matches a tag passed to handleError in this class and reads the same bundle keys
     * written there; an unknown tag does nothing. The key "param_message" holds a String for the
     * SMS calls but a Parcelable Message for the broadcast, so the tag decides which getter
     * applies.
     */
    @Override
    public void retryFailedApi(Bundle bundle, String tag) {
        switch (tag) {
            case "API_SMS_COUNT":
                fetchSmsCount(bundle.getString("param_message"), bundle.getString("param_message_type"));
                break;
            case "API_SEND_ENQUIRY_SMS":
                sendEnquirySms(bundle.getString("param_message"),
                        bundle.getString("PARAM_ENQUIRY_MOBILE"),
                        bundle.getInt("PARAM_ENQUIRY_ID"),
                        bundle.getInt("CARETAKER_TUTOR_ID"));
                break;

            case "Batch_List_API":
                loadBatchList();
                break;

            case "API_GET_BATCHES":
                loadBatches();
                break;

            case "Send_Broadcast_API":
                sendBroadcast(bundle.getParcelableArrayList("param_recipients"), (Message) bundle.getParcelable("param_message"));
                break;
        }
    }

    /**
     * Adds each recipient's item id, in list order and with duplicates kept, to a new h_2 stored
     * under recipients; an empty list adds nothing to it. attachmentUrl and messageText are
     * written only when non-empty, so a text-only message carries no attachmentUrl key.
     */
    public final m_2 buildBroadcastParams(ArrayList<Selectable> recipients, Message message) {
        m_2 jsonObject = new m_2();
        h_2 ids = new h_2();
        for (Selectable selectable : recipients) {
            ids.a(selectable.getItemId());
        }

        jsonObject.a("recipients", ids);
        jsonObject.a("messageType", message.getMessageType());

        if (!TextUtils.isEmpty(message.getAttachmentUrl())) {
            jsonObject.a("attachmentUrl", message.getAttachmentUrl());
        }

        if (!TextUtils.isEmpty(message.getMessage())) {
            jsonObject.a("messageText", message.getMessage());
        }
        return jsonObject;
    }

    /**
     * Progress is ended with hideSendProgress instead of hideLoading, and this method makes no
     * call to show it. On success the view is told twice: showMessageSent, then onBroadcastSent.
     */
    @Override
    public void sendBroadcast(ArrayList<Selectable> recipients, Message message) {
        getCompositeDisposable().b(getDataManager().sendBroadcast(getDataManager().getAccessToken(), buildBroadcastParams(recipients, message))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(broadCastResponseModel -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideSendProgress();
                    getMvpView().showMessageSent();
                    getMvpView().onBroadcastSent();
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideSendProgress();

                    Bundle bundle = new Bundle();
                    // The recipient list and the message are stored as parcelables so that the
                    // Send_Broadcast_API retry can rebuild the same call.
                    bundle.putParcelableArrayList("param_recipients", recipients);
                    bundle.putParcelable("param_message", message);

                    handleError((RetrofitException) throwable, bundle, "Send_Broadcast_API");
                }));
    }

}
