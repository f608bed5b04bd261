/*
 * Supplies TestListPresenter objects from three providers: one for the data manager, one for the
 * scheduler provider and one for the n.b.a0.a value. get() delegates to the static
 * createPresenter, which can also be called directly with values already in hand. newInstance
 * wraps the three providers in a new factory.
 */
package app.testlist;

import app.core.common.data.DataManager;
import app.core.common.utils.rx.SchedulerProvider;

import javax.inject.Provider;

import k.a.b;

/**
 * Builds TestListPresenter instances. get() pulls a fresh value from each provider on every
 * call, so it creates a new presenter each time.
 */
public final class TestListPresenterFactory<V extends TestListMvpView> implements b<TestListPresenter<V>> {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProviderProvider;
    public final Provider<n.b.a0.a> compositeDisposableProvider;

    public TestListPresenterFactory(Provider<DataManager> dataManagerProvider,
                                      Provider<SchedulerProvider> schedulerProviderProvider,
                                      Provider<n.b.a0.a> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    @Override
    public TestListPresenter<V> get() {
        // The providers are asked in constructor order: data manager, then scheduler provider,
        // then n.b.a0.a.
        return createPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(), compositeDisposableProvider.get());
    }

    public static <V extends TestListMvpView> TestListPresenterFactory<V> newInstance(
            Provider<DataManager> dataManagerProvider,
            Provider<SchedulerProvider> schedulerProviderProvider,
            Provider<n.b.a0.a> compositeDisposableProvider) {

        return new TestListPresenterFactory<>(dataManagerProvider, schedulerProviderProvider,
                compositeDisposableProvider);
    }

    /**
     * Builds a presenter from plain values without any provider; get() uses it, and other code can
     * call it directly.
     */
    public static <V extends TestListMvpView> TestListPresenter<V> createPresenter(
            DataManager dataManager,
            SchedulerProvider schedulerProvider,
            n.b.a0.a compositeDisposable) {

        return new TestListPresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }
}
