/*
 * Holds one user-defined type: its name, physical possrep name, constraint expression and
 * ordering-operator expression. It serves both the user-defined-type interfaces and the
 * ordering-operator interfaces, and the one typeName field feeds both getUserdefinedtypeTypename
 * and getUdtorderingoperatorTypename. Expressions stay verbatim in the fields and pass through
 * BracketParser.meta when read out for storage. setPreUpdateState keeps a copy of all four fields
 * for getPreUpdateState.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.InvalidEscapedCharacterException;
import be.LORVAFEN.util.MissingEscapedCharacterException;

public final class UserDefinedType extends AbstractUpdatableDBObject
  implements DBObjectToUserdefinedtype, DBObjectToUdtorderingoperator, UdtorderingoperatorToDBObject, UserdefinedtypeToDBObject
{
  private String typeName;
  private String physicalPossrepName;
  private String constraintExpression;
  private String orderingOperatorExpression;
  private UserDefinedType preUpdateState;

  public UserDefinedType()
  {
    this.typeName = "";
    this.physicalPossrepName = "";
    this.constraintExpression = "";
    // The ordering-operator expression starts as null, unlike the other fields, which start empty.
    this.orderingOperatorExpression = null;
  }

  /**
   * Stores the arguments as given, without upper-casing, so setPreUpdateState copies exactly the
   * current field values.
   */
  public UserDefinedType(String typeName, String physicalPossrepName, String constraintExpression, String orderingOperatorExpression)
  {
    this.typeName = typeName;
    this.physicalPossrepName = physicalPossrepName;
    this.constraintExpression = constraintExpression;
    this.orderingOperatorExpression = orderingOperatorExpression;
  }

  public final String getConstraintExpression()
  {
    return this.constraintExpression;
  }

  public final String getOrderingOperatorExpression()
  {
    return this.orderingOperatorExpression;
  }

  public final String getPhysicalPossrepName()
  {
    return this.physicalPossrepName;
  }

  public final String getTypeName()
  {
    return this.typeName;
  }

  public final void setConstraintExpression(String constraintExpression)
  {
    this.constraintExpression = constraintExpression;
  }

  public final void setOrderingOperatorExpression(String orderingOperatorExpression)
  {
    this.orderingOperatorExpression = orderingOperatorExpression;
  }

  public final void setPhysicalPossrepName(String physicalPossrepName)
  {
    this.physicalPossrepName = physicalPossrepName.toUpperCase();
  }

  public final void setTypeName(String typeName)
  {
    this.typeName = typeName.toUpperCase();
  }

  public final UpdatableDBObject getPreUpdateState()
  {
    return this.preUpdateState;
  }

  public final String getUdtorderingoperatorSp_expression()
  {
    return BracketParser.meta(this.orderingOperatorExpression);
  }

  public final String getUdtorderingoperatorTypename()
  {
    return this.typeName;
  }

  public final String getUserdefinedtypePossrepname()
  {
    return this.physicalPossrepName;
  }

  public final String getUserdefinedtypeSp_expression()
  {
    return BracketParser.meta(this.constraintExpression);
  }

  public final String getUserdefinedtypeTypename()
  {
    return this.typeName;
  }

  public final void setPossrepnameFromDB(String physicalPossrepName)
  {
    this.physicalPossrepName = physicalPossrepName.toUpperCase();
  }

  public final void setPreUpdateState()
  {
    this.preUpdateState = new UserDefinedType(this.typeName, this.physicalPossrepName, this.constraintExpression, this.orderingOperatorExpression);
  }

  /**
   * This single method satisfies setSp_expressionFromDB in both implemented interfaces and always
   * writes constraintExpression. The ordering-operator expression is set only through
   * setOrderingOperatorExpression or the constructor.
   */
  public final void setSp_expressionFromDB(String constraintExpression)
  {
    try
    {
      // Uses the checked unMeta rather than unMetaWithoutException, so escape errors surface here.
      this.constraintExpression = BracketParser.unMeta(constraintExpression);
    }
    catch (InvalidEscapedCharacterException e)
    {
      // Both escape errors are rethrown as an unchecked RuntimeException that wraps the original,
      // because the interface method declares no checked exceptions.
      throw new RuntimeException(e);
    }
    catch (MissingEscapedCharacterException e)
    {
      throw new RuntimeException(e);
    }
  }

  public final void setTypenameFromDB(String typeName)
  {
    this.typeName = typeName.toUpperCase();
  }
}
