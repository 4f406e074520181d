/*
 * Lets a user find one tuple constraint and delete it in two steps. The select presentation takes
 * a relvar name pattern, a relvar name or an error code, and processSelectedTupleConstraint
 * queries the matching constraints. If several or none match, they are listed. If exactly one
 * matches, it is saved in the function context and the confirmation presentation is shown.
 * Submitting the confirmation reads the saved constraint back and deletes it, with its message
 * text, in one transaction; it then sets leave so the function is exited.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlDeleteCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlUnassertCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.TupleConstraint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.Locale;

@InitialPresentation(initialPresentationClass=TupleConstraintsSelectPresentation.class)
public class TupleConstraintsDelete
				extends
				   TupleConstraintsWebClientFunction
{
	/**
	 * Stays false until a delete has run without an exception; leaveFunctionOnExit returns it, so
	 * a failed delete keeps the user in the function.
	 */
	boolean									leave						= false;

private void processSelectedTupleConstraint()
		throws
		   ASPLException
{
	final LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues( );


	final StringValue wv_relvarName = (StringValue) getPresentationValue( "RELVARNAME" );
	final StringValue wv_relvarNamePattern = (StringValue) getPresentationValue( "RELVARNAMEPATTERN" );
	final LongIntegerValue wv_errorCode = (LongIntegerValue) getPresentationValue( "ERRORCODE" );
	final Relation r_constraints = getConstraints( wv_relvarNamePattern, wv_relvarName, wv_errorCode, lorvaFenServer );
	final Collection<TupleConstraint>  constraints;
	try
	{
		constraints = DBObjectFactory.getObjectCollection( r_constraints, TupleConstraint.class );
	}
	catch ( ConstructorMissingException
		| SettersMissingException
		| ClassDoesNotImplementDBObjectException e )
	{
		log( e );
		// A reflection failure while mapping tuples to TupleConstraint is logged and reported as
		// an interface class problem, not as a user error.
		throw new IllDefinedDBInterfaceClassException( e );
	}
	// Example: a pattern that matches three constraints, or none, keeps the select presentation
	// and shows three rows or an empty list; a single match moves on to confirmation.
	if ( constraints.size() == 1 )	// SELECT exactly one  tuple constraint
	{								// setup TupleConstraintsDeleteConfirmPresentation
		final TupleConstraint constraint = constraints.iterator( ).next( );
		// Saved under the key that doPresentationLogic reads back with
		// getFromFunctionContextMandatory, so the two keys must stay equal.
		saveInFunctionContext( "TUPLECONSTRAINT", constraint );
		// The presentation is replaced before any values are set, so the values land in the
		// confirmation fields; this is why server and port are set a second time.
		setPresentation( new TupleConstraintsDeleteConfirmPresentation( ) );
		// copy presentation fields from TupleConstraintsSelectPresentation so they can be displayed in TupleConstraintsDeleteConfirmPresentation
		setLorvaFenServerPortPresentationValues( lorvaFenServer );
		// Relvar name and error code are the values the user typed into the search, not the
		// constraint's own values, so either may be null when only the pattern was given.
		setPresentationValue( "RELVARNAME", wv_relvarName );
		setPresentationValue( "ERRORCODE", wv_errorCode );
		setPresentationValue( "SP_EXPRESSION", constraint.getConstraintExpressionText( ) );
		setPresentationValue( "CONSTRAINTMESSAGETEXT", constraint.getConstraintMessageText( ) );
	}
	else						// SELECT not exactly one tupleconstraint    ->> display result list
	{							//stay in TupleConstraintsSelectPresentation; copy result of SELECT in presentation
		final Locale locale = getUserLocale( );
		setPresentationValue( "CONSTRAINTS",
				ASPLListFactory.getASPLListValue(
			getPresentation( ).getPresentationField( "CONSTRAINTS" )
						, r_constraints, getUserData( ), locale ) );
	}
}
@Override
public void doInitialLogic( )
		throws
		   ASPLException
{
	setLorvaFenServerPortPresentationValues( );
	// The query runs at once only when a calling function has pre-filled at least one search
	// field; otherwise the blank select presentation is shown.
	if (getPresentationValue( "RELVARNAMEPATTERN" ) != null
		|| getPresentationValue( "RELVARNAME" ) != null
		|| getPresentationValue( "ERRORCODE" ) != null)	// caller was probably an other function
		processSelectedTupleConstraint();
}


@Override
public void doPresentationLogic() throws ASPLException
{
	if (getPresentation() instanceof TupleConstraintsSelectPresentation)	// SELECT tuple constraints
		processSelectedTupleConstraint();
	else
	{
		final LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues( );
			// delete selected TupleConstraint
		try {
			try(final DBConnection dbc = getDBConnection( lorvaFenServer.getServer( ) ))
			{
				final DBTransaction transaction = dbc.startTransaction( getUserData( ).getUserID( ),
							true,
							"",
							new byte[]{},
							DDLCapture.getDDLCapture(isDDLCapture())
								);

				final TupleConstraint constraint = (TupleConstraint) getFromFunctionContextMandatory( "TUPLECONSTRAINT" );
				// Both commands come from the saved constraint: one deletes its tuple from
				// TUPLECONSTRAINT and the other unasserts it from CONSTRAINTMESSAGETEXT. They run
				// as one multiple assignment, and that call also ends the transaction.
				final DmlDeleteCommand cmd1 = constraint.dbDeleteCommand("TUPLECONSTRAINT");
				final DmlUnassertCommand cmd2 = constraint.dbUnAssertCommand("CONSTRAINTMESSAGETEXT");
				DmlCommand.execDmlCommandAndEndTransaction(transaction, new DmlMultipleAssignmentCommand(new DmlAssignmentCommand[]{cmd1, cmd2}));

				leave = true;
			}
		}
			catch ( final ConnectionClosedException e )
			{
				log( e );
				// A lost connection is logged and raised as a DBProblem; a server error message is
				// logged and turned into an application exception.
				throw new be.LORVAFEN.webclient.DBProblem( e );
			}
			catch ( ErrorMessageException e )
			{
				log( e );
				throw getASPLApplicationException( e );
			}
	}
}


@Override
public String getPresentationFunctionDescription()
{
	return I18N.getString(getUserLocale(), "TupleConstraintsDelete.Text");
}


@Override
public boolean leaveFunctionOnExit()
{
	return leave;
}
}
