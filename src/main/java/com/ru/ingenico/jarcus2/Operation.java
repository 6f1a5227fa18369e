/*
 * Describes one operation by id, name, type, index and input class, built directly or parsed from
 * a text line. The text constructor accepts ID=TYPE,INDEX,NAME,INPUT_CLASS or ID=NAME, and
 * toString writes the first form.
 */
package com.ru.ingenico.jarcus2;

public class Operation {
	
	public static final int INPUT_PAYMENT = 0;
	public static final int INPUT_CANCEL = 1;
	public static final int INPUT_CONFIRM = 2;
	public static final int INPUT_INQUIRY = 3;
	public static final int INPUT_CASH_CREDIT = 4;
	public static final int INPUT_CARD_CONTROL = 6;
	public static final int INPUT_ADMIN = 9;

	protected int id;				// Operation's number
	protected String name;			// Name of operation
	protected int type;
	protected int index;
	protected int inputClass;		// INPUT_PAYMENT, etc.
	
	public Operation(String str) {
		// Null, empty or unmatched text falls through to the defaults below: id, type, index and
		// input class are -1 and the name is NONE.
		if (str != null && str.length() > 0) {
			if (str.matches("\\d+=\\d+,\\d+,.+,\\d+")) {	// Format: ID=TYPE,INDEX,NAME,INPUT_CLASS
				id = Integer.parseInt(str.substring(0, str.indexOf("=")));
				// The name, which may hold commas, runs up to the last comma.
				String[] fields = str.substring(str.indexOf("=")+1).split(",", 3);
				type = Integer.valueOf(fields[0]);
				index = Integer.valueOf(fields[1]);
				name = fields[2].substring(0, fields[2].lastIndexOf(','));
				inputClass = Integer.valueOf(fields[2].substring(fields[2].lastIndexOf(',') + 1));
				return;				
			} else if (str.matches("\\d+=.+")) {		// Format: ID=NAME
				// In this form, type, index and input class stay 0, not -1.
				String[] fields = str.split("=");
				id = Integer.parseInt(fields[0]);
				name = fields[1];
				return;
			}
		}
		name = "NONE";
		type = -1;
		index = -1;
		inputClass = -1;
		id = -1;			
	}


	public Operation() {
		this(-1, "NONE", -1, -1, -1);
	}

	public Operation(int opId, String name, int opType, int opIndex, int dataInputClass) {
		super();
		this.name = name;
		this.id = opId;
		this.type = opType;
		this.index = opIndex;
		this.inputClass = dataInputClass;
	}
	
	
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInputClass() {
		return inputClass;
	}

	public void setInputClass(int inputClass) {
		this.inputClass = inputClass;
	}


	@Override
	public String toString() {
		// For non-negative numbers and a non-empty name, this text parses back through the string
		// constructor to the same values.
		return String.valueOf(id) + '=' + type + ',' + index + ',' + name + ',' + inputClass;
	}	
	
}
