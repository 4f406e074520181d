/*
 * Stand-in for the engine's client library (not the original): the add of a bean's tuple to a
 * relvar, ADD R,R(TUPLE(A(v)...)).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerAddCommand;

public class DmlAddCommand extends DmlSingleAssignmentCommand {

	private final ServerAddCommand command;

	DmlAddCommand(String relvarName, DBObject object) {
		command = new ServerAddCommand(relvarName, AbstractDBObject.tupleText(relvarName, AbstractDBObject.values(object, relvarName)));
	}

	@Override
	public ServerAddCommand getServerCommand() {
		return command;
	}
}
