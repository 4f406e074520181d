/*
 * Extends DBObject with four String getters whose name suffixes match
 * DBObjectToUdtpossrepcomponent's, in the same order.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToUdtppcvalueselector extends DBObject{
	public String getUdtppcvalueselectorTypename();
	public String getUdtppcvalueselectorComponentname();
	public String getUdtppcvalueselectorPossrepname();
	public String getUdtppcvalueselectorSp_expression();
}
