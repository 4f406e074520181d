/*
 * Setters through which an ordering operator's type name and expression arrive as strings from the
 * database side.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public abstract interface UdtorderingoperatorToDBObject extends DBObject
{
  public abstract void setTypenameFromDB(String paramString);

  public abstract void setSp_expressionFromDB(String paramString);
}
