/*
 * Robolectric tests that launch both screens against a local ApiServer listening on the base URL's
 * port, with data loaded from test-data.json for each test. Helpers idle the main looper until a
 * condition holds, then flatten the view tree into text lines to compare. Settings are written
 * straight into the app's preferences to switch tutor, user type and broadcast limit. Requests the
 * server saw are checked as strings of method, path and body, as in "GET /batches/B1/tests ".
 */
package co.shield.wytwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.core.common.data.DataManager;
import app.messaging.MessagingActivity;

import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Both screens, as the app's host launches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Expected rows for batch B1: a header, then one test with its formatted time, for each of the
     * ongoing, upcoming and past groups in that order.
     */
    private static final String B1_TESTS = "Ongoing\nNow\nJan 01 2000, 12:00 AM\nUpcoming\nLater\nJan 01 2999, 12:00 AM\nPast\nBefore\nJan 01 2001, 12:00 AM\n";
    private ApiServer server;

    @Before
    public void startServer() throws IOException {
        // A fresh server is started for every test, so requests and state do not carry across
        // tests.
        server = serve(new InputStreamReader(getClass().getResourceAsStream("/test-data.json")));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static ApiServer serve(Reader data) throws IOException {
        // The port comes from R.string.base_url, so the app's DataManager reaches this server.
        return new ApiServer(URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort(), data);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about ten seconds. Each pass idles the main
        // looper so work posted by the UI scheduler runs. The assert after the loop fails the test
        // if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Once the list is filled, each text and list row line that the screen shows. */
    static String awaitScreen(Activity activity, int listId) throws InterruptedException {
        // The adapter is set only once showTestList or showBatchList has run.
        await(() -> ((ListView) activity.findViewById(listId)).getAdapter() != null);
        return screen(activity.findViewById(android.R.id.content));
    }

    private static String screen(View view) {
        // A TextView, which includes Button and EditText, adds its text and a newline. A ListView
        // adds each item's toString, and other groups recurse into their children. On the
        // messaging screen with empty text and no count yet, this gives two empty lines before the
        // batch rows.
        StringBuilder screen = new StringBuilder(view instanceof TextView text ? text.getText() + "\n" : "");
        if (view instanceof ListView list) {
            for (int i = 0; i < list.getCount(); i++) {
                screen.append(list.getItemAtPosition(i)).append('\n');
            }
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                screen.append(screen(group.getChildAt(i)));
            }
        }
        return screen.toString();
    }

    private static void set(String key, int value) {
        // commit writes synchronously, so a DataManager created afterwards reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences(DataManager.PREFERENCES, 0).edit().putInt(key, value).commit();
    }

    private static AlertDialog awaitRetryDialog(AlertDialog previous) throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so the loading dialog is skipped while waiting
        // for a new dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static BatchDetailsActivity batchTests(String batchCode) {
        // setup runs the activity through create, start and resume, which adds the fragment and
        // starts loading.
        return Robolectric.buildActivity(BatchDetailsActivity.class, new Intent().putExtra(BatchDetailsActivity.EXTRA_BATCH_CODE, batchCode)).setup().get();
    }

    @Test
    public void batchTestsShowInTheirGroupsForTheSelectedTutorOrAPeerAndATapOpensTheLink() throws InterruptedException {
        BatchDetailsActivity activity = batchTests("B1");
        assertEquals("Students: 3\n" + B1_TESTS, awaitScreen(activity, R.id.tests));
        assertTrue(server.requests.contains("GET /batches/B1/tests "));
        shadowOf((ListView) activity.findViewById(R.id.tests)).performItemClick(5);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://t/13", opened.getDataString());

        set("selected_tutor_id", 7);
        // With tutor 7 selected, the request gains ?tutorId=7 and the list no longer contains
        // "Later".
        assertFalse(awaitScreen(batchTests("B1"), R.id.tests).contains("Later"));
        assertTrue(server.requests.contains("GET /batches/B1/tests?tutorId=7 "));

        set("user_type", DataManager.USER_TYPE_PEER);
        // A peer user fetches the peer endpoint, and the summary gains the scoreboard line "Top"
        // and the footer line "Win".
        assertEquals("Students: 3\nTop\nWin\n" + B1_TESTS, awaitScreen(batchTests("B1"), R.id.tests));
        assertTrue(server.requests.contains("GET /batches/B1/tests/peer "));
    }

    @Test
    public void batchTestErrorsShowWithARetryThatReplaysTheCall() throws Exception {
        batchTests("B9");
        AlertDialog unknownBatch = awaitRetryDialog(null);
        // For unknown batch B9, the server's error message reaches the retry dialog through
        // RetrofitException.
        assertEquals("No batchCode B9", shadowOf(unknownBatch).getMessage().toString());

        // With the server stopped, the next load fails. The server is restarted before retry is
        // pressed, so the replayed call succeeds and fills the list.
        server.stop();
        BatchDetailsActivity activity = batchTests("B1");
        AlertDialog retry = awaitRetryDialog(unknownBatch);
        startServer();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Students: 3\n" + B1_TESTS, awaitScreen(activity, R.id.tests));
    }

    private static MessagingActivity messaging(Intent intent) throws InterruptedException {
        MessagingActivity activity = Robolectric.buildActivity(MessagingActivity.class, intent).setup().get();
        // The two empty lines are the blank message field and the empty SMS count text, followed
        // by the three batch rows and the Send button.
        assertEquals("\n\nOne\nTwo\nThree\nSend\n", awaitScreen(activity, R.id.recipients));
        ((ListView) activity.findViewById(R.id.recipients)).setItemChecked(0, true);
        ((ListView) activity.findViewById(R.id.recipients)).setItemChecked(2, true);
        ((TextView) activity.findViewById(R.id.message)).setText("Hi");
        return activity;
    }

    @Test
    public void messagingShowsTheSmsCountAndSendsOneBroadcastToTheCheckedBatches() throws InterruptedException {
        set("broadcast_limit", 50);
        MessagingActivity activity = messaging(new Intent());
        View content = activity.findViewById(android.R.id.content);
        await(() -> screen(content).equals("Hi\nSMS: 1 · broadcast limit: 50\nOne\nTwo\nThree\nSend\n"));
        assertTrue(server.requests.contains("POST /sms/count {\"message\":\"Hi\",\"type\":\"SMS\"}"));

        activity.findViewById(R.id.send).performClick();
        // send disables the button synchronously, before any response arrives.
        assertFalse(activity.findViewById(R.id.send).isEnabled());
        // Waits for the toast, the re-enabled button, the cleared choices, and a count refreshed
        // for the now-empty text.
        await(() -> "Sent".equals(ShadowToast.getTextOfLatestToast()) && activity.findViewById(R.id.send).isEnabled()
                && ((ListView) activity.findViewById(R.id.recipients)).getCheckedItemCount() == 0 && screen(content).startsWith("\nSMS: 0"));
        // Checked rows 0 and 2 are batches 1 and 3, and exactly one broadcast is posted.
        assertEquals(List.of("POST /broadcasts {\"recipients\":[\"1\",\"3\"],\"messageType\":\"sms\",\"messageText\":\"Hi\"}"),
                server.requests.stream().filter(request -> request.startsWith("POST /broadcasts")).toList());
    }

    @Test
    public void messagingSendsAnEnquiryWithoutTheCaretakerTutorIdWhenItIsMinusOne() throws InterruptedException {
        // With caretaker -1, the enquiry is posted to enquiries/4/sms with no query, carrying the
        // text and mobile number.
        messaging(new Intent().putExtra(MessagingActivity.EXTRA_ENQUIRY_ID, 4).putExtra(MessagingActivity.EXTRA_MOBILE, "98")
                .putExtra(MessagingActivity.EXTRA_CARETAKER_TUTOR_ID, -1)).findViewById(R.id.send).performClick();
        await(() -> server.requests.contains("POST /enquiries/4/sms {\"messageText\":\"Hi\",\"mobile\":\"98\"}")
                && "Sent".equals(ShadowToast.getTextOfLatestToast()));
    }
}
