/*
 * Web function that creates a relvar. The first display only fills the server and port values.
 * Submitting the form adds one tuple, built from the entered name and predicate, to the RELVAR
 * relation in a transaction that the same call ends. A lost connection becomes DBProblem, server
 * error messages become application exceptions, and the function is left on exit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlAddCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlSingleAssignmentCommand;
import be.LORVAFEN.client.jsba.Relvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = RelvarsCreatePresentation.class)
@HelpPresentation(helpPresentationClass = RelvarsCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true,
													descriptionLocalizationKey="RelvarsCreate.Text")
public class RelvarsCreate extends RelvarsWebClientFunction
{
	public RelvarsCreate()
	{
	}

	@Override
	public void doInitialLogic()
		throws ASPLException
	{
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic()
		throws ASPLException
	{
		// Setting the server values again also returns the session whose server the connection
		// targets; the connection is closed when the block ends.
		try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
		{
			// The single add is wrapped in a multiple assignment, and the array cast relies on
			// Java array covariance. Name and predicate are trimmed, so surrounding spaces never
			// reach the stored tuple.
			DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(),
																			true,
																			"",
																			new byte[0],
																			DDLCapture.getDDLCapture(isDDLCapture())),
														new DmlMultipleAssignmentCommand((DmlSingleAssignmentCommand[])new DmlAddCommand[]{
																											new Relvar(
																													((StringValue)getPresentationValue("RELVARNAME")).getString().trim(),
																													((StringValue)getPresentationValue("RELVARPREDICATE")).getString().trim()
																												)
																										.dbAddCommand("RELVAR")
																										}));
		}
		catch (ConnectionClosedException e)
		{
			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e)
		{
			log(e);
			throw getASPLApplicationException(e);
		}
	}
}
