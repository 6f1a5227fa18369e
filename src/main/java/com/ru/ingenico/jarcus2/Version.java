package com.ru.ingenico.jarcus2;

/**
 * <p>Номер версии библиотеки.</p>
 */
public final class Version {

    /**
     * Мажорная версия.
     */
	public final static String MAJOR_VERSION = "1";

    /**
     * Минорная версия.
     */
	public final static String MINOR_VERSION = "1";
	
    /**
     * Статус сборки.
     */
	public final static String BUILD_STATUS = "2"; 
	
    /**
     * Номер сборки.
     */
	public final static String BUILD_NUMBER = "6";

    /**
     * @return полный номер версии в виде строки
     */
	public static String getVersion() {
		// Gives "MAJOR.MINOR.STATUS bBUILD". The current values produce "1.1.2 b6".
		return MAJOR_VERSION+"."+MINOR_VERSION+"."+BUILD_STATUS+" b"+BUILD_NUMBER;
	}
}
