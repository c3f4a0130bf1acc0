/*
 * Jackson deserializer that replaces a JSON string with the value of a currency property keyed by
 * that string. When no such property exists, it logs a warning and returns the raw text unchanged.
 */
package com.drabevex.genesis.core.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

/**
 * Convierte codigos ISO de moneda
 * a texto.
 *
 */
@Slf4j
public class FromIso extends JsonDeserializer<String> {

    private static final String CURRENCY_CODE = "application.genesis.currency.from-iso.%s";
    
    @Override
    public String deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
    throws IOException{

        // The key is built from the raw token, so the value ABC is looked up as
        // application.genesis.currency.from-iso.ABC.
        Optional<String> moneyCodeValue = PropertyUtils.getOptionalValue(String.format(CURRENCY_CODE,  jsonParser.getValueAsString()));
        if (moneyCodeValue.isPresent()) {
            return moneyCodeValue.get();
        } else {
        	log.warn("Currency Code not found {}",String.format(CURRENCY_CODE,  jsonParser.getValueAsString()));
        	return jsonParser.getValueAsString();
        }
    }   
}
