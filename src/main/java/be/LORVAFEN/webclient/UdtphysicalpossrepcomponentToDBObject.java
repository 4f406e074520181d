/*
 * Setters through which a physical possrep component's five values arrive as strings from the
 * database side; implementers parse the ordinal and logical length themselves, as
 * UDTPhysicalPossrepComponent does.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.DBObject;

public abstract interface UdtphysicalpossrepcomponentToDBObject extends DBObject
{
  public abstract void setTypenameFromDB(String paramString);

  public abstract void setComponentnameFromDB(String paramString);

  public abstract void setOrdinalFromDB(String paramString);

  public abstract void setLogicallengthFromDB(String paramString);

  public abstract void setComponenttypenameFromDB(String paramString);
}
