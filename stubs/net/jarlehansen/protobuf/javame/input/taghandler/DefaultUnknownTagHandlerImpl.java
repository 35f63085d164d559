/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): the default handler, which
 * drops unknown fields.
 */
package net.jarlehansen.protobuf.javame.input.taghandler;

public class DefaultUnknownTagHandlerImpl implements UnknownTagHandler {

	public static UnknownTagHandler newInstance() {
		return new DefaultUnknownTagHandlerImpl();
	}

	public void unknownTag(int fieldNumber, Object content) {
	}
}
