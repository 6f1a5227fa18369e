/*
 * Decodes a display command into a list of I344Instruction objects and sets the flags that choose
 * the reply. Parsing walks the bytes after the command-type prefix, where each instruction is 0xFB
 * followed by an opcode. The walk ends at the first byte that is not 0xFB, or at the buffer's end.
 * A key-input request makes the reply a single zero byte and waits for a dialog result. A
 * device-id request makes the reply the fixed id message, and every other case replies with one
 * zero byte.
 */
package com.ru.ingenico.jarcus2;

import com.ru.ingenico.jarcus2.I344Instruction.I344Color;
import com.ru.ingenico.jarcus2.I344Instruction.I344InstructionType;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses i344 display/keypad instructions.
 */
class I344 extends Command {

	private static final byte CMD_I344_COMMAND_START = (byte)0xFB;
	
	private static final byte CMD_I344_PRINT_LINE = 0x08;
	private static final byte CMD_I344_CLEAR_LINE = 0x05;
	private static final byte CMD_I344_CLEAR_SCREEN = 0x04;
	private static final byte CMD_I344_INPUT = 0x0A;
	private static final byte CMD_I344_DEVICE_ID_REQUEST = 0x13;
	
	private static final byte CMD_I344_GRAPHIC_OUTPUT = 0x78;
	
	private static final byte MAX_LINE_LENGTH = 16;
	private static final byte[] I344_DEVICE_ID_MESSAGE = new byte[] {
		
		0x0C,		// Command for device id
		
		// Ingenico 344 Device id
		0x48, 0x53, 0x43, 0x4C, 0x33, 0x33,
		0x57, 0x57, 0x30, 0x34, 0x30, 0x30
	};

	/**
	 * Every parseCommandData call rebuilds both flags and the list. getI344Instructions returns
	 * this same list object, so its contents change on the next parse.
	 */
	private boolean keyInputRequired = false;
	private boolean isDevIdRequest = false;
	
	private List<I344Instruction> instructionsList;
	
	
	public I344() {
		instructionsList = new ArrayList<I344Instruction>();
		cmdType = CommandType.I344;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		keyInputRequired = false;
		isDevIdRequest = false;
		instructionsList.clear();
		
		// Nothing to parse when dialogs are disabled
		if (!dialogsEnabled) return;
		
		int pos = cmdType.length();
		ByteBuffer bbuf = ByteBuffer.wrap(buf, pos, buf.length - pos);
		
		// An opcode with no case below consumes only its own byte, and the following byte must
		// again be 0xFB or the walk stops.
		while(bbuf.hasRemaining() && (bbuf.get() == CMD_I344_COMMAND_START)) {
			I344Instruction i344Instruction;
			switch (bbuf.get()) {
			case CMD_I344_CLEAR_SCREEN:
				i344Instruction = new I344Instruction(I344InstructionType.CLEAR_SCREEN);
				instructionsList.add(i344Instruction);
				break;

			case CMD_I344_CLEAR_LINE:
				// Line number as an ASCII digit
				i344Instruction = new I344Instruction(I344InstructionType.CLEAR_LINE);
				i344Instruction.setLineNumber((byte) (bbuf.get()-0x30));
				instructionsList.add(i344Instruction);
				break;

			case CMD_I344_PRINT_LINE:
				// Line number as an ASCII digit, followed by 16 bytes of line text
				i344Instruction = new I344Instruction(I344InstructionType.PRINT_LINE);
				i344Instruction.setLineNumber((byte) (bbuf.get()-0x30));
				
				byte[] strBytes = new byte[MAX_LINE_LENGTH];
				// Exactly 16 bytes are read and decoded without trimming, so any padding stays in
				// the line content.
				bbuf.get(strBytes);
				try {
					i344Instruction.setLineContent(new String(strBytes, "CP1251"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				instructionsList.add(i344Instruction);
				break;

			case CMD_I344_DEVICE_ID_REQUEST:
				// The reply is byte 0C followed by the 12-byte device id
				isDevIdRequest = true;
				// This clears key input set by an earlier opcode in the same buffer. A later input
				// opcode sets it again, and key input takes precedence in getCommandAsBuffer.
				keyInputRequired = false;
				break;
				
			case CMD_I344_INPUT:
				// Key input requested
				keyInputRequired = true;
				i344Instruction = new I344Instruction(I344InstructionType.REQUEST_INPUT);
				instructionsList.add(i344Instruction);

				break;
				
			case CMD_I344_GRAPHIC_OUTPUT:

				// Graphic block of unknown length; each sub-command follows an ESC byte.
				// The position before the last scanned segment is restored afterwards.
				while(bbuf.hasRemaining()) {
					// Bytes before the next ESC are skipped, and a sub-command byte other than
					// 0x32, 0x34 or 0x36 is ignored while the scan goes on.
					bbuf.mark();
					while(bbuf.hasRemaining() && (bbuf.get() != 0x1B));
					
					if (!bbuf.hasRemaining()) break;
					
					switch (bbuf.get()) {

					case 0x32:			// Set position
						i344Instruction = new I344Instruction(I344InstructionType.GRAPHIC_SET_OUTPUT_POSITION);
						
						// ignore interline spacing
						bbuf.get();
						// Y goes through setStartY, which maps negative bytes into 0..127; X is
						// stored as read.
						i344Instruction.setStartX(bbuf.get());
						i344Instruction.setStartY(bbuf.get());
						instructionsList.add(i344Instruction);
						break;

					case 0x34:			// Graphic output of 16 char line data
						// 0x34, nn, yyyyyyyyyyyyyyyy
						// nn - 0x34 means inverted
						i344Instruction = new I344Instruction(I344InstructionType.GRAPHIC_OUTPUT_TEXT_AT_POSITION);
						i344Instruction.setInvertColor(bbuf.get() == 0x34);
						
						byte[] bStr = new byte[MAX_LINE_LENGTH];
						bbuf.get(bStr);
						try {
							i344Instruction.setLineContent(new String(bStr, "CP1251"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						instructionsList.add(i344Instruction);
						
						break;
					case 0x36:			// Filling
						i344Instruction = new I344Instruction(I344InstructionType.GRAPHIC_FILL_AREA);
						i344Instruction.setStartX(bbuf.get());
						i344Instruction.setStartY(bbuf.get());
						i344Instruction.setEndX(bbuf.get());
						i344Instruction.setEndY(bbuf.get());

						// Colour byte 0x31 means black, 0x32 means invert, and any other value
						// means white.
						switch (bbuf.get()) {
						case 0x31:
							i344Instruction.setColor(I344Color.BLACK);
							break;
						case 0x32:
							i344Instruction.setColor(I344Color.INVERT);
							break;
						default:
							i344Instruction.setColor(I344Color.WHITE);
							break;
						}

						instructionsList.add(i344Instruction);
						
						break;
					default:
						break;
					}

				}

				// The outer loop then reads from the restored position, so a byte there other than
				// 0xFB ends parsing.
				bbuf.reset();
				break;
			}
		}
	}

	@Override
	public byte[] getCommandAsBuffer() {
		// Key input is checked before the device-id request, so a buffer with both gets the single
		// zero byte.
		if(dialogsEnabled && keyInputRequired) return new byte[1];
		if(dialogsEnabled && isDevIdRequest) return I344_DEVICE_ID_MESSAGE;
		return new byte[1];
	}

	@Override
	public boolean waitForDialogResult() {
		return dialogsEnabled && keyInputRequired;
	}
	
	public List<I344Instruction> getI344Instructions() {
		return instructionsList;
	}
}
