/*
 * Stand-in for the engine's client library (not the original): the monitor command
 * "STATISTICS RELVARNAME(<name>)", which collects the statistics of a relvar.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.NameIdentifier;

public class ServerStatisticsCommand extends ServerCommand {

	private final NameIdentifier relvarName;

	public ServerStatisticsCommand(NameIdentifier relvarName) {
		this.relvarName = relvarName;
	}

	@Override
	public String getCommandText() {
		return "STATISTICS RELVARNAME(" + relvarName.getName() + ')';
	}
}
