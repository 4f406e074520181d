/*
 * Stand-in for the engine's client library (not the original): where an engine listens: its host,
 * its server port and its monitor port.
 */
package be.LORVAFEN.client;

import java.io.Serializable;
import java.util.Objects;

public final class LorvaFenServer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String server;

	private final int port;

	private final int monitorport;

	public LorvaFenServer(String server, int port, int monitorport) {
		this.server = server;
		this.port = port;
		this.monitorport = monitorport;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	public int getMonitorport() {
		return monitorport;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LorvaFenServer && server.equalsIgnoreCase(((LorvaFenServer) o).server) && port == ((LorvaFenServer) o).port
				&& monitorport == ((LorvaFenServer) o).monitorport;
	}

	@Override
	public int hashCode() {
		return Objects.hash(server.toLowerCase(java.util.Locale.ROOT), port, monitorport);
	}

	@Override
	public String toString() {
		return server + ':' + port + '/' + monitorport;
	}
}
