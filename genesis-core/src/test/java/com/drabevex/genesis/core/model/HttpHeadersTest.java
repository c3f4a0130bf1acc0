/*
 * Checks that the requestDate of HttpHeadersRequest is validated through the DateFormat
 * constraint, and that HttpHeadersKey exposes the header names.
 */
package com.drabevex.genesis.core.model;

import static org.assertj.core.api.Assertions.assertThat;

import com.drabevex.genesis.core.annotations.DateFormat;
import com.drabevex.genesis.core.constants.HttpHeadersKey;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class HttpHeadersTest {

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    private HttpHeadersRequest headers(String requestDate) {
        HttpHeadersRequest headers = new HttpHeadersRequest();
        // A well-formed UUID keeps requestId valid, so any violation comes from the date alone.
        headers.setRequestId("550e8400-e29b-41d4-a716-446655440000");
        headers.setRequestDate(requestDate);
        return headers;
    }

    @Test
    void requestDateMustFollowTheDateFormat() {
        assertThat(validator.validate(headers("2026-12-18T10:15:30.000-0500"))).isEmpty();
        // Same shape as the valid value, but month 13 and hour 25 are rejected, so the values are
        // checked and not just the layout.
        assertThat(validator.validate(headers("2026-13-18T25:15:30.000-0500"))).hasSize(1);
        // Trailing text after the offset also fails.
        assertThat(validator.validate(headers("2026-12-18T10:15:30.000-0500x"))).hasSize(1);
        // A colon offset with no milliseconds gives exactly one violation, reported on requestDate
        // by the DateFormat annotation.
        assertThat(validator.validate(headers("2026-12-18T10:15:30-05:00"))).singleElement().satisfies(violation -> {
            assertThat(violation.getPropertyPath().toString()).isEqualTo("requestDate");
            assertThat(violation.getConstraintDescriptor().getAnnotation()).isInstanceOf(DateFormat.class);
        });
    }

    @Test
    void headerKeysAreTheStringConstants() {
        // Besides naming a few keys, the check pins the list at 60 entries, so adding or removing
        // a constant breaks it.
        assertThat(HttpHeadersKey.getHeaders()).contains("UNICA-ServiceId", "session-UID", "request-date", "error-type")
                .hasSize(60);
    }
}
