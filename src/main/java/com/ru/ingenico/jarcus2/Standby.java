/*
 * Answers a standby request with OK when the inherited standby flag is set, otherwise ER.
 */
package com.ru.ingenico.jarcus2;

class Standby extends Command {

	public Standby() {
		cmdType = CommandType.STANDBY;
	}

	@Override
	public byte[] getCommandAsBuffer() {
		if (standbyEnabled)
			return "OK".getBytes();
		else
			return "ER".getBytes();
	}

}
