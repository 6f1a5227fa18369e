/*
 * Command that only sets its type to OUT_OF_ARCUS_END and inherits all other behaviour.
 */
package com.ru.ingenico.jarcus2;

class OutOfArcusEnd extends Command {

	public OutOfArcusEnd() {
		this.cmdType = CommandType.OUT_OF_ARCUS_END;
	}

}
