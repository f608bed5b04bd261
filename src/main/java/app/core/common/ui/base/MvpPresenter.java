/*
 * Presenter lifecycle: attach a view, detach it, and replay a failed call by tag.
 */
package app.core.common.ui.base;

import android.os.Bundle;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();

    void retryFailedApi(Bundle bundle, String tag);
}
