/*
 * Web filter that, when the request has a fields query parameter, wraps the response so each JSON
 * body written is reparsed and reserialized through a Squiggly filter built from that parameter,
 * trimming the output to the selected fields. Without the parameter the exchange passes through
 * unchanged. The decorator copies and releases every outgoing buffer, filters the copy, and writes
 * a new buffer from the response's factory.
 */
package com.drabevex.genesis.core.starter.web.advice.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.bohnman.squiggly.Squiggly;
import com.github.bohnman.squiggly.util.SquigglyUtils;
import com.drabevex.genesis.core.support.serialization.JacksonMapperFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import lombok.extern.slf4j.Slf4j;

import org.reactivestreams.Publisher;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.core.io.buffer.DataBufferUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.http.server.reactive.ServerHttpResponseDecorator;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Slf4j
public final class JsonResponseAdvice implements WebFilter {

    @Override
    public Mono<Void> filter(final ServerWebExchange webExchange, final WebFilterChain chain) {
        // getFirst uses only the first value if fields appears more than once.
        final String fields = webExchange.getRequest().getQueryParams().getFirst("fields");
        if (Objects.nonNull(fields)) {
            log.trace("@@@ Applying json response filter [{}]", fields);
            return chain.filter(
                webExchange.mutate()
                    .response(new SquigglyHttpResponseDecorator((webExchange.getResponse()), fields))
                    .build());
        }
        return chain.filter(webExchange);
    }

    private static final class SquigglyHttpResponseDecorator extends ServerHttpResponseDecorator {
        private final String fields;

        private SquigglyHttpResponseDecorator(ServerHttpResponse source, String fields) {
            super(source);
            this.fields = fields;
        }

        @Override
        public Mono<Void> writeWith(final Publisher<? extends DataBuffer> body) {
            // Any publisher is transformed, a Mono (a single JSON value) included. The length set for
            // the unfiltered body no longer holds, so it is dropped.
            getHeaders().remove(HttpHeaders.CONTENT_LENGTH);
            // transformDeferred builds the operator, and so a new Squiggly mapper, for each
            // subscription to the body.
            return super.writeWith(Flux.<DataBuffer>from(body).transformDeferred(dataBufferOperator()));
        }

        private UnaryOperator<Flux<DataBuffer>> dataBufferOperator() {
            // One mapper is built per transformed body and shared by all its buffers.
            final ObjectMapper mapper = Squiggly.init(JacksonMapperFactory.newObjectMapper(), fields);
            // Each buffer is parsed on its own, so filtering only takes effect on a buffer that
            // holds a whole JSON value.
            return source -> source
                .map(this::dataBufferAsByteArray)
                .map(buffer -> super.bufferFactory().wrap(applySquigglyFilter(buffer, mapper)));
        }

        private byte[] dataBufferAsByteArray(final DataBuffer buffer) {
            // Copies the readable bytes, then releases the source buffer: only the copy is written.
            final byte[] bytes = new byte[buffer.readableByteCount()];
            buffer.read(bytes);
            DataBufferUtils.release(buffer);
            return bytes;
        }

        private byte[] applySquigglyFilter(final byte[] input, final ObjectMapper mapper) {
            // Example: with fields=id, the body {"id":1,"name":"a"} is written as {"id":1}.
            try {
                return SquigglyUtils.stringify(mapper, mapper.readValue(input, Object.class))
                    .getBytes(StandardCharsets.UTF_8);
            } catch (IOException ex) {
                log.trace("@@@ Error applying json response filter...", ex);
            }
            return input;
        }

        @Override
        public Mono<Void> writeAndFlushWith(final Publisher<? extends Publisher<? extends DataBuffer>> body) {
            // Only a Flux of publishers is filtered. Its inner publishers are merged into one
            // buffer stream and transformed, and each buffer is re-wrapped as a single-element
            // Flux so it becomes its own write-and-flush unit. Any other publisher is passed on as
            // is, and this path leaves Content-Length in place.
            if (body instanceof Flux) {
                Flux<Publisher<DataBuffer>> fluxBody = (Flux<Publisher<DataBuffer>>) body;
                return super.writeAndFlushWith(fluxBody
                    .flatMap(Function.identity())
                    .transformDeferred(dataBufferOperator())
                    .map(Flux::just));
            }
            return super.writeAndFlushWith(body);
        }
    }
}
