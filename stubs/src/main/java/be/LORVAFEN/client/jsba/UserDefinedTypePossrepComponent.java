/*
 * Stand-in for the engine's client library (not the original): a component of a non-physical
 * possrep of a user-defined type with its expression, a tuple of UDTPOSSREPCOMPONENT(TYPENAME
 * NAME, POSSREPNAME NAME, COMPONENTNAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class UserDefinedTypePossrepComponent extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String possrepName;

	private String componentName;

	private String componentValueSelectorExpression;

	public UserDefinedTypePossrepComponent() {
	}

	public UserDefinedTypePossrepComponent(String typeName, String possrepName, String componentName, String componentValueSelectorExpression) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.possrepName = possrepName.toUpperCase(Locale.ROOT);
		this.componentName = componentName.toUpperCase(Locale.ROOT);
		this.componentValueSelectorExpression = componentValueSelectorExpression;
	}

	public String getComponentValueSelectorExpression() {
		return componentValueSelectorExpression;
	}

	public void setComponentValueSelectorExpression(String componentValueSelectorExpression) {
		this.componentValueSelectorExpression = componentValueSelectorExpression;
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
		return BracketParser.meta(componentValueSelectorExpression);
	}

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setPossrepnameFromDB(String possrepName) {
		this.possrepName = BracketParser.unMetaWithoutException(possrepName);
	}

	public void setComponentnameFromDB(String componentName) {
		this.componentName = BracketParser.unMetaWithoutException(componentName);
	}

	public void setSp_expressionFromDB(String componentValueSelectorExpression) {
		this.componentValueSelectorExpression = BracketParser.unMetaWithoutException(componentValueSelectorExpression);
	}
}
