/*
 * Lists DBMSFILE tuples on the overview presentation, optionally filtered by a name pattern and
 * sorted by file name. Initial, presentation and resume logic all run doPresentationLogic. Each of
 * these steps therefore re-queries the server in a read-only transaction and rebuilds FILELIST
 * from scratch.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

@InitialPresentation (initialPresentationClass = DbmsFilesOverviewPresentation.class)
@HelpPresentation (helpPresentationClass = DbmsFilesOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics (leaveFunctionOnExit = false, descriptionLocalizationKey = "DbmsFilesOverview.Text")
public class DbmsFilesOverview extends DbmsFilesWebClientFunction {

  // Field names that must match those defined by DbmsFilesOverviewPresentation.
  private static final String FILELIST = "FILELIST";
  private static final String NAMEPATTERN = "NAMEPATTERN";
  private static final String ORDERBYNAME = "ORDERBYNAME";

  @Override
  public void doInitialLogic() throws ASPLException {
    doPresentationLogic();
  }

  @Override
  public void doPresentationLogic() throws ASPLException {
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    StringValue wv_namePattern = (StringValue)getPresentationValue(NAMEPATTERN);
    String query;
    // A null NAMEPATTERN lists every file. Otherwise the pattern text is passed through
    // BracketParser.meta and placed inside STRING(...) in a MATCHES restriction on FILENAME.
    if(wv_namePattern!=null) {
      query = new StringBuilder("RESTRICT(DBMSFILE,MATCHES(THE_STRING(FILENAME),STRING(")
                         .append(BracketParser.meta(wv_namePattern.getString()))
                         .append(")))")
                         .toString();
    }
    else {
      query = "DBMSFILE";
    }
    try(DBConnection dbc =getDBConnection(lorvafenServer.getServer())) {
      // Uses the longer startTransaction overload to run in read-only mode with snapshot isolation
      // off.
      Relation r_dbmsFile = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF).execQueryAndEndTransaction(query);
      Relation orderedTuples;
      // Tuples are keyed by their FILENAME text in a TreeMap, which sorts in natural String order.
      // For example, "b", "C", "a" come out as "C", "a", "b", since uppercase letters sort before
      // lowercase. Two tuples with identical name text would leave only the later one.
      if(((LogicalValue)getPresentationValue(ORDERBYNAME)).getValue()) {
        TreeMap<String, Tuple> ordered = new TreeMap<>();
        for(Tuple t_dbmsFile : r_dbmsFile) {
          ordered.put(t_dbmsFile.valueText(NAMES.ATTRIBUTENAMES.FILENAME_I), t_dbmsFile);
        }
        // A LinkedHashSet keeps insertion order, which here is the sorted order, in the set given
        // to the RelationBuffer.
        Set<TupleBuffer> orderedBuffer = new LinkedHashSet<>();
        for(Tuple tuple : ordered.values()) {
          orderedBuffer.add(tuple.getTupleBuffer());
        }
        // Reuses the query result's heading, so the rebuilt relation has the same attributes.
        orderedTuples = new Relation(r_dbmsFile.getHeading(), new RelationBuffer(orderedBuffer));
      }
      else {
        orderedTuples = r_dbmsFile;
      }
      Locale locale = getUserLocale();
      // The list value is built against the FILELIST field definition, the user data and the
      // user's locale.
      setPresentationValue(FILELIST, ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(FILELIST), orderedTuples, getUserData(), locale));
    }
    catch(ConnectionClosedException e) {
      log(e);
      throw new DBProblem(e);
    }
    catch(ErrorMessageException e) {
      log(e);
      throw getASPLApplicationException(e);
    }
  }

  @Override
  public void doResumeLogic() throws ASPLException {
    doPresentationLogic();
  }
}
