/*
 * Command that only sets its type to OUT_OF_ARCUS_SESSION and inherits all other behaviour.
 */
package com.ru.ingenico.jarcus2;

class OutOfArcusSession extends Command {

	public OutOfArcusSession() {
		this.cmdType = CommandType.OUT_OF_ARCUS_SESSION;
	}

}
