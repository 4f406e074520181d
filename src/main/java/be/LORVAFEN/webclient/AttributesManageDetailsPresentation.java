/*
 * Defines the attribute details form. SERVER and PORT are outputs, and four inputs hold the name,
 * type, optional maximum length and comma-separated heading attribute names. Two output lists show
 * the relvars using the attribute and the heading attributes with their type names.
 * AttributesManage fills and reads these fields by the exact names given here.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AttributesManageDetailsPresentation extends Presentation
{
  private static final String PRES_NAME = AttributesManageDetailsPresentation.class.getSimpleName();

  /**
   * The form declares no actions.
   */
  private static final List<String> ACTIONS = Arrays.<String>asList();

  /**
   * ATTRIBUTENAME and TYPENAME differ from MAXIMUMLENGTH and HEADINGATTRS only in the boolean
   * fifth argument. The two list fields define their row subfields through
   * getPresentationFieldsMap, and the HEADINGATTRIBUTESLIST subfield ATTRIBUTENAMEINHEADING
   * matches the column AttributesManage reads.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
  {
    return Arrays.<PresentationField>asList
      (new PresentationField
        ("SERVER",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
      new PresentationField
        ("PORT",IntegerType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
      new PresentationField
        ("ATTRIBUTENAME",StringType.class,Locale.ENGLISH,null,true,1,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
      new PresentationField
        ("TYPENAME",StringType.class,Locale.ENGLISH,null,true,2,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
      new PresentationField
        ("MAXIMUMLENGTH",IntegerType.class,Locale.ENGLISH,null,false,3,PresentationFieldIOMode.IN,null,"","inputshorttext",null),
      new PresentationField
        ("HEADINGATTRS",StringType.class,Locale.ENGLISH,null,false,4,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
      new PresentationField
        ("RELVARLIST",be.ASPL.presentationlayer.List.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",getPresentationFieldsMap
         (new PresentationField[]{new PresentationField("RELVARNAME",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null)})),
      new PresentationField
        ("HEADINGATTRIBUTESLIST",be.ASPL.presentationlayer.List.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",getPresentationFieldsMap
         (new PresentationField[]{new PresentationField("ATTRIBUTENAMEINHEADING",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
          new PresentationField("HEADINGATTRIBUTETYPENAME",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null)})));
  }

  public AttributesManageDetailsPresentation() throws ASPLException
  {
    // The field list is built fresh for each instance and passed to the base presentation together
    // with the simple class name.
    super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
  }
}
