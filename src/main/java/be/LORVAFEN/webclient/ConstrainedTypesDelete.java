/*
 * Deletes a constrained type in two steps. First, the select page identifies a type:
 * processSelectedType loads it, switches to a read-only confirm page and stores the object in the
 * function context. Second, the next submit deletes that stored object in its own DDL-allowed
 * transaction. A type name that is already present at start skips the select step. leave turns
 * true only after the delete call returns.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ConstrainedType;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = ConstrainedTypesSelectPresentation.class)
//CHECKSTYLE.OFF: DesignForExtension
public class ConstrainedTypesDelete extends ConstrainedTypesWebClientFunction {

	/**
	 * Stays false until a delete has completed without exception; it is reported through
	 * leaveFunctionOnExit.
	 */
	private boolean leave = false;

	/**
	 * Runs when a type has been chosen, either at start or from the select page.
	 */
	private void processSelectedType() throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		// Looks the type up on the server from the selected name. The lookup happens before the
		// page switch, so a failed lookup leaves the select page in place.
		ConstrainedType constrainedType = getConstrainedType(lorvafenServer);

		setPresentation(new ConstrainedTypesDeleteConfirmPresentation());

		// The server and port are set again after setPresentation because the confirm page is a
		// new object with empty connection fields.
		setLorvaFenServerPortPresentationValues(lorvafenServer);

		// Storing the object lets the confirm step delete exactly this instance; the confirm page
		// itself has only output fields.
		saveInFunctionContext("CONSTRAINEDTYPE", constrainedType);

		setPresentationValue("TYPENAME", constrainedType.getTypeName());

        setPresentationValue("BASETYPE", constrainedType.getBaseTypeName());

        setPresentationValue("EXPRESSION", constrainedType.getExpressionText());

	}

	@Override
	public void doInitialLogic() throws ASPLException {

		setLorvaFenServerPortPresentationValues();

		// A non-null TYPENAME at start means a type is already selected.
		if (getPresentationValue("TYPENAME") != null) {

			processSelectedType();
		}

	}

	@Override
	public void doPresentationLogic() throws ASPLException
	{
		// The current page class tells which step is running: the select page means choose,
		// anything else means confirm.
		if (getPresentation() instanceof ConstrainedTypesSelectPresentation) {

			processSelectedType();
		}else{
			
			// User has confirmed deletion
	    	LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
	    	// Mandatory lookup of the object stored by processSelectedType.
	    	ConstrainedType constrainedType = (ConstrainedType)getFromFunctionContextMandatory("CONSTRAINEDTYPE");
	    	
	    	// The values are written back onto the confirm page before the delete, so the page
	    	// still shows the type if the call throws.
	    	setPresentationValue("TYPENAME", constrainedType.getTypeName());
            setPresentationValue("BASETYPE", constrainedType.getBaseTypeName());
            setPresentationValue("EXPRESSION", constrainedType.getExpressionText());

        	try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			
				DmlCommand.execDmlCommandAndEndTransaction(
						dbc.startTransaction(
								getUserData().getUserID(),
								true, //DDLAllowed
								"",
								new byte[]{},
								DDLCapture.getDDLCapture(isDDLCapture())),
						constrainedType.dbDeleteCommand("CONSTRAINEDTYPE"));
				
				// Reached only when the delete returned normally; both catch branches skip it and
				// leave the function open.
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

	@Override
	public String getPresentationFunctionDescription() {

		return I18N.getString(getUserLocale(),
				"ConstrainedTypesDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {

		// Reports the flag set after a successful delete, not a fixed annotation value.
		return leave;
	}

}
