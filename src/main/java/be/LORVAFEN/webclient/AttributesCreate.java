/*
 * Creates an attribute from the form fields by collecting DML add commands and running them as one
 * multiple assignment in a single transaction. The ATTRIBUTE row is always added. A
 * length-constraint row is added only when a non-negative maximum length was entered. For a
 * non-scalar type, one NONSCALARATTRIBUTEATTRIBUTES row is added per listed heading attribute
 * name. doInitialLogic only fills the server and port fields.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.Attribute;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.NonScalarAttributeAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.LinkedList;

/**
 * Create a new attribute.
 */
@InitialPresentation(initialPresentationClass = AttributesCreatePresentation.class)
@HelpPresentation(helpPresentationClass = AttributesCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true,
		descriptionLocalizationKey = "AttributesCreate.Text")
public class AttributesCreate extends AttributesWebClientFunction {

	/**
	 * @see be.ASPL.presentationlayer.PresentationFunction#doInitialLogic()
	 */
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	/**
	 * @see be.ASPL.presentationlayer.PresentationFunction#doPresentationLogic()
	 */
	public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
		String attributeName = ((StringValue)getPresentationValue("ATTRIBUTENAME")).getString().trim();
		String typeName = ((StringValue)getPresentationValue("TYPENAME")).getString().trim();
		IntegerValue lengthValue = (IntegerValue)getPresentationValue(
			"MAXIMUMLENGTH");
		// A missing MAXIMUMLENGTH value maps to -1, which the check below treats as no length
		// constraint; an entered 0 still adds the constraint row.
		int length = lengthValue == null ? -1 : lengthValue.getInteger();
		StringValue namesToSplit = (StringValue)getPresentationValue(AttributesCreatePresentation.HEADINGATTRS);
		Attribute attribute = new Attribute(attributeName, typeName, length);
		LinkedList<DmlAssignmentCommand> cmds = new LinkedList<DmlAssignmentCommand>();
		cmds.add(attribute.dbAddCommand("ATTRIBUTE"));
		if (length >= 0) {
			cmds.add(attribute.dbAddCommand("ATTRIBUTELENGTHCONSTRAINT"));
		}
		if (TypeDeclaration.isNonScalarType(typeName)) {
			// HEADINGATTRS is split on commas in entry order, so "A,B" gives A then B; a missing
			// field is read as an empty string.
			LinkedList<String> headingAttributeNames = MyString.getNamesInEntryOrder(
					namesToSplit==null?"":namesToSplit.getString().trim(), ',');
			for (final String headingAttributeName: headingAttributeNames) {
				// Each row pairs the new attribute's name with one heading attribute name, so
				// duplicates in the entered list become duplicate add commands.
				cmds.add((new NonScalarAttributeAttribute(attributeName, headingAttributeName)).dbAddCommand(
						"NONSCALARATTRIBUTEATTRIBUTES"));
			}
		}
		try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
			DBTransaction dbt = dbc.startTransaction(getUserData().getUserID(),
					true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
			// Every collected command goes to the server as a single multiple assignment in one
			// transaction, which this call also ends; DDL capture follows the session's setting.
			DmlCommand.execDmlCommandAndEndTransaction(dbt, (new DmlMultipleAssignmentCommand(cmds)));
		} catch (ConnectionClosedException e) {
			// Closed connections surface as DBProblem, server error messages as localized
			// application exceptions, both after logging.
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

}
