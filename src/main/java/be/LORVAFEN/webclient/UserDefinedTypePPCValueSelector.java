/*
 * Holds the value selector for one component of a user-defined type's physical possrep: type name,
 * possrep name, component name and the selector expression. Names are upper-cased by the full
 * constructor and by every setter. The expression is kept as written; it passes through
 * BracketParser.meta when read via getUdtppcvalueselectorSp_expression and through
 * BracketParser.unMetaWithoutException when set via setSp_expressionFromDB. setPreUpdateState
 * copies all four values into a new instance for getPreUpdateState.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;

public final class UserDefinedTypePPCValueSelector extends AbstractUpdatableDBObject
  implements DBObjectToUdtppcvalueselector, UdtppcvalueselectorToDBObject
{
  private String typeName;
  private String possrepName;
  private String ppcComponentName;
  private String ppcComponentValueSelectorExpression;
  /**
   * Null until setPreUpdateState runs; the copy goes through the full constructor, which applies
   * upper-casing again to names that are already upper case.
   */
  private UserDefinedTypePPCValueSelector preUpdateState;

  public UserDefinedTypePPCValueSelector()
  {
    this.typeName = "";
    this.possrepName = "";
    this.ppcComponentName = "";
    this.ppcComponentValueSelectorExpression = "";
  }

  /**
   * All three name arguments must be non-null, because toUpperCase is called on each; the
   * expression is stored unchanged.
   */
  public UserDefinedTypePPCValueSelector(String typeName, String possrepName, String ppcComponentName, String ppcComponentValueSelectorExpression)
  {
    this.typeName = typeName.toUpperCase();
    this.possrepName = possrepName.toUpperCase();
    this.ppcComponentName = ppcComponentName.toUpperCase();
    this.ppcComponentValueSelectorExpression = ppcComponentValueSelectorExpression;
  }

  public final String getPossrepName()
  {
    return this.possrepName;
  }

  public final String getPpcComponentName()
  {
    return this.ppcComponentName;
  }

  public final String getPpcComponentValueSelectorExpression()
  {
    return this.ppcComponentValueSelectorExpression;
  }

  public UpdatableDBObject getPreUpdateState()
  {
    return this.preUpdateState;
  }

  public final String getTypeName()
  {
    return this.typeName;
  }

  public String getUdtppcvalueselectorComponentname()
  {
    return this.ppcComponentName;
  }

  public String getUdtppcvalueselectorPossrepname()
  {
    return this.possrepName;
  }

  public String getUdtppcvalueselectorSp_expression()
  {
    return BracketParser.meta(this.ppcComponentValueSelectorExpression);
  }

  public String getUdtppcvalueselectorTypename()
  {
    return this.typeName;
  }

  /**
   * Fills the same field that getPpcComponentName and getUdtppcvalueselectorComponentname return.
   */
  public void setComponentnameFromDB(String ppcComponentName)
  {
    this.ppcComponentName = ppcComponentName.toUpperCase();
  }

  public final void setPossrepName(String possrepName)
  {
    this.possrepName = possrepName.toUpperCase();
  }

  public void setPossrepnameFromDB(String possrepName)
  {
    this.possrepName = possrepName.toUpperCase();
  }

  public final void setPpcComponentName(String ppcComponentName)
  {
    this.ppcComponentName = ppcComponentName.toUpperCase();
  }

  public final void setPpcComponentValueSelectorExpression(String ppcComponentValueSelectorExpression)
  {
    this.ppcComponentValueSelectorExpression = ppcComponentValueSelectorExpression;
  }

  public void setPreUpdateState()
  {
    this.preUpdateState = new UserDefinedTypePPCValueSelector(this.typeName, this.possrepName, this.ppcComponentName, this.ppcComponentValueSelectorExpression);
  }

  /**
   * Unlike setPpcComponentValueSelectorExpression, which stores its argument directly, this passes
   * the incoming string through BracketParser.unMetaWithoutException before storing it.
   */
  public void setSp_expressionFromDB(String ppcComponentValueSelectorExpression)
  {
    this.ppcComponentValueSelectorExpression = BracketParser.unMetaWithoutException(ppcComponentValueSelectorExpression);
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
