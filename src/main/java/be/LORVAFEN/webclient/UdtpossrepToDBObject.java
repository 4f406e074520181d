/*
 * Setters through which a possrep's type name and possrep name arrive as strings.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public abstract interface UdtpossrepToDBObject extends DBObject
{
  public abstract void setTypenameFromDB(String paramString);

  public abstract void setPossrepnameFromDB(String paramString);
}
