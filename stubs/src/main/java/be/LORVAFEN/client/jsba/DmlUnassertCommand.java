/*
 * Stand-in for the engine's client library (not the original): the delete of a bean's tuple from a
 * relvar where present, UNASSERT R,R(TUPLE(A(v)...)).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerUnassertCommand;

public class DmlUnassertCommand extends DmlSingleAssignmentCommand {

	private final ServerUnassertCommand command;

	DmlUnassertCommand(String relvarName, DBObject object) {
		command = new ServerUnassertCommand(relvarName, AbstractDBObject.tupleText(relvarName, AbstractDBObject.values(object, relvarName)));
	}

	@Override
	public ServerUnassertCommand getServerCommand() {
		return command;
	}
}
