// Stands for Gson's JsonArray under its shrunk name: hands each call on to a real JsonArray.
package j.l.c;

import com.google.gson.JsonArray;

public final class h_2 {
    public final JsonArray json = new JsonArray();

    public void a(String value) {
        json.add(value);
    }
}
