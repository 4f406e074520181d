/*
 * Lets a user find one tuple constraint and edit it. processSelectedConstraint queries the
 * constraints that match the pattern, relvar name or error code from the select presentation.
 * Several or no matches are listed; a single match is saved in the function context and its own
 * values are copied into the details presentation. Submitting the details writes the trimmed
 * inputs into the saved constraint, asks it for update commands and runs them in one transaction.
 * The function stays active afterwards, as its annotation declares.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.TupleConstraint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.Locale;

@InitialPresentation(initialPresentationClass=TupleConstraintsSelectPresentation.class)
@HelpPresentation( helpPresentationClass = TupleConstraintsManageHelpPresentation.class )
@OnLinePresentationFunctionCharacteristics( leaveFunctionOnExit = false, descriptionLocalizationKey="TupleConstraintsManage.Text" )
public class TupleConstraintsManage
				extends
				   TupleConstraintsWebClientFunction
{
private void processSelectedConstraint( )
		throws
		   ASPLException
{
	final LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues( );

	final Relation r_constraints = getConstraints( (StringValue) getPresentationValue( "RELVARNAMEPATTERN" )
   										   ,	(StringValue) getPresentationValue( "RELVARNAME" )
   										   ,	(LongIntegerValue) getPresentationValue( "ERRORCODE" ), lorvaFenServer );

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
		throw new IllDefinedDBInterfaceClassException( e );
	}

	// Example: a pattern that matches two constraints keeps the select presentation with two rows;
	// exactly one match opens the details presentation for editing.
	if ( constraints.size() == 1 )	// SELECT exactly one  tuple constraint to be updated
	{								// ->>  setup TupleConstraintsManageDetailsPresentation
		final TupleConstraint constraint = constraints.iterator( ).next( );
		saveInFunctionContext( "TUPLECONSTRAINT", constraint );
		setPresentation( new TupleConstraintsManageDetailsPresentation( ) );
		// copy presentation fields from TupleConstraintsSelectPresentation so they can be displayed in TupleConstraintsManageDetailsPresentation
		setLorvaFenServerPortPresentationValues( lorvaFenServer );
		// Unlike the delete confirmation, these values come from the matched constraint itself, so
		// the edit form shows its stored values even when only a pattern was searched.
		setPresentationValue( "RELVARNAME", constraint.getRelvarName( ) );
		setPresentationValue( "ERRORCODE", constraint.getErrorCode( ) );
		setPresentationValue( "SP_EXPRESSION", constraint.getConstraintExpressionText( ) );
		setPresentationValue( "CONSTRAINTMESSAGETEXT", constraint.getConstraintMessageText( ) );
	}
	else						// SELECT not exactly one tupleconstraint to be updated    ->> display result list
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
	// The query runs only when a caller has pre-filled a search field; otherwise the blank select
	// presentation is shown.
	if (   getPresentationValue( "RELVARNAMEPATTERN" ) != null
		|| getPresentationValue( "RELVARNAME" ) != null
		|| getPresentationValue( "ERRORCODE" ) != null)	// caller was probably an other function
		processSelectedConstraint();
}


@Override
public void doPresentationLogic( )
		throws
		   ASPLException
{
	// The current presentation decides the step: search on the select presentation, update on the
	// details presentation.
	if (getPresentation() instanceof TupleConstraintsSelectPresentation)	// SELECT tuple constraints
		processSelectedConstraint();
	else
	{	// update tuple constraint details
		final LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues( );
		final StringValue wv_newConstraintMessageText = (StringValue) getPresentationValue( "CONSTRAINTMESSAGETEXT" );
		// Example: a null field becomes "", and " Value too high " becomes "Value too high"; the
		// other three fields are trimmed with no null check.
		final String newConstraintMessageText = wv_newConstraintMessageText != null
																		? wv_newConstraintMessageText.getString( ).trim( )
																		: ""
																		;
		// The edits go onto the constraint saved by processSelectedConstraint under this key, and
		// the mandatory lookup needs that key to be present.
		final TupleConstraint tupleConstraint = (TupleConstraint) getFromFunctionContextMandatory( "TUPLECONSTRAINT" );
		tupleConstraint.setRelvarName( ( (StringValue) getPresentationValue( "RELVARNAME" ) ).getString( ).trim( ) );
		tupleConstraint.setErrorCode( ( (LongIntegerValue) getPresentationValue( "ERRORCODE" ) ).getLonginteger( ) );
		tupleConstraint.setConstraintExpressionText( ( (StringValue) getPresentationValue( "SP_EXPRESSION" ) ).getString( ).trim( ) );
		tupleConstraint.setConstraintMessageText( newConstraintMessageText );
		try
		{
			// This is built before any connection is opened. When it throws NoUpdatesException,
			// the outer catch ignores it, so nothing is written and no connection is made.
			final DmlAssignmentCommand [] cmds = tupleConstraint.smartUpdateCommand();
			try
			{
				// try-with-resources closes the connection on every path out of the block.
				try(final DBConnection dbc = getDBConnection( lorvaFenServer.getServer( ) ))
				{
					final DBTransaction transaction = dbc.startTransaction( getUserData( ).getUserID( ),
																	true,
																	"",
																	new byte[]{},
																	DDLCapture.getDDLCapture(isDDLCapture())
																		);
					final DmlMultipleAssignmentCommand muc = new DmlMultipleAssignmentCommand(cmds);
					// All update commands run as one multiple assignment, and this call also ends
					// the transaction.
					DmlCommand.execDmlCommandAndEndTransaction(transaction, muc);
				}
			}
			catch ( final ConnectionClosedException e )
			{
				log( e );
				// Each exception is logged first; a lost connection becomes a DBProblem and a
				// server error message becomes an application exception.
				throw new be.LORVAFEN.webclient.DBProblem( e );
			}
			catch ( ErrorMessageException e )
			{
				log( e );
				throw getASPLApplicationException( e );
			}
		}
		catch(NoUpdatesException e) {}		// no updates to be done. Return
	}
}
}
