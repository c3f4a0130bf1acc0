/*
 * Tests the GenesisException builder. A GenesisException cause is folded into the new exception,
 * taking its category, user message and details. Any other cause becomes a resolved detail, except
 * an open circuit breaker, which yields a GenesisCircuitBreakerException. The tests also check
 * that mutate copies the values and that the error JSON reads and writes unchanged. Details built
 * from non-Genesis causes take their component from the application code, which is set once for
 * the class.
 */
package com.drabevex.genesis.core.exception;

import static org.assertj.core.api.Assertions.assertThat;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.utils.PropertyUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.resilience4j.circuitbreaker.CallNotPermittedException;
import io.github.resilience4j.circuitbreaker.CircuitBreaker;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

class GenesisExceptionTest {

    @BeforeAll
    static void applicationCode() {
        // PropertyUtils keeps the resolver in a static field, so "core-test" stays the application
        // code for every test here until some other code calls setResolver again.
        PropertyUtils.setResolver(new MockEnvironment().withProperty("spring.application.name", "core-test"));
    }

    /**
     * Builds an exception with one detail coded code on top of cause, so chained calls nest one
     * level per call.
     */
    private static GenesisException withDetail(String code, GenesisException cause) {
        return GenesisException.builder().cause(cause).addDetail().withCode(code).push().build();
    }

    @Test
    void buildTakesDefaultsAndDetailsFromAGenesisCause() {
        GenesisException cause = GenesisException.builder().category(ErrorCategory.CONFLICT).userMessage("en conflicto")
                .addDetail().withCode("C").push().build();
        // Builds the chain top(A) -> middle(B) -> cause(C); only the innermost exception sets a
        // category and a user message.
        GenesisException middle = withDetail("B", cause);
        GenesisException top = withDetail("A", middle);

        // The category and the user message travel up two levels: middle takes them from cause,
        // and top takes them from middle.
        assertThat(top.getCategory()).isEqualTo(ErrorCategory.CONFLICT);
        assertThat(top.getUserMessage()).isEqualTo("en conflicto");
        // A GenesisException cause is absorbed, not kept as the Java cause.
        assertThat(top.getCause()).isNull();
        // Each level puts its own detail before its cause's details, giving A, B, C from outer to
        // inner.
        assertThat(top.getExceptionDetails()).extracting(GenesisExceptionDetail::getCode).containsExactly("A", "B", "C");
        // With no category and no cause, the builder falls back to UNEXPECTED.
        assertThat(GenesisException.builder().build().getCategory()).isEqualTo(ErrorCategory.UNEXPECTED);
    }

    @Test
    void otherCausesBecomeAResolvedDetailOrACircuitBreakerException() {
        GenesisException io = GenesisException.builder().category(ErrorCategory.EXTERNAL_TIMEOUT)
                .cause(new IOException("timeout")).build();
        // A plain IOException is not kept as the cause either. It becomes one detail whose
        // description is "<class name> : <message>" and whose component is the application code.
        assertThat(io.getCause()).isNull();
        assertThat(io.getExceptionDetails()).singleElement().satisfies(detail -> {
            assertThat(detail.getComponent()).isEqualTo("core-test");
            assertThat(detail.getDescription()).isEqualTo("java.io.IOException : timeout");
            assertThat(detail.isResolved()).isTrue();
        });

        CallNotPermittedException open = CallNotPermittedException.createCallNotPermittedException(CircuitBreaker.ofDefaults("cb"));
        // CONFLICT is asked for, but a CallNotPermittedException cause turns the result into
        // GenesisCircuitBreakerException with SERVICE_UNAVAILABLE. Unlike other causes, this one
        // is kept as the Java cause.
        GenesisException circuit = GenesisException.builder().category(ErrorCategory.CONFLICT).cause(open).build();
        assertThat(circuit).isInstanceOf(GenesisCircuitBreakerException.class);
        assertThat(circuit.getCategory()).isEqualTo(ErrorCategory.SERVICE_UNAVAILABLE);
        assertThat(circuit.getCause()).isSameAs(open);
        assertThat(circuit.getExceptionDetails().get(0).getComponent()).isEqualTo("core-test");
    }

    @Test
    void mutateKeepsTheValuesAndAcceptsChanges() {
        // The input mixes edge cases: a property holding an empty list, the same header added
        // twice and a header with a blank name.
        GenesisException original = GenesisException.builder().exceptionId("SVC0409").category(ErrorCategory.CONFLICT)
                .moreInfo("info").addProperty("customer", "45678912").addProperty("list", new ArrayList<>())
                .addHeader("x-trace", "1").addHeader("x-trace", "2").addHeader(" ", "ignored")
                .addDetail().withCode("E01").withDescription("vencida").push().build();

        GenesisException mutated = original.mutate().category(ErrorCategory.UNAUTHORIZED).build();

        assertThat(mutated.getExceptionId()).isEqualTo("SVC0409");
        assertThat(mutated.getMoreInfo()).isEqualTo("info");
        assertThat(mutated.getCategory()).isEqualTo(ErrorCategory.UNAUTHORIZED);
        // Only "customer" remains, so the property whose value is an empty list is not carried
        // into the mutated exception.
        assertThat(mutated.getProperties()).containsOnlyKeys("customer");
        // Repeated header names collect their values in insertion order, and the blank-named
        // header leaves no entry, so one key remains.
        assertThat(mutated.getHeaders().get("x-trace")).containsExactly("1", "2");
        assertThat(mutated.getHeaders()).hasSize(1);
        assertThat(mutated.getExceptionDetails()).extracting(GenesisExceptionDetail::getDescription).containsExactly("vencida");
    }

    @Test
    void readsAndWritesTheErrorJson() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        String json = "{\"exceptionId\":\"SVC0001\",\"userMessage\":\"u\",\"exceptionText\":\"t\",\"moreInfo\":\"m\","
                + "\"exceptionDetails\":[{\"code\":\"E01\",\"component\":\"campaign\",\"description\":\"d\"}]}";

        // Details read through the three-argument JsonCreator constructor come out resolved.
        GenesisException read = mapper.readValue(json, GenesisException.class);

        assertThat(read.getExceptionDetails()).singleElement().satisfies(detail -> {
            assertThat(detail.getCode()).isEqualTo("E01");
            assertThat(detail.getComponent()).isEqualTo("campaign");
            assertThat(detail.isResolved()).isTrue();
        });
        // Comparing trees ignores field order but not extra fields, so the written JSON must hold
        // exactly the fields that were read; resolved stays out because of its JsonIgnore.
        assertThat(mapper.readTree(mapper.writeValueAsString(read))).isEqualTo(mapper.readTree(json));
    }
}
