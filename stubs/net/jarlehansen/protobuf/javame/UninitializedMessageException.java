/*
 * Stand-in for the Java ME protobuf runtime (no registry serves it): thrown when a message is
 * built without one of its required fields.
 */
package net.jarlehansen.protobuf.javame;

public class UninitializedMessageException extends RuntimeException {

	public UninitializedMessageException(String message) {
		super(message);
	}
}
