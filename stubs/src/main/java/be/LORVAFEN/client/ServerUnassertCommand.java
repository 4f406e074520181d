/*
 * Stand-in for the engine's client library (not the original): "UNASSERT R,<relation expression>":
 * deletes those of the tuples that are in R.
 */
package be.LORVAFEN.client;

public class ServerUnassertCommand extends ServerSingleAssignmentCommand {

	/**
	 * @param relvarName the relvar assigned to
	 * @param relationExpression the tuples to delete where present
	 */
	public ServerUnassertCommand(String relvarName, String relationExpression) {
		super("UNASSERT", relvarName, relationExpression);
	}
}
