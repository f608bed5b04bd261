/*
 * Batch list response; data is null when the JSON lacks it.
 */
package co.classplus.app.data.model.batch;

import java.util.ArrayList;

public class BatchesResponse {
    private ArrayList<Batch> data;

    public ArrayList<Batch> getData() {
        return data;
    }
}
