/*
 * Picks the MessageDecorator for a ContentType and builds a new instance on every call, so no
 * decorator state is shared between callers.
 */
package com.drabevex.genesis.core.support.decorator;

import com.drabevex.genesis.core.model.message.ContentType;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class MessageDecoratorStrategy {

    public static MessageDecorator getDecorator(ContentType contentType) {
        // A null contentType throws NullPointerException at this switch, and a constant with no
        // case throws UnsupportedOperationException.
        switch (contentType) {
        case POSITIONAL:
            return new PositionalDecorator();
        case NONE:
            return new NoneDecorator();
        case JSON:
            return new JsonDecorator();
        case XML:
            return new XmlDecorator();
        default:
            throw new UnsupportedOperationException("DECORATOR NOT FOUND FOR THIS CONTENT TYPE!");
        }
    }
}
