/*
 * Stand-in for the engine (not the original): an error the engine stand-in answers with, sent to
 * the client as an ERROR frame "<messageTypeId>\n<errorNumber>\n<message>".
 */
package be.LORVAFEN.standin;

final class EngineException extends Exception {

	private static final long serialVersionUID = 1L;

	/** message type id of a violated constraint; the error number is the constraint's error code */
	static final long CONSTRAINT_VIOLATION = 201806116L;

	/** message type id of a request the engine refuses; the error numbers are those below */
	static final long REFUSED = 1497858657L;

	/** message type id of an unexpected failure inside the engine */
	static final long INTERNAL = 858993459L;

	static final long SYNTAX = 1, UNKNOWN_NAME = 2, TYPE_MISMATCH = 3, TUPLE_NOT_FOUND = 4, INVALID_REQUEST = 5,
			NOT_SUPPORTED = 6;

	final long typeId;

	final long errorNumber;

	EngineException(long typeId, long errorNumber, String message) {
		super(message);
		this.typeId = typeId;
		this.errorNumber = errorNumber;
	}

	/** a refused request */
	EngineException(long errorNumber, String message) {
		this(REFUSED, errorNumber, message);
	}
}
