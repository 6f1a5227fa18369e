package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

import org.apache.xerces.impl.dv.util.HexBin;

class OperationConfirmation extends Command {

	private String amount;
	private String pan;
	private String cardExpiry;
	private String operationName;

	public OperationConfirmation() {
		cmdType = CommandType.OPERATION_CONFIRMATION;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		amount = null;
		operationName = null;
		pan = null;
		cardExpiry = null;
		
		if (!dialogsEnabled) return;
		
		try {
			String[] cmdArgs = new String[6];
			int ind = 0;
			for (String s : hexFieldsSplitOnEsc(buf)) {
				if (ind >= cmdArgs.length) break;
				cmdArgs[ind] = new String(HexBin.decode(s), "CP1251"); ind++;
			}
			amount = cmdArgs[1];
			// Integer.valueOf throws NumberFormatException on a non-numeric id, and only the
			// encoding exception is caught.
			// An index missing from the operation list leaves the name null.
			Operation op = OperationList.getInstance().getOperationByOwId(Integer.valueOf(cmdArgs[0]));
			operationName = (op == null) ? null : op.getName();
			pan = cmdArgs[2];
			cardExpiry = cmdArgs[3];
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean waitForDialogResult() {
		return dialogsEnabled;
	}

	@Override
	public byte[] getCommandAsBuffer() {
		// Without dialogs the command is answered with ER
		if (!dialogsEnabled) {
			try {
				return "ER".getBytes("CP1251");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getAmount() {
		return amount;
	}

	public String getOperationName() {
		return operationName;
	}

	public String getPan() {
		return pan;
	}

	public String getCardExpiry() {
		return cardExpiry;
	}
}
