/*
 * Stand-in for the engine's client library (not the original): a check of an assignment
 * constraint, a tuple of ASSIGNMENTCONSTRAINTCHECK(ERRORCODE LONG, RELVARNAME NAME,
 * OPERATIONTYPE INT): the constraint is checked when that operation (1 delete, 2 insert) is done
 * on that relvar.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class AssignmentConstraintCheck extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String relvarName;

	private int operationType;

	private long errorCode;

	public AssignmentConstraintCheck() {
	}

	public AssignmentConstraintCheck(String relvarName, int operationType, long errorCode) {
		this.relvarName = relvarName.trim().toUpperCase(Locale.ROOT);
		this.operationType = operationType;
		this.errorCode = errorCode;
	}

	public String getRelvarName() {
		return relvarName;
	}

	public int getOperationType() {
		return operationType;
	}

	public long getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the add of the check to ASSIGNMENTCONSTRAINTCHECK
	 */
	public DmlAddCommand dbAddCommand() {
		return dbAddCommand("ASSIGNMENTCONSTRAINTCHECK");
	}

	// ASSIGNMENTCONSTRAINTCHECK, written

	@AttributeType("LONG")
	public String getAssignmentconstraintcheckErrorcode() {
		return Long.toString(errorCode);
	}

	@AttributeType("NAME")
	public String getAssignmentconstraintcheckRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("INT")
	public String getAssignmentconstraintcheckOperationtype() {
		return Integer.toString(operationType);
	}

	// read

	public void setErrorcodeFromDB(String errorCode) {
		this.errorCode = Long.parseLong(errorCode);
	}

	public void setRelvarnameFromDB(String relvarName) {
		this.relvarName = BracketParser.unMetaWithoutException(relvarName);
	}

	public void setOperationtypeFromDB(String operationType) {
		this.operationType = Integer.parseInt(operationType);
	}
}
