/*
 * Common operations over a keyed context map; the default clear replaces the current map with a
 * new empty HashMap.
 */
package com.drabevex.genesis.core.starter.web.aspect;

import java.util.HashMap;
import java.util.Map;

public interface ContextDelegate<T, V> {

    Map<T, V> getCopyOfContextMap();

    void setContextMap(Map<T, V> contextMap);

    void put(T key, V value);

    V get(T key);

    void remove(T key);

    default void clear() {
        setContextMap(new HashMap<>());
    }
}
