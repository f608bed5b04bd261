/*
 * Hosts the batch tests fragment, passing the launching intent's extras, including the batch code,
 * as its arguments.
 */
package co.classplus.app.ui.tutor.batchdetails;

import android.app.Fragment;
import android.os.Bundle;

import co.classplus.app.ui.base.BaseActivity;
import co.classplus.app.ui.tutor.batchdetails.tests.BatchDetailsTestsFragment;

public class BatchDetailsActivity extends BaseActivity {
    public static final String EXTRA_BATCH_CODE = "batch_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would show two.
        if (savedInstanceState == null) {
            Fragment fragment = new BatchDetailsTestsFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
