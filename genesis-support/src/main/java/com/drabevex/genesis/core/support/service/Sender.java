/*
 * Logs each message and posts it to the audit service without waiting: the returned Mono is
 * subscribed fire-and-forget, so the caller gets no result and stream errors are only logged.
 */
package com.drabevex.genesis.core.support.service;

import com.drabevex.genesis.core.support.service.proxy.AuditServiceClient;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Sender {

    private final  AuditServiceClient auditServiceClient;

    public Sender(AuditServiceClient auditServiceClient) {
        this.auditServiceClient = auditServiceClient;
    }

    public void send(Object message) {
        log.info("sending message='{}' ", message);
        try {
            auditServiceClient.sendAndReceive(message)
                    .doOnError(error -> log.error("Fallo con el servicio de auditoria: '{}' ", error.getMessage()))
                    .subscribe();
        } catch (IOException e) {
            // Catches only the checked IOException that the client method declares.
            log.trace("Omitiendo traza de IOException en la llamada al servicio de auditoria");
        }
    }
}
