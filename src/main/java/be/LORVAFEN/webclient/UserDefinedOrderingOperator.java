/*
 * Holds the ordering operator of one user-defined type: its type name and the operator expression.
 * Type names are upper-cased by the constructor and by both setters. The expression is kept
 * verbatim in memory and only converted at the string boundary: through BracketParser.meta on the
 * way out and BracketParser.unMetaWithoutException on the way in. setPreUpdateState stores a copy
 * of both values for getPreUpdateState.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;

public final class UserDefinedOrderingOperator extends AbstractUpdatableDBObject
  implements UdtorderingoperatorToDBObject, DBObjectToUdtorderingoperator
{
  private String typeName;
  private String expression;
  /**
   * Null until setPreUpdateState is first called.
   */
  private UserDefinedOrderingOperator preUpdateState;

  /**
   * Empty strings rather than null, so both getters return "" on a fresh object.
   */
  public UserDefinedOrderingOperator()
  {
    this.typeName = "";
    this.expression = "";
  }

  public UserDefinedOrderingOperator(String typeName, String expression)
  {
    this.typeName = typeName.toUpperCase();
    this.expression = expression;
  }

  public final String getExpression()
  {
    return this.expression;
  }

  public UpdatableDBObject getPreUpdateState()
  {
    return this.preUpdateState;
  }

  public final String getTypeName()
  {
    return this.typeName;
  }

  public String getUdtorderingoperatorSp_expression()
  {
    return BracketParser.meta(this.expression);
  }

  public String getUdtorderingoperatorTypename()
  {
    return this.typeName;
  }

  public final void setExpression(String expression)
  {
    this.expression = expression;
  }

  public void setPreUpdateState()
  {
    this.preUpdateState = new UserDefinedOrderingOperator(this.typeName, this.expression);
  }

  public void setSp_expressionFromDB(String expression)
  {
    this.expression = BracketParser.unMetaWithoutException(expression);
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
