package com.drabevex.genesis.core.support.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.support.serialization.JacksonMapperFactory;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import lombok.extern.slf4j.Slf4j;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.springframework.util.ClassUtils;

/**
 * Interceptor that handles all errors thrown by the call of an HTTP client, those exceptions that come
 * from an external Genesis service and adds them a {@link GenesisException}.
 */
@Slf4j
public final class GenesisExceptionInterceptor implements Interceptor {

	private static final int HTTP_STATUS_400 = 400;

	private static final int HTTP_STATUS_500 = 500;

	private static final int HTTP_STATUS_503 = 503;

	/**
	 * One mapper is shared by all calls; ObjectMapper can be used from several threads once it is
	 * configured.
	 */
	private static final ObjectMapper mapper = JacksonMapperFactory.newObjectMapper();

	/**
	 * Tries to obtain the 'body' of a {@link Response} object as a string.
	 * It can fail, returning an {@link Optional} (empty, if this happens).
	 * @param response The base {@link Response} object.
	 * @return An {@link Optional} object which contains - or not - a
	 * string representing the body of that object.
	 */
	private Optional<String> getBodyFromResponse(Response response) {
		try {
			// string() consumes the body, so it is read only once here, and the same string is
			// used both for parsing and for logging.
			return response.body() != null ? Optional.ofNullable(response.body().string()) : Optional.empty();
		} catch (IOException ex) {
			return Optional.empty();
		}
	}

	/**
	 * Resolves the {@link ErrorCategory} to use depending on the received http status.
	 * @param httpStatus The HTTP status code that informs us about the error.
	 * @return An {@link ErrorCategory} object.
	 */
	private ErrorCategory resolve(int httpStatus) {
		// The explicit 400, 500 and 503 cases take precedence over the enum lookup.
		switch (httpStatus) {
		case HTTP_STATUS_400:
			return ErrorCategory.INVALID_REQUEST;
		case HTTP_STATUS_500:
			return ErrorCategory.EXTERNAL_ERROR;
		case HTTP_STATUS_503:
			return ErrorCategory.SERVICE_UNAVAILABLE;
		default:
			// For any other status, the first category in declaration order with that HTTP status
			// wins; a status that no category declares gives UNEXPECTED.
			return Arrays.stream(ErrorCategory.values())
				.filter(c -> c.getHttpStatus() == httpStatus) //
				.findFirst() //
				.orElse(ErrorCategory.UNEXPECTED);
		}
	}

	/**
	 * If it is possible to convert the received string into a {@link GenesisException}, we proceed to do it.
	 * @param value The value to cast into an exception.
	 * @return An {@link Optional} object which contains a {@link GenesisException} object.
	 */
	private Optional<GenesisException> tryToMapStringToGenesisException(String value) {
		try {
			// A body that is not JSON, or that does not bind to GenesisException, gives empty, and
			// the caller then builds the default exception.
			return Optional.ofNullable(mapper.readValue(value, GenesisException.class));
		} catch (IOException ex) {
			return Optional.empty();
		}
	}

	/**
	 * Creates a {@link GenesisException} by mapping the received HTTP {@link Response}.
	 * The body, if present, is logged.
	 * @param response The received HTTP {@link Response} object.
	 * @return A {@link GenesisException} object.
	 */
	private GenesisException createDefaultGenesisExceptionFromResponse(Response response, Optional<String> body) {
		// The raw body is logged at error level only when it could not be parsed as a
		// GenesisException.
		body.ifPresent(log::error);
		// The description is the status reason phrase, not the body.
		return GenesisException.builder() //
			.category(resolve(response.code()))
			.addDetail(true)
			.withDescription(response.message())
			.push()
			.build();
	}

	/**
	 * Maps a {@link Response} to {@link GenesisException}.
	 * @param response The response to be mapped.
	 * @return A {@link GenesisException} object.
	 */
	private GenesisException mapResponseToGenesisException(Response response) {
		// Here, the response could represent an error belonging to a GENESIS service.
		final Optional<String> body = getBodyFromResponse(response);
		// If it is possible to parse the body, then try to cast it;
		// If that cast fails, then the error is not a GENESIS error.
		return body.flatMap(this::tryToMapStringToGenesisException) //
			.map(mappedException -> mappedException.mutate() //
				.category(resolve(response.code())) // In case we need to adjust the HTTP Status.
				.build())
			// If it was not possible to cast it, then we make a GENESIS exception out of it.
			.orElseGet(() -> createDefaultGenesisExceptionFromResponse(response, body));
	}

	/**
	 * Maps an {@link Exception} to an {@link ErrorCategory}, to help in the handling of them.
	 */
	private ErrorCategory mapExceptionToCategory(final Exception ex) {
		// isAssignable is true for the class and its subclasses, so subtypes map the same way as
		// their parents.
		final var exClass = ex.getClass();
		if (ClassUtils.isAssignable(exClass, UnknownHostException.class) ||
			ClassUtils.isAssignable(exClass, NoRouteToHostException.class) ||
			ClassUtils.isAssignable(exClass, MalformedURLException.class) ||
			ClassUtils.isAssignable(exClass, URISyntaxException.class)) {
			return ErrorCategory.HOST_NOT_FOUND;
		}
		// ConnectException is a SocketException, so it has to be checked first.
		if (ClassUtils.isAssignable(exClass, ConnectException.class)) {
			return ErrorCategory.SERVICE_UNAVAILABLE;
		}
		// SocketTimeoutException is an InterruptedIOException, not a SocketException, so it is
		// listed on its own.
		if (ClassUtils.isAssignable(exClass, SocketTimeoutException.class) ||
			ClassUtils.isAssignable(exClass, SocketException.class) ||
			ClassUtils.isAssignable(exClass, TimeoutException.class)) {
			return ErrorCategory.EXTERNAL_TIMEOUT;
		}
		return ErrorCategory.UNEXPECTED;
	}


	/**
	 * Interceptor implementation. Call the chain of interceptors, if the response
	 * was not successful, convert it into a {@link GenesisException}. If the call itself
	 * fails, a {@link GenesisException} is thrown with the failure as its cause.
	 * @return The HTTP {@link Response} in case of no error or a {@link GenesisException}.
	 */
	@Override
	public Response intercept(Interceptor.Chain chain) {
		Response response;
		try {
			// A GenesisException thrown below, by the status check or by a later interceptor,
			// propagates unwrapped.
			response = chain.proceed(chain.request());
			// Here, the service has properly responded but with an error.
			if (!response.isSuccessful()) {
				// isSuccessful is true only for 2xx codes, so every other status becomes an
				// exception carrying a category resolved from the code.
				throw mapResponseToGenesisException(response);
			}
		} catch (GenesisException exception) {
			throw exception;
		} catch (IOException exception) {
			// intercept declares no checked exceptions, so each IOException is wrapped with its
			// cause kept and a category taken from its type.
			log.error("An unexpected IOException has occurred.", exception);
			// In this case, the service never made it to "answer".
			throw GenesisException.builder()
				.category(mapExceptionToCategory(exception))
				.cause(exception)
				.build();
		}
		// Only 2xx responses reach the caller.
		return response;
	}
}
