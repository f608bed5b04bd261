/*
 * Shared presenter state: the DataManager, the SchedulerProvider, the object passed as
 * compositeDisposable, and the attached view. onAttach stores the view. onDetach calls dispose on
 * that object and then clears the view, so getMvpView returns null afterwards.
 */
package co.classplus.app.ui.base;

import android.os.Bundle;

import app.core.common.data.DataManager;
import app.core.common.ui.base.MvpPresenter;
import app.core.common.ui.base.MvpView;
import app.core.common.utils.rx.SchedulerProvider;

import co.classplus.app.data.network.retrofit.RetrofitException;

public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final n.b.a0.a compositeDisposable;
    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, n.b.a0.a compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // Dispose runs before the view is cleared.
        compositeDisposable.dispose();
        mvpView = null;
    }

    public boolean isViewAttached() {
        // getMvpView is null before onAttach and after onDetach, so check this before using it.
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public n.b.a0.a getCompositeDisposable() {
        return compositeDisposable;
    }

    public boolean isPeerUser() {
        // A missing user_type reads as -1, so only a stored value of 3 makes a peer user.
        return dataManager.getUserType() == DataManager.USER_TYPE_PEER;
    }

    public void handleError(RetrofitException exception, Bundle bundle, String tag) {
        // Shows the exception's message with a retry that calls retryFailedApi with the same
        // bundle and tag. This needs an attached view.
        mvpView.showRetryError(exception.getMessage(), () -> retryFailedApi(bundle, tag));
    }
}
