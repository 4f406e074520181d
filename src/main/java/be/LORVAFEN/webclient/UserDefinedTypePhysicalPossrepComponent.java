/*
 * Holds one component of a user-defined type's physical possrep as a record that moves between
 * program code and a database row. Every constructor and setter upper-cases the names, while
 * length and ordinal stay ints and cross to the row as decimal text. The
 * Udtphysicalpossrepcomponent getters and FromDB setters serve the row-mapping interfaces, and
 * setPreUpdateState keeps a copy of the fields for getPreUpdateState.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;

public final class UserDefinedTypePhysicalPossrepComponent extends AbstractUpdatableDBObject implements DBObjectToUdtphysicalpossrepcomponent, UdtphysicalpossrepcomponentToDBObject {

	private String componentName;
	private String componentTypeName;
	private int logicalLength;
	private int ordinal;
	private UserDefinedTypePhysicalPossrepComponent preUpdateState;
	private String typeName;
	
	/**
	 * Starts with empty names and -1 for both numbers, and the FromDB setters then overwrite each
	 * field they are given.
	 */
	public UserDefinedTypePhysicalPossrepComponent() {
		typeName = "";
		componentName = "";
		componentTypeName = "";
		logicalLength = -1;
		ordinal = -1;
	}
	/**
	 * Upper-cases each name, so a null name throws NullPointerException; the numbers are stored as
	 * given.
	 */
	public UserDefinedTypePhysicalPossrepComponent(String typeName, String componentName, String componentTypeName, int logicalLength, int ordinal) {
		this.typeName = typeName.toUpperCase();
		this.componentName = componentName.toUpperCase();
		this.componentTypeName = componentTypeName.toUpperCase();
		this.logicalLength = logicalLength;
		this.ordinal = ordinal;
	}
	public final String getComponentName() {
		return componentName;
	}
	public final String getComponentTypeName() {
		return componentTypeName;
	}
	public final int getLogicalLength() {
		return logicalLength;
	}
	public final int getOrdinal() {
		return ordinal;
	}
	/**
	 * Returns null until setPreUpdateState has run.
	 */
	public UpdatableDBObject getPreUpdateState() {
		return preUpdateState;
	}
	public final String getTypeName() {
		return typeName;
	}
	public String getUdtphysicalpossrepcomponentComponentname() {
		return componentName;
	}
	public String getUdtphysicalpossrepcomponentComponenttypename() {
		return componentTypeName;
	}
	/**
	 * Renders the int as decimal text, so the default -1 comes out as "-1".
	 */
	public String getUdtphysicalpossrepcomponentLogicallength() {
		return Integer.toString(logicalLength);
	}
	public String getUdtphysicalpossrepcomponentOrdinal() {
		return Integer.toString(ordinal);
	}
	public String getUdtphysicalpossrepcomponentTypename() {
		return typeName;
	}
	public final void setComponentName(String componentName) {
		this.componentName = componentName.toUpperCase();
	}
	public void setComponentnameFromDB(String componentname) {
		componentName = componentname.toUpperCase();
	}
	public final void setComponentTypeName(String componentTypeName) {
		this.componentTypeName = componentTypeName.toUpperCase();
	}
	public void setComponenttypenameFromDB(String componenttypename) {
		componentTypeName = componenttypename.toUpperCase();
	}
	public final void setLogicalLength(int logicalLength) {
		this.logicalLength = logicalLength;
	}
	/**
	 * Parses decimal text, so "12" gives 12; null or non-numeric text throws NumberFormatException
	 * and leaves the old value in place.
	 */
	public void setLogicallengthFromDB(String logicallength) {
		logicalLength = Integer.parseInt(logicallength);
	}
	public final void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}
	public void setOrdinalFromDB(String ordinal) {
		this.ordinal = Integer.parseInt(ordinal);
	}
	/**
	 * Rebuilds the fields through the five-argument constructor, so later setters on this object
	 * leave the copy unchanged; call it before changing fields so getPreUpdateState still reports
	 * the old values.
	 */
	public void setPreUpdateState() {
		preUpdateState = new UserDefinedTypePhysicalPossrepComponent(typeName, componentName, componentTypeName, logicalLength, ordinal);
	}
	public final void setTypeName(String typeName) {
		this.typeName = typeName.toUpperCase();
	}
	public void setTypenameFromDB(String typename) {
		typeName = typename.toUpperCase();
	}
}
