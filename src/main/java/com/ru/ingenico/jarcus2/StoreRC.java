package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

/**
 * Команда с кодом ответа. Код ответа сохраняется в {@link UserAuth}.
 */
class StoreRC extends Command {

	private ResponseCode respCode;

	/**
	 * Конструктор по умолчанию.
	 */
	public StoreRC() {
		cmdType = CommandType.STORERC;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		
		respCode = null;
		try {
			String respCodeStr = new String(buf, "CP1251").
					substring(cmdType.length()).replaceAll("[^0-9]", ""); 
			respCode = ResponseCode.getResponceCode(Integer.valueOf(respCodeStr));
			if (userAuth != null)
				userAuth.responseCode = respCode;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// A code with no digits leaves the response code null.
		}
	}

	public ResponseCode getResponseCode() {
		return respCode;
	}
}
