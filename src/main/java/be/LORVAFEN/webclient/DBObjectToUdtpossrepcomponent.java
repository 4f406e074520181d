/*
 * Extends DBObject with four getters, each returning a String supplied by the implementing class.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToUdtpossrepcomponent extends DBObject{
	public String getUdtpossrepcomponentTypename();
	public String getUdtpossrepcomponentComponentname();
	public String getUdtpossrepcomponentPossrepname();
	public String getUdtpossrepcomponentSp_expression();
}
