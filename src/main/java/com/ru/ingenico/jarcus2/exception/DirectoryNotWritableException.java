/*
 * Checked exception with no message or fields; callers must catch or declare it.
 */
package com.ru.ingenico.jarcus2.exception;

public class DirectoryNotWritableException extends Exception {
}
