/*
 * Holds the fields of a JSON reply as plain bean properties. The entities list has no setter, so
 * callers fill the list that getEntities returns. That list starts empty rather than null. Total
 * is set on its own and is not derived from the list size.
 */
package edu.selnotro.json;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON response envelope: errno, error, entities in the order added, and total.
 */
public class Response<T> {
    private int errno;
    private String error;
    private List<T> entities = new ArrayList<T>();
    private int total;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<T> getEntities() {
        return entities;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
