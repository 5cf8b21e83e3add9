/*
 * Gson adapter that writes a PersistentEnum as its bare code and reads it back from either a bare
 * code or an object carrying a "code" field. The constructor is private and the single shared
 * instance is exposed through INSTANCE; the only field besides it is the static logger.
 */
package edu.selnotro.json.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.hibernate.PersistentEnum;
import edu.selnotro.hibernate.PersistentIntegerEnum;
import edu.selnotro.hibernate.PersistentStringEnum;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PersistentEnumSerializerDeserializer implements JsonSerializer<PersistentEnum>, JsonDeserializer<PersistentEnum> {
    public static final PersistentEnumSerializerDeserializer INSTANCE = new PersistentEnumSerializerDeserializer();
    private static Log log = LogFactory.getLog(PersistentEnumSerializerDeserializer.class);

    private PersistentEnumSerializerDeserializer() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public JsonElement serialize(PersistentEnum src,
            Type typeOfSrc, JsonSerializationContext context) {
        if (src == null)
            return JsonNull.INSTANCE;
        // String codes stay JSON strings and numeric codes stay JSON numbers, so a code of 3 is
        // written as 3, not "3". Any other code type falls back to its toString text with a
        // warning.
        Serializable code = src.getEnumCode();
        if (code instanceof String)
            return new JsonPrimitive((String) code);
        else if (code instanceof Number)
            return new JsonPrimitive((Number) code);
        else {
            log.warn(String.format("Unsupported type %s", src.getClass().getName()));
            return new JsonPrimitive(code.toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public PersistentEnum deserialize(JsonElement json,
            Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null)
            return null;
        // Both 3 and {"code": 3} read as code 3; an object without a code field, or a JSON null,
        // gives null.
        JsonElement code = json;
        if (code.isJsonObject())
            code = ((JsonObject) code).get("code");
        if (code == null || code.isJsonNull())
            return null;
        // The raw class of the declared target type selects the lookup: string enums take the code
        // as text and integer enums as an int, so "7" for an integer enum also reads as 7.
        Class<?> targetClass = TypeToken.get(typeOfT).getRawType();
        if (PersistentStringEnum.class.isAssignableFrom(targetClass))
            return PersistentEnum.fromEnumCode((Class<? extends PersistentStringEnum>) targetClass, code.getAsString());
        else if (PersistentIntegerEnum.class.isAssignableFrom(targetClass))
            return PersistentEnum.fromEnumCode((Class<? extends PersistentIntegerEnum>) targetClass, code.getAsInt());
        else {
            log.warn(String.format("Unsupported type %s", targetClass.getName()));
            return null;
        }
    }

}
