package com.ru.ingenico.jarcus2;

import com.ru.ingenico.jarcus2.exception.OperationNotAvailableException;
import com.ru.ingenico.jarcus2.exception.TerminalNotConnectedException;
import com.ru.ingenico.jarcus2.utils.ArrayUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Connection to the payment terminal. An operation runs on a thread of its own: each frame of the
 * terminal is matched to its command, the listener is told of it, and the frame gets one reply.
 * Frames, both ways, are two bytes of length, high byte first, then that many bytes.
 */
public class Terminal {

	private static final byte[] ER = "ER".getBytes();

	private final String host;
	private final int port;
	private final TeliumSWType swType;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	private boolean dialogsEnabled = false;
	private boolean standbyEnabled = false;
	private long dialogTimeout = 60;
	private volatile boolean interrupt = false;

	/**
	 * The caller's dialog answers, taken by the transaction's thread.
	 */
	private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<byte[]>();

	/**
	 * One instance of each command, reused for every frame of its type.
	 */
	private final Command[] commands = {
		new Ping(), new Print(), new Status(), new Trace(), new StoreRC(), new Gettags(),
		new Settags(), new EndTransaction(), new Menu(), new YesNoMenu(), new Warning(),
		new DataEntry(), new OperationConfirmation(), new I344(), new SpRequest(), new SpResult(),
		new Standby(), new TimeSync(), new OutOfArcusStart(), new OutOfArcusCheck(),
		new OutOfArcusContinue(), new OutOfArcusEnd(), new OutOfArcusSession(), new Barcode()
	};
	private final Command wrongCommand = new WrongCommand();

	public Terminal(String host, int port, TeliumSWType swType) {
		this.host = host;
		this.port = port;
		this.swType = swType;
	}

	public void connect() throws IOException {
		socket = new Socket(host, port);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public void disconnect() {
		if (socket == null) return;
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		return socket != null && !socket.isClosed();
	}

	public void setDialogsEnabled(boolean dialogsEnabled) {
		this.dialogsEnabled = dialogsEnabled;
	}

	public void setStandbyEnabled(boolean standbyEnabled) {
		this.standbyEnabled = standbyEnabled;
	}

	/**
	 * @param seconds time to wait for the caller's answer to a dialog
	 */
	public void setDialogTimeout(long seconds) {
		this.dialogTimeout = seconds;
	}

	/**
	 * Starts the operation userAuth.operType on a thread of its own and returns at once.
	 */
	public void startTransaction(final UserAuth userAuth, final TransactionFlowListener listener)
			throws TerminalNotConnectedException, OperationNotAvailableException {
		if (!isConnected()) throw new TerminalNotConnectedException();
		final Operation op = OperationList.getInstance(swType).getOperationById(userAuth.operType);
		if (op == null) throw new OperationNotAvailableException();
		interrupt = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				runTransaction(op, userAuth, listener);
			}
		}).start();
	}

	/**
	 * The terminal's next PING is answered CANCEL, and a dialog waiting for its answer ER.
	 */
	public void cancel() {
		interrupt = true;
		answers.offer(ER);
	}

	/**
	 * @param item the item's number, 1 for the first option
	 */
	public void selectMenuItem(int item) {
		answers.offer(String.valueOf(item).getBytes());
	}

	public void answerYesNo(boolean yes) {
		answers.offer((yes ? "1" : "0").getBytes());
	}

	public void enterData(String text) {
		try {
			answers.offer(text.getBytes("CP1251"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param key an I344 key, one of I344Instruction.KEY_*
	 */
	public void pressKey(byte key) {
		answers.offer(new byte[] {key});
	}

	private void runTransaction(Operation op, UserAuth userAuth, TransactionFlowListener listener) {
		List<String> receipt = new ArrayList<String>();
		try {
			writeFrame((op.getType() + "\u001B" + op.getIndex()).getBytes());
			listener.transactionStarted();
			Command cmd;
			do {
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				cmd = findCommand(frame);
				cmd.userAuth = userAuth;
				cmd.dialogsEnabled = dialogsEnabled;
				cmd.standbyEnabled = standbyEnabled;
				cmd.interrupt = interrupt;
				cmd.parseCommandData(frame);
				answers.clear();
				notifyListener(cmd, listener, receipt);
				writeFrame(cmd.waitForDialogResult() ? waitForAnswer(cmd) : cmd.getCommandAsBuffer());
			} while (cmd.cmdType != CommandType.ENDTR);
			if (!receipt.isEmpty()) listener.printReceipt(String.join("\n", receipt));
		} catch (IOException e) {
			// The connection broke: the transaction ends as it stands.
			disconnect();
		}
		listener.transactionFinished(userAuth);
	}

	private Command findCommand(byte[] frame) {
		for (Command cmd : commands) {
			if (ArrayUtils.startsWith(frame, cmd.cmdType.name().getBytes())) return cmd;
		}
		return wrongCommand;
	}

	private void notifyListener(Command cmd, TransactionFlowListener listener, List<String> receipt) {
		switch (cmd.cmdType) {
		case PRINT:
			receipt.add(cmd.toString());
			listener.printLine(cmd.toString());
			break;
		case STATUS:
			listener.status(cmd.toString());
			break;
		case TRACE:
			listener.trace(cmd.toString());
			break;
		case STORERC:
			listener.storeRespCode(((StoreRC) cmd).getResponseCode());
			break;
		case STANDBY:
			if (standbyEnabled) listener.onStandbyRequested();
			break;
		case BARCODE:
			listener.barcodeReceived(cmd.toString());
			break;
		default:
			if (dialogsEnabled) showDialog(cmd, listener);
			break;
		}
	}

	private void showDialog(Command cmd, TransactionFlowListener listener) {
		switch (cmd.cmdType) {
		case MENU:
			Menu menu = (Menu) cmd;
			listener.showMenu(menu.getTitle(), menu.getMenuItems(), dialogTimeout);
			break;
		case YESNO:
			listener.showYesNoMenu(((YesNoMenu) cmd).getDescription(), dialogTimeout);
			break;
		case WARNING:
			listener.showWarning(((Warning) cmd).getDescription(), dialogTimeout);
			break;
		case DATA_ENTRY:
			DataEntry entry = (DataEntry) cmd;
			listener.showDataEntry(entry.getTitle(), entry.getInitialText(), entry.getInputMask(),
					entry.getMaxKeys(), entry.getInputMode(), entry.getTimeout());
			break;
		case OPERATION_CONFIRMATION:
			OperationConfirmation conf = (OperationConfirmation) cmd;
			listener.showOperationConfirmation(conf.getOperationName(), conf.getAmount(),
					conf.getPan(), conf.getCardExpiry(), dialogTimeout);
			break;
		case I344:
			listener.showI344Dialog(((I344) cmd).getI344Instructions(), dialogTimeout);
			break;
		default:
			break;
		}
	}

	/**
	 * The caller's answer, or ER at the dialog's timeout or on cancel.
	 */
	private byte[] waitForAnswer(Command cmd) {
		long timeout = (cmd.cmdType == CommandType.DATA_ENTRY) ? ((DataEntry) cmd).getTimeout() : dialogTimeout;
		byte[] answer = null;
		try {
			if (!interrupt) answer = answers.poll(timeout, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return (answer == null || interrupt) ? ER : answer;
	}

	private void writeFrame(byte[] data) throws IOException {
		out.writeShort(data.length);
		out.write(data);
		out.flush();
	}
}
