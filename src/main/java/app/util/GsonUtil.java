package app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for parsing JSON text into models.
 */
public class GsonUtil {

    /**
     * Gson instances are thread-safe, so one is shared by all callers.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        // For generic targets, such as a TypeToken list type, where a Class cannot carry the
        // element type.
        return gson.fromJson(json, typeOfT);
    }
}
