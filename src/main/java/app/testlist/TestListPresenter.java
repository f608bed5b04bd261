/*
 * Loads a batch's tests, and the link for a single test, for the view. It also formats date
 * strings, using the activity's date_format_Z_gmt resource as the input pattern. loadTestList
 * picks the peer endpoint when isPeerUser is true, and otherwise the tutor-filtered one. It marks
 * each test with a number for its group and passes the three groups plus summary data to
 * showTestList. On failure the arguments go into a Bundle under a tag, which retryFailedApi uses
 * to repeat the same call.
 */
package app.testlist;

import android.os.Bundle;

import app.core.common.data.DataManager;
import app.core.common.utils.AppUtils;
import app.core.common.utils.rx.SchedulerProvider;

import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.model.tests.BatchTestModel;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;
import co.shield.wytwh.R;

import javax.inject.Inject;

public class TestListPresenter<V extends TestListMvpView> extends BasePresenter<V> implements TestListMvpPresenter<V> {

    @Inject
    public TestListPresenter(DataManager dataManager,
                               SchedulerProvider schedulerProvider,
                               n.b.a0.a compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Needs an attached view, because the input pattern is read from the view's activity string
     * resources.
     */
    @Override
    public String formatDateTime(String dateTime) {
        return AppUtils.convertDateFormat(dateTime, getMvpView().getBaseActivity().getString(R.string.date_format_Z_gmt),
                "MMM dd yyyy, hh:mm aa");
    }


    /**
     * The tags and keys match those written by the error branches of loadTestList and
     * fetchTestLink; any other tag is ignored.
     */
    @Override
    public void retryFailedApi(Bundle bundle, String tag) {
        switch (tag) {
            case "Batch_Tests_API":
                loadTestList(bundle.getString("param_batch_code"));
                break;
            case "TEST_LINK_API":
                fetchTestLink((TestBaseModel) bundle.getParcelable("PARAM_BATCH_TEST"));
                break;
        }
    }

    /**
     * Uses the same input pattern as formatDateTime but keeps only the month, day and year.
     */
    @Override
    public String formatDate(String date) {
        return AppUtils.convertDateFormat(date, getMvpView().getBaseActivity().getString(R.string.date_format_Z_gmt),
                "MMM dd, yyyy");
    }

    @Override
    public void loadTestList(String batchCode) {
        getMvpView().showLoading();

        String accessToken = getDataManager().getAccessToken();

        // A selected tutor id of -1 means no tutor filter is sent
        n.b.l_2<BatchTestModel> observable = isPeerUser()
                ? getDataManager().getPeerTestList(accessToken, batchCode)
                : getDataManager().getTestList(accessToken, batchCode,
                        getDataManager().getSelectedTutorId() == -1 ? null : Integer.valueOf(getDataManager().getSelectedTutorId()));

        getCompositeDisposable().b(observable.subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(batchTestModel -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    // Ongoing, upcoming and past tests are marked 0, 1 and 2, so each model
                    // carries its group after the lists are passed on. A null group is skipped.
                    if (batchTestModel.getTestList().getOngoingTests() != null) {
                        for (TestBaseModel testModel : batchTestModel.getTestList().getOngoingTests()) {
                            testModel.setTestDateType(0);
                        }
                    }

                    if (batchTestModel.getTestList().getUpcomingTests() != null) {
                        for (TestBaseModel testModel : batchTestModel.getTestList().getUpcomingTests()) {
                            testModel.setTestDateType(1);
                        }
                    }

                    if (batchTestModel.getTestList().getPastTests() != null) {
                        for (TestBaseModel testModel : batchTestModel.getTestList().getPastTests()) {
                            testModel.setTestDateType(2);
                        }
                    }

                    getMvpView().hideLoading();
                    // Arguments follow the view's order of ongoing, past, then upcoming, which
                    // differs from the order in which the groups were marked. getCanWinCard fills
                    // the footer parameter.
                    getMvpView().showTestList(batchTestModel.getTestList().getOngoingTests(),
                            batchTestModel.getTestList().getPastTests(),
                            batchTestModel.getTestList().getUpcomingTests(),
                            batchTestModel.getTestList().getStudentCount(),
                            batchTestModel.getTestList().getScoreboardSummary(),
                            batchTestModel.getTestList().getCanWinCard()
                    );
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putString("param_batch_code", batchCode);
                    handleError((RetrofitException) throwable, bundle, "Batch_Tests_API");
                }));
    }

    /**
     * Uses the same patterns as formatDateTime but calls convertDateFormatLocal instead of
     * convertDateFormat.
     */
    @Override
    public String formatTestDateTime(String startTime) {
        return AppUtils.convertDateFormatLocal(startTime, getMvpView().getBaseActivity().getString(R.string.date_format_Z_gmt),
                "MMM dd yyyy, hh:mm aa");
    }

    /**
     * Requests the link by the test's batch test id and passes the same model to showTestLink
     * along with it. On failure the model itself is saved as the retry argument.
     */
    @Override
    public void fetchTestLink(TestBaseModel testBaseModel) {
        getMvpView().showLoading();

        getCompositeDisposable().b(getDataManager().getTestLink(getDataManager().getAccessToken(), testBaseModel.getBatchTestId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(testLinkModel -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    getMvpView().hideLoading();
                    getMvpView().showTestLink(testLinkModel.getTestLink(), testBaseModel);

                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PARAM_BATCH_TEST", testBaseModel);
                    handleError((RetrofitException) throwable, bundle, "TEST_LINK_API");
                }));
    }

    /**
     * True only when tutorId equals the stored user id, for example 42 against a user id of 42.
     */
    @Override
    public boolean isCurrentUser(int tutorId) {
        return tutorId == getDataManager().getUserId();
    }
}
