package com.ru.ingenico.jarcus2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ru.ingenico.jarcus2.exception.OperationNotAvailableException;
import com.ru.ingenico.jarcus2.exception.TerminalNotConnectedException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the Terminal against a peer on a loopback port that plays the payment terminal's side.
 */
public class TerminalTest {

	private ServerSocket server;
	private Socket peer;
	private DataInputStream in;
	private DataOutputStream out;
	private Terminal terminal;
	private final UserAuth auth = new UserAuth();
	private final Recorder listener = new Recorder();

	@Before
	public void connect() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		terminal = new Terminal(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort(), TeliumSWType.ISO);
		terminal.connect();
		peer = server.accept();
		peer.setSoTimeout(10000);
		in = new DataInputStream(peer.getInputStream());
		out = new DataOutputStream(peer.getOutputStream());
		auth.operType = 1;
	}

	@After
	public void close() throws Exception {
		terminal.disconnect();
		peer.close();
		server.close();
	}

	@Test
	public void purchaseRunsThroughTheCommands() throws Exception {
		auth.setAmount("120.50");
		auth.receiptNumber = 300;
		auth.terminalID = "12345";
		auth.rrn = "123456789012";
		auth.authCode = "654321 B";
		start();
		assertEquals("OK", exchange("PING"));
		assertEquals("OK", exchange("STATUSInsert card"));
		assertEquals("status:Insert card", next());
		assertEquals("OK", exchange("TRACEcard read"));
		assertEquals("trace:card read", next());
		assertEquals("\u009F\u0002\u0006\u0000\u0000\u0000\u0001\u0020\u0050"
				+ "\u001F\u0007\u0006\u0000\u0000\u0000\u0000\u0000\u0000"
				+ "\u001F\u0026\u0002\u002C\u0001\u001F\u0006\u0002\u002C\u0001"
				+ "\u009F\u001C\u0008\u0000\u0000\u000012345\u001F\u0003\u000C123456789012"
				+ "\u0089\u0006654321\u001F\u002D\u0001B", exchange("GETTAGS"));
		assertEquals("OK", exchange("SPRESULTPIN:1234ABCD"));
		assertEquals("1234ABCD", auth.pinBlock);
		assertEquals("OK", exchange("SETTAGS\u0089\u0006123456\u001F\u002D\u0001A\u001F\u0003\u000C000111222333"
				+ "\u005A\u0008\u0041\u0011\u0011\u0011\u0011\u0011\u0011\u0011\u009F\u0039\u0001\u0001"));
		assertEquals("123456 A", auth.authCode);
		assertEquals("000111222333", auth.rrn);
		assertEquals("4111111111111111", auth.pan);
		assertEquals(EntryMode.EMV, auth.getCardEntryMode());
		assertEquals("OK", exchange("STORERC0"));
		assertEquals("storeRespCode:0", next());
		assertEquals(0, auth.getResponseCode().cashregisterResponseCode());
		assertEquals("OK", exchange("PRINTPurchase"));
		assertEquals("OK", exchange("PRINT120.50"));
		assertEquals("printLine:Purchase", next());
		assertEquals("printLine:120.50", next());
		assertEquals("OK", exchange("ENDTR"));
		assertEquals("printReceipt:Purchase\n120.50", next());
		assertEquals("transactionFinished", next());
	}

	@Test
	public void cancelAndUnansweredDialogsAreAnsweredByTheTerminal() throws Exception {
		terminal.setDialogsEnabled(true);
		start();
		// Unanswered within its own timeout of 1 second
		assertEquals("ER", exchange("DATA_ENTRYCode\u001B\u001B1\u001B4\u001B6\u001B0"));
		assertEquals("showDataEntry:Code||4|6|INPUT_MODE_0|1", next());
		send("MENUAccount\u001BCurrent");
		assertEquals("showMenu:Account|[Current]|60", next());
		terminal.cancel();
		assertEquals("ER", read());
		assertEquals("CANCEL", exchange("PING"));
		exchange("ENDTR");
		assertEquals("transactionFinished", next());

		start();
		assertEquals("OK", exchange("PING"));
	}

	@Test
	public void dialogsReachTheListenerAndTheirAnswersTheTerminal() throws Exception {
		terminal.setDialogsEnabled(true);
		start();
		send("MENUAccount\u001BCurrent\u001B«Visa»");
		assertEquals("showMenu:Account|[Current, «Visa»]|60", next());
		terminal.selectMenuItem(2);
		assertEquals("2", read());
		send("YESNOPrint a copy?");
		assertEquals("showYesNoMenu:Print a copy?|60", next());
		terminal.answerYesNo(false);
		assertEquals("0", read());
		assertEquals("OK", exchange("WARNINGLow battery"));
		assertEquals("showWarning:Low battery|60", next());
		send("DATA_ENTRYCode\u001B12\u001B30\u001B4\u001B6\u001B3");
		assertEquals("showDataEntry:Code|12|4|6|INPUT_MODE_3|30", next());
		terminal.enterData("ок");
		assertArrayEquals("ок".getBytes("CP1251"), readBytes());
		send("OPERATION_CONFIRMATION1\u001B120.50\u001B411111******1111\u001B12/28");
		assertEquals("showOperationConfirmation:Purchase|120.50|411111******1111|12/28|60", next());
		terminal.answerYesNo(true);
		assertEquals("1", read());
		send("OPERATION_CONFIRMATION99\u001B120.50\u001B411111******1111\u001B12/28");
		assertEquals("showOperationConfirmation:null|120.50|411111******1111|12/28|60", next());
		terminal.answerYesNo(false);
		assertEquals("0", read());

		listener.answer = new Runnable() {
			@Override
			public void run() {
				terminal.pressKey(I344Instruction.KEY_ENTER);
			}
		};
		assertEquals(":", exchange("I344\u00FB\u0004\u00FB\u00081Press a key     \u00FB\n"));
		assertEquals("showI344Dialog:[CLEAR_SCREEN, PRINT_LINE, REQUEST_INPUT]|60", next());
		assertEquals("\u000CHSCL33WW0400", exchange("I344\u00FB\u0013"));
		assertEquals("showI344Dialog:[]|60", next());
	}

	@Test
	public void withDialogsAndStandbyOffCommandsAnswerByThemselves() throws Exception {
		start();
		assertEquals("ER", exchange("MENUAccount\u001BCurrent"));
		assertEquals("ER", exchange("YESNOPrint a copy?"));
		assertEquals("OK", exchange("WARNINGLow battery"));
		assertEquals("ER", exchange("DATA_ENTRYCode\u001B\u001B30\u001B4\u001B6\u001B0"));
		assertEquals("ER", exchange("OPERATION_CONFIRMATION1\u001B120.50\u001B4111\u001B12/28"));
		assertEquals("\u0000", exchange("I344\u00FB\n"));
		assertEquals("ER", exchange("STANDBY"));
		exchange("ENDTR");
		assertEquals("transactionFinished", next());
	}

	@Test
	public void timeSyncStandbyBarcodeAndUnknownFrames() throws Exception {
		terminal.setStandbyEnabled(true);
		start();
		assertTrue(exchange("TIME_SYNC").matches("\\d\\d:\\d\\d:\\d{4}\u001B\\d\\d:\\d\\d"));
		assertEquals("OK", exchange("STANDBY"));
		assertEquals("onStandbyRequested", next());
		assertEquals("OK", exchange("BARCODE4601234567890"));
		assertEquals("barcodeReceived:4601234567890", next());
		assertEquals("ER", exchange("HELLO"));
	}

	@Test
	public void brokenConnectionFinishesTheTransaction() throws Exception {
		start();
		peer.close();
		assertEquals("transactionFinished", next());
		assertFalse(terminal.isConnected());
	}

	@Test(expected = TerminalNotConnectedException.class)
	public void startRefusedWithoutConnection() throws Exception {
		new Terminal("localhost", server.getLocalPort(), TeliumSWType.ISO).startTransaction(auth, listener);
	}

	@Test(expected = OperationNotAvailableException.class)
	public void startRefusedForUnknownOperation() throws Exception {
		auth.operType = 999;
		terminal.startTransaction(auth, listener);
	}

	private void start() throws Exception {
		terminal.startTransaction(auth, listener);
		assertEquals("1\u001B1", read());
		assertEquals("transactionStarted", next());
	}

	private void send(String frame) throws Exception {
		byte[] data = frame.getBytes("ISO-8859-1");
		out.writeShort(data.length);
		out.write(data);
		out.flush();
	}

	private byte[] readBytes() throws Exception {
		byte[] data = new byte[in.readUnsignedShort()];
		in.readFully(data);
		return data;
	}

	private String read() throws Exception {
		return new String(readBytes(), "ISO-8859-1");
	}

	private String exchange(String frame) throws Exception {
		send(frame);
		return read();
	}

	private String next() throws Exception {
		return listener.events.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * Records each event as its name and arguments; after a dialog it runs the answer, if one is
	 * set.
	 */
	private static class Recorder implements TransactionFlowListener {
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		volatile Runnable answer;

		private void dialog(String event) {
			events.add(event);
			if (answer != null) answer.run();
			answer = null;
		}

		public void transactionStarted() { events.add("transactionStarted"); }
		public void printReceipt(String text) { events.add("printReceipt:" + text); }
		public void printLine(String line) { events.add("printLine:" + line); }
		public void trace(String message) { events.add("trace:" + message); }
		public void status(String statusLine) { events.add("status:" + statusLine); }
		public void storeRespCode(ResponseCode rc) { events.add("storeRespCode:" + rc.cashregisterResponseCode()); }
		public void showMenu(String header, String[] options, long timeOut) {
			dialog("showMenu:" + header + "|" + Arrays.toString(options) + "|" + timeOut);
		}
		public void showYesNoMenu(String query, long timeOut) { dialog("showYesNoMenu:" + query + "|" + timeOut); }
		public void showWarning(String description, long timeOut) { dialog("showWarning:" + description + "|" + timeOut); }
		public void showDataEntry(String header, String comment, int minLen, int maxLen, InputMode in, long timeOut) {
			dialog("showDataEntry:" + header + "|" + comment + "|" + minLen + "|" + maxLen + "|" + in + "|" + timeOut);
		}
		public void showOperationConfirmation(String line1, String line2, String line3, String line4, long timeOut) {
			dialog("showOperationConfirmation:" + line1 + "|" + line2 + "|" + line3 + "|" + line4 + "|" + timeOut);
		}
		public void showI344Dialog(List<I344Instruction> data, long timeOut) {
			List<I344Instruction.I344InstructionType> types = new ArrayList<I344Instruction.I344InstructionType>();
			for (I344Instruction i : data) types.add(i.getType());
			dialog("showI344Dialog:" + types + "|" + timeOut);
		}
		public void barcodeReceived(String stack) { events.add("barcodeReceived:" + stack); }
		public void transactionFinished(UserAuth info) { events.add("transactionFinished"); }
		public void onStandbyRequested() { events.add("onStandbyRequested"); }
	}
}
