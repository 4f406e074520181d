package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * String setters used when a tuple of USERDEFINEDTYPE is read from the database.
 */
public abstract interface UserdefinedtypeToDBObject extends DBObject
{
  public abstract void setTypenameFromDB(String paramString);

  public abstract void setPossrepnameFromDB(String paramString);

  public abstract void setSp_expressionFromDB(String paramString);
}
