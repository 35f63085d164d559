/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): the encoded size of fields,
 * which a nested message's length prefix needs before its fields are written.
 */
package net.jarlehansen.protobuf.javame;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class ComputeSizeUtil {

	/** Element types of writeList and computeListSize. */
	public static final int TYPE_STRING = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_MESSAGE = 8;

	private ComputeSizeUtil() {
	}

	public static int computeVarintSize(long value) {
		int size = 1;
		while ((value & ~0x7FL) != 0) {
			value >>>= 7;
			size++;
		}
		return size;
	}

	private static int computeTagSize(int fieldNumber) {
		return computeVarintSize(fieldNumber << 3);
	}

	public static int computeIntSize(int fieldNumber, int value) {
		return computeTagSize(fieldNumber) + computeVarintSize(value);
	}

	public static int computeBooleanSize(int fieldNumber, boolean value) {
		return computeTagSize(fieldNumber) + 1;
	}

	public static int computeStringSize(int fieldNumber, String value) {
		return computeMessageSize(fieldNumber, utf8(value).length);
	}

	public static int computeMessageSize(int fieldNumber, int size) {
		return computeTagSize(fieldNumber) + computeVarintSize(size) + size;
	}

	public static int computeListSize(int fieldNumber, int type, Vector list) {
		int size = 0;
		for (int i = 0; i < list.size(); i++) {
			Object element = list.elementAt(i);
			if (type == TYPE_STRING) {
				size += computeStringSize(fieldNumber, (String) element);
			} else if (type == TYPE_INT) {
				size += computeIntSize(fieldNumber, ((Integer) element).intValue());
			} else if (type == TYPE_MESSAGE) {
				size += computeMessageSize(fieldNumber, ((AbstractOutputWriter) element).computeSize());
			} else {
				throw new IllegalArgumentException("Unsupported list type: " + type);
			}
		}
		return size;
	}

	public static byte[] utf8(String value) {
		try {
			return value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
