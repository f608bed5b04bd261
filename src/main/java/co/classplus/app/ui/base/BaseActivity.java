/*
 * Base activity for screens. It creates a DataManager in onCreate and shows the loading and retry
 * dialogs that presenters request through MvpView.
 */
package co.classplus.app.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import app.core.common.data.DataManager;
import app.core.common.ui.base.MvpView;

import co.shield.wytwh.R;

public class BaseActivity extends Activity implements MvpView {
    public DataManager dataManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate first, because the tests fragment reads this field
        // from its host in onCreateView.
        dataManager = new DataManager(this);
    }

    @Override
    public void showLoading() {
        // Dismissing any earlier dialog first keeps repeated showLoading calls from stacking
        // dialogs.
        hideLoading();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        // This is null until the first showLoading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showRetryError(String message, Runnable retry) {
        // The positive button runs the retry action given by the caller.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.retry, (dialog, which) -> retry.run())
                .show();
    }
}
