/*
 * Adds one component to an index from values the user enters, and is marked deprecated. Initial
 * logic fills in server and port. On submit it reads relvar name, index name, ordinal and
 * expression, builds an IndexAttribute from them and runs its INDEXCOMPONENT add command in a new
 * transaction.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.IndexAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

/**
 *
 * Adds an index component to an index.
 *
 */
@Deprecated
@InitialPresentation(initialPresentationClass = IndexComponentCreatePresentation.class)

@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "IndexComponentCreate.Text")
public class IndexComponentCreate extends IndexComponentWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {

		// The returned session gives the server used to open the connection, which
		// try-with-resources closes afterwards.
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			// Only the expression is trimmed; the two names are passed exactly as entered, and the
			// ordinal is read as an integer.
			DmlCommand.execDmlCommand(
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {},
							DDLCapture.getDDLCapture(isDDLCapture())),
					new IndexAttribute(((StringValue) getPresentationValue("RELVARNAME"))
							.getString(),
							((StringValue) getPresentationValue("INDEXNAME")).getString(),
							((IntegerValue) getPresentationValue("ORDINAL")).getInteger(),
							((StringValue) getPresentationValue("EXPRESSION")).getString()
									.trim())
									.dbAddCommand("INDEXCOMPONENT"));
		} catch (ConnectionClosedException ex) {
			// Closed connections become DBProblem, and server error messages become localized
			// application exceptions.
			log(ex);
			throw new DBProblem(ex);
		} catch (ErrorMessageException ex) {
			log(ex);
			throw getASPLApplicationException(ex);
		}
	}

}
