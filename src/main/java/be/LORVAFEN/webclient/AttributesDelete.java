/*
 * Deletes an attribute in two steps: choose it on AttributesSelectPresentation, or arrive with
 * ATTRIBUTENAME already set, then confirm on AttributesDeleteConfirmPresentation. The selection
 * step loads the attribute's info, fills the confirm page, and warns when the attribute still
 * appears in a relvar. It also stores the info in the function context under ATTRIBUTE. The
 * confirm step reads that info back and deletes everything in one server transaction. The leave
 * flag keeps the user in the function until a delete succeeds.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerDeleteCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.Attribute;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.Relvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyMessageFormat;

import java.util.Locale;

/**
 * Delete an attribute.
 */
@InitialPresentation(initialPresentationClass = AttributesSelectPresentation.class)
@HelpPresentation(helpPresentationClass = AttributesDeleteHelpPresentation.class)
public class AttributesDelete extends AttributesWebClientFunction {

	/**
	 * Set only after the delete command ends its transaction without error; a failed delete or the
	 * selection step leaves it false, so the function stays open.
	 */
	private boolean leave = false;

	private void processSelectedAttributeName(String p_selectedAttributeName)
	throws ASPLException {
		AttributeInfo attributeInfo = getAttributeInfo(p_selectedAttributeName);
		Attribute attribute = attributeInfo.getAttribute();
		setPresentation(new AttributesDeleteConfirmPresentation());
		setLorvaFenServerPortPresentationValues();
		setPresentationValue("ATTRIBUTENAME",
				attribute.getAttributeName());
		setPresentationValue("TYPENAME", attribute
			.getTypeName());
		// The warning names only the first relvar the factory returns, even when several contain
		// the attribute; the confirm page is still shown and deletion is not blocked here.
		if (attributeInfo.getAppearsInRelvars().size() > 0) {
			Locale userLocale = getUserLocale();
			try {
				setPresentationMessage(MyMessageFormat.format(I18N.getString(userLocale,
					"AttributesDelete.StillInRelvar"),
					new String[] { DBObjectFactory.getObjectCollectionIgnoringMissingSetters(
							attributeInfo.getAppearsInRelvars(), Relvar.class)
							.iterator().next().getRelvarName() }));
			} catch(ConstructorMissingException e) {
				throw new IllDefinedDBInterfaceClassException(e);
			} catch(ClassDoesNotImplementDBObjectException e) {
				throw new IllDefinedDBInterfaceClassException(e);
			}
		}
		// Must happen in this step: the confirm branch of doPresentationLogic reads this entry
		// with getFromFunctionContextMandatory.
		saveInFunctionContext("ATTRIBUTE", attributeInfo);
	}

	/**
	 * @see be.ASPL.presentationlayer.PresentationFunction#doInitialLogic()
	 */
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		StringValue selectedAttributeNameValue = (StringValue)getPresentationValue(
				"ATTRIBUTENAME");
		// Without a preselected name, the select page from the annotation is shown unchanged.
		if (selectedAttributeNameValue != null) {
			processSelectedAttributeName(selectedAttributeNameValue.getString().trim());
		}
	}

	/**
	 * @see be.ASPL.presentationlayer.PresentationFunction#doPresentationLogic()
	 */
	public void doPresentationLogic() throws ASPLException {
		// The current page type decides the step: the select page means a name was just chosen,
		// and any other page is the confirmation.
		if (getPresentation() instanceof AttributesSelectPresentation) {
			processSelectedAttributeName(((StringValue)getPresentationValue(
					"ATTRIBUTENAME")).getString().trim());
		} else { // delete selected attribute
			LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
			Attribute attribute = ((AttributeInfo)getFromFunctionContextMandatory("ATTRIBUTE")).getAttribute();
			setPresentationValue("ATTRIBUTENAME", attribute
					.getAttributeName());
			setPresentationValue("TYPENAME", attribute.getTypeName());
			try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
				DBTransaction dbt = dbc.startTransaction(
						getUserData().getUserID(),
						true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
				// One server multiple assignment deletes the ATTRIBUTE row, unasserts its
				// ATTRIBUTELENGTHCONSTRAINT row and deletes every NONSCALARATTRIBUTEATTRIBUTES row
				// with a matching ATTRIBUTENAME; for attribute X the restriction is
				// RESTRICT(NONSCALARATTRIBUTEATTRIBUTES,EQ(ATTRIBUTENAME,NAME(X))).
				dbt.execServerCommandAndEndTransaction(
					(new ServerMultipleAssignmentCommand(new ServerAssignmentCommand[] {
						(new DmlMultipleAssignmentCommand(new DmlAssignmentCommand[] {
								attribute.dbDeleteCommand(
										"ATTRIBUTE"),
								attribute.dbUnAssertCommand(
										"ATTRIBUTELENGTHCONSTRAINT")
											})).getServerAssignmentCommand(),
							new ServerDeleteCommand(
								"NONSCALARATTRIBUTEATTRIBUTES",
								"RESTRICT(" +
								"NONSCALARATTRIBUTEATTRIBUTES" +
								"," +
								"EQ(" +
								"ATTRIBUTENAME" +
								",NAME(" + attribute.getAttributeName() + ")))"
									)
							} )));
				leave = true;
			} catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}

	/**
	 * @see be.ASPL.presentationlayer.PresentationFunction#getPresentationFunctionDescription()
	 */
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "AttributesDelete.Text");
	}

	/**
	 * @see be.ASPL.presentationlayer.OnLinePresentationFunction#leaveFunctionOnExit()
	 */
	public boolean leaveFunctionOnExit() {
		return leave;
	}

}
