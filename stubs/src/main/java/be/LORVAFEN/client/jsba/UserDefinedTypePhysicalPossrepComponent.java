/*
 * Stand-in for the engine's client library (not the original): a component of the physical
 * possrep of a user-defined type, a tuple of UDTPHYSICALPOSSREPCOMPONENT(TYPENAME NAME,
 * COMPONENTNAME NAME, COMPONENTTYPENAME NAME, ORDINAL INT, LOGICALLENGTH INT).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.Locale;

public final class UserDefinedTypePhysicalPossrepComponent extends AbstractDBObject {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String componentName;

	private String componentTypeName;

	private int ordinal;

	/**
	 * The length the tuple was read with; -1 (none given) for a component made by the constructor.
	 */
	private int logicalLength = -1;

	public UserDefinedTypePhysicalPossrepComponent() {
	}

	public UserDefinedTypePhysicalPossrepComponent(String typeName, String componentName, String componentTypeName, int ordinal) {
		this.typeName = typeName.toUpperCase(Locale.ROOT);
		this.componentName = componentName.toUpperCase(Locale.ROOT);
		this.componentTypeName = componentTypeName.toUpperCase(Locale.ROOT);
		this.ordinal = ordinal;
	}

	public String getComponentName() {
		return componentName;
	}

	public String getComponentTypeName() {
		return componentTypeName;
	}

	public int getOrdinal() {
		return ordinal;
	}

	@AttributeType("NAME")
	public String getUdtphysicalpossrepcomponentTypename() {
		return BracketParser.meta(typeName);
	}

	@AttributeType("NAME")
	public String getUdtphysicalpossrepcomponentComponentname() {
		return BracketParser.meta(componentName);
	}

	@AttributeType("NAME")
	public String getUdtphysicalpossrepcomponentComponenttypename() {
		return BracketParser.meta(componentTypeName);
	}

	@AttributeType("INT")
	public String getUdtphysicalpossrepcomponentOrdinal() {
		return Integer.toString(ordinal);
	}

	@AttributeType("INT")
	public String getUdtphysicalpossrepcomponentLogicallength() {
		return Integer.toString(logicalLength);
	}

	public void setTypenameFromDB(String typeName) {
		this.typeName = BracketParser.unMetaWithoutException(typeName);
	}

	public void setComponentnameFromDB(String componentName) {
		this.componentName = BracketParser.unMetaWithoutException(componentName);
	}

	public void setComponenttypenameFromDB(String componentTypeName) {
		this.componentTypeName = BracketParser.unMetaWithoutException(componentTypeName);
	}

	public void setOrdinalFromDB(String ordinal) {
		this.ordinal = Integer.parseInt(ordinal);
	}

	public void setLogicallengthFromDB(String logicalLength) {
		this.logicalLength = Integer.parseInt(logicalLength);
	}
}
