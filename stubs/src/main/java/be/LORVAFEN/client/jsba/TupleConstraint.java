/*
 * Stand-in for the engine's client library (not the original): a tuple constraint, a tuple of
 * TUPLECONSTRAINT(RELVARNAME NAME, ERRORCODE LONG, SP_EXPRESSION STRING) with its message text.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class TupleConstraint extends AbstractConstraint {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	public TupleConstraint() {
	}

	public TupleConstraint(String relvarName, long errorCode, String constraintExpressionText, String constraintMessageText) {
		setRelvarName(relvarName);
		this.errorCode = errorCode;
		this.constraintExpressionText = constraintExpressionText;
		this.constraintMessageText = constraintMessageText;
	}

	public String getRelvarName() {
		return relvarName;
	}

	public void setRelvarName(String relvarName) {
		this.relvarName = relvarName.toUpperCase(Locale.ROOT);
	}

	/**
	 * @return the commands that write the changes since the pre-update state, the message text's included
	 * @throws NoUpdatesException when nothing changed
	 */
	public DmlAssignmentCommand[] smartUpdateCommand() throws NoUpdatesException {
		return new DmlAssignmentCommand[] { smartUpdateCommands("TUPLECONSTRAINT") };
	}

	// TUPLECONSTRAINT, written

	@AttributeType("NAME")
	public String getTupleconstraintRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("LONG")
	public String getTupleconstraintErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("STRING")
	public String getTupleconstraintSp_expression() {
		return BracketParser.meta(constraintExpressionText);
	}

	// read

	public void setRelvarnameFromDB(String relvarName) {
		setRelvarName(BracketParser.unMetaWithoutException(relvarName));
	}
}
