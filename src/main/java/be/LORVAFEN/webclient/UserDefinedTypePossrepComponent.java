/*
 * Holds one component of a user-defined type's possrep, together with the expression that selects
 * that component's value, for mapping to and from a database row. The type, possrep and component
 * names are upper-cased on every constructor and setter path, while the expression keeps its case.
 * Going out to the row, the expression passes through BracketParser.meta; coming back in, it
 * passes through BracketParser.unMetaWithoutException.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;

public final class UserDefinedTypePossrepComponent extends AbstractUpdatableDBObject implements UdtpossrepcomponentToDBObject, DBObjectToUdtpossrepcomponent {

	private String componentName;
	private String componentValueSelectorExpression;
	private String possrepName;
	private UserDefinedTypePossrepComponent preUpdateState;
	private String typeName;
	
	public UserDefinedTypePossrepComponent() {
		typeName = "";
		possrepName = "";
		componentName = "";
		componentValueSelectorExpression = "";
	}
	/**
	 * Only the three names are upper-cased, so a null name throws NullPointerException, while a
	 * null expression is stored as given.
	 */
	public UserDefinedTypePossrepComponent(String typeName, String possrepName, String componentName, String componentValueSelectorExpression) {
		this.typeName = typeName.toUpperCase();
		this.possrepName = possrepName.toUpperCase();
		this.componentName = componentName.toUpperCase();
		this.componentValueSelectorExpression = componentValueSelectorExpression;
	}
	public final String getComponentName() {
		return componentName;
	}
	public final String getComponentValueSelectorExpression() {
		return componentValueSelectorExpression;
	}
	public final String getPossrepName() {
		return possrepName;
	}
	public UpdatableDBObject getPreUpdateState() {
		return preUpdateState;
	}
	public final String getTypeName() {
		return typeName;
	}
	public String getUdtpossrepcomponentComponentname() {
		return componentName;
	}
	public String getUdtpossrepcomponentPossrepname() {
		return possrepName;
	}
	/**
	 * Applies meta each time the value is read, and the stored field is left unchanged.
	 */
	public String getUdtpossrepcomponentSp_expression() {
		return BracketParser.meta(componentValueSelectorExpression);
	}
	public String getUdtpossrepcomponentTypename() {
		return typeName;
	}
	public final void setComponentName(String componentName) {
		this.componentName = componentName.toUpperCase();
	}
	public void setComponentnameFromDB(String componentname) {
		componentName = componentname.toUpperCase();
	}
	public final void setComponentValueSelectorExpression(String componentValueSelectorExpression) {
		this.componentValueSelectorExpression = componentValueSelectorExpression;
	}
	public final void setPossrepName(String possrepName) {
		this.possrepName = possrepName.toUpperCase();
	}
	public void setPossrepnameFromDB(String possrepname) {
		possrepName = possrepname.toUpperCase();
	}
	/**
	 * The copy goes through the constructor, which does not touch the expression, so it matches
	 * the current fields; until this runs, getPreUpdateState returns null.
	 */
	public void setPreUpdateState() {
		preUpdateState = new UserDefinedTypePossrepComponent(typeName, possrepName, componentName, componentValueSelectorExpression);
	}
	/**
	 * Stores the row text only after unMetaWithoutException, pairing with the meta call in the
	 * getter.
	 */
	public void setSp_expressionFromDB(String sp_expression) {
		componentValueSelectorExpression = BracketParser.unMetaWithoutException(sp_expression);
	}
	public final void setTypeName(String typeName) {
		this.typeName = typeName.toUpperCase();
	}
	public void setTypenameFromDB(String typename) {
		typeName = typename.toUpperCase();
	}
}
