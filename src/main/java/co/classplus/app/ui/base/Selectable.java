/*
 * Parcelable item that can be picked, identified by a string id.
 */
package co.classplus.app.ui.base;

import android.os.Parcelable;

public interface Selectable extends Parcelable {

    String getItemId();
}
