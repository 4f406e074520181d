/*
 * Stand-in for the engine's client library (not the original): the delete of a bean's tuple from a
 * relvar, DELETE R,R(TUPLE(A(v)...)).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerDeleteCommand;

public class DmlDeleteCommand extends DmlSingleAssignmentCommand {

	private final ServerDeleteCommand command;

	DmlDeleteCommand(String relvarName, DBObject object) {
		command = new ServerDeleteCommand(relvarName, AbstractDBObject.tupleText(relvarName, AbstractDBObject.values(object, relvarName)));
	}

	@Override
	public ServerDeleteCommand getServerCommand() {
		return command;
	}
}
