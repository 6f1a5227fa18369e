package com.ru.ingenico.jarcus2;

/**
 * Types of the terminal's commands. A command's frame begins with its type's name in ASCII, so
 * no name may be a prefix of another.
 */
enum CommandType {
	NONE,
	PING,
	PRINT,
	STATUS,
	TRACE,
	STORERC,
	GETTAGS,
	SETTAGS,
	ENDTR,
	MENU,
	YESNO,
	WARNING,
	DATA_ENTRY,
	OPERATION_CONFIRMATION,
	I344,
	SPREQUEST,
	SPRESULT,
	STANDBY,
	TIME_SYNC,
	OUT_OF_ARCUS_START,
	OUT_OF_ARCUS_CHECK,
	OUT_OF_ARCUS_CONTINUE,
	OUT_OF_ARCUS_END,
	OUT_OF_ARCUS_SESSION,
	BARCODE;

	/**
	 * Length of the prefix that the type's name takes at the start of a frame.
	 */
	public int length() {
		return name().length();
	}
}
