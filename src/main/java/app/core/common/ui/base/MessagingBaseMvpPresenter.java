/*
 * Extends the presenter contract with a subtitle and URL-based file extension, name and thumbnail
 * lookups.
 */
package app.core.common.ui.base;

public interface MessagingBaseMvpPresenter<V extends MvpView> extends MvpPresenter<V> {

    String getSubtitle();

    String getFileExtension(String fileUrl);

    String getThumbnailUrl(String url);

    String getFileName(String fileUrl);
}
