/*
 * Stand-in for the engine's client library (not the original): a component of a non-physical
 * possrep of a user-defined type with its expression, a tuple of UDTPOSSREPCOMPONENT(TYPENAME
 * NAME, POSSREPNAME NAME, COMPONENTNAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

public final class UserDefinedTypePossrepComponent extends AbstractPossrepComponentExpression {

	private static final long serialVersionUID = 1L;

	public UserDefinedTypePossrepComponent() {
	}

	public UserDefinedTypePossrepComponent(String typeName, String possrepName, String componentName, String componentValueSelectorExpression) {
		super(typeName, possrepName, componentName, componentValueSelectorExpression);
	}

	public String getComponentValueSelectorExpression() {
		return expressionText;
	}

	public void setComponentValueSelectorExpression(String componentValueSelectorExpression) {
		this.expressionText = componentValueSelectorExpression;
	}

	@AttributeType("NAME")
	public String getUdtpossrepcomponentTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("NAME")
	public String getUdtpossrepcomponentPossrepname() {
		return BracketParser.meta(possrepName);
	}

	@AttributeType("NAME")
	public String getUdtpossrepcomponentComponentname() {
		return BracketParser.meta(componentName);
	}

	@AttributeType("STRING")
	public String getUdtpossrepcomponentSp_expression() {
		return BracketParser.meta(expressionText);
	}
}
