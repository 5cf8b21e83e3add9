package edu.selnotro.json;

import java.lang.reflect.Type;

/**
 * A Response that is built entity by entity. The type is the Gson type the entity is to be
 * written as; it is transient, so Gson leaves it out of the JSON.
 */
public class ResponseEntity<T> extends Response<T> {
    private transient Type type;

    public ResponseEntity() {
    }

    public ResponseEntity(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void add(T entity) {
        getEntities().add(entity);
    }

    /**
     * Shifts later entities back; index must lie between 0 and the current size.
     */
    public void add(int index, T entity) {
        getEntities().add(index, entity);
    }
}
