/*
 * Stand-in for the engine's client library (not the original): the expression that gives a
 * physical possrep component of a user-defined type from the components of one of its
 * non-physical possreps, a tuple of UDTPPCVALUESELECTOR(TYPENAME NAME, POSSREPNAME NAME,
 * COMPONENTNAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class UserDefinedTypePPCValueSelector extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String possrepName;

	private String componentName;

	private String expressionText;

	public UserDefinedTypePPCValueSelector() {
	}

	public UserDefinedTypePPCValueSelector(String typeName, String possrepName, String componentName, String expressionText) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.possrepName = possrepName.toUpperCase(Locale.ROOT);
		this.componentName = componentName.toUpperCase(Locale.ROOT);
		this.expressionText = expressionText;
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

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setPossrepnameFromDB(String possrepName) {
		this.possrepName = BracketParser.unMetaWithoutException(possrepName);
	}

	public void setComponentnameFromDB(String componentName) {
		this.componentName = BracketParser.unMetaWithoutException(componentName);
	}

	public void setSp_expressionFromDB(String expressionText) {
		this.expressionText = BracketParser.unMetaWithoutException(expressionText);
	}
}
