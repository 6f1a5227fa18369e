/*
 * Command that only sets its type to OUT_OF_ARCUS_START and inherits all other behaviour.
 */
package com.ru.ingenico.jarcus2;

class OutOfArcusStart extends Command {

	public OutOfArcusStart() {
		this.cmdType = CommandType.OUT_OF_ARCUS_START;
	}
	
}
