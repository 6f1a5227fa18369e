/*
 * Stand-in for the xerces HexBin class: the commands also call decode(String, int), which the
 * served xerces package lacks, so this small replacement holds the three members they call.
 */
package org.apache.xerces.impl.dv.util;

public final class HexBin {

	private static final String DIGITS = "0123456789ABCDEF";

	/**
	 * Upper-case hex text of the bytes.
	 */
	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(DIGITS.charAt((b >> 4) & 0x0F)).append(DIGITS.charAt(b & 0x0F));
		}
		return sb.toString();
	}

	/**
	 * The bytes of hex text; null for an odd length or a non-hex character.
	 */
	public static byte[] decode(String hex) {
		if (hex == null || hex.length() % 2 != 0) return null;
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int high = DIGITS.indexOf(Character.toUpperCase(hex.charAt(2 * i)));
			int low = DIGITS.indexOf(Character.toUpperCase(hex.charAt(2 * i + 1)));
			if (high < 0 || low < 0) return null;
			data[i] = (byte) ((high << 4) | low);
		}
		return data;
	}

	/**
	 * Exactly len bytes: the digits right-aligned and padded with leading zeros, e.g. "12050"
	 * with 6 gives 00 00 00 01 20 50.
	 */
	public static byte[] decode(String hex, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = hex.length(); i < len * 2; i++) {
			sb.append('0');
		}
		String padded = sb.append(hex).toString();
		return decode(padded.substring(padded.length() - len * 2));
	}
}
