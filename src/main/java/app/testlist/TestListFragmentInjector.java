/*
 * Fills the dataManager and presenter fields of a BatchDetailsTestsFragment from two providers.
 * injectMembers takes one value from each provider and hands it to a static setter that writes the
 * field directly. The setters are public and static, so they can also be called on their own.
 */
package app.testlist;

import app.core.common.data.DataManager;

import co.classplus.app.ui.tutor.batchdetails.tests.BatchDetailsTestsFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestListFragmentInjector implements MembersInjector<BatchDetailsTestsFragment> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<TestListMvpPresenter<TestListMvpView>> presenterProvider;

    public TestListFragmentInjector(Provider<DataManager> dataManagerProvider,
                                      Provider<TestListMvpPresenter<TestListMvpView>> presenterProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BatchDetailsTestsFragment instance) {
        // Sets the data manager first, then the presenter; each injectMembers call asks both
        // providers again.
        injectDataManager(instance, dataManagerProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectDataManager(BatchDetailsTestsFragment instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectPresenter(BatchDetailsTestsFragment instance,
                                       TestListMvpPresenter<TestListMvpView> presenter) {
        instance.presenter = presenter;
    }
}
