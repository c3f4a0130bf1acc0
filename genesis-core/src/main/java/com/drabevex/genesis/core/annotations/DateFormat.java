/*
 * Declares a Bean Validation constraint for fields and parameters, kept at runtime and checked by
 * DateFormatValidation.
 */
package com.drabevex.genesis.core.annotations;

import com.drabevex.genesis.core.validation.DateFormatValidation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Valida que el texto sea una fecha con formato yyyy-MM-dd'T'HH:mm:ss.SSSZ.
 */
@Documented
@Constraint(validatedBy = DateFormatValidation.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface DateFormat {

    // Message put on the violation when the text fails; it repeats the expected pattern.
    String message() default "Formato de fecha invalido, se espera yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    // An empty array places the check in the Default validation group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
