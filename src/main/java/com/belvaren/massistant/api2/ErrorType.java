/*
 * Lists the error type names a server response can carry; ErrorResponse.parse matches the exact
 * name, and any other name becomes UNKNOWN.
 */
package com.belvaren.massistant.api2;

/**
 * Перечисление типов ошибок, которые может вернуть сервер.
 *
 */
public enum ErrorType {
    NOT_MODIFIED,
    BAD_REQUEST,
    UNAUTHORIZED,
    NOT_ACTIVATED,
    NOT_BOUND,
    FORBIDDEN,
    INTERNAL_ERROR,
    VALIDATION,
    NOT_FOUND,
    NOT_ENOUGHT_MONEY,
    ALREADY_BOUGHT,
    NOT_SUPPORTED_CLIENT,
    NOT_AVAILABLE_SERVER,
    NOT_AVAILABLE_SEE_URL,
    NOT_IMPLEMENTED,
    UNKNOWN,
    NOT_AVAILABLE
}
