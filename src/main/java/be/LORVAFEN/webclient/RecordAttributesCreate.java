/*
 * Adds one or more record attributes for a relvar and record type, taking comma-separated
 * attribute names from the form and saving them in one server add command. All reads and the add
 * run in one transaction opened on the connection for the session's server. Ordinals rise by 10
 * per attribute, starting from the ORDINAL field or from a value derived from the highest ordinal
 * already stored for that relvar and record type. A closed connection is logged and rethrown as
 * DBProblem; server error messages become application exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAddCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.LinkedList;

@InitialPresentation(initialPresentationClass = RecordAttributesCreatePresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "RecordAttributesCreate.Text")
public class RecordAttributesCreate extends RecordAttributesWebClientFunction {

	/**
	 * Field name used to read the single result tuple of the aggregate query, which names its
	 * result MAXORD(MAX(ORDINAL)).
	 */
	private static final NameIdentifier MAXORD = NameIdentifier.get("MAXORD");

	@Override
	public void doInitialLogic() throws ASPLException {
		// The first display only fills in server and port; nothing is read or written yet.
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// try-with-resources closes the connection on every exit path, including the rethrown
		// exceptions below.
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			DBTransaction t = dbc.startTransaction(
				getUserData().getUserID(), 
				true, 
				"", new byte[0], 
				DDLCapture.getDDLCapture(isDDLCapture()));
			String relVarName = ((StringValue) getPresentationValue("RELVARNAME")).getString().trim();
			String recordType = ((StringValue) getPresentationValue("RECORDTYPENAME")).getString().trim();
			// Names keep the order they were typed in, so ordinals follow that order.
			LinkedList<String> attrNames = 
				MyString.getNamesInEntryOrder(
					((StringValue) getPresentationValue("ATTRIBUTENAME")).getString().trim(), 
					'\u002C');
			IntegerValue newOrd = (IntegerValue) getPresentationValue("ORDINAL");
			int ord;
			// An entered ordinal is used as is; for example ORDINAL 5 with "A,B" gives A=5 and
			// B=15.
			if (newOrd != null) {
				ord = newOrd.getInteger();
			} else {
				/* No ordinal given: continue 10 past the highest ordinal already used for this record type */
				ord = 10 + Math.max(0, Integer.parseInt(((Tuple) t.execQuery(
					"AGGREGATE (RESTRICT(RECORDATTRIBUTE,AND(EQ(RELVARNAME,NAME(" + BracketParser.meta(relVarName) + ")),EQ("
					+ "RECORDTYPENAME" + ",NAME(" + BracketParser.meta(recordType) + ")))),MAXORD(MAX(" + "ORDINAL" + ")))")
					.iterator().next()).valueText(MAXORD)));
			}
			// Tuples are joined with no separator; with a stored highest ordinal of 30 and "A,B",
			// A gets 40 and B gets 50.
			String tupleList = "";
			for (String attrName : attrNames) {
				tupleList = tupleList + "TUPLE(ORDINAL(" + ord + ")" + "RELVARNAME" + "(" + BracketParser.meta(relVarName) + ")"
					+ "ATTRIBUTENAME" + "(" + BracketParser.meta(attrName) + ")" + "RECORDTYPENAME" + "(" + BracketParser.meta(recordType) + "))";
				ord += 10;
			}
			// A single add command inserts every tuple and ends the transaction that also ran the
			// ordinal query.
			t.execServerCommandAndEndTransaction(new ServerAddCommand("RECORDATTRIBUTE",
				"RECORDATTRIBUTE(" + tupleList + ")"));
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}	
	}
	
}
