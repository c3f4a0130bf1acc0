/*
 * Checks that ErrorCategory texts and currency-code translation are read from
 * application.genesis.* properties through PropertyUtils. A property that is missing falls back to
 * a fixed text or to the unchanged value.
 */
package com.drabevex.genesis.core.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lombok.Data;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

class SettingsTest {

    /**
     * The currency field goes through ToIso when written and through FromIso when read.
     */
    @Data
    public static class Amount {
        @JsonSerialize(using = ToIso.class)
        @JsonDeserialize(using = FromIso.class)
        private String currency;
    }

    @BeforeEach
    void settings() {
        // Runs before each test, replacing the static resolver so every test sees the same three
        // properties.
        PropertyUtils.setResolver(new MockEnvironment()
                .withProperty("application.genesis.error-code.conflict.userMessage", "Conflicto")
                .withProperty("application.genesis.currency.to-iso.SOLES", "PEN")
                .withProperty("application.genesis.currency.from-iso.PEN", "SOLES"));
    }

    @Test
    void errorCategoryTextsComeFromSettings() {
        // The user message comes from application.genesis.error-code.conflict.userMessage.
        // moreInfo has no key, so the fixed fallback text appears, and the HTTP status does not
        // depend on these properties.
        assertThat(ErrorCategory.CONFLICT.getUserMessage()).isEqualTo("Conflicto");
        assertThat(ErrorCategory.CONFLICT.getMoreInfo()).isEqualTo("Sin descripcion configurada.");
        assertThat(ErrorCategory.CONFLICT.getHttpStatus()).isEqualTo(409);
    }

    @Test
    void currencyCodesAreTranslatedAndUnmappedOnesPassThrough() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        Amount soles = new Amount();
        soles.setCurrency("SOLES");
        Amount euros = new Amount();
        euros.setCurrency("EUR");

        // SOLES has a to-iso key and is written as PEN, while EUR has no key and is written
        // unchanged.
        assertThat(mapper.writeValueAsString(soles)).isEqualTo("{\"currency\":\"PEN\"}");
        assertThat(mapper.writeValueAsString(euros)).isEqualTo("{\"currency\":\"EUR\"}");
        // Reading goes the other way: PEN maps to SOLES through from-iso, and USD, with no key,
        // stays USD.
        assertThat(mapper.readValue("{\"currency\":\"PEN\"}", Amount.class).getCurrency()).isEqualTo("SOLES");
        assertThat(mapper.readValue("{\"currency\":\"USD\"}", Amount.class).getCurrency()).isEqualTo("USD");
    }
}
