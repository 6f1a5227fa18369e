/*
 * Checked exception with no message or fields, so callers must catch or declare it.
 */
package com.ru.ingenico.jarcus2.exception;

public class OperationNotAvailableException extends Exception {
}
