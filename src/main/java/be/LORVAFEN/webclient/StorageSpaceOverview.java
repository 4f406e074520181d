/*
 * Lists, for one file name, its clustered record spaces and its hashed record spaces in two list
 * fields, each ordered by STORAGESPACEID. The lists are rebuilt from fresh queries on entry when
 * FILENAME is already set, on every presentation submit and on resume. Each rebuild opens its own
 * read-only transaction and ends it after both lists are set. Help and the stay-open exit behavior
 * come from the class annotations, not from overridden methods.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.ASPL.presentationlayer.UserData;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import lombok.SneakyThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Shows the clustered and hashed record spaces of the storage spaces of a file
 */
@InitialPresentation(initialPresentationClass = StorageSpaceOverviewPresentation.class)    
@HelpPresentation(helpPresentationClass = StorageSpaceOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false,
	descriptionLocalizationKey = "StorageSpaceOverview.Text")
public class StorageSpaceOverview extends StorageSpaceWebClientFunction
{   
    @Override
    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
        if(getPresentationValue("FILENAME") != null)
        {
            // Reuses the submit logic so a FILENAME supplied on entry fills both lists right away.
            doPresentationLogic();
        }
    }
    
    @SneakyThrows
    @Override
    public void doPresentationLogic() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        final String fileName = ((StringValue)getPresentationValue("FILENAME")).getString();
        final Locale userLocale = getUserLocale();
        try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
        {
            final UserData userData = getUserData();
            final DBTransaction startTransaction = dbc.startTransaction(userData.getUserID(), true, "", 
                new byte[0], true, TransactionMode.READONLY);
            // Only the file name filters this overview; unlike delete and manage, no storage space
            // ID is involved.
            final String fileNameCondition = "EQ(" + "FILENAME" + ",FILENAME(" + BracketParser.meta(fileName) + "))";
            final List<String> orderingSpec = Arrays.asList(new String[]{"STORAGESPACEID"});
            // The clustered list joins CLUSTEREDRECORDSPACE with STORAGESPACE, restricts to the
            // file, then left-joins CLUSTEREDRECORDSPACELOCATTRS grouped into LOCATORATTRIBUTES of
            // ORDINAL and ATTRIBUTENAME. The final argument is an empty relation with that same
            // heading.
            setPresentationValue("CLUSTEREDRECORDSPACELIST", 
                ASPLListFactory.getASPLListValue(
                    getPresentation().getPresentationField("CLUSTEREDRECORDSPACELIST"), 
                    startTransaction.execQuery(
                    	"LEFTJOIN(RESTRICT(JOIN(" + "CLUSTEREDRECORDSPACE" +","+
                    	"STORAGESPACE"+"),"+fileNameCondition+"),"+
                    	"GROUP(" + "CLUSTEREDRECORDSPACELOCATTRS" + 
                    	",LOCATORATTRIBUTES(ORDINAL,ATTRIBUTENAME)),LOCATORATTRIBUTES(RELATION(HEADING(ORDINAL(INT)" + 
                    	"ATTRIBUTENAME(NAME))BODY())))",
                    	orderingSpec), userData, userLocale));
            // The hashed list is a plain join with STORAGESPACE restricted to the file, with no
            // locator attributes attached.
            setPresentationValue("HASHEDRECORDSPACELIST", 
                ASPLListFactory.getASPLListValue(
                    getPresentation().getPresentationField("HASHEDRECORDSPACELIST"), 
                    startTransaction.execQuery(
                        "RESTRICT(JOIN(" + "STORAGESPACE" + "," + "HASHEDRECORDSPACE" + ")," + 
                    	fileNameCondition + ")",
                    	orderingSpec), userData, userLocale));
            // Ended only after both list values are set.
            startTransaction.end(true);
        }
        catch(final ConnectionClosedException e)
        {
            log(e);
            throw new DBProblem(e);
        }
        catch(final ErrorMessageException e)
        {
            log(e);
            throw getASPLApplicationException(e);
        }
    }
     
    /**
     * Re-queries on resume so both lists reflect the current database state.
     */
    @Override
    public void doResumeLogic() throws ASPLException
    {
        doPresentationLogic();
    }
}
