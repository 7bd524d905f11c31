package com.dlit.tool.util.bossonz.json;

import com.dlit.tool.util.bossonz.TextUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion with Jackson: beans are read and written through their getters and setters;
 * properties a bean does not have are skipped when reading.
 */
public class JsonUtil {

    /**
     * One mapper is shared by all calls; it is configured in the static block before any call can
     * use it.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        // JSON properties with no matching setter are skipped instead of failing the whole read.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A bean with no readable properties is written as {} instead of throwing.
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
    }

    /** The object as JSON; null for null or when it cannot be written. */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads one object; null for empty text or text that does not parse as that class. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mapper.readValue(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a JSON array into a new modifiable list; empty text or text that does not parse
     * gives an empty list.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        try {
            // The collection type carries the element class, so each element is read as cls rather
            // than as a generic map.
            List<T> list = mapper.readValue(json,
                    mapper.getTypeFactory().constructCollectionType(ArrayList.class, cls));
            // The JSON text "null" reads as null; callers still get an empty list.
            return list != null ? list : new ArrayList<T>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /** True for a missing node, a JSON null or an empty string value. */
    public static boolean isEmptyNode(JsonNode node) {
        return node == null || node.isNull() || (node.isTextual() && TextUtils.isEmpty(node.getTextValue()));
    }
}
