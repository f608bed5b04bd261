package app.testlist;

import app.core.common.ui.base.MvpPresenter;

import co.classplus.app.data.model.base.TestBaseModel;

/**
 * Presenter contract for a batch's test list. The views it drives must implement
 * TestListMvpView.
 */
public interface TestListMvpPresenter<V extends TestListMvpView> extends MvpPresenter<V> {

    /**
     * Implementations read the date patterns through the view's activity, so call these only while
     * a view is attached.
     */
    String formatDateTime(String date);

    /**
     * Shows loading, then ends in either showTestList or a retry error.
     */
    void loadTestList(String batchCode);

    String formatTestDateTime(String startTime);

    /**
     * On success the presenter hands the link back through showTestLink together with this same
     * model.
     */
    void fetchTestLink(TestBaseModel testBaseModel);

    String formatDate(String date);

    /**
     * True only when tutorId equals the logged-in user's id.
     */
    boolean isCurrentUser(int tutorId);
}
