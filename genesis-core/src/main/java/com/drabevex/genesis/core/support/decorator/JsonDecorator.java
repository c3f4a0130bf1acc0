/*
 * Decorates by calling toString on the target and undecorates by an unchecked cast, converting
 * nothing.
 */
package com.drabevex.genesis.core.support.decorator;

public class JsonDecorator implements MessageDecorator {

    @Override
    public Object decorate(Object target) {
        return target.toString();
    }

    @Override
    public <T> T undecorate(Object target, Class<T> targetClazz) {
        return (T) target;
    }

}
