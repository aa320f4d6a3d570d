/*
 * Serializable wrapper over a json-simple object; get returns the raw value, or null when the key
 * is absent.
 */
package json;

import java.io.Serializable;

import org.json.simple.JSONObject;

/**
 * A parsed JSON object.
 */
public class JSon implements Serializable {

    private final JSONObject object;

    public JSon(JSONObject object) {
        this.object = object;
    }

    public Object get(String key) {
        return object.get(key);
    }
}
