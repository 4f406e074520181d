package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * create trigger
 */
public class TriggeredDataActionsCreatePresentation extends Presentation {

  /**
   * the presentation name (used to refer to)
   */
  private static final String PRES_NAME = TriggeredDataActionsCreatePresentation.class.getSimpleName();

  /**
   * the triggers
   */
  private static final List<String> ACTIONS = Arrays.asList(new String[0]);;

  /**
   * the presentation fields
   * 
   * @return
   * the presentationFields
   * @throws ASPLException 
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
  {
    // Field names must equal the keys read in TriggeredDataActionsCreate.doPresentationLogic, and
    // the types must fit its casts: StringType with StringValue, OperationTypeEnum with
    // NumberedEnumerationValue, Logical with LogicalValue. Changing a type here without changing
    // the cast there fails with a ClassCastException at submit. SERVER and PORT are output only
    // and filled by setLorvaFenServerPortPresentationValues. All eight inputs are mandatory.
    // Their field groups step by 4 in this order: DATAACTIONNAME 1, OPERATIONTYPE 5, RELVARNAME 9,
    // TRIGGEREDOPERATIONTYPE 13, TARGETRELVARNAME 17, ISDISTINCT 21, BYPASSASSGCONSTRAINTS 25,
    // SP_EXPRESSION 29. This leaves unused numbers between neighbours. Name fields and the
    // expression use the inputlongtext template or a text area; the enumeration and logical fields
    // use no template. The comma after the last element is legal in an array initializer and adds
    // no element. The list is fixed-size and built anew on each call, so instances never share
    // field objects.
    return Arrays.asList(new PresentationField[]
        { new PresentationField
          (/**
            * server
            */
           "SERVER",
           /**
            * we select the server
            */
           StringType.class, 
           /**
            * default locale
            */
           Locale.ENGLISH,
           /**
            * no description
            */
           null,
           /**
            * not mandatory
            */
           false,
           /**
            * not included in fieldgroup
            */
           -1,
           /**
            * output field
            */
           PresentationFieldIOMode.OUT,
           /**
            * no incompatilibilities
            */
           null,
           /**
            * no HTML style class
            */
           "",
           /**
            * no HTML template name
            */
           "",
           /**
            * no sub-fields
            */
           null
           ),
          new PresentationField
          (/**
            * server port
            */
           "PORT",
           /**
            * we select the server port
            */
           IntegerType.class, 
           /**
            * default locale
            */
           Locale.ENGLISH,
           /**
            * no description
            */
           null,
           /**
            * not mandatory
            */
           false,
           /**
            * not included in fieldgroup
            */
           -1,
           /**
            * output field
            */
           PresentationFieldIOMode.OUT,
           /**
            * no incompatilibilities
            */
           null,
           /**
            * no HTML style class
            */
           "",
           /**
            * no HTML template name
            */
           "",
           /**
            * no sub-fields
            */
           null
           ),
          new PresentationField
          (/**
            * name of TriggeredDataActions data action
            */
           "DATAACTIONNAME", 
           /**
            * we type this field
            */
           StringType.class, 
           /**
            * default locale
            */
           Locale.ENGLISH,
           /**
            * no description
            */
           null,
           /**
            * mandatory
            */
           true,
           /**
            * included in fieldgroup 1
            */
           1,
           /**
            * input field
            */
           PresentationFieldIOMode.IN,
           /**
            * no incompatibilities
            */
           null,
           /**
            * no HTML style class
            */
           "",
           /**
            * HTML template name
            */
           "inputlongtext",
           /**
            * no sub-fields
            */
           null
           ),
          new PresentationField
          (/**
            * type of operation on which Data Action is to be triggered
            */
           "OPERATIONTYPE", 
           /**
            * operation type
            */
           OperationTypeEnum.class, 
           /**
            * default locale
            */
           Locale.ENGLISH,
           /**
            * no description
            */
           null,
           /**
            * mandatory
            */
           true,
           /**
            * included in fieldgroup 5
            */
           5,
           /**
            * input field
            */
           PresentationFieldIOMode.IN,
           /**
            * no incompatibilities
            */
           null,
           /**
            * no HTML style class
            */
           "",
           /**
            * no HTML template name
            */
           "",
           /**
            * no sub-fields
            */
           null
           ),
           
           new PresentationField
           (/**
             * name of Relvar on which Data Action is to be triggered
             */
               "RELVARNAME", 
               /**
                * we type this field
                */
               StringType.class, 
               /**
                * default locale
                */
               Locale.ENGLISH,
               /**
                * no description
                */
               null,
               /**
                * mandatory
                */
               true,
               /**
                * included in fieldgroup 9
                */
               9,
               /**
                * input field
                */
               PresentationFieldIOMode.IN,
               /**
                * no incompatibilities
                */
               null,
               /**
                * no HTML style class
                */
               "",
               /**
                * HTML template name
                */
               "inputlongtext",
               /**
                * no sub-fields
                */
               null
               ),
               
               new PresentationField
               (/**
                 * type of operation to be triggered
                 */
                   "TRIGGEREDOPERATIONTYPE", 
                   /**
                    * operation type
                    */
                   OperationTypeEnum.class, 
                   /**
                    * default locale
                    */
                   Locale.ENGLISH,
                   /**
                    * no description
                    */
                   null,
                   /**
                    * mandatory
                    */
                   true,
                   /**
                    * included in fieldgroup 13
                    */
                   13,
                   /**
                    * input field
                    */
                   PresentationFieldIOMode.IN,
                   /**
                    * no incompatibilities
                    */
                   null,
                   /**
                    * no HTML style class
                    */
                   "",
                   /**
                    * no HTML template name
                    */
                   "",
                   /**
                    * no sub-fields
                    */
                   null
                   ),
                   
                   new PresentationField
                   (/**
                     * name of target Relvar of the triggered Data Action
                     */
                   "TARGETRELVARNAME", 
                   /**
                    * we type this field
                    * 
                    */
                   StringType.class, 
                   /**
                    * default locale
                    */
                   Locale.ENGLISH,
                   /**
                    * no description
                    */
                   null,
                   /**
                    * mandatory
                    */
                   true,
                   /**
                    * included in fieldgroup 17
                    */
                   17,
                   /**
                    * input field
                    */
                   PresentationFieldIOMode.IN,
                   /**
                    * no incompatibilities
                    */
                   null,
                   /**
                    * no HTML style class
                    */
                   "",
                   /**
                    * HTML template name
                    */
                   "inputlongtext",
                   /**
                    * no sub-fields
                    */
                   null
                   ),
                   
                   new PresentationField
                   (/**
                     * is distinct
                     */
                     "ISDISTINCT", 
                     /**
                      * we select this field 
                      */
                     Logical.class, 
                     /**
                      * default locale
                      */
                     Locale.ENGLISH,
                     /**
                      * no description
                      */
                     null,
                     /**
                      * mandatory
                      */
                     true,
                     /**
                      * included in fieldgroup 21
                      */
                     21,
                     /**
                      * input field
                      */
                     PresentationFieldIOMode.IN,
                     /**
                      * no incompatibilities
                      */
                     null,
                     /**
                      * no HTML style class
                      */
                     "",
                     /**
                      * no HTML template name
                      */
                     "",
                     /**
                      * no sub-fields
                      */
                     null
                     ),     
                     
                     new PresentationField
                   (/**
                     * bypass assignment constraints for the target Relvar
                     */
                     "BYPASSASSGCONSTRAINTS", 
                     /**
                      * we select this field 
                      */
                     Logical.class, 
                     /**
                      * default locale
                      */
                     Locale.ENGLISH,
                     /**
                      * no description
                      */
                     null,
                     /**
                      * mandatory
                      */
                     true,
                     /**
                      * included in fieldgroup 25
                      */
                     25,
                     /**
                      * input field
                      */
                     PresentationFieldIOMode.IN,
                     /**
                      * no incompatibilities
                      */
                     null,
                     /**
                      * no HTML style class
                      */
                     "",
                     /**
                      * no HTML template name
                      */
                     "",
                     /**
                      * no sub-fields
                      */
                     null
                     ),     
                                     
                   new PresentationField
                   (/**
                     * SP_EXPRESSION expression
                     */
                   "SP_EXPRESSION", 
                   /**
                    * we type this field
                    * SP_EXPRs tend to be longer than identifiers
                    */
                   StringType.class, 
                   /**
                    * default locale
                    */
                   Locale.ENGLISH,
                   /**
                    * no description
                    */
                   null,
                   /**
                    * mandatory
                    */
                   true,
                   /**
                    * included in fieldgroup 29
                    */
                   29,
                   /**
                    * input field
                    */
                   PresentationFieldIOMode.IN,
                   /**
                    * we use a text area for multiline (though no newlines intended)
                    */
                   "textarea",
                   /**
                    * no HTML style class
                    */
                   "",
                   /**
                    * no HTML template name
                    */
                   "",
                   /**
                    * no sub-fields
                    */
                   null
                   ),
                   
 
        }
        );
  }
  /**
   * constructor
   * 
   * @throws ASPLException 
   */
  public TriggeredDataActionsCreatePresentation() throws ASPLException
  {
    // Any ASPLException raised while building the fields aborts construction.
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
