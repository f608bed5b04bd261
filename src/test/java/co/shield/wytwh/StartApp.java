/*
 * Runs as a single JUnit test under Robolectric. AppTest.serve is called before either activity is
 * built, so the sample data is in place before setup() runs. Each screen's awaitScreen result is
 * then printed under its own heading.
 */
package co.shield.wytwh;

import android.content.Intent;

import app.messaging.MessagingActivity;

import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity;

import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts both screens against the stand-in server with the sample data and prints what they show. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The relative path is resolved against the JVM's working directory.
        AppTest.serve(new FileReader("stubs/server/sample-data.json"));
        // The batch code comes from the "batch" system property, or "PHY-11" when it is unset.
        System.out.println("== Batch tests\n" + AppTest.awaitScreen(Robolectric.buildActivity(BatchDetailsActivity.class, new Intent()
                .putExtra(BatchDetailsActivity.EXTRA_BATCH_CODE, System.getProperty("batch", "PHY-11"))).setup().get(), R.id.tests));
        System.out.println("== Messaging\n" + AppTest.awaitScreen(Robolectric.buildActivity(MessagingActivity.class).setup().get(), R.id.recipients));
    }
}
