/*
 * Extends DBObject with two getters, each returning its value as a String.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToUdtorderingoperator extends DBObject{
	public String getUdtorderingoperatorTypename();
	public String getUdtorderingoperatorSp_expression();
}
