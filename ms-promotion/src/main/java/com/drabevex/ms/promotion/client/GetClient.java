/*
 * Performs a JSON GET on a given WebClient and decodes the body into the requested type. 4xx
 * replies become a GenesisException through ErrorWebClient.errorWebClient, and 5xx replies become
 * the exception built by ClientResponse.createException.
 */
package com.drabevex.ms.promotion.client;

import com.drabevex.ms.promotion.model.api.ErrorClient;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Component
public class GetClient {
	public <T>Mono<T> getWcMono(WebClient webClient, Class<T> classResponse, String path) {
		// A fresh mapper is made per call; it holds no fields, and its method serves as the 4xx
		// handler.
		ErrorWebClient errorWebClient = new ErrorWebClient();
		return webClient.get()
				.uri(path)
				.accept(MediaType.APPLICATION_JSON)
				.retrieve()
				.onStatus(HttpStatus::is4xxClientError, 
						clientResponse -> clientResponse.bodyToMono(ErrorClient.class).flatMap(errorWebClient::errorWebClient))
				.onStatus(HttpStatus::is5xxServerError, ClientResponse::createException)
				.bodyToMono(classResponse);	}
}
