/*
 * Creates a multi-hashing index space from the values entered on the form. The fields are read
 * into one MultiHashingIndexSpace object. That object is then added twice, once as a storage space
 * and once as a multi-hashing index space, within one transaction. A closed connection or a server
 * error message is logged and rethrown as an application exception. The connection is closed on
 * every path.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlAddCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.MultiHashingIndexSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;

public class MultiHashingIndexSpaceCreate extends MultiHashingIndexSpaceWebClientFunction {

    public MultiHashingIndexSpaceCreate() {
    }

    public void doInitialLogic() throws WaarException {
        setLorvaFenServerPortPresentationValues();
    }

    public void doPresentationLogic() throws WaarException {
    	// Only FILENAME is trimmed, and the integer fields are used as given. A field that holds a
    	// value of another type fails its cast with a ClassCastException before any connection is
    	// opened.
    	final MultiHashingIndexSpace multiHashingIndexSpace =
    		new MultiHashingIndexSpace(
    				((GenericStringValue) getPresentationValue ("FILENAME")).getString().trim(),
    				((GenericIntegerValue) getPresentationValue ("STORAGESPACEID")).getInteger(),
    				((GenericIntegerValue) getPresentationValue ("PAGECOUNT")).getInteger(),
    				((GenericIntegerValue) getPresentationValue ("GAPCOMPRESSIONTHRESHOLD")).getInteger(),
    				((GenericIntegerValue) getPresentationValue ("MAXIMUMGAPS")).getInteger(),
    				((GenericIntegerValue) getPresentationValue ("EXTENTSCOUNT")).getInteger()
    				);
   		// The port presentation values are set again here, and their result chooses the
   		// connection, so this does not depend on the earlier call in doInitialLogic.
   		final DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues());
   		try {
           // The STORAGESPACE add comes before the MULTIHASHINGINDEXSPACE add in the same batch.
           // This call also ends the transaction, so no separate commit follows.
           dbc.
           startTransaction(
	                	   		getUserData().getUserID(),
	                	   		true, 
	                	   		"", 
	                	   		new byte[0], 
	                	   		DDLCapture.getDDLCapture(isDDLCapture()))
	            .
	            execMultipleStatementAndEndTransaction(
	    	    			new DmlAddCommand [] {
	    	    					new DmlAddCommand("STORAGESPACE",multiHashingIndexSpace),
	    	    					new DmlAddCommand("MULTIHASHINGINDEXSPACE",multiHashingIndexSpace)
	    	    			}
	            			);
        } catch (ConnectionClosedException cce) {
        	log (cce);
        	throw new DBProblem(cce, getUserLocale());
        }
        catch (ErrorMessageException eme) {
      	  log (eme);
      	  throw (getWAARApplicationException(eme));
        } finally {
        	// Runs after success and after either rethrow, so the connection is released even when
        	// the transaction fails.
        	dbc.close();
        }
    }

    public void doResumeLogic() {}

    public String getInitialPresentationName() {
	return null;
    }
    public String getPresentationFunctionDescription(String languageCode) {
	return I18N.getString(getUserLocale(),  "MultiHashingIndexSpaceCreate.Text");
    }

    public boolean leaveFunctionOnExit() {
      return true;
    }
}
