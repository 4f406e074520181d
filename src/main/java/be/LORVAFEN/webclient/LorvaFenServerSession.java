package be.LORVAFEN.webclient;

import be.LORVAFEN.client.LorvaFenServer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Information about a SIRA PRISE installation stored in the session memory
 *
 */
public final class LorvaFenServerSession implements Externalizable
{
	private boolean captureDDL;
	private LorvaFenServer server;
		 	 
	LorvaFenServerSession(final String server, final int port, final int monitorPort, final boolean captureDDL)
	{
		this.server = new LorvaFenServer(server, port, monitorPort);
		this.captureDDL = captureDDL;
	}

	/**
	 * Public constructor for Externalizable
	 */
	public LorvaFenServerSession() 
	{
	}
	
	
	int getMonitorport()
	{
		return (server.getMonitorport());
	}

	int getPort() 
	{
		return (server.getPort());
	}
	
	LorvaFenServer getServer()
	{
		return (this.server);
	}

	String getServerHostName() 
	{
		return (server.getServer());
	}
	
	/**
	 * Returns whether the captureDDL property is true. If it is, the DDL will be accessible through the Monitor connection 
	 * @return True if the client connected to the server indicated that the DDL must be captured
	 */
	final boolean isCaptureDDL()
	{
		return (this.captureDDL);
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException
	{
		this.captureDDL = in.readBoolean();
		this.server = (LorvaFenServer)in.readObject();
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException
	{
		out.writeBoolean(this.captureDDL);
		out.writeObject(this.server);
	}
}
