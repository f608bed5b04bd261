package app.rennolix;

import app.core.common.data.DataManager;
import app.core.common.utils.rx.SchedulerProvider;

import javax.inject.Provider;

import k.a.b;

/**
 * Builds RennoLixPresenter instances. get() pulls a fresh value from each provider on every
 * call, so it creates a new presenter each time.
 */
public final class RennoLixPresenterFactory<V extends RennoLixMvpView> implements b<RennoLixPresenter<V>> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProviderProvider;
    public final Provider<n.b.a0.a> compositeDisposableProvider;

    public RennoLixPresenterFactory(Provider<DataManager> dataManagerProvider,
                                      Provider<SchedulerProvider> schedulerProviderProvider,
                                      Provider<n.b.a0.a> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public RennoLixPresenter<V> get() {
        // Argument order must match the presenter constructor: data manager, then scheduler
        // provider, then the composite disposable.
        return createPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(), compositeDisposableProvider.get());
    }

    public static <V extends RennoLixMvpView> RennoLixPresenterFactory<V> newInstance(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProviderProvider,
            Provider<n.b.a0.a> compositeDisposableProvider) {

        return new RennoLixPresenterFactory<>(dataManagerProvider, schedulerProviderProvider,
                compositeDisposableProvider);
    }

    /**
     * Static creation path that skips the providers. Callers pass in the dependencies directly.
     */
    public static <V extends RennoLixMvpView> RennoLixPresenter<V> createPresenter(
            DataManager dataManager,
            SchedulerProvider schedulerProvider,
            n.b.a0.a compositeDisposable) {

        return new RennoLixPresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }
}
