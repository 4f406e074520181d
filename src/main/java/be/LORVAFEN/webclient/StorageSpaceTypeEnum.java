/*
 * Supplies the two storage space type labels, Hashedrec and Clusteredrec, in that order, to the
 * numbered enumeration base class.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.NumberedEnumerationType;

/**
 * overview of storage space types
 */
public class StorageSpaceTypeEnum extends NumberedEnumerationType {


    /**
     * constructor
     */
    public StorageSpaceTypeEnum() {
      super(
          new String[] {
              "Hashedrec",
              "Clusteredrec"
            }
         );
    }
}
