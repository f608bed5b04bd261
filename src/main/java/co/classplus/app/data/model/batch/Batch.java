/*
 * A batch offered as a broadcast recipient, with a text id and a name label.
 */
package co.classplus.app.data.model.batch;

import android.os.Parcel;

import co.classplus.app.ui.base.Selectable;

public class Batch implements Selectable {
    private int batchId;
    private String name;

    @Override
    public String getItemId() {
        // Batch id 3 becomes "3", the form the broadcast request lists it in.
        return String.valueOf(batchId);
    }

    @Override
    public String toString() {
        // ArrayAdapter shows this on each recipient row, so the name is the row label.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(name);
    }
}
