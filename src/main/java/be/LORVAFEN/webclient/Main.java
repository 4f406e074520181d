/*
 * Handles the server-selection screen. It reads the host, port, monitor port and DDL-capture flag,
 * then checks that both the database port and the monitor port can be reached. It then records the
 * choice as memorized data and as a LorvaFenServerSession in the session context. Finally it
 * switches to the server menu presentation and echoes the values there.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.DBException;
import be.LORVAFEN.client.DBMonitorConnection;
import be.LORVAFEN.messages.CommunicationProtocolException;

import java.io.IOException;

/**
 * On-line presentation function to select, check and memorize
 * the name of the server and the port number and to call sub-functions
 * to manage the server.
 */
@InitialPresentation(
		initialPresentationClass = MainSelectSessionServerPresentation.class)
@OnLinePresentationFunctionCharacteristics(
		leaveFunctionOnExit = false,
		descriptionLocalizationKey = "SelectSessionServer.Text")
public class Main extends	LorvaFenWebClientFunction {
	
	/**
	 * Does nothing; the fields and their defaults come from the initial presentation named in the
	 * annotation.
	 */
	@Override
	public void doInitialLogic() {
	}
	
	@Override
	public void doPresentationLogic() throws ASPLException {
		// Acts only on the selection presentation, so a later call made while the menu is showing
		// changes nothing.
		if (getPresentation() instanceof MainSelectSessionServerPresentation) {
			// Obtain parameters
			String server
				= ((StringValue) getPresentationValue("SERVER")).
					getString().
					trim();
			int port
				= ((IntegerValue) getPresentationValue("PORT")).
					getInteger();
			int monitorPort
				= ((IntegerValue) getPresentationValue("MONITORPORT")).
					getInteger();
			boolean ddlCapture
				= ((LogicalValue) getPresentationValue(
				MainSelectSessionServerPresentation.CAPTUREDDL)).
					getValue();
			// Check whether we can connect
			try {
				// An IOException from either check aborts with NoConnectionException before
				// anything is memorized or saved; DBException and CommunicationProtocolException
				// are swallowed and the flow continues.
				getDBConnection(server, port, monitorPort).close();
				new DBMonitorConnection(server, monitorPort).end();
			} catch (IOException exc) { // Serious
				throw new NoConnectionException(exc);
			} catch (DBException exc) { // Not serious
			} catch (CommunicationProtocolException exc) { // Not serious
			}
			// With the defaults this gives "SERVER(Localhost)PORT(50000)MONITORPORT(50002)"; the
			// DDL flag is not part of it.
			setMemorizeData(
				new StringBuilder("SERVER").append('(').append(server).append(')').
					append("PORT").append('(').append(port).append(')').
					append("MONITORPORT").append('(').append(monitorPort).append(')').toString());
			// The DDL flag is kept only in this session object.
			saveInSessionContext("SIRAPRISESERVER",
					new LorvaFenServerSession(
							server, port, monitorPort, ddlCapture));
			// The presentation is switched first so that the values below land in the menu's
			// output fields of the same names.
			this.setPresentation(new MainServerMenuPresentation());
			this.setPresentationValue("SERVER",	server);
			this.setPresentationValue("PORT",	port);
			this.setPresentationValue("MONITORPORT",	monitorPort);
			// The menu's CAPTUREDDL field is a string, so the flag becomes localized text when
			// true and "" when false.
			this.setPresentationValue(
				MainSelectSessionServerPresentation.CAPTUREDDL,
				ddlCapture
					?	I18N.getString(
							getUserLocale(),
							"SelectSessionServer.DDLBeingCaptured")
					:	""
			);
		}
	}

}
