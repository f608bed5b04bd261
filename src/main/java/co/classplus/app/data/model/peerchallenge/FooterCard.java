/*
 * Footer card from the test list response; only its title is read.
 */
package co.classplus.app.data.model.peerchallenge;

public class FooterCard {
    private String title;

    public String getTitle() {
        return title;
    }
}
