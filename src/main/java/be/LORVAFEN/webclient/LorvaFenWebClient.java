package be.LORVAFEN.webclient;

/**
 * Non-instantiable class identifying the web client, used to locate its key store
 *
 */
public abstract class LorvaFenWebClient
{
	private LorvaFenWebClient(){};
}
