/*
 * Holds a non-physical possible representation of a user-defined type, identified by type name and
 * possrep name. Every constructor or setter that takes a name upper-cases it, so the fields are
 * upper case or, after the default constructor, empty. setPreUpdateState records a copy that
 * getPreUpdateState returns; before that call it returns null.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;

public final class UserDefinedTypeNonPhysicalPossrep extends AbstractUpdatableDBObject
  implements UdtpossrepToDBObject, DBObjectToUdtpossrep
{
  private String typeName;
  private String possrepName;
  private UserDefinedTypeNonPhysicalPossrep preUpdateState;

  public UserDefinedTypeNonPhysicalPossrep()
  {
    this.typeName = "";
    this.possrepName = "";
  }

  /**
   * A null name throws NullPointerException from toUpperCase.
   */
  public UserDefinedTypeNonPhysicalPossrep(String typeName, String possrepName)
  {
    this.typeName = typeName.toUpperCase();
    this.possrepName = possrepName.toUpperCase();
  }

  public final String getPossrepName()
  {
    return this.possrepName;
  }

  public UpdatableDBObject getPreUpdateState()
  {
    return this.preUpdateState;
  }

  public final String getTypeName()
  {
    return this.typeName;
  }

  public String getUdtpossrepPossrepname()
  {
    return this.possrepName;
  }

  public String getUdtpossrepTypename()
  {
    return this.typeName;
  }

  public final void setPossrepName(String possrepName)
  {
    this.possrepName = possrepName.toUpperCase();
  }

  public void setPossrepnameFromDB(String possrepName)
  {
    this.possrepName = possrepName.toUpperCase();
  }

  public void setPreUpdateState()
  {
    this.preUpdateState = new UserDefinedTypeNonPhysicalPossrep(this.typeName, this.possrepName);
  }

  public final void setTypeName(String typeName)
  {
    this.typeName = typeName.toUpperCase();
  }

  public void setTypenameFromDB(String typeName)
  {
    this.typeName = typeName.toUpperCase();
  }
}
