/*
 * Sets its command type to ENDTR and takes all other behaviour from Command.
 */
package com.ru.ingenico.jarcus2;

class EndTransaction extends Command {

	public EndTransaction() {
		cmdType = CommandType.ENDTR;
	}
}
