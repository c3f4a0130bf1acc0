package com.drabevex.genesis.core.support.decorator;

/**
 * Converts message bodies to and from their wire form. Choose an implementation with
 * MessageDecoratorStrategy.
 */
public interface MessageDecorator {

    /**
     * PATRON DECORADOR PARA MENSAJES
     * 
     * @param target
     * @return PARSEA EL OBJETO target A REPRESENTACIÓN EN STRING
     */
    public Object decorate(Object target);

    /**
     * PARSEA EL OBJETO RECIBIDO target A POJO targetClazz
     * @param target
     * @param targetClazz
     * @return
     */
    public <T> T undecorate(Object target, Class<T> targetClazz);
}
