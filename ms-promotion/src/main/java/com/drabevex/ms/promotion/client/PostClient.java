/*
 * Sends a JSON POST of any request object with the campaign headers and decodes the reply into the
 * requested type. 4xx bodies become a GenesisException through ErrorWebClient.errorWcPromotion,
 * and 5xx replies become the exception from ClientResponse.createException.
 */
package com.drabevex.ms.promotion.client;

import com.drabevex.ms.promotion.model.api.ErrorClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Component
public class PostClient {
	@Autowired
	private Headers headers;
	
	public <T> Mono<T> postWcPromotion(WebClient webClient, Class<T> classResponse, String path, Object classRequest, String token) {
		ErrorWebClient errorWebClient = new ErrorWebClient();
		return webClient.post()
				.uri(path)
				.accept(MediaType.APPLICATION_JSON)
				.headers(httpHeaders -> headers.headersCampaign(token).forEach(httpHeaders::set))
				.bodyValue(classRequest)
				.retrieve().
				onStatus(HttpStatus::is4xxClientError, 
						clientResponse -> clientResponse.bodyToMono(ErrorClient.class).flatMap(errorWebClient::errorWcPromotion))
				.onStatus(HttpStatus::is5xxServerError, ClientResponse::createException)
				.bodyToMono(classResponse);
	}
}
