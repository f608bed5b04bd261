package app.core.common.ui.base;

public interface MvpView {

    void showLoading();

    void hideLoading();

    /**
     * Shows the message with a Retry action that runs retry.
     */
    void showRetryError(String message, Runnable retry);
}
