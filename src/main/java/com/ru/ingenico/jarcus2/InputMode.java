/*
 * Maps each input mode to a regular expression for the characters its entry may contain. DataEntry
 * picks a mode by ordinal, so the order of the constants is significant.
 */
package com.ru.ingenico.jarcus2;

public enum InputMode {
	INPUT_MODE_0("\\d*"),
	INPUT_MODE_1("[\\d,]*"),
	INPUT_MODE_2("[\\d\\.,A-Z]*"),
	INPUT_MODE_3("[\\dA-F]*"),
	INPUT_MODE_4(".*"),
	INPUT_MODE_5("[\\d\\.]*"),
	INPUT_MODE_6("[\\d/\\-\u0410-\u042F]*"),
	INPUT_MODE_7("[\\d\\.,A-Za-z]*"),
	INPUT_MODE_8("[\\d\\.,a-z]*"),
	INPUT_MODE_9("[\\dA-Z]*");

	private String supportedSymbolsRegExp;
	
	private InputMode(String regExp) {
		this.supportedSymbolsRegExp = regExp;
	}
	
	public String getSupportedSymbols() {
		return this.supportedSymbolsRegExp;
	}
}
