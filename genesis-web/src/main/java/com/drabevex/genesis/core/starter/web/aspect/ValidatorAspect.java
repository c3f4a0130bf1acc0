/*
 * Before any controller method annotated directly with a POST, GET, PUT, PATCH or DELETE mapping
 * runs, validates the call and collects every failure as a FieldError in one list. beforeRequest
 * first validates each non-null argument as a bean, then checks the method's parameter
 * constraints, and only when both pass checks required headers read from
 * AuditHeadersContextDelegate. Any error at all makes it throw FieldValidationException carrying
 * the whole list, so the controller body never runs. The injected validator is the only state and
 * serves both bean and parameter checks.
 */
package com.drabevex.genesis.core.starter.web.aspect;

import com.drabevex.genesis.core.exception.impl.FieldValidationException;
import com.drabevex.genesis.core.model.HttpHeadersRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.validation.BindingResult;
import org.springframework.validation.DataBinder;
import org.springframework.validation.FieldError;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Slf4j
@AllArgsConstructor
@Aspect
public class ValidatorAspect {

    /**
     * Used as a Spring Validator on each DataBinder and, through getValidator(), for
     * method-parameter validation.
     */
    private final LocalValidatorFactoryBean validator;

    @Before(value = "@annotation(org.springframework.web.bind.annotation.PostMapping) "
            + "||@annotation(org.springframework.web.bind.annotation.GetMapping) "
            + "|| @annotation(org.springframework.web.bind.annotation.PutMapping) "
            + "|| @annotation(org.springframework.web.bind.annotation.PatchMapping) "
            + "|| @annotation(org.springframework.web.bind.annotation.DeleteMapping)")
    public void beforeRequest(JoinPoint joinPoint) {

        log.trace("Validating fields before proceeding to call a Controller Request.");

        // The cast holds because this advice only runs on method executions.
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();

        // Shared accumulator that all three stages append to, so one exception reports every
        // problem found.
        List<FieldError> fieldErrors = new ArrayList<>();

        // Each argument is validated as a bean on its own binder, named after its simple class
        // name, so an error's object name tells which argument failed. A null argument, such as an
        // absent optional parameter, has no bean to validate.
        Arrays.stream(joinPoint.getArgs()).filter(Objects::nonNull).forEach(arg -> {
            DataBinder binder = new DataBinder(arg, arg.getClass().getSimpleName());
            binder.addValidators(validator);
            binder.validate();
            BindingResult bindingResult = binder.getBindingResult();
            if (bindingResult.hasErrors()) {
                fieldErrors.addAll(bindingResult.getFieldErrors());
                // Class-level constraint failures yield object errors. They are recast as
                // FieldErrors with the field "class" so that every error fits the single list the
                // exception carries.
                bindingResult.getGlobalErrors().forEach(objError -> {
                    var fieldError = new FieldError(objError.getObjectName(), "class", null, true, objError.getCodes(), objError.getArguments(), objError.getDefaultMessage());
                    fieldErrors.add(fieldError);
                });

            }
        });

        // Constraints placed directly on controller parameters are not seen by the per-argument
        // bean validation above; this checks them against the method signature and the actual
        // arguments.
        var constraintViolations = validator.getValidator().forExecutables().validateParameters(joinPoint.getThis(), method, joinPoint.getArgs());
        constraintViolations.forEach(objConstraint -> {
            // Each violation becomes a FieldError named after the controller class, with the
            // violation's property path as field and the constraint annotation's simple name, such
            // as "NotNull", as its only code; the default message is left null, unlike the bean
            // errors.
            var fieldError = new FieldError(
                    joinPoint.getTarget().getClass().getSimpleName(),
                    objConstraint.getPropertyPath().toString(),
                    null,
                    true,
                    new String[]{objConstraint.getConstraintDescriptor().getAnnotation().annotationType().getSimpleName()},
                    objConstraint.getExecutableParameters(),
                    null
            );
            fieldErrors.add(fieldError);
        });


        // Header checks run only once arguments passed, so a request with bad arguments reports
        // those errors alone, not missing headers as well.
        if (fieldErrors.isEmpty()) {
            validateUnmappedHeaders(fieldErrors);
        }

        // Logged as object.field.code, e.g. "HttpHeadersRequest.UNICA-PID.Pattern".
        fieldErrors.forEach(fieldError -> log.debug("Field Error {} ", fieldError.getObjectName() + "." + fieldError.getField() + "." + fieldError.getCode()));
        if (!fieldErrors.isEmpty())
            throw new FieldValidationException("Error al validar la petición.", fieldErrors);

    }

    private void validateUnmappedHeaders(List<FieldError> fieldErrors) {
        // The context is looked up by lowercase header names, while the error's field keeps the
        // original casing.
        var context = AuditHeadersContextDelegate.getInstance();
        validateIsHeaderNull("UNICA-ServiceId", context.get(StringUtils.lowerCase("UNICA-ServiceId")), fieldErrors);
        validateIsHeaderNull("UNICA-Application", context.get(StringUtils.lowerCase("UNICA-Application")), fieldErrors);
        validateIsHeaderNull("UNICA-PID", context.get(StringUtils.lowerCase("UNICA-PID")), fieldErrors);
        validateIsHeaderNull("UNICA-User", context.get(StringUtils.lowerCase("UNICA-User")), fieldErrors);
        // Accepts only lowercase hex in 8-4-4-4-12 groups, so an uppercase UUID fails.
        var regexUUID = "[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}";
        // A blank ServiceId or PID already got its NotNull error above and validateRegexHeader
        // skips it, so a missing header yields one error, not two.
        validateRegexHeader("UNICA-ServiceId", context.get(StringUtils.lowerCase("UNICA-ServiceId")), fieldErrors, regexUUID);
        validateRegexHeader("UNICA-PID", context.get(StringUtils.lowerCase("UNICA-PID")), fieldErrors, regexUUID);
    }

    private void validateIsHeaderNull(String key, String value, List<FieldError> fieldErrors) {
        var httpHeaderName = HttpHeadersRequest.class.getSimpleName();
        var notNullName = NotNull.class.getSimpleName();
        // isBlank treats null, empty and whitespace-only values alike, so a value of "  " is
        // reported as null.
        if (StringUtils.isBlank(value))
            fieldErrors.add(new FieldError(httpHeaderName, key, null, true, new String[]{notNullName}, null, String.format("%s '%s' %s", "Header", key, "cannot be null.")));
    }

    private void validateRegexHeader(String key, String value, List<FieldError> fieldErrors, String regex) {
        if (StringUtils.isBlank(value))
            return;
        var httpHeaderName = HttpHeadersRequest.class.getSimpleName();
        var patternName = javax.validation.constraints.Pattern.class.getSimpleName();

        var pattern = Pattern.compile(regex);
        // matches() requires the whole value to fit, so a valid UUID followed by extra text still
        // fails.
        if (!pattern.matcher(value).matches())
            fieldErrors.add(new FieldError(httpHeaderName, key, null, true, new String[]{patternName}, null, String.format("%s '%s' %s", "Header", key, "is incorrect.")));
    }

}
