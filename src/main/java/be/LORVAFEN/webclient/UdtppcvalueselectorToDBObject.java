/*
 * Setters through which a value selector's type, component and possrep names, plus its selector
 * expression, arrive as strings; UserDefinedTypePPCValueSelector implements them.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public abstract interface UdtppcvalueselectorToDBObject extends DBObject
{
  public abstract void setTypenameFromDB(String paramString);

  public abstract void setComponentnameFromDB(String paramString);

  public abstract void setPossrepnameFromDB(String paramString);

  public abstract void setSp_expressionFromDB(String paramString);
}
