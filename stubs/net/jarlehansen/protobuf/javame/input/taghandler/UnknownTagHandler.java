/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): told of each field that a
 * message skips because it does not know its number.
 */
package net.jarlehansen.protobuf.javame.input.taghandler;

public interface UnknownTagHandler {

	void unknownTag(int fieldNumber, Object content);
}
