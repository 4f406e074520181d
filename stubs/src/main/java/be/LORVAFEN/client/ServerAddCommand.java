/*
 * Stand-in for the engine's client library (not the original): "ADD R,<relation expression>": adds
 * the tuples to R.
 */
package be.LORVAFEN.client;

public class ServerAddCommand extends ServerSingleAssignmentCommand {

	/**
	 * @param relvarName the relvar assigned to
	 * @param relationExpression the tuples to add, usually a relvar-named literal R(TUPLE(A(v)...)...)
	 */
	public ServerAddCommand(String relvarName, String relationExpression) {
		super("ADD", relvarName, relationExpression);
	}
}
