/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.ru.ingenico.jarcus2.exception;

/**
 * Некорректный(непоцелый) TLV пакет
 */
public class IllegalTlvBufferException extends Exception {
    public IllegalTlvBufferException(String message) {
        super(message);
    }
}
