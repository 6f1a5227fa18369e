/*
 * SPREQUEST command whose parseCommandData ignores the incoming data entirely.
 */
package com.ru.ingenico.jarcus2;

class SpRequest extends Command {

	public SpRequest() {
		this.cmdType = CommandType.SPREQUEST;
	}

	@Override
	public void parseCommandData(byte [] buf) {
		
	}
		
}
