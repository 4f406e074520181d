/*
 * Extends DBObject with two getters that both return String values.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToUdtpossrep extends DBObject{
	public String getUdtpossrepTypename();
	public String getUdtpossrepPossrepname();
}
