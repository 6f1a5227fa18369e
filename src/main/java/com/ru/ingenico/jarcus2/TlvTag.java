/*
 * Describes the TLV tags this code recognises. Each constant decodes its hex name into tag bytes
 * and may carry an expected length and an attribute word. The attribute word's high byte is a data
 * type, and its low byte holds the fixed-size and zero-terminator flags from TagAttribute. getTag
 * walks the constants in declaration order, returns the first whose bytes begin the buffer, and
 * falls back to UNKNOWN.
 */
package com.ru.ingenico.jarcus2;

import com.ru.ingenico.jarcus2.utils.ArrayUtils;

import java.nio.ByteBuffer;

import org.apache.xerces.impl.dv.util.HexBin;

/**
 * 
 * Enum теги
 */
public enum TlvTag {
	  /**
	   * The trailing numbers are the attribute words in decimal. AMOUNT 0x0201 is EMV_NUMERIC
	   * 0x0200 plus FIXED_SIZE 0x0001. APPLICATION_LABEL 0x0510 is EMV_ALPHANUMERIC_SPECIAL plus
	   * APPEND_ZERO_TERMINATOR, of variable size. CARD_TYPE_NAME and RECEIPT_NUMBER_ORIGINAL share
	   * 1F26, so getTag returns CARD_TYPE_NAME for it.
	   */
	  UNKNOWN
	, AMOUNT					 ("9F02", 0x0201, 6) 		      // 513
	, ORIGINAL_AMOUNT			 ("1F07", 0x0201, 6)			  // 513
	, RECEIPT_NUMBER			 ("1F06", 0x0901, 2) 			  // 2305
	, TERMINAL_ID				 ("9F1C", 0x0411, 8)			  // 1041
	, RRN						 ("1F03", 0x0401, 12)	          // 1025
	, AUTH_CODE					 ("89",   0x0401, 6)              // 1025
	, AUTH_CODE_SOURCE           ("1F2D", 0x0401, 1)              // 1025
	, COMISSION                  ("1F49", 0x0001, 2)              // 1
	, COMISSION_FLAG             ("1F68", 0x0801, 1)              // 2049                           
	, DISCOUNT_FLAG              ("1F69", 0x0801, 1)              // 2049                              
	, COMISSION_AMOUNT			 ("1F56", 0x0201, 6)			  // 513
	, AID						 ("4F",   0x0100, 16)		      // 256
	, APPLICATION_LABEL			 ("50",   0x0510, 16)			  // 1296
	, TVR						 ("95",   0x0101, 5)			      // 257
    , CARD_TYPE_NAME             ("1F26", 0x0410, 16)             // 1040
	, TIME						 ("1F08", 0x0F01, 3)			  // 3841
	, DATE						 ("1F09", 0x0E01, 3)			  // 3585
	, PAN 					 	 ("5A",   0x0300, 10)			  // 768
	, EXPIRATION_DATE			 ("5F24", 0x0E01, 3)		      // 3585
	, TRACK1					 ("1F70")
	, MERCHANT					 ("1F47", 0x0501, 16)	          // 1281
	, @Deprecated OPERATION_TYPE ("1F29", 0x0801, 1)              // 2049
	, @Deprecated BATCH_NUMBER   ("1F0B", 0x0A01, 4)              // 2561
	, ENC_DATA                   ("A1A1")
	, CARDHOLDER_NAME            ("5F20", 0x0510, 26)
	, PIN_ENTERED_FLAG           ("1F61", 0x0801, 1)
	, ENTRY_MODE                 ("9F39", 0x0801, 1)
	, RECEIPT_NUMBER_ORIGINAL	 ("1F26", 0x0901, 2);            
	
	
	/**
	 * Атрибуты тегов.<br>
	 * Младший байт задает размер и завершающий ноль, старший байт - тип данных.
	 */
	public class TagAttribute {
		public static final int FIXED_SIZE = 0x0001;
		public static final int VARIABLE_SIZE = 0x0000;
		public static final int APPEND_ZERO_TERMINATOR = 0x0010; 
		public static final int EMV_BINARY = 0x0100;
		public static final int EMV_NUMERIC = 0x0200;
		public static final int EMV_CONDENSED_NUMERIC = 0x0300;
		public static final int EMV_ALPHANUMERIC = 0x0400;
		public static final int EMV_ALPHANUMERIC_SPECIAL = 0x0500;
		public static final int EMV_SIX_BYTE_NUMERIC_AMOUNT = 0x0600;
		public static final int EMV_SIGNED_AMOUNT = 0x0700;
		public static final int BYTE = 0x0800;
		public static final int SHORT = 0x0900;
		public static final int LONG = 0x0A00;
		public static final int NETWORK_SHORT = 0x0B00;
		public static final int NETWORK_LONG = 0x0C00;
		public static final int LONG_AMOUNT = 0x0D00;
		public static final int DATE_TYPE = 0x0E00;
		public static final int TIME_TYPE = 0x0F00;
	}
	
	/**
	 * Only UNKNOWN uses this constructor, giving it empty tag bytes, a null name, and zero length
	 * and attributes.
	 */
	private TlvTag() {
		tagBytes = new byte[0];
	}
	
	/**
	 * Tags built from a name alone, such as TRACK1, keep length 0 and attributes 0, meaning
	 * variable size with no type.
	 */
	private TlvTag(String tagName) {
		this.tagName = tagName;
		tagBytes = HexBin.decode(tagName);
	}

	
	private TlvTag(String tagName, int attrs, int tagLen) {
		this(tagName);
		this.tagLen = tagLen;
		this.attrs = attrs;
	}
	
	private String tagName;
	private byte[] tagBytes;
	private int tagLen = 0;
	private int attrs;
	
	public String getName() {
		return tagName;
	}
	
	public byte[] getBytes() {
		return tagBytes;
	}
	
	public int getLen() {
		return tagLen;
	}
	
	
	public int getAttributes() {
		return attrs;
	}
	
	public static TlvTag getTag(ByteBuffer bbuf) {
		for (TlvTag tag: values()) {
			// Skips UNKNOWN, whose empty bytes would otherwise be tested as a prefix.
			if (tag.tagBytes.length == 0)
				continue;
			boolean found = ArrayUtils.startsWith(bbuf, tag.getBytes());
			if (found)
				return tag;
		}
		return UNKNOWN;
	}
}
