package com.ru.ingenico.jarcus2;

public class UserAuth {
	public int operType;
	public String rfu;	
	public String additional_payment_data;
	String amount;
	public String original_amount;
	public String commission_amount;		
	public String currency;
	public String terminalID;
	public String rrn;
	public String authCode;
	@Deprecated
	public String TrAmount;
	public long batchNumber;
	public String time;
	public String date;
	public String AID;
	ResponseCode responseCode; 	 // from StoreRC
	public String TVR;
	public String pan;
	public String expiry;
	String panLast4Digits; // Last 4 digits of PAN
	
	public String panSha1; // from SPRESULT
	public String cardholder_name;
	public String PaymentsData;	
	public String merchant;
	@Deprecated
	public String BIN;
	EntryMode entryMode = EntryMode.UNKNOWN;
	/**
	 * Starts at -1 until a receipt number is assigned.
	 */
	public int receiptNumber = -1;
	public String cardType;

	public String track1;
	public String pinBlock; // PIN block from SPRESULT
	public String readerSerialNumber; // from SPRESULT
	public String dialogsConfig; // from SPRESULT
	public String applicationLabel;
	public String enc_data;
	
	/**
	 * Set the payment amount. Amount is a string representation of real amount, 
	 * e.g. {@code 234.55}, {@code 0.55}, {@code 120}.
	 * The resulting value is cut to at most 13 characters.
	 * <br>
	 * @param amount payment amount.
	 * @throws NumberFormatException if amount has wrong format.
	 */
	public void setAmount(String amount) {
		// Null clears the amount to an empty string. Examples: "120" becomes "120.00", ".5"
		// becomes "0.5" then "0.50", "12." becomes "12.00", and "234.55" is kept as is.
		if (amount == null) {
			this.amount = "";
			return;
		}
		// Only digits and dots pass. An empty string passes and ends up as "0.00".
		if (!amount.matches("[\\d\\.]*")) {
			// It must be a decimal number, but it isn't.
			throw new NumberFormatException();
		}
		if (!amount.contains(".")) {
			// Amount must not be an integer but rather fraction. 
			amount += ".00";
		}
		if (amount.split("\\.", 2)[0].length() < 1) {
			// Real part of amount must contain at least one digit.
			amount = "0" + amount;
		}
		while (amount.split("\\.", 2)[1].length() < 2) {
			// Fractional part of the amount must contain at least 2 digits.
			amount += "0";
		}
		// The cut is by characters: "1234567890123.45" keeps "1234567890123" and loses its
		// fraction.
		if (amount.length() > 13) {
			this.amount = amount.substring(0, 13);
		} else {
			this.amount = amount;
		}
	}
	
	/**
	 * Get current amount value. See {@link #setAmount(String)}.
	 * @return amount
	 */
	public String getAmount() {
		return amount;
	}
	
	
	/**
	 * Tells whether PIN code was entered or not.
	 * @return {@code false} - if PIN code was not entered.
	 */
	public boolean isPinEntered() {
		return pinEntered;
	}
	/**
	 * Stays false unless set from within the package, since there is no public setter.
	 */
	boolean pinEntered = false;


	/**
	 * Set last 4 digits of card PAN. Null or empty value is ignored.
	 * 
	 * @param panLast4Digits string with 4 digits that are last 4 digits of
	 * 			card PAN.
	 * @throws IllegalArgumentException if {@literal panLast4Digits} is not 
	 * 			exactly 4 digits {@literal [0..9]}. 
	 */
	public void setPanLast4Digits(String panLast4Digits) {
		// Null or empty leaves the previous value in place instead of clearing it.
		if (panLast4Digits == null || panLast4Digits.isEmpty()) {
			return;
		}
		if (!panLast4Digits.matches("^\\d{4}$")) throw new IllegalArgumentException(
				"Last 4 digits of PAN must contain only 4 digits");
		this.panLast4Digits = panLast4Digits;
	}
	
	
	/**
	 * Get last 4 digits of current card PAN.
	 * @return last 4 digits of PAN. 
	 */
	public String getPanLast4Digits() {
		return panLast4Digits;
	}
	
	
	/**
	 * Get response code by {@link UserAuth} object.
	 * @return response code according to {@link ResponseCode}.
	 */
	public ResponseCode getResponseCode() {
		return responseCode;
	}
	
	public EntryMode getCardEntryMode() {
		return entryMode;
	}
	
}
