/*
 * Bean Validation check for the DateFormat constraint. It accepts null or empty strings and
 * otherwise requires a strict match to yyyy-MM-dd'T'HH:mm:ss.SSSZ. A new SimpleDateFormat is
 * created on every call, so concurrent validations share no formatter state, and initialize stays
 * empty because no annotation attribute is read.
 */
package com.drabevex.genesis.core.validation;

import com.drabevex.genesis.core.annotations.DateFormat;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateFormatValidation implements ConstraintValidator<DateFormat, String> {

    private final static Logger log = LoggerFactory.getLogger(DateFormatValidation.class);

    @Override
    public void initialize(DateFormat constraintAnnotation) {

    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // Null and empty both count as valid, so this constraint on its own never rejects a
        // missing value.
        if (value == null || value.isEmpty()) {
            return Boolean.TRUE;
        }
        try {
            // Milliseconds are required, and the zone must be a numeric offset without a colon,
            // such as +0100. Out-of-range fields and trailing text are rejected.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            sdf.setLenient(false);
            // This parse overload does not throw; it stops at the first mismatch. The index check
            // below therefore catches both unparseable input, where the index stays at 0, and a
            // valid stamp followed by extra text.
            ParsePosition position = new ParsePosition(0);
            Date date = sdf.parse(value, position);
            if (position.getIndex() != value.length()) {
                throw new ParseException("Unparseable date: \"" + value + "\"", position.getErrorIndex());
            }
            log.debug("Valid date: {}", date);
            return Boolean.TRUE;

        } catch (ParseException e) {
            log.error(e.getMessage(),e);
            return Boolean.FALSE;
        }
    }

}
