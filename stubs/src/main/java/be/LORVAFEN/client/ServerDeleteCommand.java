/*
 * Stand-in for the engine's client library (not the original): "DELETE R,<relation expression>":
 * deletes the tuples from R; each must be in R.
 */
package be.LORVAFEN.client;

public class ServerDeleteCommand extends ServerSingleAssignmentCommand {

	/**
	 * @param relvarName the relvar assigned to
	 * @param relationExpression the tuples to delete
	 */
	public ServerDeleteCommand(String relvarName, String relationExpression) {
		super("DELETE", relvarName, relationExpression);
	}
}
