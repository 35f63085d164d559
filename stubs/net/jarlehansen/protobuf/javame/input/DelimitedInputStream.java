/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): a stream that ends after the
 * given number of bytes, the length of one delimited message.
 */
package net.jarlehansen.protobuf.javame.input;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DelimitedInputStream extends FilterInputStream {

	private int limit;

	public DelimitedInputStream(InputStream inputStream, int limit) {
		super(inputStream);
		this.limit = limit;
	}

	public int read() throws IOException {
		if (limit <= 0) {
			return -1;
		}
		int b = super.read();
		if (b >= 0) {
			limit--;
		}
		return b;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (limit <= 0) {
			return -1;
		}
		int read = super.read(buffer, offset, Math.min(length, limit));
		if (read > 0) {
			limit -= read;
		}
		return read;
	}
}
