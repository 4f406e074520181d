package be.LORVAFEN.webclient;

/**
 * Empty abstract base. All behaviour comes from LorvaFenWebClientFunction.
 */
public abstract class TypesWebClientFunction extends LorvaFenWebClientFunction
{
}
