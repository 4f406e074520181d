/*
 * Pairs a physical possrep component name with a non-physical possrep name as a map key. The
 * combined hash is computed once at construction, and equality checks compare that cached hash
 * before comparing both names.
 */
package be.LORVAFEN.webclient;

/**
 * Identifies a physical possrep component required for a non-physical possrep.
 * <p>This is a hashable object able to serve as key in a {@link java.util.HashMap}.</p>
 */
final class RequiredPPCID
 {
  private int      hashCode;
  private String   nonPhysicalPossrepName;
  private String   physicalPossrepComponentName;

  RequiredPPCID(String physicalPossrepComponentName, String nonPhysicalPossrepName)
   {
    this.physicalPossrepComponentName = physicalPossrepComponentName;
    this.nonPhysicalPossrepName       = nonPhysicalPossrepName;
    // Both names must be non-null, because hashCode() is called on each. With XOR, swapped
    // arguments hash alike, but equals still tells them apart.
    this.hashCode                     = physicalPossrepComponentName.hashCode() ^ nonPhysicalPossrepName.hashCode();
   }

  final String getNonPhysicalPossrepName()
   {
    return nonPhysicalPossrepName;
   }

  final String getPhysicalPossrepComponentName()
   {
    return physicalPossrepComponentName;
   }

  @Override
  public boolean equals(Object obj)
   {
    // The cached hash is a cheap first filter; the names are then compared field by field.
    if ((obj instanceof RequiredPPCID) && (this.hashCode == ((RequiredPPCID)obj).hashCode) && (this.physicalPossrepComponentName.equals(((RequiredPPCID)obj).physicalPossrepComponentName)) && (this.nonPhysicalPossrepName.equals(((RequiredPPCID)obj).nonPhysicalPossrepName)))
     {
      return true;
     }
    else
     {
      return false;
     }
   }

  @Override
  public int hashCode()
   {
    return hashCode;
   }
 }
