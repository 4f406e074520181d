/*
 * Stand-in for the engine's client library (not the original): one message of the wire protocol
 * between the client and the engine stand-in, a header line "VERB <n>\n" followed by n bytes of
 * UTF-8 payload, and its reading and writing (both ends use it).
 */
package be.LORVAFEN.client;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;

public final class Frame {

	public final String verb;

	public final String payload;

	public Frame(String verb, String payload) {
		this.verb = verb;
		this.payload = payload;
	}

	/**
	 * @return the next message, or null when the stream ends before its header
	 * @throws ProtocolException when the header is no "VERB <n>"
	 * @throws EOFException when the stream ends within the payload
	 */
	public static Frame read(InputStream in) throws IOException {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				return null;
			}
			header.write(b);
		}
		String line = header.toString(StandardCharsets.US_ASCII).trim();
		int blank = line.lastIndexOf(' ');
		int length;
		try {
			length = Integer.parseInt(line.substring(blank + 1));
		} catch (NumberFormatException e) {
			length = -1;
		}
		if (blank < 0 || length < 0) {
			throw new ProtocolException("Bad frame header: " + line);
		}
		byte[] payload = in.readNBytes(length);
		if (payload.length < length) {
			throw new EOFException("The connection closed within a message");
		}
		return new Frame(line.substring(0, blank).trim(), new String(payload, StandardCharsets.UTF_8));
	}

	public static void write(OutputStream out, String verb, String payload) throws IOException {
		byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
		out.write((verb + ' ' + bytes.length + '\n').getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}
}
