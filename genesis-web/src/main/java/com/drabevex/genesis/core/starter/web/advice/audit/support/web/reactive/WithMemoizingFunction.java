package com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.util.function.Function;

import org.slf4j.Logger;
import org.springframework.core.io.buffer.DataBuffer;

/**
 * Copies the bytes of each buffer that passes by into a stream, leaving the buffer unread for the
 * next consumer.
 */
public interface WithMemoizingFunction {

	Logger getLogger();

	default Function<DataBuffer, DataBuffer> storingBuffer(ByteArrayOutputStream baos) {
		return buffer -> {
			try {
				// asByteBuffer shares the content with its own position, so the buffer's read
				// position does not move.
				Channels.newChannel(baos).write(buffer.asByteBuffer().asReadOnlyBuffer());
			} catch (IOException e) {
				getLogger().error("No se pudo copiar el cuerpo: {}", e.getMessage());
			}
			return buffer;
		};
	}
}
