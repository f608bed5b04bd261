/*
 * Response wrapping a test's link, whose url is what a tap opens.
 */
package co.classplus.app.data.model.student;

public class TestLinkModel {
    private TestLink testLink;

    public TestLink getTestLink() {
        return testLink;
    }

    public static class TestLink {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
