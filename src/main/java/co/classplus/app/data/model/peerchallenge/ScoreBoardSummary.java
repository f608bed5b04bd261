/*
 * Scoreboard summary text from the test list response, shown on its own line.
 */
package co.classplus.app.data.model.peerchallenge;

public class ScoreBoardSummary {
    private String summary;

    public String getSummary() {
        return summary;
    }
}
