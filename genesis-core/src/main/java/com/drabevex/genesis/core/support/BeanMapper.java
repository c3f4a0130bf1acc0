package com.drabevex.genesis.core.support;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class BeanMapper {

    /**
     * One Dozer mapper is built when the class loads and shared by every call.
     */
    private static Mapper mapper = new DozerBeanMapper();

    /**
     * Mapea un objeto a otro segun el clazz especificado
     * 
     * @param source
     * @param dest
     * @return
     */
    public static <T> T mapFrom(Object source, Class<T> dest) {
        return mapper.map(source, dest);
    }

    /**
     * Mapea una lista de objetos a otra segun el clazz destination
     * 
     * @param objects
     * @param dest
     * @return
     */
    public static <T> List<T> multimapFrom(List<?> objects, Class<T> dest) {
        // Keeps source order. An empty list gives an empty list, and a null list throws.
        return objects.stream().map((from) -> mapper.map(from, dest)).collect(Collectors.toList());
    }
}
