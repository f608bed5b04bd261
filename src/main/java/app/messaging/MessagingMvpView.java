/*
 * Callbacks the messaging presenter makes on its screen: show the batch list, the SMS count, and
 * the results of a send.
 */
package app.messaging;

import app.core.common.ui.base.MvpView;

import co.classplus.app.data.model.batch.Batch;
import co.classplus.app.data.model.batch.BatchesResponse;

import java.util.ArrayList;

public interface MessagingMvpView extends MvpView {

    void showBatches(BatchesResponse batchesResponse);

    void showBatchList(ArrayList<Batch> batches);

    void showSmsCount(Integer smsCount);

    void onRequestSuccess();

    void hideSendProgress();

    void showMessageSent();

    void onBroadcastSent();
}
