/*
 * Stand-in for the engine's client library (not the original): the ordering operator of a
 * user-defined type, a tuple of UDTORDERINGOPERATOR(TYPENAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class UserDefinedOrderingOperator extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String expressionText;

	public UserDefinedOrderingOperator() {
	}

	public UserDefinedOrderingOperator(String typeName, String expressionText) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.expressionText = expressionText;
	}

	public String getExpressionText() {
		return expressionText;
	}

	public void setExpressionText(String expressionText) {
		this.expressionText = expressionText;
	}

	@AttributeType("NAME")
	public String getUdtorderingoperatorTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("STRING")
	public String getUdtorderingoperatorSp_expression() {
		return BracketParser.meta(expressionText);
	}

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setSp_expressionFromDB(String expressionText) {
		this.expressionText = BracketParser.unMetaWithoutException(expressionText);
	}
}
