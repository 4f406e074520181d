/*
 * Setters a database reader calls to fill storage space id, file name and extents count.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public interface StoragespaceextentsToDBObject
extends DBObject {
	
public void setStoragespaceidFromDB(String value);
public void setFilenameFromDB(String value);
public void setExtentscountFromDB(String value);

}
