/*
 * Per-thread map from lowercased request header names to their value lists, written by
 * HeaderCopierAdvice and read there to copy UNICA headers onto the response. put and remove never
 * mutate the stored map. They store a modified HashMap copy, leaving earlier views unchanged.
 */
package com.drabevex.genesis.core.starter.web.aspect;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class HeaderValuesContextDelegate implements ContextDelegate<String, List<String>> {
    private static final HeaderValuesContextDelegate instance = new HeaderValuesContextDelegate();

    private final ThreadLocal<Map<String, List<String>>> headerValuesRepository = new ThreadLocal<>();

    public static HeaderValuesContextDelegate getInstance() {
        return instance;
    }

    HeaderValuesContextDelegate() {
    }

    @Override
    public Map<String, List<String>> getCopyOfContextMap() {
        // Returns a read-only view, not a copy. It is empty when the thread has no map, for
        // example after setContextMap(null).
        return Collections.unmodifiableMap(Optional.ofNullable(headerValuesRepository.get())
                .orElse(Collections.emptyMap()));
    }

    @Override
    public void setContextMap(Map<String, List<String>> contextMap) {
        if (contextMap != null) {
            headerValuesRepository.set(contextMap);
        } else {
            headerValuesRepository.remove();
        }
    }

    @Override
    public void put(String key, List<String> value) {
        Map<String, List<String>> contextMap =
                new HashMap<>(Optional.ofNullable(headerValuesRepository.get()).orElse(Collections.emptyMap()));
        contextMap.put(key, value);
        headerValuesRepository.set(contextMap);
    }

    @Override
    public List<String> get(String key) {
        // Returns null both for a missing key and when the thread has no map. HashMap allows null
        // values, so null can also be a stored value.
        return Optional.ofNullable(headerValuesRepository.get()).orElse(Collections.emptyMap()).get(key);
    }

    @Override
    public void remove(String key) {
        Map<String, List<String>> newMap = new HashMap<>();
        newMap.putAll(getCopyOfContextMap());
        newMap.remove(key);
        setContextMap(newMap);
    }
}
