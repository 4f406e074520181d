/*
 * Stand-in for the engine's client library (not the original): a database constraint, a tuple of
 * DATABASECONSTRAINT(ERRORCODE LONG, SP_EXPRESSION STRING, CONSTRAINTLABEL STRING) with its
 * message text. The relvars it checks (DATABASECONSTRAINTCHECK) the engine derives from its
 * expression, by its error code: a new error code is a delete of the old constraint and an add of
 * the new one.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.util.BracketParser;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseConstraint extends AbstractConstraint {

	private static final long serialVersionUID = 1L;

	private static final String DATABASECONSTRAINT = "DATABASECONSTRAINT";

	private String constraintLabel;

	public DatabaseConstraint() {
	}

	public DatabaseConstraint(long errorCode, String constraintExpressionText, String constraintLabel, String constraintMessageText) {
		this.errorCode = errorCode;
		this.constraintExpressionText = constraintExpressionText;
		this.constraintLabel = constraintLabel;
		this.constraintMessageText = constraintMessageText;
	}

	public String getConstraintLabel() {
		return constraintLabel;
	}

	public void setConstraintLabel(String constraintLabel) {
		this.constraintLabel = constraintLabel;
	}

	@Override
	public DatabaseConstraint getPreUpdateState() {
		return (DatabaseConstraint) super.getPreUpdateState();
	}

	/**
	 * @return the commands that write the changes since the pre-update state, the message text's included
	 * @throws NoUpdatesException when nothing changed
	 * @throws DeleteThenInsertRequiredException when the error code changed
	 */
	public DmlAssignmentCommand smartUpdateComand() throws NoUpdatesException, DeleteThenInsertRequiredException {
		if (getPreUpdateState().errorCode != errorCode) {
			throw new DeleteThenInsertRequiredException("The error code of database constraint " + getPreUpdateState().errorCode + " changed");
		}
		return smartUpdateCommands(DATABASECONSTRAINT);
	}

	/**
	 * @return the delete of the constraint and of its message text
	 */
	public DmlAssignmentCommand smartDeleteCommand() {
		List<DmlAssignmentCommand> commands = new ArrayList<>();
		commands.add(dbDeleteCommand(DATABASECONSTRAINT));
		if (hasMessageText()) {
			commands.add(dbDeleteCommand(CONSTRAINTMESSAGETEXT));
		}
		return new DmlMultipleAssignmentCommand(commands);
	}

	/**
	 * @return the add of the constraint and of its message text, whose success makes the bean's
	 *         current state its pre-update state
	 */
	public DmlAssignmentCommand smartInsertCommand() {
		List<DmlAssignmentCommand> commands = new ArrayList<>();
		commands.add(dbAddCommand(DATABASECONSTRAINT));
		if (hasMessageText()) {
			commands.add(dbAddCommand(CONSTRAINTMESSAGETEXT));
		}
		return refreshing(commands);
	}

	// DATABASECONSTRAINT, written

	@AttributeType("LONG")
	public String getDatabaseconstraintErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("STRING")
	public String getDatabaseconstraintSp_expression() {
		return BracketParser.meta(constraintExpressionText);
	}

	@AttributeType("STRING")
	public String getDatabaseconstraintConstraintlabel() {
		return BracketParser.meta(constraintLabel);
	}

	// read

	public void setConstraintlabelFromDB(String constraintLabel) {
		this.constraintLabel = BracketParser.unMetaWithoutException(constraintLabel);
	}
}
