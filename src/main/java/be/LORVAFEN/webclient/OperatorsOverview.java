/*
 * Searches the operator catalogue with the criteria entered on OperatorsOverviewPresentation and
 * fills two result lists. The initial and resume entry points both rerun doPresentationLogic. That
 * method wraps the base expressions OPERATOR and GENERATEDOPERATOR in one RESTRICT per criterion
 * and runs both in a single read-only transaction. Rows from the first query get an extra
 * ARGUMENTTYPENAMES string, built from their operand signature, before they go to OPERATORLIST;
 * rows from the second go unchanged to DERIVEDOPERATORLIST. Database failures are logged and
 * rethrown as ASPL exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ByAttributesTupleBufferOrderer;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.RelationValueSelectorFactory;
import be.LORVAFEN.client.Relations;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.TupleContainer;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.DbmsStringImplementation;
import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.ValueBuffer;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.MyString;

import java.util.Locale;

/**
 * The initial presentation named here declares the input and list fields whose names this class
 * uses as string keys.
 */
@be.ASPL.presentationlayer.InitialPresentation(initialPresentationClass = OperatorsOverviewPresentation.class)
@be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false,
		descriptionLocalizationKey = "OperatorsOverview.Text")
public class OperatorsOverview extends OperatorsWebClientFunction {

	/**
	 * Keys of the two output lists; they must equal the list field names declared in
	 * OperatorsOverviewPresentation.
	 */
	private static final String DERIVEDOPERATORLIST = "DERIVEDOPERATORLIST";
	private static final String OPERATORLIST = "OPERATORLIST";
	/**
	 * Attribute added to each first-query tuple. Its text equals
	 * OperatorsDeletePresentation.ARGUMENTTYPENAMES, the subfield name under OPERATORLIST, so the
	 * list column finds the value.
	 */
	private static final NameIdentifier ARGUMENTTYPENAMES = NameIdentifier.get("ARGUMENTTYPENAMES");
	

