/*
 * Stand-in for the engine's client library (not the original): base of the constraint beans,
 * which identify their constraint by its error code and keep its expression and its message text,
 * a tuple of CONSTRAINTMESSAGETEXT(ERRORCODE LONG, CONSTRAINTMESSAGETEXT STRING). A constraint
 * without a message text has none or "" (what LEFTJOIN with CONSTRAINTMESSAGETEXT(STRING()) gives).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.util.BracketParser;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractConstraint extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	static final String CONSTRAINTMESSAGETEXT = "CONSTRAINTMESSAGETEXT";

	long errorCode;

	String constraintExpressionText;

	String constraintMessageText;

	public long getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public String getConstraintExpressionText() {
		return constraintExpressionText;
	}

	public void setConstraintExpressionText(String constraintExpressionText) {
		this.constraintExpressionText = constraintExpressionText;
	}

	public String getConstraintMessageText() {
		return constraintMessageText;
	}

	public void setConstraintMessageText(String constraintMessageText) {
		this.constraintMessageText = constraintMessageText;
	}

	/**
	 * @return whether the constraint has a message text to store
	 */
	boolean hasMessageText() {
		return constraintMessageText != null && !constraintMessageText.isEmpty();
	}

	// CONSTRAINTMESSAGETEXT, written

	@AttributeType("LONG")
	public String getConstraintmessagetextErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("STRING")
	public String getConstraintmessagetextConstraintmessagetext() {
		return constraintMessageText == null ? null : BracketParser.meta(constraintMessageText);
	}

	// read, the attributes all constraint relvars share

	public void setErrorcodeFromDB(String errorCode) {
		this.errorCode = Long.parseLong(errorCode);
	}

	public void setSp_expressionFromDB(String expression) {
		this.constraintExpressionText = BracketParser.unMetaWithoutException(expression);
	}

	public void setConstraintmessagetextFromDB(String constraintMessageText) {
		this.constraintMessageText = BracketParser.unMetaWithoutException(constraintMessageText);
	}

	/**
	 * @return the update of the constraint's relvar (when it changed) and the add, update or delete
	 *         of its message text that take it from the pre-update state to the current one
	 * @throws NoUpdatesException when nothing changed
	 */
	DmlMultipleAssignmentCommand smartUpdateCommands(String relvarName) throws NoUpdatesException {
		AbstractConstraint before = (AbstractConstraint) getPreUpdateState();
		List<DmlAssignmentCommand> commands = new ArrayList<>();
		try {
			commands.add(dbUpdateCommand(relvarName));
		} catch (NoUpdatesException e) {
			// the relvar's own attributes are unchanged
		}
		if (before.hasMessageText() && hasMessageText()) {
			try {
				commands.add(dbUpdateCommand(CONSTRAINTMESSAGETEXT));
			} catch (NoUpdatesException e) {
				// same error code and text
			}
		} else if (before.hasMessageText()) {
			commands.add(before.dbDeleteCommand(CONSTRAINTMESSAGETEXT));
		} else if (hasMessageText()) {
			commands.add(dbAddCommand(CONSTRAINTMESSAGETEXT));
		}
		if (commands.isEmpty()) {
			throw new NoUpdatesException("Nothing of constraint " + errorCode + " changed");
		}
		return refreshing(commands);
	}

	/**
	 * @return the commands as one, whose success makes the bean's current state its pre-update state
	 */
	DmlMultipleAssignmentCommand refreshing(List<DmlAssignmentCommand> commands) {
		return new DmlMultipleAssignmentCommand(commands) {
			@Override
			public void success() {
				super.success();
				setPreUpdateState();
			}
		};
	}
}
