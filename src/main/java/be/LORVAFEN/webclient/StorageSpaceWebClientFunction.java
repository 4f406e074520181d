package be.LORVAFEN.webclient;

/**
 * abstract base class extended by all WebClientFunctions
 * that have to do with storage spaces
 */
public abstract class StorageSpaceWebClientFunction 
                                extends LorvaFenWebClientFunction 
{
}
