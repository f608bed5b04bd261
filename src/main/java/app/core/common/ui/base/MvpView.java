/*
 * What each screen offers its presenter: a loading indicator and a retryable error.
 */
package app.core.common.ui.base;

public interface MvpView {

    void showLoading();

    void hideLoading();

    void showRetryError(String message, Runnable retry);
}
