/*
 * Stand-in for the engine's client library (not the original): the monitor command
 * "DBVERIFY RELVARNAME(<name>)", which verifies the stored data of a relvar.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.NameIdentifier;

public class ServerDBVerifyCommand extends ServerCommand {

	private final NameIdentifier relvarName;

	public ServerDBVerifyCommand(NameIdentifier relvarName) {
		this.relvarName = relvarName;
	}

	@Override
	public String getCommandText() {
		return "DBVERIFY RELVARNAME(" + relvarName.getName() + ')';
	}
}
