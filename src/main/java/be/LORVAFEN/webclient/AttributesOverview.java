/*
 * Lists attributes matching optional filters by building a query text step by step. It starts from
 * ATTRIBUTE left-joined with ATTRIBUTELENGTHCONSTRAINT, wraps it in RESTRICT for the length bounds
 * and name pattern, and joins it with the chosen type names. It then joins every row with a union
 * that maps each type category to a TYPESMANAGEFUNCTION value. The query runs in a read-only
 * transaction, and the result fills ATTRIBUTELIST. Initial and resume logic both rerun this, so
 * the list is rebuilt each time.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.RelationValueSelectorFactory;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.MyString;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

@InitialPresentation(initialPresentationClass=AttributesOverviewPresentation.class)
@HelpPresentation(helpPresentationClass=AttributesOverviewHelpPresentation.class)
public class AttributesOverview extends AttributesWebClientFunction
{
  public void doInitialLogic() throws ASPLException
  {
    doPresentationLogic();
  }

  public void doPresentationLogic() throws ASPLException
  {
    final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    // With the left join, attributes without a length constraint still appear, with MAXIMUMLENGTH
    // filled by FIRSTINT().
    String query = "LEFTJOIN(ATTRIBUTE,ATTRIBUTELENGTHCONSTRAINT,MAXIMUMLENGTH(FIRSTINT()))"; 
    String restrictCondition = "";
    final IntegerValue wv_lengthConstraintAtLeast = (IntegerValue)getPresentationValue("LENGTHCONSTRAINTATLEAST");
    if (wv_lengthConstraintAtLeast != null)
      restrictCondition = new StringBuilder("GE(MAXIMUMLENGTH,INT(").append((Math.max(wv_lengthConstraintAtLeast.getInteger(),0))).append("))").toString();
    final IntegerValue wv_lengthConstraintAtMost = (IntegerValue)getPresentationValue("LENGTHCONSTRAINTATMOST");
    if (wv_lengthConstraintAtMost != null)
    {
      final String maximumLengthCondition = new StringBuilder("LE(MAXIMUMLENGTH,INT(").append(wv_lengthConstraintAtMost.getInteger()).append("))").toString();
      // With only an upper bound, GE 0 is still added, so negative lengths stay excluded. For
      // example, at most 10 gives AND(GE(MAXIMUMLENGTH,INT(0)),LE(MAXIMUMLENGTH,INT(10))).
      if (restrictCondition.length() > 0)
        restrictCondition = new StringBuilder("AND(").append(restrictCondition).append(",").append(maximumLengthCondition).append(")").toString();
      else
        restrictCondition = new StringBuilder("AND(GE(MAXIMUMLENGTH,INT(0)),").append(maximumLengthCondition).append(")").toString();
    }
    final StringValue namePattern = (StringValue)getPresentationValue("NAMEPATTERN"); 
    if (namePattern != null)
    {
      // The pattern goes through BracketParser.meta before being embedded in STRING(...).
      // Conditions nest left-deep, so all three filters give AND(AND(GE,LE),MATCHES).
      final String namePatternCondition = new StringBuilder("MATCHES(THE_STRING(ATTRIBUTENAME),STRING(").append(BracketParser.meta(namePattern.getString())).append("))").toString();
      if (restrictCondition.length() > 0)
        restrictCondition = new StringBuilder("AND(").append(restrictCondition).append(",").append(namePatternCondition).append(")").toString();
      else
        restrictCondition = namePatternCondition;
    }
    // RESTRICT is added only when at least one filter was given.
    if (restrictCondition.length() > 0)
      query = new StringBuilder("RESTRICT(").append(query).append(",").append(restrictCondition).append(")").toString();
    final PresentationValue wv_typeNames = getPresentationValue("TYPENAME");
    if (wv_typeNames != null)
    {
      final Set<String> typeNames = MyString.getNames(((StringValue)wv_typeNames).getString(),',');
      // Names are split on commas, and an input that parses to no names adds no join.
      if (typeNames.size() > 0)
        query = new StringBuilder("JOIN(")
                  .append(query)
                  .append(",")
                  .append(RelationValueSelectorFactory.getUnaryRelationValueSelectorExpressionText(typeNames,"TYPENAME","NAME"))
                  .append(")")
                  .toString();         
    }
    // Always applied, so each row gains a TYPESMANAGEFUNCTION value: JavaBackedTypes,
    // ConstrainedTypes or UserDefinedTypes, according to which type relation holds its type.
    query = new StringBuilder("JOIN(")
              .append(query)
              .append(",")
              .append
                ("UNION(TRANSFORM(").append("JAVABACKEDTYPE").append(",(").append("TYPENAME").append(",").append("TYPESMANAGEFUNCTION").append("(STRING(JavaBackedTypes)))),")
                .append("TRANSFORM(").append("CONSTRAINEDTYPE").append(",(").append("TYPENAME").append(",").append("TYPESMANAGEFUNCTION").append("(STRING(ConstrainedTypes)))),")
                .append("TRANSFORM(").append("USERDEFINEDTYPE").append(",(").append("TYPENAME").append(",").append("TYPESMANAGEFUNCTION").append("(STRING(UserDefinedTypes)))))")
              .append(")").toString();
    // The connection is closed by try-with-resources, and the transaction is read-only and ended
    // by execQueryAndEndTransaction.
    try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer());)
    {
      final Locale locale = getUserLocale();
      setPresentationValue
        ("ATTRIBUTELIST",
         ASPLListFactory.getASPLListValue
           (getPresentation().getPresentationField("ATTRIBUTELIST"),
            dbc.startTransaction
              (getUserData().getUserID(),true,"",new byte[0],TransactionMode.READONLY).execQueryAndEndTransaction
                (query,Arrays.<String>asList("ATTRIBUTENAME")),getUserData(),locale));
    }
    catch(ConnectionClosedException cce)
    {
      log(cce);
      throw new DBProblem(cce);
    }
    catch(ErrorMessageException eme)
    {
      log(eme);
      throw getASPLApplicationException(eme);
    }
  }

  public void doResumeLogic() throws ASPLException
  {
    doPresentationLogic();
  }

  public String getPresentationFunctionDescription()
  {
    return I18N.getString(getUserLocale(),"AttributesOverview.Text");
  }

  public boolean leaveFunctionOnExit()
  {
    return false;
  }
}
