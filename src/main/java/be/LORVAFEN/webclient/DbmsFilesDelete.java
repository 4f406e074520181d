/*
 * Deletes a DBMS file and the record space rows that carry its name, in two steps. The selection
 * step reads all matching rows in one transaction, builds one combined delete command, keeps it in
 * the function context and shows a confirmation screen. The confirmation step runs the stored
 * command in a new transaction. The type of the current presentation decides which step a request
 * belongs to.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ClusteredRecordSpace;
import be.LORVAFEN.client.jsba.ClusteredRecordSpaceLocAttrs;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DbmsFile;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlDeleteCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.HashedRecordSpace;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyMessageFormat;

import java.util.LinkedList;

@InitialPresentation(initialPresentationClass = DbmsFilesSelectPresentation.class)
@HelpPresentation(helpPresentationClass = DbmsFilesDeleteHelpPresentation.class)
public class DbmsFilesDelete extends DbmsFilesWebClientFunction
{
	/**
	 * Key under which the combined delete command is kept in the function context between the
	 * selection request and the confirmation request.
	 */
	private static final String __DELETECOMMAND = "__DELETECOMMAND";
	/**
	 * Stays false until the stored delete has run without an exception, so the function stays open
	 * after the selection step and after a failed delete.
	 */
	private boolean leave = false;
	
	private void processDeleteConfirmation() throws ASPLException
	{
		try(DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
		{
			DmlCommand.execDmlCommandAndEndTransaction(
					dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())),
					(DmlMultipleAssignmentCommand)getFromFunctionContextMandatory(__DELETECOMMAND));
			leave = true;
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
	
	private void processSelectionPresentation() throws ASPLException
	{
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		StringValue wv_fileName = (StringValue)getPresentationValue("FILENAME");
		String fileName = wv_fileName.getString();
		try(DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
		{
			// The name passes through BracketParser.meta before it is embedded, and the same
			// restriction is applied to all five relations.
			String c_fileName = "EQ(FILENAME,FILENAME("+BracketParser.meta(fileName)+"))";
			// Results follow the query order: 0 DBMSFILE, 1 STORAGESPACE, 2
			// CLUSTEREDRECORDSPACELOCATTRS, 3 HASHEDRECORDSPACE, 4 CLUSTEREDRECORDSPACE.
			final Relation[] relations = dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())).execQueriesAndEndTransaction(
					"RESTRICT(DBMSFILE,"+c_fileName+")",
					"RESTRICT(STORAGESPACE,"+c_fileName+")",
					"RESTRICT(CLUSTEREDRECORDSPACELOCATTRS,"+c_fileName+")",
					"RESTRICT(HASHEDRECORDSPACE,"+c_fileName+")",
					"RESTRICT(CLUSTEREDRECORDSPACE,"+c_fileName+")"
					);
			
			Relation r_dbmsFile = relations[0];
			if (r_dbmsFile.size() < 1)
				throw new DbmsFileNotFoundException(fileName);
			
			// Deletes are queued as file rows, then CLUSTEREDRECORDSPACELOCATTRS rows, then each
			// record space followed by its STORAGESPACE row. For example, one file row, two
			// CLUSTEREDRECORDSPACELOCATTRS rows, one hashed space and one clustered space give 1 +
			// 2 + 2 + 2 = 7 deletes.
			LinkedList<DmlDeleteCommand> deleteCommands = new LinkedList<DmlDeleteCommand>();
			for (DbmsFile dbObjectToBeDeleted : DBObjectFactory.getObjectCollection(r_dbmsFile, DbmsFile.class))
				deleteCommands.add(dbObjectToBeDeleted.dbDeleteCommand("DBMSFILE"));
			
			for (ClusteredRecordSpaceLocAttrs dbObjectToBeDeleted : DBObjectFactory.getObjectCollection(relations[2], ClusteredRecordSpaceLocAttrs.class))
				deleteCommands.add(dbObjectToBeDeleted.dbDeleteCommand("CLUSTEREDRECORDSPACELOCATTRS"));

			for (HashedRecordSpace dbObjectToBeDeleted : DBObjectFactory.getObjectCollection(relations[3], HashedRecordSpace.class))
			{
				// The same object also supplies the STORAGESPACE delete, so each hashed or
				// clustered space adds two commands.
				deleteCommands.add(dbObjectToBeDeleted.dbDeleteCommand("HASHEDRECORDSPACE"));
				deleteCommands.add(dbObjectToBeDeleted.dbDeleteCommand("STORAGESPACE"));
			}
			
			for (ClusteredRecordSpace dbObjectToBeDeleted : DBObjectFactory.getObjectCollection(relations[4], ClusteredRecordSpace.class))
			{
				deleteCommands.add(dbObjectToBeDeleted.dbDeleteCommand("CLUSTEREDRECORDSPACE"));
				deleteCommands.add(dbObjectToBeDeleted.dbDeleteCommand("STORAGESPACE"));
			}

			// Only the built command is stored; nothing is deleted until the confirmation request.
			saveInFunctionContext(__DELETECOMMAND,new DmlMultipleAssignmentCommand(deleteCommands));
			
			// The values are set after switching presentation so that they fill the confirmation
			// screen's fields; FILENAME reuses the value entered on the selection screen.
			setPresentation(new DbmsFilesDeleteConfirmPresentation());
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("FILENAME",wv_fileName);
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
		catch (ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
		catch (SettersMissingException
				| ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException
	{
		setLorvaFenServerPortPresentationValues();
		// When a file name is already present on entry, the selection screen is skipped and the
		// confirmation is prepared at once.
		if (getPresentationValue("FILENAME") != null)
			processSelectionPresentation();
	}

	@Override
	public void doPresentationLogic() throws ASPLException
	{
		if (getPresentation() instanceof DbmsFilesSelectPresentation)
			processSelectionPresentation();
		else // DbmsFilesDeleteConfirmPresentation
			processDeleteConfirmation();
	}

	@Override
	public String getPresentationFunctionDescription()
	{
		return MyMessageFormat.format(I18N.getString(getUserLocale(),"DbmsFilesDelete.Text"),new String[] {});
	}

	/**
	 * Decided at run time from the leave flag, unlike DbmsFilesCreate, whose annotation fixes it
	 * to true.
	 */
	@Override
	public boolean leaveFunctionOnExit()
	{
		return leave;
	}
}
