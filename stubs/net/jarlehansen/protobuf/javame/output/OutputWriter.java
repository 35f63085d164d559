/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): writes fields in the protobuf
 * wire format (varints, length-delimited strings and messages, repeated fields one element a tag).
 */
package net.jarlehansen.protobuf.javame.output;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class OutputWriter {

	private final OutputStream out;

	public OutputWriter(OutputStream out) {
		this.out = out;
	}

	public void writeInt(int fieldNumber, int value) throws IOException {
		writeVarint(fieldNumber << 3);
		writeVarint(value);
	}

	public void writeBoolean(int fieldNumber, boolean value) throws IOException {
		writeInt(fieldNumber, value ? 1 : 0);
	}

	public void writeString(int fieldNumber, String value) throws IOException {
		byte[] bytes = ComputeSizeUtil.utf8(value);
		writeMessage(fieldNumber, bytes.length);
		out.write(bytes);
	}

	/** Writes the tag and length of a nested message, whose fields the caller writes next. */
	public void writeMessage(int fieldNumber, int size) throws IOException {
		writeVarint((fieldNumber << 3) | 2);
		writeVarint(size);
	}

	public void writeList(int fieldNumber, int type, Vector list) throws IOException {
		for (int i = 0; i < list.size(); i++) {
			Object element = list.elementAt(i);
			if (type == ComputeSizeUtil.TYPE_STRING) {
				writeString(fieldNumber, (String) element);
			} else if (type == ComputeSizeUtil.TYPE_INT) {
				writeInt(fieldNumber, ((Integer) element).intValue());
			} else if (type == ComputeSizeUtil.TYPE_MESSAGE) {
				AbstractOutputWriter message = (AbstractOutputWriter) element;
				writeMessage(fieldNumber, message.computeSize());
				message.writeFields(this);
			} else {
				throw new IllegalArgumentException("Unsupported list type: " + type);
			}
		}
	}

	private void writeVarint(long value) throws IOException {
		while ((value & ~0x7FL) != 0) {
			out.write((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.write((int) value);
	}
}
