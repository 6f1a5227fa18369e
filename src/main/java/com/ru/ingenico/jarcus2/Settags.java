/*
 * Parses the TLV data of a SETTAGS command and copies known tag values into the userAuth record
 * inherited from Command. After the command type prefix, each tag's header and length are read and
 * its value is sliced out. Unknown tags are skipped, and each known tag sets one field by CP1251
 * text, hex text or little-endian number. Entry mode codes are decoded by one of two tables,
 * chosen by the software type of the shared OperationList. A TLV or encoding error stops the loop
 * but keeps the fields already set, and the auth code source is appended afterwards in either
 * case.
 */
package com.ru.ingenico.jarcus2;

import com.ru.ingenico.jarcus2.exception.IllegalTlvBufferException;
import com.ru.ingenico.jarcus2.utils.TlvUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.apache.xerces.impl.dv.util.HexBin;

class Settags extends Command {

	public Settags() {
		this.cmdType = CommandType.SETTAGS;
	}
	
	@Override
	public void parseCommandData(byte [] buf) {				
		// The command type prefix is dropped, so bbuf positions count from the first tag.
		byte [] content = Arrays.copyOfRange(buf, this.cmdType.length(), buf.length);
		ByteBuffer bbuf = ByteBuffer.wrap(content);

		// Kept apart from userAuth until parsing ends, because it only decorates authCode,
		// whatever order the two tags arrive in.
		byte authCodeSource = 0;

		try {
									
			while (bbuf.hasRemaining()) {
				TlvTag tag = TlvTag.getTag(bbuf);
				
				if (tag == TlvTag.UNKNOWN) {
					// skipTag moves past the whole unknown tag, header, length and value, so the
					// loop goes on with the next tag.
					TlvUtils.skipTag(bbuf);
					continue;
				}
				
				// The position is moved past the tag's own bytes, then past the length field,
				// whose size comes from re-encoding tagLen, so bbuf ends at the first value byte.
				bbuf.position( bbuf.position() + tag.getBytes().length);				
				int tagLen = TlvUtils.getTagLen(bbuf);
				bbuf.position( bbuf.position() + TlvUtils.getTagLen(tagLen).length );
				
				// Guards the slice below: a length larger than the rest of the buffer ends parsing
				// through the catch, not with an exception thrown out of get.
				if (bbuf.remaining() < tagLen) {
					throw new IllegalTlvBufferException("Tag data length is greater than Tlv buffer remaining length");
				}
				
				byte [] tagVal = new byte[tagLen]; 
				bbuf.get(tagVal);
				

				switch (tag) {
					case AUTH_CODE:
						userAuth.authCode = new String(TlvUtils.skipNullElements(tagVal), "CP1251");
						break;

					case AUTH_CODE_SOURCE:
						authCodeSource = tagVal[0];
						break;
						
					case RRN:
						userAuth.rrn = new String(TlvUtils.skipNullElements(tagVal));
						break;
						
					case TERMINAL_ID:
						userAuth.terminalID = new String(TlvUtils.skipNullElements(tagVal), "CP1251");
						break;				
												
					case AID: 
						// Hex text, two characters per byte; for example, bytes 0xA0 0x00 give
						// "A000".
						userAuth.AID = HexBin.encode(tagVal);							
						break;
						
					case APPLICATION_LABEL:	
						userAuth.applicationLabel = new String(TlvUtils.skipNullElements(tagVal), "CP1251");
						break;
						
					case TVR:
						userAuth.TVR = HexBin.encode(tagVal);							
						break;
						
					case CARD_TYPE_NAME:
						userAuth.cardType = new String(TlvUtils.skipNullElements(tagVal), "CP1251");
						break;
						
					case TIME:
						userAuth.time = HexBin.encode(tagVal);							
						break;
						
					case DATE:
						userAuth.date = HexBin.encode(tagVal);							
						break;
						
					case PAN:
						userAuth.pan = HexBin.encode(tagVal);							
						break;
						
					case EXPIRATION_DATE:
						userAuth.expiry = HexBin.encode(tagVal);							
						break;
						
					case RECEIPT_NUMBER:
						// Reads the first two bytes in little-endian order, so 0x01 0x02 gives
						// 513; a value shorter than two bytes throws BufferUnderflowException,
						// which is not caught here.
						userAuth.receiptNumber = ByteBuffer.wrap(tagVal).order(ByteOrder.LITTLE_ENDIAN).getShort();
						break;
						
					case ORIGINAL_AMOUNT:
						userAuth.original_amount = HexBin.encode(tagVal);							
						break;
						
					case TRACK1:
						userAuth.track1 = HexBin.encode(TlvUtils.skipNullElements(tagVal));							
						break;
						
					case AMOUNT:
						userAuth.amount = HexBin.encode(tagVal);
						break;
					
					case MERCHANT:
						// Unlike the other text tags, zero bytes are not stripped, so any padding
						// stays in the merchant string.
						userAuth.merchant = new String(tagVal, "CP1251");
						break;
						
					case BATCH_NUMBER:
						// getLong needs eight value bytes, read in little-endian order; a shorter
						// value throws BufferUnderflowException, which is not caught here.
						userAuth.batchNumber = ByteBuffer.wrap(tagVal).order(ByteOrder.LITTLE_ENDIAN).getLong();
						break;
						
					case ENC_DATA:							
						userAuth.enc_data = new String(TlvUtils.skipNullElements(tagVal), "CP1251");
						break;

					case CARDHOLDER_NAME:
						userAuth.cardholder_name = new String(TlvUtils.skipNullElements(tagVal), "CP1251");
						break;
						
					case PIN_ENTERED_FLAG:
						// The byte is signed, so only values 1 to 127 count as entered; 0x80 and
						// above read as false.
						userAuth.pinEntered = tagVal[0] > 0;
						break;
						
					case ENTRY_MODE:
						// getInstance() with no argument returns whichever OperationList was built
						// last, so this decoding follows the most recently requested software
						// type, or ISO if none exists yet.
						if (OperationList.getInstance().getSoftwareType() == TeliumSWType.ISO) {
							// The mask turns the signed byte into 0 to 255, so the cases compare
							// against unsigned values, such as 145 in the other table.
							switch (tagVal[0] & 0xFF) {
								case 0:
									userAuth.entryMode = EntryMode.NONE;
									break;
								case 1:
									userAuth.entryMode = EntryMode.EMV;
									break;
								case 2:
									userAuth.entryMode = EntryMode.EMV_FALLBACK;
									break;
								case 3:
									userAuth.entryMode = EntryMode.MAGSTRIPE;
									break;
								case 4:
									userAuth.entryMode = EntryMode.MANUAL;
									break;
								case 5:
									userAuth.entryMode = EntryMode.CASH;
									break;
								case 6:
								case 7:
									userAuth.entryMode = EntryMode.CLESS;
									break;
								case 9:
									userAuth.entryMode = EntryMode.CLESS_MIFARE;
									break;
								default:
									userAuth.entryMode = EntryMode.UNKNOWN;
									break;
							}										
						} else {
							// The unipay table maps 1, 2, 5, 7 and 145; every other value,
							// including 0, gives UNKNOWN.
							switch (tagVal[0] & 0xFF) {
							case 1:
								userAuth.entryMode = EntryMode.MANUAL;
								break;
							case 2:
								userAuth.entryMode = EntryMode.MAGSTRIPE;
								break;
							case 5:
								userAuth.entryMode = EntryMode.EMV;
								break;
							case 145:
							case 7:
								userAuth.entryMode = EntryMode.CLESS;
								break;									
							default:
								userAuth.entryMode = EntryMode.UNKNOWN;
								break;
							}	
						}
						break;
						
					default:
						break;
				}					
			}
			
		} catch (IllegalTlvBufferException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}			
		
		// Example: authCode "123456" with source byte 0x41 becomes "123456 A". A missing source
		// tag leaves it at 0 and adds nothing, and so does a byte of 0x80 or above, since it reads
		// as negative.
		if ( (userAuth.authCode != null) && !userAuth.authCode.isEmpty() && (authCodeSource > 0) ) {
			userAuth.authCode += " " + (char)authCodeSource; 
		}
	}
	
	
}
