// Stands for Gson's JsonObject under its shrunk name: hands each call on to a real JsonObject.
package j.l.c;

import com.google.gson.JsonObject;

public final class m_2 {
    public final JsonObject json = new JsonObject();

    public void a(String name, String value) {
        json.addProperty(name, value);
    }

    public void a(String name, h_2 value) {
        json.add(name, value.json);
    }
}
