/*
 * Stand-in for the engine's client library (not the original): an assignment to one relvar,
 * "<VERB> R,<relation expression>".
 */
package be.LORVAFEN.client;

import java.util.Locale;

public abstract class ServerSingleAssignmentCommand extends ServerAssignmentCommand {

	private final String verb;

	private final String relvarName;

	private final String relationExpression;

	ServerSingleAssignmentCommand(String verb, String relvarName, String relationExpression) {
		this.verb = verb;
		this.relvarName = relvarName.trim().toUpperCase(Locale.ROOT);
		this.relationExpression = relationExpression;
	}

	@Override
	public String getCommandText() {
		return verb + ' ' + relvarName + ',' + relationExpression;
	}
}
