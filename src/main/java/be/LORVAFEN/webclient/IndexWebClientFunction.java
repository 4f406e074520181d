package be.LORVAFEN.webclient;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WAARApplicationException;
import be.WAAR.PresentationLayer.WaarException;
import be.WAAR.PresentationLayer.WaarValue;

public abstract class IndexWebClientFunction extends LorvaFenWebClientFunction {
	/**
	 * Presentation name of the index selection page
	 */
	static final String
			INDEXSELECT = "IndexSelect";

	/**
	 * Searches for the relation containing the indexes matching the 
	 * (optionally specified) indexname, relvarname, filename and/or
	 * storagespaceid. The storagespaceid is only taken into account
	 * if a filename was specified as well.
	 * 
	 * @param lorvafenServer
	 * @return The matching indexes, joined with their index space data
	 * 
	 * @exception NameOrFileRequiredException None of the input fields INDEXNAME, 
	 * RELVARNAME or FILENAME was filled in.
	 * 
	 * @exception IndexNotFoundException No index could be found that 
	 * matched the specified parameters.
	 * 
	 * @throws WaarException 
	 * @throws NoConnectionException 
	 * @throws DBProblem 
	 * @throws WAARApplicationException 
	 */
	final AbstractRelation getMatchingIndexesRelation(final LorvaFenServer lorvafenServer)	
					throws 	WaarException, NoConnectionException, IndexNotFoundException, DBProblem, 
							WAARApplicationException, NameOrFileRequiredException	{
		// get all specified input values. 
		// if set, these will be interpreted as search specs
		final WaarValue 
			wv_indexName = getPresentationValue("INDEXNAME"),
			wv_relvarName = getPresentationValue("RELVARNAME");
		final GenericStringValue wv_fileName = (GenericStringValue)getPresentationValue("FILENAME");
		final GenericIntegerValue wv_storageSpaceID = (GenericIntegerValue)getPresentationValue("STORAGESPACEID");

		String restrictCondition = "";
		if (wv_indexName != null)
			restrictCondition = "EQ("+
									"INDEXNAME"+","+
									"NAME("+((GenericStringValue)wv_indexName).getString().trim()+")"+
								")";

		if (wv_relvarName != null) {
			// restrictCondition can hold primarykey match
			final String relvarNameCondition =
								"EQ("+
									"RELVARNAME"+","+
									"NAME("+((GenericStringValue)wv_relvarName).getString().trim()+")"+
								")";
			// if we already had specified a restrictCondition in 
			// the primarykey condition, add this to the condition 
			if (restrictCondition.length() > 0)
				restrictCondition = "AND("+
										restrictCondition+","+ //indexname
										relvarNameCondition+
									")";
			else
				restrictCondition = relvarNameCondition;
		}

		if (wv_fileName != null) {

			final String fileNameCondition =
								"EQ("+
									"FILENAME"+","+
									"FILENAME("+wv_fileName.getString().trim()+")"+
								")";
			if (restrictCondition.length() > 0)
				restrictCondition = "AND("+
										restrictCondition+","+
										fileNameCondition+
									")";
			else
				restrictCondition = fileNameCondition;

			// If we have an entered file name, and an entered indexspace id,
			// add this to the query condition
			if (wv_storageSpaceID != null) {
				final String storageSpaceIDCondition =
										"EQ("+
											"STORAGESPACEID"+","+
											"INT("+wv_storageSpaceID.getInteger()+")"+
										")";
				if (restrictCondition.length() > 0)
					restrictCondition = "AND("+
											restrictCondition+","+
											storageSpaceIDCondition+
										")";
				else
					restrictCondition = storageSpaceIDCondition;
			}
		}

		if (restrictCondition.length() > 0) {
			final DBConnection dbc = getDBConnection(lorvafenServer);
			try {
				// to find the full index spec, we can't just do a restrict on the index table. Since 
				// the index relvar doesn't contain any type attribute, we do a simple extend on the
				// index spaces to add that attribute, after which we put them back together with a
				// union. The result from that union is then joined with the restricted index relvar
				// to retrieve the full spec for the index.
				final AbstractRelation rsp = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()))
								.execQueryAndEndTransaction(
									"JOIN("+
										"RESTRICT("+"INDEX"+","+restrictCondition+"),"+
										"UNION("+
											"EXTEND("+
												"UNION("+
													"HASHINGINDEXSPACE"+","+
													"PROJECT("+
														"MULTIHASHINGINDEXSPACE"+","+
														"("+
															"FILENAME"+","+
															"STORAGESPACEID"+
														")"+
													")"+
												"),"+
												"("+
													"INDEXTYPE(STRING(HASH))"+
												")"+
											"),"+
											"EXTEND("+
												"TREEINDEXSPACE"+","+
												"("+
													"INDEXTYPE(STRING(TREE))"+
												")"+
										")"+	// extend
									")"+		// union
								")"	+			// join			
								""
											);
				// do not complain here about more than 0 results, e.g. in 
				// case where calling function just wants to check that 
				// an index did NOT exist yet
				if (rsp.size() == 0)
					throw new IndexNotFoundException(getUserLocale());
				if (rsp.size() > 0)
					setPresentationValue(	"INDEXLIST",
											getWAARListValue("INDEXLIST", rsp, null)
										);
				return rsp;	// caller might use the rsp or not, but to be functional, we'll always return
			}
			catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e, getUserLocale());
			}
			catch (ErrorMessageException e) {
				log(e);
				throw getWAARApplicationException(e);
			}
			finally {
				dbc.close();
			}
		}
		throw new NameOrFileRequiredException(getUserLocale());
	}
}
