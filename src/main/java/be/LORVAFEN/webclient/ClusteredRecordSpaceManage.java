/*
 * Lets a user view and edit one clustered record space, picked by file name and storage space id.
 * processSelectedClusteredRecordSpace loads the space and its locator-attribute rows, fills the
 * details presentation, and saves three things in the function context: the loaded object, the
 * locator relation and the clustering-key value it displayed. doPresentationLogic either handles a
 * fresh selection or, on the details form, reads those saved values back, stores the new extents
 * count and, if the key text changed, replaces the locator rows. It then reloads the view. The
 * details branch needs a prior selection, because it fetches the saved values as mandatory.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ByAttributesTupleBufferOrderer;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.Relations;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ClusteredRecordSpace;
import be.LORVAFEN.client.jsba.ClusteredRecordSpaceLocAttrs;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DBObjectToDmlAddCommandTransformer;
import be.LORVAFEN.client.jsba.DBObjectToDmlDeleteCommandTransformer;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.CollectionTransformer;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.OrdinalCollectionTransformer;

import lombok.SneakyThrows;

import java.util.LinkedList;
import java.util.List;

/**
 * @layer view
 */
@InitialPresentation(initialPresentationClass = StorageSpaceSelectPresentation.class)
@HelpPresentation(helpPresentationClass = ClusteredRecordSpaceManageHelpPresentation.class)
public class ClusteredRecordSpaceManage extends ClusteredRecordSpaceWebClientFunction {
	
	/*
	 * initial values are saved in function context to detect whether the user has changed those values
	 * in the detail presentation.
	 */
	private static final String CLUSTERINGKEY = "CLUSTERINGKEY";
	/**
	 * Context key for the Relation of CLUSTEREDRECORDSPACELOCATTRS tuples read at selection time;
	 * each tuple becomes a delete command when the clustering key is changed.
	 */
	private static final String LOCATORATTRIBUTES = "LOCATORATTRIBUTES";
	/**
	 * Context key for the clustering-key presentation value as first displayed, compared by string
	 * with the submitted value to decide whether locator rows must be rewritten.
	 */
	private static final String LOCATORATTRIBUTES_WV = "LOCATORATTRIBUTES_WV";

	/**
	 * No constructor with arguments will be used because this is an on-line presentation function.
	 */
	public ClusteredRecordSpaceManage() {
		super();
	}

	/**
	 * flag to indicate that the function leaves the application when it ends.
	 */
	boolean leave = false;