	@Override
	public void doInitialLogic() throws ASPLException {
		doPresentationLogic();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		
			StringValue invocationName = (StringValue) getPresentationValue("OPERATORINVOCATIONNAME");
			StringValue invocationNamePattern = (StringValue) getPresentationValue("INVOCATIONNAMEPATTERN");
			StringValue argTypeNames = (StringValue) getPresentationValue("ARGTYPENAMES");
			StringValue returnTypeName = (StringValue) getPresentationValue("RETURNTYPENAME");
			StringValue returnTypeNamePattern = (StringValue) getPresentationValue("RETURNTYPENAMEPATTERN");
			
			// Every criterion is optional, but if all five values are null the search is rejected
			// before a server session is obtained or a query is built.
			if (invocationName==null && invocationNamePattern==null && argTypeNames==null && returnTypeName==null && returnTypeNamePattern==null)
			{
				throw new PleaseEnterSelectionCriterionException();
			}
			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
			String query1 = "OPERATOR";
			String query2 = "GENERATEDOPERATOR";
			// An exact value wins over its pattern: if both are set only the name is used, and the
			// same holds for return type name and pattern below. Each criterion adds one outer
			// RESTRICT, so a name plus a return type gives
			// RESTRICT(RESTRICT(OPERATOR,EQ(OPERATORINVOCATIONNAME,...)),EQ(TYPENAME,...)).
			if (invocationName!=null)
			{
				query1 = "RESTRICT(" + query1 + ",EQ(OPERATORINVOCATIONNAME,NAME(" + BracketParser.meta(invocationName.getString()) + ") ) )";
				query2 = "RESTRICT(" + query2 + ",EQ(OPERATORINVOCATIONNAME,NAME(" + BracketParser.meta(invocationName.getString()) + ") ) )";
			}
			else if (invocationNamePattern!=null)
			{
				query1 = "RESTRICT(" + query1 + ",MATCHES(THE_STRING(OPERATORINVOCATIONNAME),STRING(" + BracketParser.meta(invocationNamePattern.getString()) + ") ) )";
				query2 = "RESTRICT(" + query2 + ",MATCHES(THE_STRING(OPERATORINVOCATIONNAME),STRING(" + BracketParser.meta(invocationNamePattern.getString()) + ") ) )";
			}
			if (returnTypeName!=null)
			{
				query1 = "RESTRICT(" + query1 + ",EQ(TYPENAME,NAME(" + BracketParser.meta(returnTypeName.getString()) + ") ) )";
				query2 = "RESTRICT(" + query2 + ",EQ(TYPENAME,NAME(" + BracketParser.meta(returnTypeName.getString()) + ") ) )";
			}
			else if (returnTypeNamePattern!=null)
			{
				query1 = "RESTRICT(" + query1 + ",MATCHES(THE_STRING(TYPENAME),STRING(" + BracketParser.meta(returnTypeNamePattern.getString()) + ") ) )";
				query2 = "RESTRICT(" + query2 + ",MATCHES(THE_STRING(TYPENAME),STRING(" + BracketParser.meta(returnTypeNamePattern.getString()) + ") ) )";
			}
			// MyString.getNames splits the text on commas, and the resulting names become a
			// one-attribute TYPENAME relation selector that is joined with OPERANDSIGNATURE; both
			// queries get the same filter.
			if (argTypeNames!=null)
			{
				// keep only operators whose operand signature shares at least one of the given type names
				query1 = "RESTRICT(" + query1 + ",GT(LENGTH(JOIN(OPERANDSIGNATURE," + RelationValueSelectorFactory.getUnaryRelationValueSelectorExpressionText(MyString.getNames(argTypeNames.getString(),','),"TYPENAME","NAME") + ")),INT(0) ) )";
				query2 = "RESTRICT(" + query2 + ",GT(LENGTH(JOIN(OPERANDSIGNATURE," + RelationValueSelectorFactory.getUnaryRelationValueSelectorExpressionText(MyString.getNames(argTypeNames.getString(),','),"TYPENAME","NAME") + ")),INT(0) ) )";
			}
			try (DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
			{
				Locale locale = getUserLocale();
				// execQueriesAndEndTransaction also ends the transaction. The result array follows
				// the query array, so index 0 is the OPERATOR result and index 1 the
				// GENERATEDOPERATOR result.
				Relation[] queryResults = dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],TransactionMode.READONLY).execQueriesAndEndTransaction(new String [] {query1,query2});
				
				java.util.Set<TupleBuffer> extendedTupleBuffercollection = new java.util.HashSet<TupleBuffer>();
				
				TupleContainer queryResult1 = queryResults[0];
				for (Tuple tuple : queryResult1)
				{
					Heading operandSignatureHeading = queryResult1.getHeading().getHeading(NAMES.ATTRIBUTENAMES.OPERANDSIGNATURE_I);
					java.util.HashMap<NameIdentifier,ValueBuffer> extendedAttributeValues = new java.util.HashMap<NameIdentifier,ValueBuffer>(tuple.identifierValueMap());
						
					// Orders the tuple's operand signature relation by ORDINAL and joins its
					// TYPENAME values into one string, so ordinals 1 and 2 give their two type
					// names in that order. The put goes into a new HashMap, not the map returned
					// by identifierValueMap.
					extendedAttributeValues.put(ARGUMENTTYPENAMES,DbmsStringImplementation.getValueBuffer(Relations.getRelationAttributeValueCommalist(Relations.orderedRelation(new Relation(operandSignatureHeading,(RelationBuffer) tuple.valueBuffer(NAMES.ATTRIBUTENAMES.OPERANDSIGNATURE_I)),new ByAttributesTupleBufferOrderer(java.util.Arrays.asList(NameIdentifier.get("ORDINAL")),operandSignatureHeading)),NAMES.ATTRIBUTENAMES.TYPENAME_I)));
					
					extendedTupleBuffercollection.add(new TupleBuffer(extendedAttributeValues,0));
				}	
				java.util.Map<NameIdentifier,be.LORVAFEN.typeimplementations.TypeDeclaration> extendedAttributesMapping = new java.util.HashMap<NameIdentifier,be.LORVAFEN.typeimplementations.TypeDeclaration>(queryResult1.getHeading().getAttributeIdentifiersMapping());
				// The heading must declare ARGUMENTTYPENAMES as STRING to match the value added to
				// every tuple above.
				extendedAttributesMapping.put(ARGUMENTTYPENAMES,be.LORVAFEN.typeimplementations.TypeDeclaration.STRING);
				be.LORVAFEN.typeimplementations.Relation adaptedQueryResult = new be.LORVAFEN.typeimplementations.Relation(new be.LORVAFEN.typeimplementations.Heading(extendedAttributesMapping, false),new RelationBuffer(extendedTupleBuffercollection));
				setPresentationValue(OPERATORLIST,ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(OPERATORLIST),adaptedQueryResult, getUserData(), locale));
				// The second result is passed as returned, without the added attribute, which fits
				// DERIVEDOPERATORLIST having no ARGUMENTTYPENAMES subfield.
				setPresentationValue(DERIVEDOPERATORLIST,ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(DERIVEDOPERATORLIST),queryResults[1],getUserData(), locale));
			}
			catch (ConnectionClosedException cce)
			{
				log(cce);
				// Connection loss and server error messages are logged first, then converted so
				// callers see only ASPL exceptions.
				throw new DBProblem(cce);
			}
			catch (ErrorMessageException eme)
			{
				log(eme);
				throw getASPLApplicationException(eme);
			}
	}

	@Override
	public void doResumeLogic() throws ASPLException {
		doPresentationLogic();
	}
	

}
