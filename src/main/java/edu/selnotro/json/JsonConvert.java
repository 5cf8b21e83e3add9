/*
 * Builds Java beans from JSON text parsed with json-lib, using reflection. The public entry points
 * parse the text and pass each JSON value to the private recursive convert. That method turns a
 * JSON object into a Map, or into an instance filled key by key through the bean property of the
 * same name; any other value is coerced to the requested class. Collection properties are filled
 * element by element, with the element class read from the property's generic signature by
 * getContentClass. Keys without a matching property, and values whose target type has no branch,
 * are logged and skipped rather than aborting the conversion.
 */
package edu.selnotro.json;

import edu.selnotro.utils.UnixTimestamp;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Deprecated
public class JsonConvert {
    private static Log log = LogFactory.getLog(JsonConvert.class);

    @SuppressWarnings("unchecked")
    public static <T> T convert(String json, Class<T> clazz) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // The JSONObject argument does not fit the String overload, so this call resolves to the
        // private Object overload; the text is parsed as a single JSON object.
        JSONObject jsonObject = JSONObject.fromObject(json);
        return convert(jsonObject, clazz);
    }

    /**
     * Reads an envelope with an integer errno, a string error and an entities array. Each array
     * element is converted to clazz and passed to result.add in array order, so a JSON null
     * element becomes a null entry.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResponseEntity<T> convertResponseEntity(String json, Class<T> clazz) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        JSONObject jsonObject = JSONObject.fromObject(json);
        ResponseEntity<T> result = new ResponseEntity<T>();
        result.setErrno(jsonObject.getInt("errno"));
        result.setError(jsonObject.getString("error"));
        JSONArray array = jsonObject.getJSONArray("entities");
        int count = array.size();
        for (int i = 0; i < count; ++i) {
            Object obj = array.get(i);
            @SuppressWarnings("deprecation")
            T t = convert(obj, clazz);
            result.add(t);
        }
        return result;
    }

    /**
     * Recursive core: a null or JSONNull yields null, a JSONObject becomes a Map or a bean, and
     * anything else is treated as a scalar and coerced to clazz.
     */
    @SuppressWarnings("unchecked")
    private static <T> T convert(Object obj, Class<T> clazz) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        if (obj == null || obj instanceof JSONNull) {
            return null;
        } else if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            // Any Map target, including subtypes such as HashMap, is built by json-lib's toBean
            // with Map.class; the requested subtype itself is not passed on.
            if (Map.class.isAssignableFrom(clazz)) {
                return (T) JSONObject.toBean(json, Map.class);
            } else {
                // Needs an accessible no-argument constructor; otherwise newInstance throws and
                // the whole conversion fails.
                T instance = clazz.newInstance();
                for (String key : (Set<String>) json.keySet()) {
                    Object value = json.get(key);
                    PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(instance, key);
                    // A key with no matching property is logged and skipped, so extra JSON fields
                    // do not abort the conversion.
                    if (pd == null) {
                        log.warn(String.format("missing property %s for bean %s", key, clazz.getCanonicalName()));
                        continue;
                    }
                    Class<?> type = pd.getPropertyType();
                    if (!Collection.class.isAssignableFrom(type)) {
                        Method writeMethod = pd.getWriteMethod();
                        // Read-only scalar properties are skipped silently, without a log entry.
                        if (writeMethod == null) {
                            continue;
                        }
                        // Recurses with the property's declared type, so nested objects become
                        // nested beans and primitives such as int go through the wrapper mapping
                        // below.
                        writeMethod.invoke(instance, convert(value, type));
                    } else {
                        // A collection property only accepts a JSON array; a scalar or object
                        // value for it is logged and skipped.
                        if (!(value instanceof JSONArray)) {
                            log.warn(String.format("only jsonarray can be convert to collection for property %s.%s", clazz.getCanonicalName(), key));
                            continue;
                        }
                        Method readMethod = pd.getReadMethod();
                        Collection<Object> values = null;
                        Class<?> contentClass = null;
                        if (readMethod != null) {
                            values = (Collection<Object>) readMethod.invoke(instance);
                        }
                        // A collection returned by the getter is cleared and reused, so the bean
                        // keeps its own collection instance; the element class then comes from the
                        // getter's generic return type.
                        if (values != null) {
                            try {
                                values.clear();
                                contentClass = getContentClass(readMethod.getGenericReturnType(), 0);
                            } catch (UnsupportedOperationException e) {
                                values = null;  // unmodifiable collection, replace it through the setter
                            }
                        }
                        // Used when there is no getter, the getter returned null, or its
                        // collection refused clear. A fresh collection is created and handed to
                        // the setter while still empty, and the elements are added afterwards
                        // through the same reference.
                        if (values == null) {
                            Method writeMethod = pd.getWriteMethod();
                            if (writeMethod == null) {
                                log.warn(String.format("missing write method for property %s.%s", clazz.getCanonicalName(), key));
                                continue;
                            }
                            contentClass = getContentClass(writeMethod.getGenericParameterTypes()[0], 0);
                            // The declared type decides the collection: List, Collection, Iterable
                            // or ArrayList get an ArrayList, Set or HashSet get a HashSet, and
                            // anything else, such as SortedSet, is logged and skipped.
                            if (type.isAssignableFrom(ArrayList.class)) {
                                values = new ArrayList<Object>();
                            } else if (type.isAssignableFrom(HashSet.class)) {
                                values = new HashSet<Object>();
                            } else {
                                log.warn(String.format("type %s is not supportted for property %s.%s", type.getCanonicalName(), clazz.getCanonicalName(), key));
                                continue;
                            }
                            writeMethod.invoke(instance, values);
                        }
                        JSONArray array = (JSONArray) value;
                        int count = array.size();
                        for (int i = 0; i < count; ++i) {
                            // Each element is converted with the element class, so a List<Address>
                            // gets Address beans. With the Object fallback, scalar elements are
                            // kept exactly as parsed.
                            values.add(convert(array.get(i), contentClass));
                        }
                    }
                }
                return instance;
            }
        } else {
            // Primitive targets are swapped for their wrappers, so isInstance can match boxed
            // values and the parse branches below can be selected.
            Class<?> type = clazz;
            if (clazz == int.class) {
                type = Integer.class;
            } else if (clazz == long.class) {
                type = Long.class;
            } else if (clazz == byte.class) {
                type = Byte.class;
            } else if (clazz == short.class) {
                type = Short.class;
            } else if (clazz == float.class) {
                type = Float.class;
            } else if (clazz == double.class) {
                type = Double.class;
            } else if (clazz == boolean.class) {
                type = Boolean.class;
            } else if (clazz == char.class) {
                type = Character.class;
            }
            // A value already of the target type is returned unchanged; this also covers every
            // Object target.
            if (type.isInstance(obj)) {
                return (T) obj;
            } else {
                String stringValue = obj.toString();
                // Targets that BigDecimal fits, such as Number or BigDecimal itself, are tested
                // first and get an exact BigDecimal built from the value's text. For example, the
                // string "2.50" for a Number property becomes BigDecimal 2.50.
                if (type.isAssignableFrom(Number.class) || type.isAssignableFrom(BigDecimal.class)) {
                    obj = new BigDecimal(stringValue);
                } else if (type.isAssignableFrom(Integer.class)) {
                    obj = Integer.parseInt(stringValue);
                } else if (type.isAssignableFrom(Long.class)) {
                    obj = Long.parseLong(stringValue);
                } else if (type.isAssignableFrom(Float.class)) {
                    obj = Float.parseFloat(stringValue);
                } else if (type.isAssignableFrom(Short.class)) {
                    obj = Short.parseShort(stringValue);
                } else if (type.isAssignableFrom(Byte.class)) {
                    obj = Byte.parseByte(stringValue);
                } else if (type.isAssignableFrom(Character.class)) {
                    // An empty string gives null; otherwise only the first character is kept, so
                    // "yes" becomes 'y'.
                    if (stringValue.length() > 0) {
                        obj = stringValue.charAt(0);
                    } else {
                        obj = null;
                    }
                } else if (type.isAssignableFrom(Double.class)) {
                    obj = Double.parseDouble(stringValue);
                } else if (type.isAssignableFrom(String.class)) {
                    obj = stringValue;
                } else if (type.isAssignableFrom(Date.class)) {
                    // The text is parsed as a double and truncated to long before UnixTimestamp
                    // turns it into a Date, so "1500000000.9" is passed on as 1500000000.
                    obj = UnixTimestamp.getDateByUTCTimestamp((long) Double.parseDouble(stringValue));
                } else if (type.isAssignableFrom(Boolean.class)) {
                    // Boolean.parseBoolean returns true only for "true" in any letter case; every
                    // other text, including "1", gives false.
                    obj = Boolean.parseBoolean(stringValue);
                } else {
                    // Any other target, such as an enum, is logged and becomes null instead of
                    // throwing.
                    log.warn(String.format("Cannot convert %s to %s", obj.getClass().getCanonicalName(), clazz.getCanonicalName()));
                    return null;
                }
                return (T) obj;
            }
        }
    }

    /**
     * Returns the class of the index-th type argument: List<String> gives String, and
     * List<Set<String>> gives the raw Set. A type variable, a wildcard or a non-parameterized type
     * gives Object and logs a warning.
     */
    private static Class<?> getContentClass(Type type, int index) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getActualTypeArguments()[index];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            if (type instanceof Class) {
                return (Class<?>) type;
            } else {
                log.warn(String.format("Unsupported content type %s", type.getClass().getCanonicalName()));
                return Object.class;
            }
        } else {
            log.warn(String.format("Parent type is not parameterized"));
            return Object.class;
        }
    }
}
