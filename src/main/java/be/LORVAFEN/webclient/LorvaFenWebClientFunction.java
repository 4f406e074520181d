package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.OnLinePresentationFunction;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBConnectionProperties;
import be.LORVAFEN.client.DBException;
import be.LORVAFEN.client.DBMonitorConnection;
import be.LORVAFEN.client.OneShotDBConnection;
import be.LORVAFEN.client.LorvaFenServer;
import be.LORVAFEN.messages.CommunicationProtocolException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.messages.ServerErrorMessage;
import be.LORVAFEN.util.Localizer;
import be.LORVAFEN.util.Signer;

import java.io.IOException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ASPL web client function super class for all SIRA_PRISE functions
*/
public abstract class LorvaFenWebClientFunction extends OnLinePresentationFunction
{
	private static Set<String> clientSigningAlgorithmNames;

	/**
	 * The names of the crypto algorithms used for connections to the SIRA_PRISE engine
	 */
	private static Set<String> cryptoAlgorithmNames;

	private static final String SIGNERCLASSNAME = "SIGNERCLASSNAME";
	
	private static Signer lorvaFenWebClientSigner;
	
	/**
	 * Key in the session hashmap for passing the server property
	 */
	static final String SERVER = "SERVER";

	/**
	 * Key in the session hashmap for passing an LorvaFenServer object
	 */
	static final String SIRAPRISESERVER = "SIRAPRISESERVER";
	
	/*
	 * Converts an ErrorMessageException into a specific ASPLApplicationException, given the content
	 * of the ErrorMessage
	 */
	final static ASPLApplicationException getASPLApplicationException(final ErrorMessageException ex)
	{
		final ServerErrorMessage serverErrorMessage = ex.getServerErrorMessage();
		switch (serverErrorMessage.getMessageTypeID())
		{
			case (201806116) : return (new DBConstraintViolationException(serverErrorMessage));
			case (858993459) : return (new DBServerRuntimeException(serverErrorMessage));
			case (1497858657) : return (new DBLorvaFenRuntimeException(serverErrorMessage));
			default : return (new DBProblem(ex));            				
		}
	}
	
	/**
	 * Get the signing algorithm names for connecting to the SIRA_PRISE engine, 
	 * read once from the init parameter DBConnectionProperties.SIGNINGALGORITHMS
	 * @return Signing algorithm names
	 */
	private final Set<String> getClientSigningAlgorithmNames()
	{
		synchronized (LorvaFenWebClientFunction.class)
		{
			if (clientSigningAlgorithmNames == null)
			{
				clientSigningAlgorithmNames = getClientSigningAlgorithmNamesObject();
			} 
			return (clientSigningAlgorithmNames);
		}
	}
	
	private final Set<String> getClientSigningAlgorithmNamesObject()
	{
		final Set<String> clientSigningAlgorithmNamesObject =
			DBConnectionProperties.getSigningAlgorithmNameSet(
				getInitParameter
				(
					DBConnectionProperties.class.getSimpleName() + '.' + "SIGNINGALGORITHMS",
					"MD5WITHRSA, MD2WITHRSA, SHA1WITHRSA, SHA1WITHDSA"
				));
		Logger.getLogger(LorvaFenWebClientFunction.class.getName()).info("SIRA_PRISE web client employing signatures set " + clientSigningAlgorithmNamesObject.toString());
		return (clientSigningAlgorithmNamesObject);
	}

	/**
	 * Get the cipher names for connecting to the SIRA_PRISE engine, 
	 * read once from the init parameter DBConnectionProperties.CRYPTOALGORITHMS
	 * @return Encryption cipher names
	 */
	private final Set<String> getCryptoAlgorithmNames()
	{
		synchronized (LorvaFenWebClientFunction.class)
		{
			if (cryptoAlgorithmNames == null)
			{
				cryptoAlgorithmNames = getCryptoAlgorithmNamesObject();
			} 
			return (cryptoAlgorithmNames);
		}
	}
	
	private final Set<String> getCryptoAlgorithmNamesObject()
	{
		final Set<String> cryptoAlgorithmNamesObject 
			= DBConnectionProperties.getCryptoAlgorithmNameSet(getInitParameter(DBConnectionProperties.class.getSimpleName() + '.' + "CRYPTOALGORITHMS","SPE"));
		Logger.getLogger(LorvaFenWebClientFunction.class.getName()).info("SIRA_PRISE web client employing ciphers set " + cryptoAlgorithmNamesObject.toString());
		return (cryptoAlgorithmNamesObject);
	}

	private final Signer getLorvaFenWebClientSigner()
	{
		synchronized (LorvaFenWebClientFunction.class)
		{
			if (lorvaFenWebClientSigner == null)
			{
				lorvaFenWebClientSigner = getLorvaFenWebClientSignerObject();
			} 
			return (lorvaFenWebClientSigner);
		}
	}

	private final Signer getLorvaFenWebClientSignerObject()
	{
		final String lorvaFenWebClientSignerClassName = 
			getInitParameter
			(
				LorvaFenWebClientFunction.class.getSimpleName() + '.' + SIGNERCLASSNAME,
				LorvaFenWebClientSigner.class.getName()
			);
		Signer lorvaFenWebClientSignerObject;
		try
		{
			final Class<?> lorvaFenWebClientSignerClass = LorvaFenWebClientFunction.class.getClassLoader().loadClass(lorvaFenWebClientSignerClassName);
			lorvaFenWebClientSignerObject = (Signer) lorvaFenWebClientSignerClass.newInstance();
		}
		catch (final Exception ex)
		{
			Logger.getLogger(LorvaFenWebClientFunction.class.getName()).log(Level.SEVERE, "Failed to load Signer.", ex);
			//Fall back to the default instance
			lorvaFenWebClientSignerObject = LorvaFenWebClientSigner.getInstance();			
		}
		Logger.getLogger(LorvaFenWebClientFunction.class.getName()).info("SIRA_PRISE web client employing Signer " + lorvaFenWebClientSignerObject.getClass().getName());
		return (lorvaFenWebClientSignerObject);
	}

