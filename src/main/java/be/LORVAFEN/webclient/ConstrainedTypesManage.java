/*
 * Edits an existing constrained type. The select page picks a type: processSelectedType loads it,
 * shows it on an editable details page and stores it in the function context. A later submit from
 * the details page copies the edited name, base type and expression into the stored object. It
 * then builds an update command and runs it in a DDL-allowed transaction. If a type name is
 * already present at start, the select page is skipped. Resume logic reruns the same submit logic.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ConstrainedType;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = ConstrainedTypesSelectPresentation.class)
@HelpPresentation(helpPresentationClass = ConstrainedTypesManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "ConstrainedTypesManage.Text")
//CHECKSTYLE.OFF: DesignForExtension
public class ConstrainedTypesManage extends ConstrainedTypesWebClientFunction {

	/**
	 * Loads the chosen type, switches to the details page and seeds the page from the loaded
	 * object.
	 */
	private void processSelectedType() throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		// The lookup happens before the page switch, so a failed lookup keeps the select page.
		ConstrainedType ct = getConstrainedType(lorvafenServer);

		setPresentation(new ConstrainedTypesManageDetailsPresentation());

		// The connection fields are set again because the new details page starts with them empty.
		setLorvaFenServerPortPresentationValues(lorvafenServer);

		// The stored object is later mutated in place by the edit step, so the update command sees
		// both the stored object and the edits.
		saveInFunctionContext("CONSTRAINEDTYPE", ct);

		setPresentationValue("TYPENAME", ct.getTypeName());
		setPresentationValue("BASETYPE", ct.getBaseTypeName());
        setPresentationValue("EXPRESSION", ct.getExpressionText());

	}

	@Override
	public void doInitialLogic() throws ASPLException {
		
		setLorvaFenServerPortPresentationValues();

		// A non-null TYPENAME at start means a type was already chosen, so selection is skipped.
		if (getPresentationValue("TYPENAME") != null) {

			processSelectedType();
		}

	}

	@Override
	public void doPresentationLogic() throws ASPLException {

		// The page class decides the step: the select page means load, anything else means save
		// edits.
		if (getPresentation() instanceof ConstrainedTypesSelectPresentation) {

			processSelectedType();
		} else {

			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

			// A mandatory lookup of the object stored by processSelectedType.
			ConstrainedType constrainedType = (ConstrainedType) getFromFunctionContextMandatory("CONSTRAINEDTYPE");

			// Only the name is trimmed; the base type and expression are stored exactly as
			// entered, spaces included.
			constrainedType.setTypeName(((StringValue)getPresentationValue("TYPENAME")).getString().trim());

			constrainedType.setBaseTypeName(((StringValue)getPresentationValue("BASETYPE")).getString());

			constrainedType.setExpressionText(((StringValue)getPresentationValue("EXPRESSION")).getString());
			
			try {

				// The update command is built before any connection is opened.
				DmlUpdateCommand cmd = constrainedType.dbUpdateCommand("CONSTRAINEDTYPE");

	        	// The connection is closed by try-with-resources whether or not the command
	        	// throws.
	        	try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
	
					DmlCommand.execDmlCommandAndEndTransaction(
							dbc.startTransaction(
									getUserData().getUserID(),
									true, //DDLAllowed
									"",
									new byte[]{},
									DDLCapture.getDDLCapture(isDDLCapture())),
							cmd);
	
				} catch (ConnectionClosedException e) {
				    log(e);
				    throw new DBProblem(e);
				} catch (ErrorMessageException e) {
				    log(e);
				    throw getASPLApplicationException(e);
				}
	
			} catch (NoUpdatesException e) {
				// Just do nothing !
			}
		}
	}

	@Override
	public void doResumeLogic() throws ASPLException {

		// Delegates to doPresentationLogic, so on resume the step is again chosen by the page that
		// is current.
		doPresentationLogic();
	}
}