	/**
	 * Gets the description of this presentation function to be used in the ASPL menu.
	 *
	 * @return the name of this presentation function, in the user's locale
	 */
	@Override
    public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "ClusteredRecordSpaceManage.Text");
	}

    /**
     * checks whether the function leaves the application when it ends.
     *
     * @return true when the function leaves the application
     */
    @Override
    public boolean leaveFunctionOnExit() { return leave; }

	/**
	 * This is a helper function which will process the user's clustered record 
	 * space selection form input.
	 */
	@SneakyThrows
	private void processSelectedClusteredRecordSpace() throws ASPLException {
		// The returned session supplies the server for the connection and is passed back after the
		// presentation switch, so SERVER and PORT reappear on the details form.
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		final StringValue wv_fileName = (StringValue) getPresentationValue("FILENAME");
		// Only the trimmed name goes into the query condition; the untrimmed presentation value is
		// what gets copied to the details form.
		final String fileName = wv_fileName.getString().trim();
		final IntegerValue wv_storageSpaceID = (IntegerValue) getPresentationValue("STORAGESPACEID");
		final int storageSpaceID = wv_storageSpaceID.getInteger();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			// Both queries share this restriction; for id 3 and name DATA it reads
			// AND(EQ(STORAGESPACEID,INT(3)),EQ(FILENAME,FILENAME(DATA)) ).
			final String condition = "AND(EQ(STORAGESPACEID"
										+",INT("+storageSpaceID+"))"
					+",EQ(FILENAME"
										+",FILENAME("+fileName+")"
								+")"
								+" )";
			// Both queries run in one transaction ended by the call; result 0 is the space joined
			// with its storage space, result 1 its locator rows, in query-array order.
			final Relation[] r_clusteredRecordSpace = dbc.
					startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execQueriesAndEndTransaction(new String[] {
								"RESTRICT(JOIN(CLUSTEREDRECORDSPACE,STORAGESPACE),"+condition+")",
								"RESTRICT(CLUSTEREDRECORDSPACELOCATTRS,"+condition+" )"
			});
			// An empty first result means no matching space; when several tuples match, only the
			// first is used below.
			if (r_clusteredRecordSpace[0].size() < 1) {
				throw new ClusteredRecordSpaceNotFoundException(fileName, storageSpaceID);
			}
			// Mapping failures from DBObjectFactory surface as the setter, constructor and
			// DBObject exceptions caught at the end.
			final ClusteredRecordSpace clusteredRecordSpace = (ClusteredRecordSpace) DBObjectFactory.getObject((Tuple) r_clusteredRecordSpace[0].iterator().next(), ClusteredRecordSpace.class);
			// The switch comes before the values are set, and server and port are set again right
			// after it.
			setPresentation(new ClusteredRecordSpaceManageDetailsPresentation());
			setLorvaFenServerPortPresentationValues(lorvafenServer);		
			setPresentationValue("FILENAME", wv_fileName);
			setPresentationValue("STORAGESPACEID", wv_storageSpaceID);
			setPresentationValue("PAGECOUNT", clusteredRecordSpace.getPageCount());
			setPresentationValue("EXTENTSCOUNT", clusteredRecordSpace.getExtentsCount());
			// Locator rows are sorted by ORDINAL and their ATTRIBUTENAME values joined into one
			// list, the same text that doPresentationLogic later splits on ',' when saving.
			setPresentationValue(CLUSTERINGKEY
					,Relations.getRelationAttributeValueCommalist(
							Relations.orderedRelation(r_clusteredRecordSpace[1], new ByAttributesTupleBufferOrderer("ORDINAL", r_clusteredRecordSpace[1].getHeading()))
							, NAMES.ATTRIBUTENAMES.ATTRIBUTENAME_I
					)
			);
			saveInFunctionContext("CLUSTEREDRECORDSPACE", clusteredRecordSpace);
			saveInFunctionContext(LOCATORATTRIBUTES,r_clusteredRecordSpace[1]);
			// The stored presentation value, not the relation, is the baseline, so later the key
			// change is a plain string comparison.
			saveInFunctionContext(LOCATORATTRIBUTES_WV,getPresentationValue(CLUSTERINGKEY));
		}catch (ConnectionClosedException e) {
			// A closed connection is reported as DBProblem.
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			// Server error messages are converted into an application exception.
			throw getASPLApplicationException(e);
		} catch (SettersMissingException e) {
			log(e);
			// The three object-mapping failures all become IllDefinedDBInterfaceClassException
			// here.
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}
	
	/**
	 * Initialize this presentation function from the invocation parameters or from the
	 * user data. The selected clustered record space is processed right away when both
	 * its file name and storage space id are already present.
	 *
	 * @throws ASPLException Exceptions are thrown by get/setPresentationValues and service methods
	 */
	@Override
	public void doInitialLogic() throws ASPLException {
		// When invocation parameters already supply both FILENAME and STORAGESPACEID, the
		// selection screen is skipped and the space is loaded at once.
		setLorvaFenServerPortPresentationValues();
		if (getPresentationValue("FILENAME") != null && 
				getPresentationValue("STORAGESPACEID") != null) {
			processSelectedClusteredRecordSpace();
		}
	}

	/**
	 * Execute the presentation logic for this presentation function.
	 *
	 * @throws ASPLException Exceptions are thrown by get/setPresentationValues and service methods
	 */
	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {
		// A submit from the selection screen loads a space; any other presentation is treated as a
		// submit of the details form.
		if (getPresentation() instanceof StorageSpaceSelectPresentation) {
			processSelectedClusteredRecordSpace();
		} else {
			// These mandatory fetches fail when no selection has been processed in this function
			// context.
			final ClusteredRecordSpace clusteredRecordSpace = (ClusteredRecordSpace) getFromFunctionContextMandatory(
					"CLUSTEREDRECORDSPACE");
			final StringValue oldClusteringKey = (StringValue) getFromFunctionContextMandatory(LOCATORATTRIBUTES_WV);
			final Relation locatorAttributes = (Relation) getFromFunctionContextMandatory(LOCATORATTRIBUTES);
			try ( DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
				// Only the extents count is taken from the form; file name, storage space id and
				// page count keep their loaded values.
				clusteredRecordSpace.setExtentsCount(((IntegerValue)getPresentationValue("EXTENTSCOUNT")).getInteger());
				final StringValue newClusteringKey = (StringValue) getPresentationValue(CLUSTERINGKEY);
				try {
					final DmlUpdateCommand updateCommand = new DmlUpdateCommand("STORAGESPACE",clusteredRecordSpace);
					// The key counts as unchanged only when both values are null or both strings
					// are exactly equal, so "A,B" against "A, B" takes the rewrite path.
					if ( (newClusteringKey == null && oldClusteringKey == null) ||
							(newClusteringKey != null && oldClusteringKey != null && newClusteringKey.getString().equals(oldClusteringKey.getString())) 
						) {
						// An unchanged key needs just the update, in its own transaction.
						DmlCommand.execDmlCommand(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()))
								, updateCommand);
					} else {
						// A changed key gives one command list: a delete for every loaded locator
						// row, then the update, then the adds, all run together as one
						// DmlMultipleAssignmentCommand.
						final List<DmlAssignmentCommand> ops = new LinkedList<>(new CollectionTransformer<>(
											new DBObjectToDmlDeleteCommandTransformer("CLUSTEREDRECORDSPACELOCATTRS")
										).transformToList(
												DBObjectFactory.getObjectCollection(locatorAttributes, ClusteredRecordSpaceLocAttrs.class)
										)
								);
						ops.add(updateCommand);
						// A null new key leaves the space with no locator rows at all.
						if (newClusteringKey != null) {
							// The trimmed text is split on commas into names in entry order,
							// numbered by OrdinalCollectionTransformer, made into locator rows
							// with this file name and id, and turned into add commands.
							ops.addAll(
									new CollectionTransformer<>(
											new DBObjectToDmlAddCommandTransformer("CLUSTEREDRECORDSPACELOCATTRS")
									).transformToSet(
											new OrdinalCollectionTransformer<>(
											new StringToClusteredRecordSpaceLocAttrTransformer(clusteredRecordSpace.getFileName(),clusteredRecordSpace.getStorageSpaceID()))
											.transformToList(MyString.getNamesInEntryOrder(newClusteringKey.getString().trim(),','))
									)
							);
						}
						DmlCommand.execDmlCommand(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()))
								, new DmlMultipleAssignmentCommand(ops)
						);
					}
				} catch (NoUpdatesException e) {
					// Reached when the DML run raises NoUpdatesException; with an unchanged key
					// there is nothing left to do.
					if ( (newClusteringKey == null && oldClusteringKey == null) ||
							(newClusteringKey != null && oldClusteringKey != null && newClusteringKey.getString().equals(oldClusteringKey.getString())) ) {
						// nothing happened.
					} else {
						// Same rewrite as above but without the update command, so only the
						// locator rows are deleted and re-added.
						final List<DmlAssignmentCommand> ops = new LinkedList<>(new CollectionTransformer<>(
								new DBObjectToDmlDeleteCommandTransformer("CLUSTEREDRECORDSPACELOCATTRS")
									).transformToList(
							DBObjectFactory.getObjectCollection(locatorAttributes, ClusteredRecordSpaceLocAttrs.class)
						));
						if (newClusteringKey != null) {
							ops.addAll(
									new CollectionTransformer<>(
											new DBObjectToDmlAddCommandTransformer("CLUSTEREDRECORDSPACELOCATTRS")
									).transformToSet(
											new OrdinalCollectionTransformer<>(
											new StringToClusteredRecordSpaceLocAttrTransformer(clusteredRecordSpace.getFileName(),clusteredRecordSpace.getStorageSpaceID()))
											.transformToList(MyString.getNamesInEntryOrder(newClusteringKey.getString().trim(),','))
									)
							);
						}
						DmlCommand.execDmlCommand(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()))
								, new DmlMultipleAssignmentCommand(ops)
						);
					}
				}
			} catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			} catch (ConstructorMissingException e) {
				// Unlike processSelectedClusteredRecordSpace, mapping failures in this branch are
				// reported as DBProblem.
				log(e);
				throw new DBProblem(e);
			} catch (ClassDoesNotImplementDBObjectException e) {
				log(e);
				throw new DBProblem(e);
			} catch (SettersMissingException e) {
				log(e);
				throw new DBProblem(e);
			}
			// Identity and page count from the saved object go back on the form so the reload
			// below finds FILENAME and STORAGESPACEID.
			setPresentationValue("FILENAME", 
					clusteredRecordSpace.getFileName());
			setPresentationValue("STORAGESPACEID", 
					clusteredRecordSpace.getStorageSpaceID());
			setPresentationValue("PAGECOUNT", 
					clusteredRecordSpace.getPageCount());
			// Reloading refreshes the form and the context, so the next submit compares against
			// the stored state.
			processSelectedClusteredRecordSpace();
		}
	}

}
