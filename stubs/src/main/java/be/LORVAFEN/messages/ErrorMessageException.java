/*
 * Stand-in for the engine's client library (not the original): the engine refused a request; the
 * answer is the ServerErrorMessage.
 */
package be.LORVAFEN.messages;

public class ErrorMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ServerErrorMessage serverErrorMessage;

	public ErrorMessageException(ServerErrorMessage serverErrorMessage) {
		super(serverErrorMessage.toString());
		this.serverErrorMessage = serverErrorMessage;
	}

	public ServerErrorMessage getServerErrorMessage() {
		return serverErrorMessage;
	}
}
