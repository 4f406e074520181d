/*
 * Stand-in for the engine's client library (not the original): a command made from beans, run
 * in a transaction as its server command.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;

public abstract class DmlCommand {

	/**
	 * @return the command the engine is sent
	 */
	public abstract ServerAssignmentCommand getServerCommand();

	public ServerAssignmentCommand getServerAssignmentCommand() {
		return getServerCommand();
	}

	/**
	 * Runs the command (then success()); the transaction stays open.
	 */
	public static void execDmlCommand(DBTransaction transaction, DmlCommand command) throws ConnectionClosedException, ErrorMessageException {
		transaction.execServerCommand(command.getServerCommand());
		command.success();
	}

	/**
	 * Runs the command and ends the transaction, then success().
	 */
	public static void execDmlCommandAndEndTransaction(DBTransaction transaction, DmlCommand command)
			throws ConnectionClosedException, ErrorMessageException {
		transaction.execServerCommandAndEndTransaction(command.getServerCommand());
		command.success();
	}

	/**
	 * Called once the engine has done the command: the beans it updated take their current state as
	 * their pre-update state, so that a further update starts from what was written. Nothing to do
	 * here.
	 */
	public void success() {
	}
}
