/*
 * Supplies RxJava schedulers: a shared I/O pool for network work, and one that runs work on the
 * Android main thread.
 */
package app.core.common.utils.rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        // Each call builds a new scheduler that posts its tasks to the main looper's Handler.
        return Schedulers.from(new Handler(Looper.getMainLooper())::post);
    }
}
