/*
 * PING command whose outgoing buffer becomes the text "CANCEL" once the inherited interrupt flag
 * is set.
 */
package com.ru.ingenico.jarcus2;

class Ping extends Command {

	public Ping() {
		this.cmdType = CommandType.PING;
	}
    
    @Override
	public byte[] getCommandAsBuffer() {
    	if (interrupt) {
    		// getBytes uses the platform default charset, which yields plain ASCII bytes for this
    		// text on common charsets.
    		return "CANCEL".getBytes();
    	}
    	return super.getCommandAsBuffer();
    }    

}
