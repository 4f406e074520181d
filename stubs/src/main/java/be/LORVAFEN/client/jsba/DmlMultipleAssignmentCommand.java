/*
 * Stand-in for the engine's client library (not the original): bean-made assignments that hold
 * together or not at all, sent as one ServerMultipleAssignmentCommand.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DmlMultipleAssignmentCommand extends DmlAssignmentCommand {

	private final List<DmlAssignmentCommand> commands;

	public DmlMultipleAssignmentCommand(DmlAssignmentCommand... commands) {
		this(Arrays.asList(commands));
	}

	public DmlMultipleAssignmentCommand(Collection<? extends DmlAssignmentCommand> commands) {
		this.commands = new ArrayList<>(commands);
	}

	@Override
	public ServerMultipleAssignmentCommand getServerCommand() {
		List<ServerAssignmentCommand> serverCommands = new ArrayList<>();
		for (DmlAssignmentCommand c : commands) {
			serverCommands.add(c.getServerCommand());
		}
		return new ServerMultipleAssignmentCommand(serverCommands);
	}

	/**
	 * The success of each of the commands.
	 */
	@Override
	public void success() {
		for (DmlAssignmentCommand c : commands) {
			c.success();
		}
	}
}
