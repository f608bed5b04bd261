/*
 * Declares the messaging presenter contract: broadcasting a message to selected recipients,
 * fetching an SMS count for a draft, sending an enquiry SMS, loading batches, submitting a
 * ready-made m_2 request and reading the broadcast limit.
 */
package app.messaging;

import app.core.common.ui.base.MessagingBaseMvpPresenter;

import co.classplus.app.data.model.chat.Message;
import co.classplus.app.ui.base.Selectable;

import j.l.c.m_2;

import java.util.ArrayList;

public interface MessagingMvpPresenter<V extends MessagingMvpView> extends MessagingBaseMvpPresenter<V> {

    void sendBroadcast(ArrayList<Selectable> recipients, Message message);

    void fetchSmsCount(String message, String messageType);

    int getBroadcastLimit();

    /**
     * A caretakerTutorId of -1 is sent as null to the data layer.
     */
    void sendEnquirySms(String message, String mobile, int enquiryId, int caretakerTutorId);

    void loadBatches();

    void submitRequestMap(m_2 jsonObject);
}
