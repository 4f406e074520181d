/*
 * Setters through which a possrep component's type, component and possrep names, plus its
 * expression, arrive as strings from the database side.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public abstract interface UdtpossrepcomponentToDBObject extends DBObject
{
  public abstract void setTypenameFromDB(String paramString);

  public abstract void setComponentnameFromDB(String paramString);

  public abstract void setPossrepnameFromDB(String paramString);

  public abstract void setSp_expressionFromDB(String paramString);
}
