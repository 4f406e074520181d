/*
 * Holds one component of a user-defined type's physical possible representation: type name,
 * component name, component type name, logical length and ordinal. It converts these to and from
 * the all-string form used by the Udtphysicalpossrepcomponent interfaces. The FromDB setters take
 * strings and parse the two ints, and the matching getters turn them back with Integer.toString.
 * Every name setter upper-cases its input. setPreUpdateState copies the current values into a
 * separate instance, which getPreUpdateState then returns.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;

public final class UDTPhysicalPossrepComponent extends AbstractUpdatableDBObject
  implements UpdatableDBObject, UdtphysicalpossrepcomponentToDBObject, DBObjectToUdtphysicalpossrepcomponent
{
  private String typeName;
  private String componentName;
  private String componentTypeName;
  private int componentLogicalLength;
  private int ordinal;
  /**
   * Null until setPreUpdateState runs; after that it is a separate copy that later setter calls on
   * this object do not change.
   */
  private UDTPhysicalPossrepComponent preUpdateState;

  public UDTPhysicalPossrepComponent()
  {
    this.typeName = "";
    this.componentName = "";
    this.componentTypeName = "";
    // -1 marks length and ordinal as not yet set; as a string it becomes "-1" and parses back to
    // -1.
    this.componentLogicalLength = -1;
    this.ordinal = -1;
  }

  /**
   * Stores the names as given, without the upper-casing the setters apply, so a snapshot keeps
   * whatever case the fields already hold.
   */
  public UDTPhysicalPossrepComponent(String typeName, String componentName, String componentTypeName, int componentLogicalLength, int ordinal)
  {
    this.typeName = typeName;
    this.componentName = componentName;
    this.componentTypeName = componentTypeName;
    this.componentLogicalLength = componentLogicalLength;
    this.ordinal = ordinal;
  }

  public final int getComponentLogicalLength()
  {
    return this.componentLogicalLength;
  }

  public final String getComponentName()
  {
    return this.componentName;
  }

  public final String getComponentTypeName()
  {
    return this.componentTypeName;
  }

  public final int getOrdinal()
  {
    return this.ordinal;
  }

  public UpdatableDBObject getPreUpdateState()
  {
    return this.preUpdateState;
  }

  public final String getTypeName()
  {
    return this.typeName;
  }

  public String getUdtphysicalpossrepcomponentComponentname()
  {
    return this.componentName;
  }

  public String getUdtphysicalpossrepcomponentComponenttypename()
  {
    return this.componentTypeName;
  }

  public String getUdtphysicalpossrepcomponentLogicallength()
  {
    return Integer.toString(this.componentLogicalLength);
  }

  public String getUdtphysicalpossrepcomponentOrdinal()
  {
    return Integer.toString(this.ordinal);
  }

  public String getUdtphysicalpossrepcomponentTypename()
  {
    return this.typeName;
  }

  public final void setComponentLogicalLength(int componentLogicalLength)
  {
    this.componentLogicalLength = componentLogicalLength;
  }

  public final void setComponentName(String componentName)
  {
    // Upper-casing turns "x" into "X"; a null argument throws NullPointerException from
    // toUpperCase.
    this.componentName = componentName.toUpperCase();
  }

  public void setComponentnameFromDB(String componentName)
  {
    this.componentName = componentName.toUpperCase();
  }

  public final void setComponentTypeName(String componentTypeName)
  {
    this.componentTypeName = componentTypeName.toUpperCase();
  }

  public void setComponenttypenameFromDB(String componentTypeName)
  {
    this.componentTypeName = componentTypeName.toUpperCase();
  }

  /**
   * Integer.parseInt turns "12" into 12, while an empty or non-numeric string throws
   * NumberFormatException.
   */
  public void setLogicallengthFromDB(String componentLogicalLength)
  {
    this.componentLogicalLength = Integer.parseInt(componentLogicalLength);
  }

  public final void setOrdinal(int ordinal)
  {
    this.ordinal = ordinal;
  }

  public void setOrdinalFromDB(String ordinal)
  {
    this.ordinal = Integer.parseInt(ordinal);
  }

  public void setPreUpdateState()
  {
    this.preUpdateState = new UDTPhysicalPossrepComponent(this.typeName, this.componentName, this.componentTypeName, this.componentLogicalLength, this.ordinal);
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
