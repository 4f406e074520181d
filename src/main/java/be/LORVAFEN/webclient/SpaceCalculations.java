package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.InvalidAttributeValueException;
import be.ASPL.presentationlayer.ListValue;
import be.ASPL.presentationlayer.NumberedEnumerationType;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBException;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.ServerSpaceCalcCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

/**
 * The function for calculating a storage space
 */
//@formatter:off
@InitialPresentation(initialPresentationClass = SpaceCalculationsSelectRelvarPresentation.class)
@HelpPresentation(helpPresentationClass = SpaceCalculationsHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "SpaceCalculations.Text")
//@formatter:on
public class SpaceCalculations extends LorvaFenWebClientFunction {

	private final static NameIdentifier TYPE = NameIdentifier.get("TYPE");

	/**
	 * Process the data entered for the calculation of a storage space based on a relvar
	 * 
	 * @throws BothFileAndStorageSpaceException
	 *             Only one of file and storage space is filled in
	 * @throws FileNameAndPageSizeException
	 * @throws DBProblem
	 *             A DBMS exception occurred.<br>
	 *             The cause is included in the exception
	 * @throws ExpectedBracketsMissingException
	 * @throws BothTypeAndPagesizeException
	 *             Storage space type or page size is missing
	 * @throws ASPLException
	 * @throws InvalidAttributeValueException
	 * @throws NoConnectionException
	 *             If the connection to the database broke down
	 */
	@SneakyThrows
	private void processData() throws BothFileAndStorageSpaceException, FileNameAndPageSizeException, DBProblem,
			ExpectedBracketsMissingException, BothTypeAndPagesizeException, ASPLException, InvalidAttributeValueException, NoConnectionException {
		// get the data which were entered and saved in the function context :
		StringValue serverValue = (StringValue) getFromFunctionContextMandatory("SERVER");
		IntegerValue portValue = (IntegerValue) getFromFunctionContextMandatory("PORT");
		IntegerValue monitorPortValue = (IntegerValue) getFromFunctionContextMandatory("MONITORPORT");
		StringValue relvarNameValue = (StringValue) getFromFunctionContextMandatory("RELVARNAME");
		ListValue attributeListValue = (ListValue) getFromFunctionContextMandatory("ATTRIBUTELIST");
		// keep these fields on the page
		setPresentationValue("SERVER", serverValue);
		setPresentationValue("PORT", portValue);
		setPresentationValue("MONITORPORT", monitorPortValue);
		setPresentationValue("RELVARNAME", relvarNameValue);
		setPresentationValue("ATTRIBUTELIST", attributeListValue);
		// get the user defined connection settings
		String server = serverValue.getString().trim();
		int port = portValue.getInteger();
		int monitorport = monitorPortValue.getInteger();
		// get the data which was entered in the spaceCalculationsPresentation :
		StringValue fileNameValue = (StringValue) getPresentationValue("FILENAME");
		IntegerValue storageSpaceIdValue = (IntegerValue) getPresentationValue("STORAGESPACEID");
		NumberedEnumerationValue storageSpaceTypeValue = (NumberedEnumerationValue) getPresentationValue("STORAGESPACETYPE");
		IntegerValue pageSizeValue = (IntegerValue) getPresentationValue("PAGESIZE");
		IntegerValue gapCountValue = (IntegerValue) getPresentationValue("GAPCOUNT");
		// get the info for the storage space : structure and the record space type (from DBMS, with the storage space id OR from user input) :
		int pageSize = 0;
		String storageSpaceTypeText = "";
		if (fileNameValue == null && storageSpaceIdValue == null) {
			if (storageSpaceTypeValue == null || pageSizeValue == null) {
				throw new BothTypeAndPagesizeException();
			}
			storageSpaceTypeText = ((NumberedEnumerationType) getPresentation().getPresentationField("STORAGESPACETYPE").getType())
					.toString(storageSpaceTypeValue.getIntegerValue());
			pageSize = pageSizeValue.getInteger();

		} else {
			if (fileNameValue != null && pageSizeValue != null) {
				throw new FileNameAndPageSizeException();
			}
			// fileNameValue or storageSpaceIdValue could be null !!!
			if (fileNameValue == null || storageSpaceIdValue == null) {
				throw new BothFileAndStorageSpaceException();
			}
			String fileName = fileNameValue.getString().trim();
			int storageSpaceID = storageSpaceIdValue.getInteger();
			try (DBConnection dbc = getDBConnection(server, port, monitorport)) {
				DBTransaction t = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture()));
				Relation rsp = t.execQueryAndEndTransaction(
						"RESTRICT(JOIN(" + "DBMSFILE,STORAGESPACE,"
								+ "UNION(EXTEND(PROJECT(HASHEDRECORDSPACE,(FILENAME,STORAGESPACEID)),TYPE(NAME(HASHEDREC))),"
								+ "EXTEND(PROJECT(CLUSTEREDRECORDSPACE,(FILENAME,STORAGESPACEID)),TYPE(NAME(CLUSTEREDREC))))" + "),"
								+ "AND(EQ(FILENAME,FILENAME(" + BracketParser.meta(fileName) + ")),EQ(STORAGESPACEID,INT(" + storageSpaceID + "))))");
				// There may only be one storage space to fullfill the above expression
				if (rsp.size() < 1) {
					throw new StorageSpaceNotFoundException(fileName, storageSpaceID);
				}
				Tuple tuple = rsp.iterator().next();
				pageSize = Integer.parseInt(tuple.valueText(NAMES.ATTRIBUTENAMES.PAGESIZE_I));
				storageSpaceTypeText = tuple.valueText(TYPE);
			} catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}

		// do the calculation on the monitor
		try {
			Relation rsp = getMonitorConnection(server, monitorport).execCommand(
					new ServerSpaceCalcCommand(storageSpaceTypeText, ((IntegerValue) getPresentationValue("ENTRYSIZE")).getInteger(),
							((IntegerValue) getPresentationValue("ENTRYCOUNT")).getInteger(), pageSize, gapCountValue != null ? gapCountValue.getInteger() : 0),
					getUserData().getUserID(), null, true);
			Tuple tuple = rsp.iterator().next();
			// put the result in the presentation layer
			setPresentationValue("PAGECOUNT", IntegerType.fromString(tuple.valueText(NAMES.ATTRIBUTENAMES.PAGECOUNT_I)));
			setPresentationValue("CALCULATEDPAGESIZE", IntegerType.fromString(tuple.valueText(NAMES.ATTRIBUTENAMES.PAGESIZE_I)));

		} catch (DBException e) {
			log(e);
			throw new DBProblem(e);
		}
	}

	/**
	 * Create the ASPL List based on the user entered relvarName<br>
	 * Show the munbers of bytes and the calculated hint for each attribute to the user
	 * 
	 * @throws ASPLException
	 */
	@SneakyThrows
	private void processSelectedRelvar() throws ASPLException {
		StringValue serverValue = (StringValue) getPresentationValue("SERVER");
		IntegerValue portValue = (IntegerValue) getPresentationValue("PORT");
		IntegerValue monitorPortValue = (IntegerValue) getPresentationValue("MONITORPORT");
		String server = serverValue.getString().trim();
		int port = portValue.getInteger();
		int monitorport = monitorPortValue.getInteger();
		StringValue relvarNameValue = (StringValue) getPresentationValue("RELVARNAME");
		String relvarName = relvarNameValue.getString();
		try (DBConnection dbc = getDBConnection(server, port, monitorport)){
			DBTransaction t = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture()));
			Relation[] rsp = t.execQueriesAndEndTransaction(new String[] { "RESTRICT(RELVAR,EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) + ")))",
					"RESTRICT(" 
							+ "LEFTJOIN("
								+ "JOIN(RELVARATTRIBUTE,ATTRIBUTE),"
								+ "TYPESPACECALCHINT,"
								+ "TYPESIZEHINT(STRING( ))"
							+ ")"
							+ ",EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) + ")))" });
			// The relvar must exist
			if (rsp[0].size() < 1) {
				throw new NoSuchRelvarException(relvarName);
			}

			/*
			 * Transform the relation with the attribute data to an ASPL List Value
			 */
			// Use the presentation because we need the type of this list
			setPresentation(new SpaceCalculationsPresentation());
			ListValue lv = ASPLListFactory
					.getASPLListValue(getPresentation().getPresentationField("ATTRIBUTELIST"), rsp[1], getUserData(), getUserLocale());
			// set the values for the presentation
			setPresentationValue("SERVER", serverValue);
			saveInFunctionContext("SERVER", serverValue);
			setPresentationValue("PORT", portValue);
			saveInFunctionContext("PORT", portValue);
			setPresentationValue("MONITORPORT", monitorPortValue);
			saveInFunctionContext("MONITORPORT", monitorPortValue);
			setPresentationValue("RELVARNAME", relvarNameValue);
			saveInFunctionContext("RELVARNAME", relvarNameValue);
			setPresentationValue("ATTRIBUTELIST", lv);
			saveInFunctionContext("ATTRIBUTELIST", lv);
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.ASPL.presentationlayer.Function#doActionLogic(java.lang.String)
	 */
	@Override
	public void doActionLogic(String action) throws ASPLException {
		if (action.equalsIgnoreCase("SELECT OTHER RELVAR")) {
			// switch to the SpaceCalculationsSelectRelvarPresentation with ConnectionSettings from
			// the savedContext
			setPresentation(new SpaceCalculationsSelectRelvarPresentation());

			StringValue serverValue = (StringValue) getFromFunctionContextMandatory("SERVER");
			IntegerValue portValue = (IntegerValue) getFromFunctionContextMandatory("PORT");
			IntegerValue monitorPortValue = (IntegerValue) getFromFunctionContextMandatory("MONITORPORT");
			StringValue relvarNameValue = (StringValue) getFromFunctionContextMandatory("RELVARNAME");
			setPresentationValue("SERVER", serverValue);
			setPresentationValue("PORT", portValue);
			setPresentationValue("MONITORPORT", monitorPortValue);
			setPresentationValue("RELVARNAME", relvarNameValue);
		} else {
			super.doActionLogic(action);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.ASPL.presentationlayer.Function#doPresentationLogic()
	 */
	@Override
	public void doPresentationLogic() throws ASPLException {
		if (getPresentation() instanceof SpaceCalculationsSelectRelvarPresentation) {
			processSelectedRelvar();
		} else {
			processData();
		}
	}

}
