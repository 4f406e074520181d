/*
 * Stand-in for the engine's client library (not the original): a triggered data action, a tuple of
 * TRIGGEREDDATAACTION(DATAACTIONNAME NAME, RELVARNAME NAME, OPERATIONTYPE INT, TARGETRELVARNAME
 * NAME, TRIGGEREDOPERATIONTYPE INT, ISDISTINCT BOOLEAN, BYPASSASSGCONSTRAINTS BOOLEAN,
 * SP_EXPRESSION STRING): an operation (1 delete, 2 insert) on the relvar triggers that operation
 * on the target relvar with the tuples the expression gives.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class TriggeredDataAction extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String dataActionName;

	private String relvarName;

	private int operationType;

	private String targetRelvarName;

	private int triggeredOperationType;

	private boolean distinct;

	private boolean bypassAssignmentConstraints;

	private String expressionText;

	public TriggeredDataAction() {
	}

	public TriggeredDataAction(String dataActionName, String relvarName, int operationType, String targetRelvarName, int triggeredOperationType,
			boolean distinct, boolean bypassAssignmentConstraints, String expressionText) {
		setDatacAtionName(dataActionName);
		setRelvarName(relvarName);
		this.operationType = operationType;
		setTargetRelvarName(targetRelvarName);
		this.triggeredOperationType = triggeredOperationType;
		this.distinct = distinct;
		this.bypassAssignmentConstraints = bypassAssignmentConstraints;
		this.expressionText = expressionText;
	}

	public String getDatacAtionName() {
		return dataActionName;
	}

	/**
	 * Names are kept upper case.
	 */
	public void setDatacAtionName(String dataActionName) {
		this.dataActionName = dataActionName.trim().toUpperCase(Locale.ROOT);
	}

	public String getRelvarName() {
		return relvarName;
	}

	public void setRelvarName(String relvarName) {
		this.relvarName = relvarName.trim().toUpperCase(Locale.ROOT);
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public String getTargetRelvarName() {
		return targetRelvarName;
	}

	public void setTargetRelvarName(String targetRelvarName) {
		this.targetRelvarName = targetRelvarName.trim().toUpperCase(Locale.ROOT);
	}

	public int getTriggeredOperationType() {
		return triggeredOperationType;
	}

	public void setTriggeredOperationType(int triggeredOperationType) {
		this.triggeredOperationType = triggeredOperationType;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public boolean isBypassAssignmentConstraints() {
		return bypassAssignmentConstraints;
	}

	public void setBypassAssignmentConstraints(boolean bypassAssignmentConstraints) {
		this.bypassAssignmentConstraints = bypassAssignmentConstraints;
	}

	public String getExpressionText() {
		return expressionText;
	}

	public void setExpressionText(String expressionText) {
		this.expressionText = expressionText;
	}

	// TRIGGEREDDATAACTION, written

	@AttributeType("NAME")
	public String getTriggereddataactionDataactionname() {
		return BracketParser.meta(dataActionName);
	}

	@AttributeType("NAME")
	public String getTriggereddataactionRelvarname() {
		return BracketParser.meta(relvarName);
	}

	@AttributeType("INT")
	public String getTriggereddataactionOperationtype() {
		return Integer.toString(operationType);
	}

	@AttributeType("NAME")
	public String getTriggereddataactionTargetrelvarname() {
		return BracketParser.meta(targetRelvarName);
	}

	@AttributeType("INT")
	public String getTriggereddataactionTriggeredoperationtype() {
		return Integer.toString(triggeredOperationType);
	}

	@AttributeType("BOOLEAN")
	public String getTriggereddataactionIsdistinct() {
		return Boolean.toString(distinct);
	}

	@AttributeType("BOOLEAN")
	public String getTriggereddataactionBypassassgconstraints() {
		return Boolean.toString(bypassAssignmentConstraints);
	}

	@AttributeType("STRING")
	public String getTriggereddataactionSp_expression() {
		return BracketParser.meta(expressionText);
	}

	// read

	public void setDataactionnameFromDB(String dataActionName) {
		setDatacAtionName(BracketParser.unMetaWithoutException(dataActionName));
	}

	public void setRelvarnameFromDB(String relvarName) {
		setRelvarName(BracketParser.unMetaWithoutException(relvarName));
	}

	public void setOperationtypeFromDB(String operationType) {
		this.operationType = Integer.parseInt(operationType);
	}

	public void setTargetrelvarnameFromDB(String targetRelvarName) {
		setTargetRelvarName(BracketParser.unMetaWithoutException(targetRelvarName));
	}

	public void setTriggeredoperationtypeFromDB(String triggeredOperationType) {
		this.triggeredOperationType = Integer.parseInt(triggeredOperationType);
	}

	public void setIsdistinctFromDB(String distinct) {
		this.distinct = Boolean.parseBoolean(distinct);
	}

	public void setBypassassgconstraintsFromDB(String bypassAssignmentConstraints) {
		this.bypassAssignmentConstraints = Boolean.parseBoolean(bypassAssignmentConstraints);
	}

	public void setSp_expressionFromDB(String expression) {
		this.expressionText = BracketParser.unMetaWithoutException(expression);
	}
}
