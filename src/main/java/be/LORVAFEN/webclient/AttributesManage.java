/*
 * Lets the user pick an attribute, shows its details and saves edits as one multiple-assignment
 * DML command. A chosen name, either already present at start or submitted from the selection
 * presentation, goes to processSelectedAttributeName. That method switches to the details
 * presentation, fills it, and stores the AttributeInfo in the function context under "ATTRIBUTE".
 * A later submit from the details presentation reads that info back and compares the form values
 * with the pre-update state. It queues add, update or delete commands, runs them in one
 * transaction and redisplays the attribute under its new name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.Relations;
import be.LORVAFEN.client.jsba.Attribute;
import be.LORVAFEN.client.jsba.DBObjectToDmlAddCommandTransformer;
import be.LORVAFEN.client.jsba.DBObjectToDmlDeleteCommandTransformer;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.CollectionTransformer;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.Transformer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

@InitialPresentation(initialPresentationClass=AttributesSelectPresentation.class)
@HelpPresentation(helpPresentationClass=AttributesManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(
  leaveFunctionOnExit=false,
  descriptionLocalizationKey="AttributesManage.Text")
public class AttributesManage extends AttributesWebClientFunction
{
  /**
   * Column holding each heading attribute's name in the non-scalar heading relation. It builds the
   * comma list shown in HEADINGATTRS and later recovers the old names from the same relation for
   * comparison.
   */
  private static final NameIdentifier ATTRIBUTENAMEINHEADING = NameIdentifier.get("ATTRIBUTENAMEINHEADING");

  /**
   * The details presentation must be set before the values and lists are filled, because the list
   * helpers look up their field definitions through getPresentation().
   */
  private void processSelectedAttributeName(String p_AttributeName) throws ASPLException
  {
    AttributeInfo attributeInfo = getAttributeInfo(p_AttributeName);
    final Attribute attribute = attributeInfo.getAttribute();
    setPresentation(new AttributesManageDetailsPresentation());
    setLorvaFenServerPortPresentationValues();
    setPresentationValue("ATTRIBUTENAME",attribute.getAttributeName());
    setPresentationValue("TYPENAME",attribute.getTypeName());
    final int maximumLength = attribute.getMaximumLength();
    // A negative length means no length constraint, so the field stays empty. For example, -1
    // leaves MAXIMUMLENGTH unset, while 0 is shown as 0.
    if (maximumLength > -1)
      setPresentationValue("MAXIMUMLENGTH",maximumLength);
    setPresentationValue("HEADINGATTRS",Relations.getRelationAttributeValueCommalist(attributeInfo.getNonScalarHeadingAttributes(),ATTRIBUTENAMEINHEADING));
    // doPresentationLogic reads this entry with getFromFunctionContextMandatory when the details
    // form is submitted, so it must be saved here.
    saveInFunctionContext("ATTRIBUTE",attributeInfo);
    setRelvarList(attributeInfo.getAppearsInRelvars());
    setNonScalarHeadingList(attributeInfo.getNonScalarHeadingAttributes());
  }

  /**
   * Converts the relation rows into a list value shaped by the HEADINGATTRIBUTESLIST field
   * definition of the current presentation.
   */
  private void setNonScalarHeadingList(Relation p_NonScalarHeading) throws ASPLException
  {
    final Locale locale = getUserLocale();
    setPresentationValue
      ("HEADINGATTRIBUTESLIST",
       ASPLListFactory.getASPLListValue
        (getPresentation().getPresentationField("HEADINGATTRIBUTESLIST"),
         p_NonScalarHeading,getUserData(),locale));
  }

  private void setRelvarList(Relation p_Relvars) throws ASPLException
  {
    final Locale locale = getUserLocale();
    setPresentationValue
      ("RELVARLIST",
       ASPLListFactory.getASPLListValue
        (getPresentation().getPresentationField("RELVARLIST"),
         p_Relvars,getUserData(),locale));
  }

  public void doInitialLogic() throws ASPLException
  {
    setLorvaFenServerPortPresentationValues();
    final StringValue attributeName = (StringValue)getPresentationValue("ATTRIBUTENAME");
    // A name already present at start skips the selection step and opens the details directly;
    // otherwise the initial selection presentation stays.
    if (attributeName != null)
    {
      final String s_AttributeName = attributeName.getString().trim();
      processSelectedAttributeName(s_AttributeName);
    }
  }

  @SuppressWarnings({"unchecked","rawtypes"})
  public void doPresentationLogic() throws ASPLException
  {
    if (getPresentation() instanceof AttributesSelectPresentation) // attribute chosen in AttributesSelectPresentation
      processSelectedAttributeName(((StringValue)getPresentationValue("ATTRIBUTENAME")).getString().trim());  
    else // modify details --> process request
    {
      final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
      final AttributeInfo attributeInfo = (AttributeInfo)getFromFunctionContextMandatory("ATTRIBUTE");
      final Attribute attribute = attributeInfo.getAttribute();
      // Read before the setters below change the attribute. Its length is the baseline for the
      // constraint decision, and its name keys the heading-attribute rows.
      final Attribute preUpdateState = (Attribute)attribute.getPreUpdateState();
      
      final String newAttributeName = ((StringValue)getPresentationValue("ATTRIBUTENAME")).getString().trim();
      final String newTypeName = ((StringValue)getPresentationValue("TYPENAME")).getString().trim();
      final IntegerValue wv_newMaximumLength = (IntegerValue)getPresentationValue("MAXIMUMLENGTH");
      // An empty length field becomes Integer.MIN_VALUE, so every negative value below means "no
      // constraint".
      final int newMaximumLength = wv_newMaximumLength == null ? Integer.MIN_VALUE : wv_newMaximumLength.getInteger();
      final StringValue wv_newNonScalarHeadingAttributeNames = (StringValue)getPresentationValue("HEADINGATTRS");
      // An empty HEADINGATTRS yields an empty set, so every old heading attribute counts as
      // removed.
      final Set<String> newNonScalarHeadingAttributeNames = wv_newNonScalarHeadingAttributeNames == null ? new HashSet<>() : MyString.getNames(wv_newNonScalarHeadingAttributeNames.getString().trim(),',');
      final int oldMaximumLength = preUpdateState.getMaximumLength();
      // The old names are rebuilt through the same comma list, so the old and new sides are
      // compared as plain name sets.
      final Set<String> oldNonScalarHeadingAttributeNames = 
        MyString.getNames(Relations.getRelationAttributeValueCommalist(attributeInfo.getNonScalarHeadingAttributes(),ATTRIBUTENAMEINHEADING),',');
      
      attribute.setAttributeName(newAttributeName);
      attribute.setTypeName(newTypeName);
      // [1] process possible ATTRIBUTE and ATTRIBUTELENGTHCONSTRAINT updates
      DmlAssignmentCommand attributeCommand = null;
      final LinkedList<DmlAssignmentCommand> commands = new LinkedList<>();
      try
      {
        // When dbUpdateCommand throws NoUpdatesException, nothing is queued and processing goes on
        // with the length constraint.
        attributeCommand = attribute.dbUpdateCommand("ATTRIBUTE");
        commands.addLast(attributeCommand);
      }
      catch(NoUpdatesException e) {}
      try
      {
        // Acts only when the constraint changes. For example, old 20 and new 30 gives an update,
        // old 20 and empty gives a delete, old -1 and new 10 gives an add. Old 20 and new 20, or
        // old -1 and empty, gives nothing.
        if ((oldMaximumLength >= 0 && newMaximumLength >= 0 && oldMaximumLength != newMaximumLength) || // not null => other not null
            (oldMaximumLength >= 0 && newMaximumLength < 0) || // not null => null
            (oldMaximumLength < 0 && newMaximumLength >= 0)) // null => not null
        {
          DmlAssignmentCommand lengthConstraintCommand = null;
          // The new length is set on the attribute before the command is built from it.
          attribute.setMaximumLength(newMaximumLength);
          if (oldMaximumLength < 0) // null => not null
            lengthConstraintCommand = attribute.dbAddCommand("ATTRIBUTELENGTHCONSTRAINT");
          else
            if (newMaximumLength < 0) // not null => null
              lengthConstraintCommand = attribute.dbDeleteCommand("ATTRIBUTELENGTHCONSTRAINT");
            else  // not null => not null (possible update)
              lengthConstraintCommand = attribute.dbUpdateCommand("ATTRIBUTELENGTHCONSTRAINT");
          commands.addLast(lengthConstraintCommand);
        }
      }
      catch(NoUpdatesException e) {}
      // [2] process possible NONSCALARATTRIBUTEATTRIBUTES updates
      // delete removed NONSCALARATTRIBUTEATTRIBUTES
      if (oldNonScalarHeadingAttributeNames.size() > 0)
      {
        // Old names minus new names are removed. Each one becomes a NONSCALARATTRIBUTEATTRIBUTES
        // object keyed by the pre-update name, then a delete command. For example, old {A,B} and
        // new {B,C} deletes A.
        final Set<String> removedNonScalarAttributes = new HashSet<String>(oldNonScalarHeadingAttributeNames);
        removedNonScalarAttributes.removeAll(newNonScalarHeadingAttributeNames);
        if (removedNonScalarAttributes.size() > 0)
          commands.addAll
            (new LinkedList<DmlAssignmentCommand>
              (new CollectionTransformer
                ((Transformer)new DBObjectToDmlDeleteCommandTransformer("NONSCALARATTRIBUTEATTRIBUTES"))
               .transformToList
                 (new CollectionTransformer
                   (new StringToNonScalarAttributeAttributesTransformer(preUpdateState.getAttributeName()))
                  .transformToSet(removedNonScalarAttributes))));
      }
      // add new NONSCALARATTRIBUTEATTRIBUTES
      if (newNonScalarHeadingAttributeNames.size() > 0)
      {
        // New names minus old names are added. In the same example, C gets an add command, and B
        // needs no command.
        final Set<String> addedNonScalarAttributes = new HashSet<String>(newNonScalarHeadingAttributeNames);
        addedNonScalarAttributes.removeAll(oldNonScalarHeadingAttributeNames);
        if (addedNonScalarAttributes.size() > 0)
          commands.addAll
            (new LinkedList<DmlAssignmentCommand>
              (new CollectionTransformer
                ((Transformer)new DBObjectToDmlAddCommandTransformer("NONSCALARATTRIBUTEATTRIBUTES"))
               .transformToList
                 (new CollectionTransformer
                   (new StringToNonScalarAttributeAttributesTransformer(preUpdateState.getAttributeName()))
                  .transformToSet(addedNonScalarAttributes))));
      }
      // A connection is opened only when something changed.
      if (commands.size() > 0)
      {
        try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer());)
        {
          // All queued commands run as one multiple assignment in a transaction started for the
          // user, with the DDL capture setting.
          DmlCommand.execDmlCommandAndEndTransaction
            (dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())),
             new DmlMultipleAssignmentCommand(commands));
        }
        catch(ConnectionClosedException cce)
        {
          log(cce);
          // A closed connection is logged and reported as a database problem.
          throw new DBProblem(cce);
        }
        catch(ErrorMessageException eme)
        {
          log(eme);
          throw getASPLApplicationException(eme);
        }
        // Reloading under the new name shows the stored state and replaces the AttributeInfo in
        // the function context.
        processSelectedAttributeName(newAttributeName);
      }
    }
  }

  public void doResumeLogic() throws ASPLException
  {
    // Resuming repeats the submit handling for whichever presentation is current.
    doPresentationLogic();
  }
}
