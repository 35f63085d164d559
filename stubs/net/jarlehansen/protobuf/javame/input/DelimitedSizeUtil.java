/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): reads the varint length that
 * prefixes a delimited message on a stream.
 */
package net.jarlehansen.protobuf.javame.input;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class DelimitedSizeUtil {

	private DelimitedSizeUtil() {
	}

	public static int readDelimitedSize(InputStream inputStream) throws IOException {
		int size = 0;
		for (int shift = 0; shift < 32; shift += 7) {
			int b = inputStream.read();
			if (b < 0) {
				throw new EOFException("No delimited size");
			}
			size |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return size;
			}
		}
		throw new IOException("Malformed delimited size");
	}
}
