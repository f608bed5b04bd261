package co.shield.wytwh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.messaging.MessagingActivity;

import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity;

import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * Starts the app as its host would, against the stand-in server with the sample data, and prints
 * what each screen shows. Run with: mvn -q test -Dtest=StartApp [-Dbatch=PHY-11]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = AppTest.serve(new FileReader("stubs/server/sample-data.json"));
        Activity batchTests = Robolectric.buildActivity(BatchDetailsActivity.class, new android.content.Intent()
                .putExtra(BatchDetailsActivity.EXTRA_BATCH_CODE, System.getProperty("batch", "PHY-11"))).setup().get();
        AppTest.awaitRows(batchTests, R.id.tests);
        Activity messaging = Robolectric.buildActivity(MessagingActivity.class).setup().get();
        AppTest.awaitRows(messaging, R.id.recipients);
        server.stop();
        System.out.println("== Batch tests");
        print(batchTests.findViewById(android.R.id.content));
        System.out.println("== Messaging");
        print(messaging.findViewById(android.R.id.content));
    }

    /** Each text on the screen, and each row of its lists. */
    private static void print(View view) {
        if (view instanceof android.widget.ListView list) {
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  row:  " + list.getItemAtPosition(i).toString().replace("\n", " | "));
            }
        } else if (view instanceof TextView text) {
            System.out.println("  text: " + text.getText().toString().replace("\n", " | "));
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
