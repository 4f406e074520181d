package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.NonScalarAttributeAttribute;
import be.LORVAFEN.util.Transformer;

/**
 * object to transform a List<String> into a List<NonScalarAttributeAttribute>
 */
final class StringToNonScalarAttributeAttributesTransformer extends Transformer<String, NonScalarAttributeAttribute>
{
  private String attributeName;
  /**
   * constructor
   * attributeName1 name of attribute
   */
  StringToNonScalarAttributeAttributesTransformer(String attributeName1) 
  {
    super();
    this.attributeName = attributeName1;
  }
  
    /**
     * Wraps each string in a NonScalarAttributeAttribute paired with the attribute name fixed at
     * construction, so one instance converts all values of one attribute; unlike the clustered
     * transformer, it receives no ordinal.
     */
    @Override
    public NonScalarAttributeAttribute transform(String ele) 
  
  {
    return 
        new NonScalarAttributeAttribute
            (attributeName,
                ele);
        
  }
  
}
