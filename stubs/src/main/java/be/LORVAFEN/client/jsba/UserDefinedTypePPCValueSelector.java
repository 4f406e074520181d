/*
 * Stand-in for the engine's client library (not the original): the expression that gives a
 * physical possrep component of a user-defined type from the components of one of its
 * non-physical possreps, a tuple of UDTPPCVALUESELECTOR(TYPENAME NAME, POSSREPNAME NAME,
 * COMPONENTNAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class UserDefinedTypePPCValueSelector extends AbstractPossrepComponentExpression {

	private static final long serialVersionUID = 1L;

	public UserDefinedTypePPCValueSelector() {
	}

	public UserDefinedTypePPCValueSelector(String typeName, String possrepName, String componentName, String expressionText) {
		super(typeName, possrepName, componentName, expressionText);
	}

	public String getExpressionText() {
		return expressionText;
	}

	public void setExpressionText(String expressionText) {
		this.expressionText = expressionText;
	}

	@AttributeType("NAME")
	public String getUdtppcvalueselectorTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("NAME")
	public String getUdtppcvalueselectorPossrepname() {
		return BracketParser.meta(possrepName);
	}

	@AttributeType("NAME")
	public String getUdtppcvalueselectorComponentname() {
		return BracketParser.meta(componentName);
	}

	@AttributeType("STRING")
	public String getUdtppcvalueselectorSp_expression() {
		return BracketParser.meta(expressionText);
	}
}
