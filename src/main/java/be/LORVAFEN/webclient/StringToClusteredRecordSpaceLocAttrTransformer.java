/*
 * Turns each string into a ClusteredRecordSpaceLocAttrs that combines the file name and storage
 * space id fixed at construction with the ordinal and string passed to transform, so one instance
 * builds all locator attribute rows for one storage space.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.ClusteredRecordSpaceLocAttrs;
import be.LORVAFEN.util.OrdinalTransformer;

/**
 * object to transform a List<String> into a List<ClusteredRecordSpaceLocAttrs>
 */
final class StringToClusteredRecordSpaceLocAttrTransformer extends OrdinalTransformer<String, ClusteredRecordSpaceLocAttrs>
{
    private String fileName;
    private int storageSpaceID;
  /**
   * constructor
   * fname file name
   * seqnum storage space id
   */
  StringToClusteredRecordSpaceLocAttrTransformer(String fname, int seqnum) 
  {
    super();
    this.fileName = fname;
    this.storageSpaceID = seqnum;
  }
  
    @Override
    public ClusteredRecordSpaceLocAttrs transform(String ele, int ord) 
  
  {
    return 
        new ClusteredRecordSpaceLocAttrs
            (fileName,
            storageSpaceID,
            ord,
            ele
            );
        
  }
  
}
