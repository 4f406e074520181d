/*
 * Stand-in for the engine's client library (not the original): an error the engine answered with:
 * its message type id (201806116 constraint violation, 1497858657 refused request, 858993459
 * internal failure), its error number and its text.
 */
package be.LORVAFEN.messages;

import java.io.Serializable;

public final class ServerErrorMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int messageTypeID;

	private final long errorNumber;

	private final String originalExceptionMessage;

	public ServerErrorMessage(int messageTypeID, long errorNumber, String originalExceptionMessage) {
		this.messageTypeID = messageTypeID;
		this.errorNumber = errorNumber;
		this.originalExceptionMessage = originalExceptionMessage;
	}

	public int getMessageTypeID() {
		return messageTypeID;
	}

	public long getErrorNumber() {
		return errorNumber;
	}

	public String getOriginalExceptionMessage() {
		return originalExceptionMessage;
	}

	@Override
	public String toString() {
		return messageTypeID + "/" + errorNumber + ": " + originalExceptionMessage;
	}
}
