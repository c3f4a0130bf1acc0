/*
 * Jackson serializer that writes a string field as the value of the property
 * application.genesis.currency.to-iso.<value>, mirroring the lookup in FromIso. When the property
 * is absent, it logs a warning and writes the original value.
 */
package com.drabevex.genesis.core.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

/**
 * Convierte valores de texto de codigos de moneda a su representacion
 * ISO.
 *
 */
@Slf4j
public class ToIso extends JsonSerializer<String> {

    private static final String CURRENCY_CODE = "application.genesis.currency.to-iso.%s";
    
    @Override
    public void serialize(String value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    throws IOException, JsonProcessingException {

        // The value ABC is looked up as application.genesis.currency.to-iso.ABC, while a null
        // value formats into the key suffix null.
        Optional<String> moneyCodeValue = PropertyUtils.getOptionalValue(String.format(CURRENCY_CODE,  value));
        if (moneyCodeValue.isPresent()) {
            jsonGenerator.writeString(moneyCodeValue.get());
        } else {
        	log.warn("Currency Code not found {}",String.format(CURRENCY_CODE, value));
        	jsonGenerator.writeString(value);
        }
    }   
}
