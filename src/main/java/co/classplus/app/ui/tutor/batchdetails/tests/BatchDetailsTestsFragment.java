/*
 * Shows a batch's tests as one list grouped under header rows, with a summary below, and opens a
 * test's link when its row is tapped. onCreateView builds a presenter through a factory and
 * injector that use the host activity's DataManager. It then attaches itself and asks for the list
 * of the batch code in its arguments. The presenter answers through showTestList and showTestLink,
 * and loading and error calls are forwarded to the host BaseActivity. rowTests runs in step with
 * the list rows so a tapped position maps back to its test.
 */
package co.classplus.app.ui.tutor.batchdetails.tests;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.common.data.DataManager;
import app.core.common.utils.rx.SchedulerProvider;
import app.testlist.TestListFragmentInjector;
import app.testlist.TestListMvpPresenter;
import app.testlist.TestListMvpView;
import app.testlist.TestListPresenterFactory;

import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.model.peerchallenge.FooterCard;
import co.classplus.app.data.model.peerchallenge.ScoreBoardSummary;
import co.classplus.app.data.model.student.TestLinkModel;
import co.classplus.app.ui.base.BaseActivity;
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.shield.wytwh.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BatchDetailsTestsFragment extends Fragment implements TestListMvpView {
    /**
     * Neither field is assigned in this class; onCreateView reads presenter right after
     * injectMembers(this).
     */
    public DataManager dataManager;
    public TestListMvpPresenter<TestListMvpView> presenter;
    /** The test on each list row; null on a group's header. */
    private final ArrayList<TestBaseModel> rowTests = new ArrayList<>();
    private ListView testsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This needs BaseActivity.onCreate to have run, since that is where the host creates its
        // DataManager.
        DataManager appDataManager = getBaseActivity().dataManager;
        // The method references make a new SchedulerProvider and a new n.b.a0.a each time the
        // factory asks for one.
        TestListPresenterFactory<TestListMvpView> presenterFactory =
                TestListPresenterFactory.newInstance(() -> appDataManager, SchedulerProvider::new, n.b.a0.a::new);
        new TestListFragmentInjector(() -> appDataManager, presenterFactory::get).injectMembers(this);

        View view = inflater.inflate(R.layout.fragment_batch_details_tests, container, false);
        testsView = view.findViewById(R.id.tests);
        testsView.setOnItemClickListener((parent, row, position, id) -> {
            // Header rows hold null in rowTests, so tapping them does nothing.
            if (rowTests.get(position) != null) {
                presenter.fetchTestLink(rowTests.get(position));
            }
        });
        // Attaching before loading makes sure results and errors reach this view.
        presenter.onAttach(this);
        presenter.loadTestList(getArguments().getString(BatchDetailsActivity.EXTRA_BATCH_CODE));
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached here because the list view it updates is gone after this
        // point.
        presenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showTestList(ArrayList<TestBaseModel> ongoingList, ArrayList<TestBaseModel> pastList,
                               ArrayList<TestBaseModel> upcomingList, Integer studentCount,
                               ScoreBoardSummary scoreboardSummary, FooterCard footer) {
        String[] groupNames = getResources().getStringArray(R.array.test_groups);
        ArrayList<String> rows = new ArrayList<>();
        // Cleared so a repeated call, such as after a retry, keeps rowTests aligned with the new
        // rows.
        rowTests.clear();
        // -1 matches no group, so the first test always gets a header. Later headers appear
        // whenever the type changes from the previous test.
        int shownType = -1;
        // Groups are walked ongoing, upcoming, past, not in parameter order. With one test in
        // each, rows 0, 2 and 4 are headers and 1, 3 and 5 are tests.
        for (ArrayList<TestBaseModel> group : Arrays.asList(ongoingList, upcomingList, pastList)) {
            if (group == null) {
                continue;
            }
            for (TestBaseModel test : group) {
                if (test.getTestDateType() != shownType) {
                    shownType = test.getTestDateType();
                    // The type must be a valid index into test_groups.
                    rows.add(groupNames[shownType]);
                    rowTests.add(null);
                }
                // Each test row shows its name over its start time as formatted by the presenter.
                rows.add(test.getName() + "\n" + presenter.formatTestDateTime(test.getStartTime()));
                rowTests.add(test);
            }
        }
        testsView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        ((TextView) getView().findViewById(R.id.summary)).setText(getString(R.string.student_count, studentCount)
                + (scoreboardSummary == null ? "" : "\n" + scoreboardSummary.getSummary())
                + (footer == null ? "" : "\n" + footer.getTitle()));
    }

    @Override
    public void showTestLink(TestLinkModel.TestLink testLink, TestBaseModel testBaseModel) {
        // Opens the URL in whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(testLink.getUrl())));
    }

    @Override
    public void showLoading() {
        // Forwarded to the host activity so its dialogs are the ones shown and dismissed.
        getBaseActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showRetryError(String message, Runnable retry) {
        getBaseActivity().showRetryError(message, retry);
    }
}
