/*
 * Extends DBObject with five getters, all returning String.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToUdtphysicalpossrepcomponent extends DBObject{
	public String getUdtphysicalpossrepcomponentTypename();
	public String getUdtphysicalpossrepcomponentComponentname();
	/**
	 * The ordinal comes back as text, so comparing it numerically requires the caller to parse it.
	 */
	public String getUdtphysicalpossrepcomponentOrdinal();
	public String getUdtphysicalpossrepcomponentLogicallength();
	public String getUdtphysicalpossrepcomponentComponenttypename();
}
