/*
 * Checked exception with no message; its fixed serialVersionUID keeps the serialized form
 * compatible across recompiles.
 */
package com.ru.ingenico.jarcus2.exception;

public class TerminalNotConnectedException extends Exception {
    private static final long serialVersionUID = -3564622810328695198L;
}
