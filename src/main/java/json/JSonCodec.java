package json;

import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;

/**
 * Reads JSON text.
 */
public final class JSonCodec {

    private JSonCodec() {
    }

    /**
     * Parses UTF-8 JSON; an object comes back as a JSon, any other value as json-simple gives it.
     */
    public static Object read(byte[] bytes) {
        try {
            // The bytes are read as UTF-8. Malformed JSON throws an unchecked RuntimeException
            // that wraps the ParseException.
            Object value = JSONValue.parseWithException(new String(bytes, StandardCharsets.UTF_8));
            if (value instanceof JSONObject) {
                return new JSon((JSONObject) value);
            }
            // Arrays come back as JSONArray, whole numbers as Long and decimals as Double.
            return value;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
