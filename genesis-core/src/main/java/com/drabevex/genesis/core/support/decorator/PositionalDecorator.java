/*
 * Converts objects to and from fixed-length text through ParserUtils, which takes the record
 * layout from the target's class.
 */
package com.drabevex.genesis.core.support.decorator;

import com.drabevex.genesis.core.utils.ParserUtils;

public class PositionalDecorator implements MessageDecorator{

    @Override
    public Object decorate(Object target) {
        return ParserUtils.toPositional(target);
    }

    @Override
    public <T> T undecorate(Object target, Class<T> targetClazz) {
        return ParserUtils.fromPositional(target, targetClazz);
    }

}
