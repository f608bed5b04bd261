/*
 * Declares what a test list screen must offer its presenter: an activity for resource lookups, a
 * display of ongoing, past and upcoming tests with student count, scoreboard summary and footer
 * card, and a display of a fetched test link.
 */
package app.testlist;

import app.core.common.ui.base.MvpView;

import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.model.peerchallenge.FooterCard;
import co.classplus.app.data.model.peerchallenge.ScoreBoardSummary;
import co.classplus.app.data.model.student.TestLinkModel;
import co.classplus.app.ui.base.BaseActivity;

import java.util.ArrayList;

public interface TestListMvpView extends MvpView {

    BaseActivity getBaseActivity();

    void showTestList(ArrayList<TestBaseModel> ongoingList, ArrayList<TestBaseModel> pastList,
                        ArrayList<TestBaseModel> upcomingList, Integer studentCount, ScoreBoardSummary scoreboardSummary, FooterCard footer);

    void showTestLink(TestLinkModel.TestLink testLink, TestBaseModel testBaseModel);
}
