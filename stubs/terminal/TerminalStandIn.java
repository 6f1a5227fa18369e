/*
 * Stand-in for the payment terminal, which is a device and is not rebuilt: a plain program that
 * plays the terminal's side of the link over a loopback TCP port, so that the library's own code
 * runs. It knows nothing of payments; it sends the frames of a scenario file and prints the
 * replies.
 *
 *   java stubs/terminal/TerminalStandIn.java PORT SCENARIO
 *
 * Frames, both ways, are two bytes of length, high byte first, then that many bytes. For each
 * operation frame of the cash register (type ESC index) it sends the scenario's lines one by one,
 * each read as CP1251 text in which \xHH stands for one byte, and reads the reply to each. A reply
 * CANCEL makes it send ENDTR and end that operation at once.
 */
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class TerminalStandIn {

	private static final Charset CP1251 = Charset.forName("windows-1251");

	public static void main(String[] args) throws IOException {
		List<String> scenario = Files.readAllLines(Paths.get(args[1]), CP1251);
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress())) {
			System.out.println("terminal stand-in listening on " + server.getLocalSocketAddress());
			while (true) {
				try (Socket socket = server.accept()) {
					System.out.println("cash register connected");
					DataInputStream in = new DataInputStream(socket.getInputStream());
					DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
					while (true) {
						System.out.println("operation " + show(read(in)));
						play(scenario, in, out);
					}
				} catch (EOFException | SocketException e) {
					System.out.println("cash register disconnected");
				}
			}
		}
	}

	private static void play(List<String> scenario, DataInputStream in, DataOutputStream out) throws IOException {
		for (String line : scenario) {
			if (line.isEmpty()) continue;
			byte[] reply = exchange(in, out, parse(line));
			System.out.println(line + " -> " + show(reply));
			if ("CANCEL".equals(new String(reply, CP1251))) {
				System.out.println("ENDTR -> " + show(exchange(in, out, "ENDTR".getBytes(CP1251))));
				return;
			}
		}
	}

	private static byte[] exchange(DataInputStream in, DataOutputStream out, byte[] frame) throws IOException {
		out.writeShort(frame.length);
		out.write(frame);
		out.flush();
		return read(in);
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] frame = new byte[in.readUnsignedShort()];
		in.readFully(frame);
		return frame;
	}

	/**
	 * The line's bytes in CP1251, each \xHH taken as the one byte HH.
	 */
	private static byte[] parse(String line) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < line.length(); i++) {
			if (line.startsWith("\\x", i) && i + 4 <= line.length()) {
				bytes.write(Integer.parseInt(line.substring(i + 2, i + 4), 16));
				i += 3;
			} else {
				bytes.writeBytes(line.substring(i, i + 1).getBytes(CP1251));
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Printable ASCII as it is, every other byte (and the backslash) as \xHH.
	 */
	private static String show(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			if (b >= 0x20 && b < 0x7F && b != '\\') sb.append((char) b);
			else sb.append(String.format("\\x%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
