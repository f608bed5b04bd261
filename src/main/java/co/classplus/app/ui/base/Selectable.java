package co.classplus.app.ui.base;

import android.os.Parcelable;

/**
 * An item that can be picked in a list, such as a broadcast's recipient.
 */
public interface Selectable extends Parcelable {

    String getItemId();
}
