/*
 * Creates a constrained type from the name, base type and expression entered on
 * ConstrainedTypesCreatePresentation. Initial logic only fills the server and port display fields.
 * On submit, the function opens a connection and starts a DDL-allowed transaction for the current
 * user. It then runs one multiple-assignment add command and ends the transaction. Closed
 * connections become DBProblem, and server error messages become application exceptions; both are
 * logged first.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ConstrainedType;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = ConstrainedTypesCreatePresentation.class)
@HelpPresentation(helpPresentationClass = ConstrainedTypesCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "ConstrainedTypesCreate.Text")
public class ConstrainedTypesCreate extends ConstrainedTypesWebClientFunction
{
	public void doInitialLogic() throws ASPLException {
		// Only the server and port values are shown before the user submits anything.
		setLorvaFenServerPortPresentationValues();
	}
	
	public void doPresentationLogic() throws ASPLException {
    	// The returned session provides the server for the connection below; the same call also
    	// refreshes the display fields.
    	LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

    	// try-with-resources closes the connection whether the command succeeds or throws.
    	try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {

			// Each input is cast to StringValue and trimmed, so surrounding spaces in the form
			// never reach the created type. The add command is built inside the argument list
			// after the transaction is started.
			DmlCommand.execDmlCommandAndEndTransaction(
					dbc.startTransaction(
							getUserData().getUserID(),
							true,
							"",
							new byte[]{},
							DDLCapture.getDDLCapture(isDDLCapture())),
					new DmlMultipleAssignmentCommand(
							new ConstrainedType(((StringValue)getPresentationValue("TYPENAME")).getString().trim(),
									((StringValue)getPresentationValue("BASETYPE")).getString().trim(),
									((StringValue)getPresentationValue("EXPRESSION")).getString().trim())
									.dbAddCommand("CONSTRAINEDTYPE")));
        } catch (ConnectionClosedException e) {
		    // The exception is logged before being wrapped, so the cause survives even if the
		    // wrapper hides it.
		    log(e);
		    throw new DBProblem(e);
		} catch (ErrorMessageException e) {
		    log(e);
		    // Server error messages are turned into a framework application exception, which keeps
		    // the user inside this function.
		    throw getASPLApplicationException(e);
		}
	}
}
