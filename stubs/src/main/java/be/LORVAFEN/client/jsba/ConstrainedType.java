/*
 * Stand-in for the engine's client library (not the original): a type whose values are those of
 * its base type that satisfy an expression, a tuple of CONSTRAINEDTYPE(TYPENAME NAME,
 * BASETYPENAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class ConstrainedType extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String baseTypeName;

	private String expressionText;

	public ConstrainedType() {
	}

	public ConstrainedType(String typeName, String baseTypeName, String expressionText) {
		setTypeName(typeName);
		setBaseTypeName(baseTypeName);
		setExpressionText(expressionText);
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Names are kept upper case.
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
	}

	public String getBaseTypeName() {
		return baseTypeName;
	}

	public void setBaseTypeName(String baseTypeName) {
		this.baseTypeName = baseTypeName.toUpperCase(Locale.ROOT);
	}

	public String getExpressionText() {
		return expressionText;
	}

	public void setExpressionText(String expressionText) {
		this.expressionText = expressionText;
	}

	@AttributeType("NAME")
	public String getConstrainedtypeTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("NAME")
	public String getConstrainedtypeBasetypename() {
		return BracketParser.meta(baseTypeName);
	}

	@AttributeType("STRING")
	public String getConstrainedtypeSp_expression() {
		return BracketParser.meta(expressionText);
	}

	public void setTypenameFromDB(String typeName) {
		setTypeName(BracketParser.unMetaWithoutException(typeName));
	}

	public void setBasetypenameFromDB(String baseTypeName) {
		setBaseTypeName(BracketParser.unMetaWithoutException(baseTypeName));
	}

	public void setSp_expressionFromDB(String expressionText) {
		this.expressionText = BracketParser.unMetaWithoutException(expressionText);
	}
}
