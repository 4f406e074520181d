/*
 * Stand-in for the engine's client library (not the original): an assignment constraint, a tuple
 * of ASSIGNMENTCONSTRAINT(ERRORCODE LONG, SP_EXPRESSION STRING, CONSTRAINTLABEL STRING) with its
 * message text. Its checks (ASSIGNMENTCONSTRAINTCHECK) are beans of their own.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.util.BracketParser;

public final class AssignmentConstraint extends AbstractConstraint {

	private static final long serialVersionUID = 1L;

	private String constraintLabel;

	public AssignmentConstraint() {
	}

	public AssignmentConstraint(String constraintExpressionText, long errorCode, String constraintLabel) {
		this.constraintExpressionText = constraintExpressionText;
		this.errorCode = errorCode;
		this.constraintLabel = constraintLabel;
	}

	public AssignmentConstraint(String constraintExpressionText, long errorCode, String constraintLabel, String constraintMessageText) {
		this(constraintExpressionText, errorCode, constraintLabel);
		this.constraintMessageText = constraintMessageText;
	}

	public String getConstraintLabel() {
		return constraintLabel;
	}

	public void setConstraintLabel(String constraintLabel) {
		this.constraintLabel = constraintLabel;
	}

	/**
	 * @return the commands that write the changes since the pre-update state, the message text's
	 *         included (not the checks)
	 * @throws NoUpdatesException when nothing changed
	 */
	public DmlAssignmentCommand[] smartUpdateCommand() throws NoUpdatesException {
		return new DmlAssignmentCommand[] { smartUpdateCommands("ASSIGNMENTCONSTRAINT") };
	}

	// ASSIGNMENTCONSTRAINT, written

	@AttributeType("LONG")
	public String getAssignmentconstraintErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("STRING")
	public String getAssignmentconstraintSp_expression() {
		return BracketParser.meta(constraintExpressionText);
	}

	@AttributeType("STRING")
	public String getAssignmentconstraintConstraintlabel() {
		return BracketParser.meta(constraintLabel);
	}

	// read

	public void setConstraintlabelFromDB(String constraintLabel) {
		this.constraintLabel = BracketParser.unMetaWithoutException(constraintLabel);
	}
}
