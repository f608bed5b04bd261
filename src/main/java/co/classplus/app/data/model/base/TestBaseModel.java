/*
 * One test as parsed from the test list JSON: id, name, start-time text and a group number. It
 * writes itself to a Parcel field by field.
 */
package co.classplus.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

public class TestBaseModel implements Parcelable {
    private int batchTestId;
    private String name;
    private String startTime;
    /**
     * BatchDetailsTestsFragment uses this value as an index into the test_groups array to title
     * each group.
     */
    private int testDateType;

    public int getBatchTestId() {
        return batchTestId;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    /** 0 for ongoing, 1 for upcoming, 2 for past. */
    public int getTestDateType() {
        return testDateType;
    }

    public void setTestDateType(int testDateType) {
        this.testDateType = testDateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order int, string, string, int; anything reading the Parcel must use the
        // same order.
        dest.writeInt(batchTestId);
        dest.writeString(name);
        dest.writeString(startTime);
        dest.writeInt(testDateType);
    }
}
