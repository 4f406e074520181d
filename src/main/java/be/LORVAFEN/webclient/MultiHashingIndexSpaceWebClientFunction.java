package be.LORVAFEN.webclient;

/**
 * Parent class for all functions regarding the management of multi-hashing index spaces
 *
 */
public abstract class MultiHashingIndexSpaceWebClientFunction extends StorageSpaceWebClientFunction {

}
