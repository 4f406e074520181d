package be.LORVAFEN.webclient;

/**
 * A SiRA_PRISE server.
 */
final class LorvaFenServer
 {
  /**
   * All fields are set only in the constructor, so an instance never changes after it is stored in
   * the session under SIRAPRISESERVER.
   */
  private boolean captureDDL;
  private int     monitorport, port;
  private String  server;

  /**
   * @param server      Hostname of the SiRA_PRISE server.
   * @param port        Port of the SiRA_PRISE server.
   * @param monitorPort Monitor port of the SiRA_PRISE server.
   * @param captureDDL  Whether DDL capture is requested for transactions.
   */
  LorvaFenServer(final String server, final int port, final int monitorPort, final boolean captureDDL)
   {
    this.server      = server;
    this.port        = port;
    this.monitorport = monitorPort;
    this.captureDDL  = captureDDL;
   }

  int getMonitorport()
   {
    return monitorport;
   }

  int getPort()
   {
    return port;
   }

  String getServer()
   {
    return server;
   }

  final boolean isCaptureDDL()
   {
    return captureDDL;
   }
 }
