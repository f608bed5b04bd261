/*
 * Test list response holding one TestList. The TestList carries the ongoing, upcoming and past
 * tests, a student count, a scoreboard summary and a footer card.
 */
package co.classplus.app.data.model.tests;

import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.model.peerchallenge.FooterCard;
import co.classplus.app.data.model.peerchallenge.ScoreBoardSummary;

import java.util.ArrayList;

public class BatchTestModel {
    private TestList testList;

    public TestList getTestList() {
        return testList;
    }

    /**
     * Gson leaves any field the JSON lacks as null. The fragment skips null groups and drops a
     * null summary or footer from its summary text.
     */
    public static class TestList {
        private ArrayList<TestBaseModel> ongoingTests;
        private ArrayList<TestBaseModel> upcomingTests;
        private ArrayList<TestBaseModel> pastTests;
        /**
         * An Integer rather than an int, so a missing count stays null instead of 0.
         */
        private Integer studentCount;
        private ScoreBoardSummary scoreboardSummary;
        private FooterCard canWinCard;

        public ArrayList<TestBaseModel> getOngoingTests() {
            return ongoingTests;
        }

        public ArrayList<TestBaseModel> getUpcomingTests() {
            return upcomingTests;
        }

        public ArrayList<TestBaseModel> getPastTests() {
            return pastTests;
        }

        public Integer getStudentCount() {
            return studentCount;
        }

        public ScoreBoardSummary getScoreboardSummary() {
            return scoreboardSummary;
        }

        public FooterCard getCanWinCard() {
            return canWinCard;
        }
    }
}
