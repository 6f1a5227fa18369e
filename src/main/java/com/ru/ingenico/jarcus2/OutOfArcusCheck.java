/*
 * Command that only sets its type to OUT_OF_ARCUS_CHECK and inherits all other behaviour.
 */
package com.ru.ingenico.jarcus2;

class OutOfArcusCheck extends Command {

	public OutOfArcusCheck() { 
		this.cmdType = CommandType.OUT_OF_ARCUS_CHECK;
	}

}
