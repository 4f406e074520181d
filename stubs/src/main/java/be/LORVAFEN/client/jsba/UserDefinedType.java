/*
 * Stand-in for the engine's client library (not the original): a user-defined type, a tuple of
 * USERDEFINEDTYPE(TYPENAME NAME, POSSREPNAME NAME, SP_EXPRESSION STRING) with the type's physical
 * possrep and constraint, and, when it has one, of UDTORDERINGOPERATOR(TYPENAME NAME,
 * SP_EXPRESSION STRING) with its ordering operator.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class UserDefinedType extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String physicalPossrepName;

	private String constraintExpressionText;

	/**
	 * Null when the bean was read from USERDEFINEDTYPE, which does not hold it.
	 */
	private String orderingOperatorExpressionText;

	public UserDefinedType() {
	}

	public UserDefinedType(String typeName, String physicalPossrepName, String constraintExpressionText, String orderingOperatorExpressionText) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		setPhysicalPossrepName(physicalPossrepName);
		this.constraintExpressionText = constraintExpressionText;
		this.orderingOperatorExpressionText = orderingOperatorExpressionText;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPhysicalPossrepName() {
		return physicalPossrepName;
	}

	public void setPhysicalPossrepName(String physicalPossrepName) {
		this.physicalPossrepName = physicalPossrepName.toUpperCase(Locale.ROOT);
	}

	public String getConstraintExpressionText() {
		return constraintExpressionText;
	}

	public void setConstraintExpressionText(String constraintExpressionText) {
		this.constraintExpressionText = constraintExpressionText;
	}

	// USERDEFINEDTYPE, written

	@AttributeType("NAME")
	public String getUserdefinedtypeTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("NAME")
	public String getUserdefinedtypePossrepname() {
		return BracketParser.meta(physicalPossrepName);
	}

	@AttributeType("STRING")
	public String getUserdefinedtypeSp_expression() {
		return BracketParser.meta(constraintExpressionText);
	}

	// UDTORDERINGOPERATOR, written

	@AttributeType("NAME")
	public String getUdtorderingoperatorTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("STRING")
	public String getUdtorderingoperatorSp_expression() {
		return orderingOperatorExpressionText == null ? null : BracketParser.meta(orderingOperatorExpressionText);
	}

	// USERDEFINEDTYPE, read

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setPossrepnameFromDB(String physicalPossrepName) {
		this.physicalPossrepName = BracketParser.unMetaWithoutException(physicalPossrepName);
	}

	public void setSp_expressionFromDB(String constraintExpressionText) {
		this.constraintExpressionText = BracketParser.unMetaWithoutException(constraintExpressionText);
	}
}
