/*
 * Command that only sets its type to OUT_OF_ARCUS_CONTINUE and inherits all other behaviour.
 */
package com.ru.ingenico.jarcus2;

class OutOfArcusContinue extends Command {

	public OutOfArcusContinue() {
		this.cmdType = CommandType.OUT_OF_ARCUS_CONTINUE;
	}

}
