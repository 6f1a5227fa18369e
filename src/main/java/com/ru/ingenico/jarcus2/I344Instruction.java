/*
 * Holds one decoded display instruction: its type, plus whichever of line number, text,
 * coordinates and colour that type uses. Numeric fields stay -1 and the text stays null until set,
 * and the colour starts as WHITE. The class also lists the keypad's key codes.
 */
package com.ru.ingenico.jarcus2;

import java.io.Serializable;

public class I344Instruction implements Serializable {
	

	public enum I344Color {
		WHITE,
		BLACK,
		INVERT
	}

	public enum I344InstructionType {
		PRINT_LINE,
		CLEAR_LINE,
		CLEAR_SCREEN,
		REQUEST_INPUT,
		REQUEST_DEVICE_ID,
		GRAPHIC_SET_OUTPUT_POSITION,
		GRAPHIC_OUTPUT_TEXT_AT_POSITION,
		GRAPHIC_FILL_AREA
	}

	public I344Instruction(I344InstructionType type) {

		this.type = type;
	}

	public I344InstructionType getType()
	{
		return type;
	}
	public void setType(I344InstructionType type) {
		this.type = type;
	}

	public String getLineContent()
	{
		return lineContent;
	}
	public void setLineContent(String lineContent)	{
		this.lineContent = lineContent;
	}

	public byte getLineNumber()
	{
		return lineNumber;
	}
	public void setLineNumber(byte lineNumber) {
		this.lineNumber = lineNumber;
	}

	/**
	 * True only while the flag is set and the colour is still INVERT. A later setColor with
	 * another colour makes it false.
	 */
	public boolean invertColor() {
		return invertColor && color == I344Color.INVERT;
	}
	public void setInvertColor(boolean invertColor) {
		// Passing false clears the flag but leaves an earlier INVERT colour in place.
		this.invertColor = invertColor;
		if (invertColor) color = I344Color.INVERT;
	}

	public byte getStartX() {
		return startX;
	}
	public void setStartX(byte val) {
		startX = val;
	}

	public byte getStartY() {
		return startY;
	}
	/**
	 * Example: a byte of 0x85 (-123) is stored as 5, and -1 as 127. Only Y is adjusted; the other
	 * coordinates keep the raw byte.
	 */
	public void setStartY(byte val) {
		// Negative values are shifted into 0..127
		this.startY = (val < 0 ? (byte)(128 + val) : val);
	}

	public byte getEndX() {
		return endX;
	}
	public void setEndX(byte val) {
		endX = val;
	}

	public byte getEndY() {
		return endY;
	}
	public void setEndY(byte val) {
		endY = val;
	}

	public I344Color getColor() {
		return color;
	}
	public void setColor(I344Color color) {
		this.color = color;
	}

	private I344InstructionType type;
	private String lineContent = null;
	private byte lineNumber = -1;
	private boolean invertColor = false;
	private byte startX = -1, startY = -1;
	private byte endX = -1, endY = -1;

	private I344Color color = I344Color.WHITE;

	

	// Keyboard keys of Ingenico i344
	public static final byte KEY_UP = 0x41;
	/**
	 * The digit keys use their ASCII codes, so KEY_0 through KEY_9 are '0' through '9', and
	 * KEY_DOT is '.'.
	 */
	public static final byte KEY_DOWN = 0x40;
	public static final byte KEY_ENTER = 0x3A;
	public static final byte KEY_DEL = 0x3D;
	public static final byte KEY_CANCEL = 0x3B;
	public static final byte KEY_0 = 0x30;
	public static final byte KEY_1 = 0x31;
	public static final byte KEY_2 = 0x32;
	public static final byte KEY_3 = 0x33;
	public static final byte KEY_4 = 0x34;
	public static final byte KEY_5 = 0x35;
	public static final byte KEY_6 = 0x36;
	public static final byte KEY_7 = 0x37;
	public static final byte KEY_8 = 0x38;
	public static final byte KEY_9 = 0x39;
	public static final byte KEY_DOT = 0x2E;
}
