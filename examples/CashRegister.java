/*
 * One short example of a cash register that runs an operation on the payment terminal, after the
 * build:
 *
 *   java -cp target/classes examples/CashRegister.java HOST PORT OPERATION_ID AMOUNT [dialogs]
 *
 * It prints each event of the transaction on a line. With "dialogs" it answers each dialog from a
 * line of standard input: the item number for a menu, y or n for yes/no and confirmation, the text
 * for data entry, and for an I344 key request the first character (digits, ':' enter, ';' cancel).
 */
import com.ru.ingenico.jarcus2.I344Instruction;
import com.ru.ingenico.jarcus2.InputMode;
import com.ru.ingenico.jarcus2.ResponseCode;
import com.ru.ingenico.jarcus2.TeliumSWType;
import com.ru.ingenico.jarcus2.Terminal;
import com.ru.ingenico.jarcus2.TransactionFlowListener;
import com.ru.ingenico.jarcus2.UserAuth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CashRegister implements TransactionFlowListener {

	private final Terminal terminal;
	private final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

	private CashRegister(Terminal terminal) {
		this.terminal = terminal;
	}

	public static void main(String[] args) throws Exception {
		Terminal terminal = new Terminal(args[0], Integer.parseInt(args[1]), TeliumSWType.ISO);
		terminal.setDialogsEnabled(args.length > 4 && args[4].equals("dialogs"));
		terminal.connect();
		UserAuth auth = new UserAuth();
		auth.operType = Integer.parseInt(args[2]);
		auth.setAmount(args[3]);
		terminal.startTransaction(auth, new CashRegister(terminal));
	}

	private String ask(String question) {
		System.out.print(question + " ");
		System.out.flush();
		try {
			String line = input.readLine();
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			return "";
		}
	}

	private static String code(ResponseCode rc) {
		return rc == null ? "none" : rc.originalResponseCode() + " (cash register " + rc.cashregisterResponseCode() + ")";
	}

	public void transactionStarted() {
		System.out.println("transaction started");
	}

	public void printReceipt(String text) {
		System.out.println("receipt:\n" + text);
	}

	public void printLine(String line) {
		System.out.println("print: " + line);
	}

	public void trace(String message) {
		System.out.println("trace: " + message);
	}

	public void status(String statusLine) {
		System.out.println("status: " + statusLine);
	}

	public void storeRespCode(ResponseCode respCode) {
		System.out.println("response code: " + code(respCode));
	}

	public void showMenu(String header, String[] options, long timeOut) {
		System.out.println("menu: " + header);
		for (int i = 0; i < options.length; i++) {
			System.out.println("  " + (i + 1) + ". " + options[i]);
		}
		// Anything but digits is dropped; no digits at all selects 0, which no item has.
		terminal.selectMenuItem(Integer.parseInt("0" + ask("item number?").replaceAll("\\D", "")));
	}

	public void showYesNoMenu(String query, long timeOut) {
		terminal.answerYesNo(ask("yes/no: " + query + " (y/n)?").startsWith("y"));
	}

	public void showWarning(String description, long timeOut) {
		System.out.println("warning: " + description);
	}

	public void showDataEntry(String header, String comment, int minLen, int maxLen, InputMode in, long timeOut) {
		terminal.enterData(ask("data entry: " + header + " [" + comment + "], " + minLen + " to " + maxLen + " characters?"));
	}

	public void showOperationConfirmation(String line1, String line2, String line3, String line4, long timeOut) {
		terminal.answerYesNo(ask("confirm: " + line1 + " " + line2 + ", card " + line3 + " " + line4 + " (y/n)?").startsWith("y"));
	}

	public void showI344Dialog(List<I344Instruction> data, long timeOut) {
		boolean keyRequested = false;
		for (I344Instruction instruction : data) {
			if (instruction.getLineContent() != null) System.out.println("screen: " + instruction.getLineContent());
			keyRequested |= instruction.getType() == I344Instruction.I344InstructionType.REQUEST_INPUT;
		}
		if (keyRequested) {
			String key = ask("key (digits, : enter, ; cancel)?");
			terminal.pressKey(key.isEmpty() ? I344Instruction.KEY_ENTER : (byte) key.charAt(0));
		}
	}

	public void barcodeReceived(String stack) {
		System.out.println("barcode: " + stack);
	}

	public void onStandbyRequested() {
		System.out.println("standby requested");
	}

	public void transactionFinished(UserAuth info) {
		System.out.println("transaction finished: response code " + code(info.getResponseCode())
				+ ", auth code " + info.authCode + ", RRN " + info.rrn + ", PAN " + info.pan
				+ ", entry mode " + info.getCardEntryMode() + ", PIN block " + info.pinBlock);
		terminal.disconnect();
		System.exit(0);
	}
}
