/*
 * Stand-in for the engine's client library (not the original): a bean-made assignment to one
 * relvar.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerSingleAssignmentCommand;

public abstract class DmlSingleAssignmentCommand extends DmlAssignmentCommand {

	private final ServerSingleAssignmentCommand command;

	DmlSingleAssignmentCommand(ServerSingleAssignmentCommand command) {
		this.command = command;
	}

	@Override
	public ServerSingleAssignmentCommand getServerCommand() {
		return command;
	}
}
