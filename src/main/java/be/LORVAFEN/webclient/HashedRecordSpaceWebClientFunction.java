/*
 * Empty intermediate base that places hashed record space functions under the storage space
 * functions.
 */
package be.LORVAFEN.webclient;

public abstract class HashedRecordSpaceWebClientFunction extends StorageSpaceWebClientFunction {

}
