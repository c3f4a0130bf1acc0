/*
 * Per-thread map of lowercased request header names to comma-joined values, filled by
 * HeaderCopierAdvice. It uses the same copy-on-write scheme: put and remove replace the stored map
 * with a modified HashMap copy. Reads on a thread with no map see an empty map.
 */
package com.drabevex.genesis.core.starter.web.aspect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class AuditHeadersContextDelegate implements ContextDelegate<String, String> {
    private static final AuditHeadersContextDelegate instance = new AuditHeadersContextDelegate();

    private final ThreadLocal<Map<String, String>> auditHeadersRepository = new ThreadLocal<>();

    public static AuditHeadersContextDelegate getInstance() {
        return instance;
    }

    /**
     * Package-private, so code outside this package uses the instance from getInstance.
     */
    AuditHeadersContextDelegate() {
    }

    @Override
    public Map<String, String> getCopyOfContextMap() {
        return Collections.unmodifiableMap(Optional.ofNullable(auditHeadersRepository.get()).orElse(Collections.emptyMap()));
    }

    @Override
    public void setContextMap(Map<String, String> contextMap) {
        // Stores the given map itself, so later changes by the caller show through. Null removes
        // the thread's entry instead.
        if (contextMap != null) {
            auditHeadersRepository.set(contextMap);
        } else {
            auditHeadersRepository.remove();
        }
    }

    @Override
    public void put(String key, String value) {
        Map<String, String> contextMap =
                new HashMap<>(Optional.ofNullable(auditHeadersRepository.get()).orElse(Collections.emptyMap()));
        contextMap.put(key, value);
        auditHeadersRepository.set(contextMap);
    }

    @Override
    public String get(String key) {
        return Optional.ofNullable(auditHeadersRepository.get()).orElse(Collections.emptyMap()).get(key);
    }

    @Override
    public void remove(String key) {
        Map<String, String> newMap = new HashMap<>();
        newMap.putAll(getCopyOfContextMap());
        newMap.remove(key);
        setContextMap(newMap);
    }
}
