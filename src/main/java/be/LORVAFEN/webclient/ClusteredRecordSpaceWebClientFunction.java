package be.LORVAFEN.webclient;

/**
 * <BR>
 * The instances of this class define on-line presentation functions which serve as a control unit over
 * data retrieved from the LorvaFen Server.
 *
 * @layer view
 */
public abstract class ClusteredRecordSpaceWebClientFunction extends StorageSpaceWebClientFunction {
}