	/**
	 * Gets a DBConnection to the location given by an LorvaFenServer object
	 * @param lorvaFenServer An LorvaFenServer object
	 * @return A DBConnection instance 
	 * @throws NoConnectionException Thrown when no connection could be made to the server location specified
	 */
	final DBConnection getDBConnection(final LorvaFenServer lorvaFenServer) throws NoConnectionException
	{
	    try
        {
             return (new OneShotDBConnection(lorvaFenServer, getClientSigningAlgorithmNames(), "SIRAPRISEWEBCLIENT", getCryptoAlgorithmNames(), getLorvaFenWebClientSigner()));
        }
        catch (final IOException ex)
        {
        	log(ex);
            throw (new NoConnectionException(ex));
        }
        catch (final CommunicationProtocolException ex)
        {
        	log(ex);
            throw (new NoConnectionException(ex));
        }
        catch (final DBException ex)
        {
        	log(ex);
            throw (new NoConnectionException(ex));
        }
	}
	
	/**
	 * Gets a DBConnection to the location given by the properties given explicitly
	 * @param host The name of the host running the SIRA_PRISE engine
	 * @param port The SIRA_PRISE engine's server port
	 * @param monitorport The SIRA_PRISE engine's monitor port
	 * @return A DBConnection instance 
	 * @throws NoConnectionException Thrown when no connection could be made to the server location specified
	 */
	final DBConnection getDBConnection(final String host, final int port, final int monitorport) throws NoConnectionException
	{
	    try
        {
             return (new OneShotDBConnection(new LorvaFenServer(host, port, monitorport), getClientSigningAlgorithmNames(), "SIRAPRISEWEBCLIENT", getCryptoAlgorithmNames(), getLorvaFenWebClientSigner()));
        }
        catch (final IOException ex)
        {
        	log(ex);
            throw (new NoConnectionException(ex));
        }
        catch (final CommunicationProtocolException ex)
        {
        	log(ex);
            throw (new NoConnectionException(ex));
        }
        catch (final DBException ex)
        {
        	log(ex);
            throw (new NoConnectionException(ex));
        }
	}

	/**
	 * Gets a DBMonitorConnection to the location given by the server host and the monitorport parameter
	 * @param server The SIRA_PRISE engine's server name
	 * @param monitorport The SIRA_PRISE engine's monitor port
	 * @return A DBMonitorConnection instance 
	 * @throws NoMonitorConnectionException Thrown when no connection could be made to the monitor server location specified
	 */
	final DBMonitorConnection getMonitorConnection(final String server, final int monitorport) throws NoMonitorConnectionException
	{
	    try
        {
             return (new DBMonitorConnection(server, monitorport, getClientSigningAlgorithmNames(), "SIRAPRISEWEBCLIENT", getLorvaFenWebClientSigner()));
        }
        catch (final IOException ex)
        {
        	log(ex);
            throw (new NoMonitorConnectionException());
        }
        catch (final CommunicationProtocolException ex)
        {
        	log(ex);
            throw (new NoMonitorConnectionException());
        }
        catch (final DBException ex)
        {
        	log(ex);
            throw (new NoMonitorConnectionException());
        }
	}

	/**
	 * Get the session memory object that contains SIRA PRISE server properties
	 * @return The LorvaFenServerSession stored in the session context
	 */
	final LorvaFenServerSession getLorvaFenServerSession()
	{
		return ((LorvaFenServerSession)getFromSessionContext(LorvaFenWebClientFunction.SIRAPRISESERVER));
	}
	
	/**
	 * Returns whether the captureDDL property is true. If it is, the DDL will be accessible through the Monitor connection 
	 * @return True if the client connected to the server indicated that the DDL must be captured
	 */
	final boolean isDDLCapture()
	{
		return (this.getLorvaFenServerSession().isCaptureDDL());
	}
	
	final LorvaFenServerSession setLorvaFenServerMonitorPortPresentationValues() throws ASPLException
	{
		final LorvaFenServerSession
			lorvafenServer = this.getLorvaFenServerSession();
		
		this.setPresentationValue(SERVER, lorvafenServer.getServerHostName());
        this.setPresentationValue("MONITORPORT", lorvafenServer.getMonitorport());
        
        return (lorvafenServer);
	}
	
	final void setLorvaFenServerMonitorPortPresentationValues(final LorvaFenServerSession lorvafenServer) throws ASPLException
	{
		this.setPresentationValue(SERVER, lorvafenServer.getServerHostName());
        this.setPresentationValue("MONITORPORT", lorvafenServer.getMonitorport());
	}
	
	final LorvaFenServerSession setLorvaFenServerPortPresentationValues() throws ASPLException
	{
		final LorvaFenServerSession lorvafenServer = this.getLorvaFenServerSession();
		
		this.setPresentationValue(SERVER, lorvafenServer.getServerHostName());
        this.setPresentationValue("PORT", lorvafenServer.getPort());
        
        return (lorvafenServer);
	}
	
	final void setLorvaFenServerPortPresentationValues(final LorvaFenServerSession lorvafenServer) throws ASPLException
	{
		this.setPresentationValue(SERVER, lorvafenServer.getServerHostName());
        this.setPresentationValue("PORT", lorvafenServer.getPort());
	}

	@Override
	protected final Localizer getApplicationLocalizer()
	{
	    return (I18N.getInstance());
	}
}
