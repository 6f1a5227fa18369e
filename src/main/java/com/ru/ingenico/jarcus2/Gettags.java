/*
 * Builds the reply to a tag request by joining TLV records taken from userAuth. The amount and
 * original amount are always written. Receipt numbers, terminal id, RRN and the authorization code
 * with its source byte are written only when present. Without userAuth, or if a write fails, the
 * reply is ER.
 */
package com.ru.ingenico.jarcus2;

import com.ru.ingenico.jarcus2.utils.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.xerces.impl.dv.util.HexBin;

class Gettags extends Command {

	public Gettags() {
		cmdType = CommandType.GETTAGS;
	}

	@Override
	public byte[] getCommandAsBuffer() {
		// Without authorization data the command is answered with ER
		if (userAuth == null) return "ER".getBytes(); 
		
		try {
			TlvTag tag;
			byte[] data;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			// Dots are dropped before decoding, so "12.50" becomes "1250", which is passed with
			// the tag's length to HexBin.decode. A null amount is sent as an empty string.
			String amt = userAuth.getAmount() == null ? "" : userAuth.getAmount().replace(".", "");
			tag = TlvTag.AMOUNT;
			data = HexBin.decode(amt, tag.getLen());
			bos.write(TlvUtils.buildTag(tag, data));
			
			amt = userAuth.original_amount == null ? "" : userAuth.original_amount.replace(".", "");
			tag = TlvTag.ORIGINAL_AMOUNT;
			data = HexBin.decode(amt, tag.getLen());
			bos.write(TlvUtils.buildTag(tag, data));
			
			// -1 means there is no receipt number. The value goes under both receipt tags as two
			// bytes, low byte first: 300 gives 44 then 1, and bits above 16 are lost.
			if (userAuth.receiptNumber != -1) {
				tag = TlvTag.RECEIPT_NUMBER_ORIGINAL;		
				bos.write(TlvUtils.buildTag(tag, 
						new byte[] {
								(byte)((userAuth.receiptNumber % 256) & 0xFF), 
								(byte)((userAuth.receiptNumber / 256) & 0xFF)
								}));
				
				tag = TlvTag.RECEIPT_NUMBER;		
				bos.write(TlvUtils.buildTag(tag, 
						new byte[] {
								(byte)((userAuth.receiptNumber % 256) & 0xFF), 
								(byte)((userAuth.receiptNumber / 256) & 0xFF)
								}));
			}
			
			if (userAuth.terminalID != null && userAuth.terminalID.length() > 0) {
				tag = TlvTag.TERMINAL_ID;
				bos.write(TlvUtils.buildTag(
						tag, 
						fixedLength(userAuth.terminalID, tag)));
			}
			
			if (userAuth.rrn != null && userAuth.rrn.length() > 0) {
				tag = TlvTag.RRN;
				bos.write(TlvUtils.buildTag(
						tag, 
						fixedLength(userAuth.rrn, tag)));
			}

			if (userAuth.authCode != null && userAuth.authCode.length() > 0) {
				// The source is the CP1251 byte at index 7 when the code is longer than seven
				// characters, and 0 otherwise. AUTH_CODE_SOURCE is written in both cases.
				byte authCodeSource = 0;
				if (userAuth.authCode.length() > 7) {
					try {
						authCodeSource = userAuth.authCode.getBytes("CP1251")[7];
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				tag = TlvTag.AUTH_CODE;
				bos.write(TlvUtils.buildTag(
						tag, 
						fixedLength(userAuth.authCode, tag)));

				tag = TlvTag.AUTH_CODE_SOURCE;
				bos.write(TlvUtils.buildTag(
						tag, 
						new byte[] {authCodeSource}));
			}
			
			// Records appear in the order written above, and skipped optional ones leave no gap.
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return "ER".getBytes();
		}
	}

	/**
	 * The value's CP1251 bytes in a field of the tag's length: a longer value keeps its first
	 * bytes, a shorter one gets leading zero bytes, which Settags strips again.
	 */
	private static byte[] fixedLength(String value, TlvTag tag) throws UnsupportedEncodingException {
		byte[] bytes = value.getBytes("CP1251");
		byte[] data = new byte[tag.getLen()];
		int len = Math.min(bytes.length, data.length);
		// The copied bytes are right-aligned: with a tag length of 8, "ABC" yields five zero bytes
		// and then A, B, C.
		System.arraycopy(bytes, 0, data, data.length - len, len);
		return data;
	}
}
