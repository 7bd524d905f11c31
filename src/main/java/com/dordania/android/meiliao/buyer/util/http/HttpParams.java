/*
 * Collects named parameters for an HTTP call as an ordered list of name/value pairs built by
 * chained add calls.
 */
package com.dordania.android.meiliao.buyer.util.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of an HttpService call, in the order they were added.
 */
public class HttpParams {

    /**
     * A list keeps insertion order and allows the same name twice; getParams hands out this list
     * itself, so changes made through it change this object.
     */
    private final List<Params> params = new ArrayList<Params>();

    /**
     * Returns this for chaining, e.g. new HttpParams().add("page", 1).add("size", 20) holds two
     * entries in that order.
     */
    public HttpParams add(String name, Object value) {
        params.add(new Params(name, value));
        return this;
    }

    public List<Params> getParams() {
        return params;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    public int size() {
        return params.size();
    }

    /**
     * One parameter: name and value.
     */
    public static class Params {

        private final String name;
        private final Object value;

        public Params(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }
    }
}
