/*
 * Extends DBObject with three getters, each returning a String for implementing classes to supply.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToUserdefinedtype extends DBObject{
	public String getUserdefinedtypeTypename();
	public String getUserdefinedtypePossrepname();
	public String getUserdefinedtypeSp_expression();
}
