/*
 * Stand-in for the engine's client library (not the original): "UPDATE R,<relation
 * expression>,<update spec>": replaces the given tuples of R by the values of the spec, items
 * A(expression) for the attributes that change.
 */
package be.LORVAFEN.client;

public class ServerUpdateCommand extends ServerSingleAssignmentCommand {

	private final String updateSpec;

	public ServerUpdateCommand(String relvarName, String relationExpression, String updateSpec) {
		super("UPDATE", relvarName, relationExpression);
		this.updateSpec = updateSpec;
	}

	@Override
	public String getCommandText() {
		return super.getCommandText() + ',' + updateSpec;
	}
}
