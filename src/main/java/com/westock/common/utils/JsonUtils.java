/*
 * Reads and writes JSON through one shared Gson for caches and pushed texts, wrapping every read
 * so a failure is logged through LogUtils and comes back as null, or as an empty list from
 * json2List. Request objects are filled through put, which logs instead of throwing. normalize
 * round-trips text through a key-sorting Jackson mapper so equal content gives equal text, and
 * problemHandler hands out one stateless handler that Jackson mappers register to skip unknown
 * fields.
 */
package com.westock.common.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * JSON for the caches kept in preferences and for the pushed quote texts (Gson, field by field),
 * plus the pieces the Jackson clients share: a lenient problem handler and the normalized form of
 * a request body that gets signed. Reading never throws: unreadable JSON gives null.
 */
public final class JsonUtils {

    /**
     * One Gson serves every call; Gson instances are thread-safe, so sharing it needs no locking.
     */
    private static final Gson GSON = new Gson();
    /**
     * ORDER_MAP_ENTRIES_BY_KEYS sorts only Map entries while writing, which is why normalize turns
     * the tree into plain maps before writing it.
     */
    private static final ObjectMapper SORTED_MAPPER = new ObjectMapper()
            .configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
    /**
     * Holds no state, so one instance serves every mapper that registers it.
     */
    private static final DeserializationProblemHandler PROBLEM_HANDLER = new LenientProblemHandler();

    private JsonUtils() {
    }

    /** The object as JSON; null gives "null". */
    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** The object of the class read from the JSON, or null when the text is empty or unreadable. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // Gson reports malformed text as a RuntimeException (JsonSyntaxException), so catching
            // that covers unreadable input.
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.e(e, "fromJson " + clazz.getSimpleName());
            return null;
        }
    }

    /**
     * A JSON array read as a list of elementClass (ArrayList.class or List.class as the list
     * class both give an ArrayList), or null when the text is empty or unreadable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJson(String json, Class<?> listClass, Class<T> elementClass) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // TypeToken.getParameterized builds the type listClass<elementClass> at run time, so
            // Gson creates elementClass objects rather than maps; for the List interface Gson
            // supplies an ArrayList.
            return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(listClass, elementClass).getType());
        } catch (RuntimeException e) {
            LogUtils.e(e, "fromJson list of " + elementClass.getSimpleName());
            return null;
        }
    }

    /** Same as {@link #fromJson(String, Class, Class)}. */
    public static <T> List<T> fromJsonList(String json, Class<?> listClass, Class<T> elementClass) {
        return fromJson(json, listClass, elementClass);
    }

    /** Same as {@link #fromJson(String, Class, Class)}. */
    public static <T> List<T> parseList(String json, Class<?> listClass, Class<T> elementClass) {
        return fromJson(json, listClass, elementClass);
    }

    /**
     * A JSON array read as a list of elementClass, typed as the caller names it; an empty list
     * when the text is empty or unreadable.
     */
    @SuppressWarnings("unchecked")
    public static <T> T json2List(String json, Class<?> listClass, Class<?> elementClass) {
        List<?> list = fromJson(json, listClass, elementClass);
        // A new empty ArrayList on failure, so callers can iterate or add without a null check;
        // the cast to T is unchecked.
        return (T) (list == null ? new java.util.ArrayList<>() : list);
    }

    /** Puts the value under the key of a request object (null values remove the key). */
    public static void put(JSONObject obj, String key, Object value) {
        try {
            // A JSONException is logged and swallowed, so a failed put leaves the object without
            // that key and the caller carries on.
            obj.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e, "put " + key);
        }
    }

    public static void putString(JSONObject obj, String key, String value) {
        put(obj, key, value);
    }

    public static void putLong(JSONObject obj, String key, long value) {
        put(obj, key, value);
    }

    public static void putBoolean(JSONObject obj, String key, boolean value) {
        put(obj, key, value);
    }

    /**
     * The JSON text in one canonical form, object keys sorted and no white space, so the same
     * content always signs the same. Text that is not JSON is returned unchanged.
     */
    public static String normalize(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonNode tree = SORTED_MAPPER.readTree(json);
            // Turning the tree into plain Maps and Lists lets the map-sorting feature apply at
            // every nesting level when the value is written.
            Object value = SORTED_MAPPER.treeToValue(tree, Object.class);
            return SORTED_MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            // JsonProcessingException is an IOException, so malformed text lands here and comes
            // back unchanged.
            return json;
        }
    }

    /** The handler the Jackson clients add: fields a bean does not know are skipped, not fatal. */
    public static DeserializationProblemHandler problemHandler() {
        return PROBLEM_HANDLER;
    }

    /** Same as {@link #problemHandler()}. */
    public static DeserializationProblemHandler getProblemHandler() {
        return PROBLEM_HANDLER;
    }

    private static final class LenientProblemHandler extends DeserializationProblemHandler {
        @Override
        public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser p,
                                             JsonDeserializer<?> deserializer, Object beanOrClass,
                                             String propertyName) throws IOException {
            LogUtils.d("json: skipped unknown field " + propertyName);
            // skipChildren consumes the whole value when it is an object or array, leaving the
            // parser at the next field; returning true tells Jackson the property was handled, so
            // no UnrecognizedPropertyException is raised.
            p.skipChildren();
            return true;
        }
    }
}
