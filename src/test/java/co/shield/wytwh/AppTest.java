package co.shield.wytwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.core.common.data.DataManager;
import app.core.common.utils.rx.SchedulerProvider;
import app.messaging.MessagingActivity;
import app.messaging.MessagingMvpView;
import app.messaging.MessagingPresenter;
import app.rennolix.RennoLixMvpPresenter;
import app.rennolix.RennoLixMvpView;

import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.classplus.app.ui.tutor.batchdetails.tests.BatchDetailsTestsFragment;

import j.l.c.m_2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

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

/** Both screens, launched as the app's host would, against the stand-in server with the tests' own data. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String BROADCAST = "POST /broadcasts {\"recipients\":[\"1\",\"3\"],\"messageType\":\"sms\",\"messageText\":";
    private ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = serve(new InputStreamReader(getClass().getResourceAsStream("/test-data.json")));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static ApiServer serve(Reader data) throws IOException {
        return new ApiServer(URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort(), data);
    }

    /** Lets the main looper run until done holds, for ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list's rows, each cut to its first line. */
    static List<String> awaitRows(Activity activity, int listId) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        await(() -> list.getAdapter() != null);
        return IntStream.range(0, list.getCount()).mapToObj(i -> list.getItemAtPosition(i).toString().split("\n")[0]).collect(Collectors.toList());
    }

    private static void set(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(DataManager.PREFERENCES, 0).edit().putInt(key, value).commit();
    }

    private static AlertDialog awaitRetryDialog(AlertDialog previous) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void awaitRequest(String request) throws InterruptedException {
        await(() -> server.requests.contains(request));
    }

    private static BatchDetailsActivity batchTests(String batchCode) {
        return Robolectric.buildActivity(BatchDetailsActivity.class, new Intent().putExtra(BatchDetailsActivity.EXTRA_BATCH_CODE, batchCode)).setup().get();
    }

    private static void tap(Activity activity, int row) {
        shadowOf((ListView) activity.findViewById(R.id.tests)).performItemClick(row);
    }

    private static void awaitLink(Activity activity, String url) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batchTestsListInTheirGroupsForTheSelectedTutorOrAPeerAndATapOpensTheLink() throws InterruptedException {
        BatchDetailsActivity activity = batchTests("B1");
        assertEquals(List.of("Ongoing", "Now", "Upcoming", "Later", "Past", "Before"), awaitRows(activity, R.id.tests));
        assertEquals("Students: 3", text(activity, R.id.summary));
        assertTrue(server.requests.contains("GET /batches/B1/tests "));
        tap(activity, 5);
        awaitLink(activity, "http://t/13");

        set("selected_tutor_id", 7);
        assertEquals(List.of("Ongoing", "Now", "Past", "Before"), awaitRows(batchTests("B1"), R.id.tests));
        assertTrue(server.requests.contains("GET /batches/B1/tests?tutorId=7 "));

        set("user_type", DataManager.USER_TYPE_PEER);
        activity = batchTests("B1");
        awaitRows(activity, R.id.tests);
        assertEquals("Students: 3\nTop\nWin", text(activity, R.id.summary));
        assertTrue(server.requests.contains("GET /batches/B1/tests/peer "));
    }

    @Test
    public void batchTestErrorsShowWithARetryThatReplaysTheCall() throws Exception {
        batchTests("B9");
        AlertDialog unknownBatch = awaitRetryDialog(null);
        assertEquals("No batchCode B9", shadowOf(unknownBatch).getMessage().toString());

        server.stop();
        BatchDetailsActivity activity = batchTests("B1");
        AlertDialog testsDialog = awaitRetryDialog(unknownBatch);
        startServer();
        testsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(6, awaitRows(activity, R.id.tests).size());

        server.stop();
        tap(activity, 1);
        AlertDialog linkDialog = awaitRetryDialog(testsDialog);
        startServer();
        linkDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitLink(activity, "http://t/11");
    }

    @Test
    public void batchTestsFormatDatesAndTellTheCurrentUser() {
        set("user_id", 5);
        RennoLixMvpPresenter<RennoLixMvpView> presenter =
                ((BatchDetailsTestsFragment) batchTests("B1").getFragmentManager().findFragmentById(android.R.id.content)).presenter;
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("Mar 05 2026, 02:30 PM", presenter.formatDateTime("2026-03-05T14:30:00.000Z"));
            assertEquals("Mar 05, 2026", presenter.formatDate("2026-03-05T14:30:00.000Z"));
            assertEquals("Mar 05 2026, 08:00 PM", presenter.formatTestDateTime("2026-03-05T14:30:00.000Z"));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(presenter.isCurrentUser(5));
        assertFalse(presenter.isCurrentUser(6));
    }

    private static MessagingActivity messaging(Intent intent, String text) throws InterruptedException {
        MessagingActivity activity = Robolectric.buildActivity(MessagingActivity.class, intent).setup().get();
        assertEquals(List.of("One", "Two", "Three"), awaitRows(activity, R.id.recipients));
        ((ListView) activity.findViewById(R.id.recipients)).setItemChecked(0, true);
        ((ListView) activity.findViewById(R.id.recipients)).setItemChecked(2, true);
        ((TextView) activity.findViewById(R.id.message)).setText(text);
        return activity;
    }

    @Test
    public void messagingShowsTheSmsCountAndSendsOneBroadcastToTheCheckedBatches() throws InterruptedException {
        set("broadcast_limit", 50);
        String text = "x".repeat(161);
        MessagingActivity activity = messaging(new Intent(), text);
        await(() -> text(activity, R.id.sms_count).equals("SMS: 2 · broadcast limit: 50"));
        assertTrue(server.requests.contains("POST /sms/count {\"message\":\"" + text + "\",\"type\":\"SMS\"}"));

        activity.findViewById(R.id.send).performClick();
        assertFalse(activity.findViewById(R.id.send).isEnabled());
        await(() -> "Sent".equals(ShadowToast.getTextOfLatestToast()) && activity.findViewById(R.id.send).isEnabled()
                && ((ListView) activity.findViewById(R.id.recipients)).getCheckedItemCount() == 0 && text(activity, R.id.message).isEmpty());
        assertEquals(List.of(BROADCAST + "\"" + text + "\"}"), server.requests.stream().filter(request -> request.startsWith("POST /b")).toList());
    }

    @Test
    public void messagingSendsAnEnquiryWithTheCentrifugeIdOnlyWhenGiven() throws InterruptedException {
        Intent intent = new Intent().putExtra(MessagingActivity.EXTRA_ENQUIRY_ID, 4).putExtra(MessagingActivity.EXTRA_MOBILE, "98");
        messaging(intent, "Hi").findViewById(R.id.send).performClick();
        awaitRequest("POST /enquiries/4/sms {\"messageText\":\"Hi\",\"mobile\":\"98\"}");
        await(() -> "Sent".equals(ShadowToast.getTextOfLatestToast()));

        messaging(intent.putExtra(MessagingActivity.EXTRA_CENTRIFUGE_ID, 9), "Hi").findViewById(R.id.send).performClick();
        awaitRequest("POST /enquiries/4/sms?centrifugeId=9 {\"messageText\":\"Hi\",\"mobile\":\"98\"}");
    }

    @Test
    public void messagingPresenterCallsForOtherScreensWorkWithThisView() throws InterruptedException {
        MessagingActivity activity = messaging(new Intent(), "");
        MessagingPresenter<MessagingMvpView> presenter = new MessagingPresenter<>(activity.dataManager, new SchedulerProvider(), new n.b.a0.a());
        presenter.onAttach(activity);
        m_2 request = new m_2();
        request.a("mobile", "98");
        presenter.submitRequestMap(request);
        await(() -> "Sent".equals(ShadowToast.getTextOfLatestToast()));

        ((ListView) activity.findViewById(R.id.recipients)).setAdapter(null);
        presenter.loadBatchList();
        assertEquals(3, awaitRows(activity, R.id.recipients).size());
        assertTrue(server.requests.contains("GET /batches/all "));

        assertEquals("a/upload/w_300,h_300,e_blur:500/v1/x.jpg", presenter.getThumbnailUrl("a/upload/v1/x.jpg"));
        assertEquals("https:w_300,h_300,e_blur:500///x.jpg", presenter.getThumbnailUrl("https://x.jpg"));
        assertEquals("c.png", presenter.getFileName("a/b/c.png"));
        assertEquals("c.png", presenter.getFileName("c.png"));
        assertEquals(".pdf", presenter.getFileExtension("a/b.pdf"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> presenter.getFileExtension("a/b"));
    }

    @Test
    public void messagingRetryResendsTheSameSmsCountAndBroadcastOnceTheServerIsBack() throws Exception {
        MessagingActivity activity = messaging(new Intent(), "");
        server.stop();
        ((TextView) activity.findViewById(R.id.message)).setText("Hi");
        AlertDialog smsCountDialog = awaitRetryDialog(null);
        activity.findViewById(R.id.send).performClick();
        AlertDialog broadcastDialog = awaitRetryDialog(smsCountDialog);
        startServer();

        smsCountDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitRequest("POST /sms/count {\"message\":\"Hi\",\"type\":\"SMS\"}");
        broadcastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitRequest(BROADCAST + "\"Hi\"}");
    }
}
