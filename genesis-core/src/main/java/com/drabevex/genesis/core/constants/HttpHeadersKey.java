/*
 * Holds the request header names the framework knows as String constants, and getHeaders gathers
 * them by reflection into an immutable set. The set is built from the declared fields, so adding a
 * new String constant here is enough to include it. Fields of any other type, such as the Lombok
 * logger, are left out. Each call rebuilds the set from scratch rather than caching it.
 */
package com.drabevex.genesis.core.constants;

import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Field;
import java.util.Set;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Slf4j
public class HttpHeadersKey {

  /**
   * Values keep their exact case, mixing lowercase hyphenated names with forms like
   * UNICA-ServiceId; lookups in the returned set compare strings case-sensitively, while HTTP
   * itself treats header names without regard to case.
   */
  public static final String REQUEST_ID = "request-id";
  public static final String REQUEST_DATE = "request-date";
  public static final String UNICA_SERVICE_ID = "UNICA-ServiceId";
  public static final String UNICA_APPLICATION = "UNICA-Application";
  public static final String UNICA_PID = "UNICA-PID";
  public static final String UNICA_USER = "UNICA-User";
  /**
   * Distinct text from X_IBM_CLIENT_ID, so both names appear in the set as separate entries.
   */
  public static final String CLIENT_ID = "clientId";
  public static final String X_IBM_CLIENT_ID = "X-IBM-Client-Id";
  public static final String AUTHORIZATION = "Authorization";
  public static final String APP_CODE = "app-code";
  public static final String CALLER_NAME = "caller-name";
  public static final String DEST_APP_CODE = "dest-app-code";
  public static final String APP_NAME = "app-name";
  public static final String USER_DOC_NUMBER = "user-doc-number";
  public static final String USER_DOC_TYPE = "user-doc-type";
  public static final String USER_CODE = "user-code";
  public static final String SUPERVISOR_CODE = "supervisor-code";
  public static final String ORG_CODE = "org-code";
  public static final String SERVER_TERMINAL = "server-terminal";
  public static final String SERVER_APP = "server-app";
  public static final String BRANCH_OFFICE_CODE = "branch-office-code";
  public static final String AGENCY_CODE = "agency-code";
  public static final String ORIG_DEVICE_ID = "orig-device-id";
  public static final String ORIG_DEVICE_IP = "orig-device-ip";
  public static final String ORIG_DEVICE_MAC = "orig-device-mac";
  public static final String ORIG_DEVICE_NUMBER = "orig-device-number";
  public static final String ORIG_DEVICE_REFERENCE = "orig-device-reference";
  public static final String DEVICE_INFO = "device-info";
  public static final String CARD_NUMBER = "card-number";
  public static final String PRODUCT_NUMBER = "product-number";
  /**
   * Constant name and value differ in form (TIOAUX against tio-aux); the set holds only the value.
   */
  public static final String TIOAUX = "tio-aux";
  public static final String START_DATE = "start-date";
  public static final String END_DATE = "end-date";
  public static final String START_DATE_TECH = "start-date-tech";
  public static final String SESSION_UID = "session-UID";
  public static final String SERVER_IP = "server-ip";
  public static final String SERVER_NAME = "server-name";
  public static final String LOGIN = "login";
  public static final String CUSTOMER_DOC_NUMBER = "cust-doc-number";
  public static final String CUSTOMER_DOC_TYPE = "cust-doc-type";
  public static final String CUSTOMER_FULL_NAME = "cust-full-name";
  public static final String CUSTOMER_NAME = "cust-name";
  public static final String CUSTOMER_FATHER_LAST_NAME = "cust-father-last-name";
  public static final String CUSTOMER_MOTHER_LAST_NAME = "cust-mother-last-name";
  public static final String CUSTOMER_EMAIL = "cust-email";
  public static final String CUSTOMER_PROFILE_CODE = "cust-profile-code";
  public static final String CUSTOMER_SEG_CODE = "cust-seg-code";
  public static final String CUSTOMER_SEG_SUB_CODE = "cust-seg-sub-code";
  public static final String CLIENT_CODE = "client-code";
  public static final String OPERATION_NUMBER = "opn-number";
  public static final String OPERATION_REVERSE_NUMBER = "opn-reverse-number";
  public static final String OPERATION_CODE = "opn-code";
  public static final String OPERATION_SUB_CODE = "opn-sub-code";
  public static final String OPERATION_TYPE = "opn-type";
  public static final String OPERATION_CURRENCY_CODE = "opn-currency-code";
  public static final String OPERATION_AMOUNT = "opn-amount";
  public static final String OPERATION_EXCHANGE_RATE = "opn-exchange-rate";
  public static final String OPERATION_NRO_HOST = "opn-nro-host";
  /**
   * Error code and type close the list but are collected like any other String constant.
   */
  public static final String ERROR_CODE = "error-code";
  public static final String ERROR_TYPE = "error-type";

  /**
   * Reads each declared field, keeps only String ones, reads its static value and adds it to an
   * ImmutableSet builder. The builder drops duplicate values and keeps first-insertion order, so
   * iteration order follows the order reflection returns the fields in, which the JVM does not
   * promise.
   */
  public static Set<String> getHeaders() {
    ImmutableSet.Builder<String> builder = ImmutableSet.builder();
    // getDeclaredFields returns private as well as public fields, which is why the type check
    // below is needed.
    Field[] fields = HttpHeadersKey.class.getDeclaredFields();
    for (Field field : fields) {
      // only the String constants are header names (skips the logger field)
      if (field.getType() != String.class) {
        continue;
      }
      try {
        // Passing null as the target works because these constants are static.
        builder.add((String) field.get(null));
      } catch (IllegalAccessException e) {
        // A field that cannot be read is logged at trace level and left out; the rest of the set
        // is still built.
        log.trace("IllegalAccessException al agregar header: " + e.getMessage());
      } catch (IllegalArgumentException e) {
        log.trace("IllegalArgumentException al agregar header" + e.getMessage());
      }
    }
    // The result cannot be modified, so callers must copy it before adding names.
    return builder.build();
  }
}
