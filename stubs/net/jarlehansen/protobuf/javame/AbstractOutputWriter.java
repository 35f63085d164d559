/*
 * Stand-in for the Java ME protobuf runtime that proto/*.java is generated for (no registry serves
 * it): the base of every message, which writes it as protobuf wire bytes.
 */
package net.jarlehansen.protobuf.javame;

import net.jarlehansen.protobuf.javame.output.OutputWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractOutputWriter {

	public abstract int computeSize();

	public abstract void writeFields(OutputWriter writer) throws IOException;

	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(computeSize());
		writeFields(new OutputWriter(out));
		return out.toByteArray();
	}
}
