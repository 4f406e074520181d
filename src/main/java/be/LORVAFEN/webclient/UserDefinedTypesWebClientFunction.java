package be.LORVAFEN.webclient;

/**
 * 
 * <strong>UserDefinedTypesWebClientFunction</strong> is the abstract base class for all webclient functions concerning user-defined types
 *
 */
public abstract class UserDefinedTypesWebClientFunction extends TypesWebClientFunction {
    
}
