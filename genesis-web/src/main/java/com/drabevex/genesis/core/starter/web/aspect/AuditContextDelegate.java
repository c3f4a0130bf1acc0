/*
 * Holds a per-thread map of String keys to arbitrary values, reached through the shared instance
 * from getInstance. Writes are copy-on-write: put and remove build a new HashMap from the current
 * one and store it. As a result, maps already returned by getCopyOfContextMap or passed to
 * setContextMap are not changed by them. A thread with no map reads as empty.
 */
package com.drabevex.genesis.core.starter.web.aspect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class AuditContextDelegate implements ContextDelegate<String, Object> {
    private static final AuditContextDelegate instance = new AuditContextDelegate();

    public static AuditContextDelegate getInstance() {
        return instance;
    }

    private final ThreadLocal<Map<String, Object>> auditRepository = new ThreadLocal<>();

    @Override
    public Map<String, Object> getCopyOfContextMap() {
        // Returns a read-only view of the stored map, not a copy, or an empty map when none is
        // set.
        return Collections.unmodifiableMap(Optional.ofNullable(auditRepository.get()).orElse(Collections.emptyMap()));
    }

    @Override
    public void setContextMap(final Map<String, Object> contextMap) {
        if (contextMap != null) {
            auditRepository.set(contextMap);
        } else {
            auditRepository.remove();
        }
    }

    @Override
    public void put(String key, Object value) {
        Map<String, Object> contextMap =
                new HashMap<>(Optional.ofNullable(auditRepository.get()).orElse(Collections.emptyMap()));
        contextMap.put(key, value);
        auditRepository.set(contextMap);
    }

    @Override
    public Object get(String key) {
        return Optional.ofNullable(auditRepository.get()).orElse(Collections.emptyMap()).get(key);
    }

    @Override
    public void remove(String key) {
        Map<String, Object> newMap = new HashMap<>();
        newMap.putAll(getCopyOfContextMap());
        newMap.remove(key);
        setContextMap(newMap);
    }
}
