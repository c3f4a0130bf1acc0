/*
 * Uses BeanIO to marshal objects to fixed-length strings and to unmarshal them back. Each call
 * builds a fresh StreamFactory and defines a stream named after the class's simple name, with that
 * class as its only record type. The field layout therefore comes from that class's BeanIO
 * mapping, and nothing is cached between calls.
 */
package com.drabevex.genesis.core.utils;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.beanio.StreamFactory;
import org.beanio.builder.FixedLengthParserBuilder;
import org.beanio.builder.StreamBuilder;

/**
 *
 * Utilerías de parseo.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Slf4j
public class ParserUtils {
    
    /**
     * CONVIERTE A REPRESENTACION EN STRING A PARTIR DE target CON BASE EN CONFIGURACIÓN DE CAMPOS
     * DE SU CLASE
     * @param target
     * @return
     */
    public static String toPositional(Object target) {
        log.debug("<##> Object to parse {}", target);
        // Because each call creates its own factory, two classes with the same simple name never
        // clash over a stream definition.
        StreamFactory factory = StreamFactory.newInstance();        
        factory.define(new StreamBuilder(target.getClass().getSimpleName()).format("fixedlength")
            .parser(new FixedLengthParserBuilder()).addRecord(target.getClass()));
        
        String result = factory.createMarshaller(target.getClass().getSimpleName()).marshal(target).toString();
        log.debug("<##> Result *{}*", result);
        
        return result;
    }
    
    public static <T> T fromPositional(Object recordSet, Class<T> target) {
        log.debug("FROM POSITIONAL {} ", target.getSimpleName());
        StreamFactory factory = StreamFactory.newInstance();        
        factory.define(new StreamBuilder(target.getSimpleName()).format("fixedlength")
                .parser(new FixedLengthParserBuilder()).addRecord(target));
        
        // recordSet must be a String; any other type throws ClassCastException here.
        T result = (T) factory.createUnmarshaller(target.getSimpleName()).unmarshal((String)recordSet);
        log.debug("<##> Result *{}*", result.toString());
        
        return result;
    }
}
