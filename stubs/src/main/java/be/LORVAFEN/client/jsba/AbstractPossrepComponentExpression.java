/*
 * Stand-in for the engine's client library (not the original): base of the beans that give a
 * component of a possrep of a user-defined type by an expression, UserDefinedTypePPCValueSelector
 * and UserDefinedTypePossrepComponent: their relvars both have the heading (TYPENAME NAME,
 * POSSREPNAME NAME, COMPONENTNAME NAME, SP_EXPRESSION STRING).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

abstract class AbstractPossrepComponentExpression extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	String typeName;

	String possrepName;

	String componentName;

	String expressionText;

	AbstractPossrepComponentExpression() {
	}

	AbstractPossrepComponentExpression(String typeName, String possrepName, String componentName, String expressionText) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.possrepName = possrepName.toUpperCase(Locale.ROOT);
		this.componentName = componentName.toUpperCase(Locale.ROOT);
		this.expressionText = expressionText;
	}

	// read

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
