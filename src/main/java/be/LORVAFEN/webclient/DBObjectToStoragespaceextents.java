/*
 * Extends DBObject with three getters that return every value as a String.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface DBObjectToStoragespaceextents extends DBObject{
	public String getStoragespaceextentsStoragespaceid();
	public String getStoragespaceextentsFilename();
	/**
	 * The count comes back as a String, so callers must parse it before any arithmetic.
	 */
	public String getStoragespaceextentsExtentscount();
}
