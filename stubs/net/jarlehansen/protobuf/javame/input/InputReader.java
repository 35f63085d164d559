/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): reads protobuf wire bytes one
 * field at a time, for the parseFields and populateBuilderWithField methods of proto/*.java.
 */
package net.jarlehansen.protobuf.javame.input;

import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class InputReader {

	private final byte[] data;
	private final UnknownTagHandler unknownTagHandler;
	private int position;
	private int previousFieldNumber;
	private int previousWireType;

	public InputReader(byte[] data, UnknownTagHandler unknownTagHandler) {
		this.data = data != null ? data : new byte[0];
		this.unknownTagHandler = unknownTagHandler;
	}

	public InputReader(InputStream inputStream, UnknownTagHandler unknownTagHandler) throws IOException {
		this(readAll(inputStream), unknownTagHandler);
	}

	/** Reads the next tag; 0 at the end of the data. */
	public int getNextFieldNumber() throws IOException {
		if (position >= data.length) {
			return 0;
		}
		long tag = readVarint();
		previousWireType = (int) (tag & 7);
		previousFieldNumber = (int) (tag >>> 3);
		return previousFieldNumber;
	}

	public int readInt(int fieldNumber) throws IOException {
		return (int) readVarint();
	}

	public boolean readBoolean(int fieldNumber) throws IOException {
		return readVarint() != 0;
	}

	public String readString(int fieldNumber) throws IOException {
		return new String(readBytes(), "UTF-8");
	}

	/** The bytes of the nested message that this tag holds, as the one element of a Vector. */
	public Vector readMessages(int fieldNumber) throws IOException {
		Vector messages = new Vector();
		messages.addElement(readBytes());
		return messages;
	}

	/** Reads past the content of a field that the message does not know. */
	public void getPreviousTagDataTypeAndReadContent() throws IOException {
		Object content;
		switch (previousWireType) {
			case 0:
				content = new Long(readVarint());
				break;
			case 1:
				content = skip(8);
				break;
			case 2:
				content = readBytes();
				break;
			case 5:
				content = skip(4);
				break;
			default:
				throw new IOException("Unsupported wire type " + previousWireType + " of field " + previousFieldNumber);
		}
		unknownTagHandler.unknownTag(previousFieldNumber, content);
	}

	private long readVarint() throws IOException {
		long value = 0;
		for (int shift = 0; shift < 64; shift += 7) {
			if (position >= data.length) {
				throw new EOFException("Truncated varint");
			}
			byte b = data[position++];
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IOException("Malformed varint");
	}

	private byte[] readBytes() throws IOException {
		long length = readVarint();
		if (length < 0 || length > data.length - position) {
			throw new EOFException("Truncated field " + previousFieldNumber);
		}
		return skip((int) length);
	}

	private byte[] skip(int length) throws IOException {
		if (length > data.length - position) {
			throw new EOFException("Truncated field " + previousFieldNumber);
		}
		byte[] bytes = new byte[length];
		System.arraycopy(data, position, bytes, 0, length);
		position += length;
		return bytes;
	}

	private static byte[] readAll(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
