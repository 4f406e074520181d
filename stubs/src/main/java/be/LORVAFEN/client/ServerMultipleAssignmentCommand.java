/*
 * Stand-in for the engine's client library (not the original): single assignments that hold
 * together or not at all, sent joined by ';'. Nested multiple assignments are flattened.
 */
package be.LORVAFEN.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ServerMultipleAssignmentCommand extends ServerAssignmentCommand {

	private final List<ServerSingleAssignmentCommand> commands = new ArrayList<>();

	public ServerMultipleAssignmentCommand(ServerAssignmentCommand... commands) {
		this(Arrays.asList(commands));
	}

	public ServerMultipleAssignmentCommand(Collection<? extends ServerAssignmentCommand> commands) {
		for (ServerAssignmentCommand c : commands) {
			if (c instanceof ServerMultipleAssignmentCommand) {
				this.commands.addAll(((ServerMultipleAssignmentCommand) c).commands);
			} else {
				this.commands.add((ServerSingleAssignmentCommand) c);
			}
		}
	}

	@Override
	public String getCommandText() {
		StringBuilder sb = new StringBuilder();
		for (ServerSingleAssignmentCommand c : commands) {
			sb.append(sb.length() == 0 ? "" : ";").append(c.getCommandText());
		}
		return sb.toString();
	}
}
