/*
 * Builds Swing labels that show localized unit names, such as millimeters, hertz, seconds, volts
 * or element counts, for placing beside parameter fields. Each public method first gets an
 * ILocalizedString, then hands it to UiLabelFactory. The string comes either from
 * createLocalizedUnit for an EnumUnit value, or from a fixed key under
 * LocalizedResources.General.Units. The methods fall into three families. "Parametre" methods use
 * createLabelParametre, and "Classic" methods use createClassicLabel with its default look.
 * "Unite" methods use createClassicLabel with the FONT_PARAMETRE_UNITE font, the LABEL_UNITE
 * foreground and a transparent background. No method keeps state between calls, so each call
 * returns a new label.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import javax.swing.JLabel;

/**
 * Holds only static factory methods and the shared bundle, and no instance state, so the public
 * constructor is never needed to use it.
 */
public class UnitStringUtilities
{
   /** ressources */
   public final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();


   /**
    * Default constructor
    */
   public UnitStringUtilities()
   {
      super();
   }


   /**
    * Parametre family: the unit string goes straight to UiLabelFactory.createLabelParametre. Any
    * styling comes from that factory method, not from this class.
    */
   public static ImpactLabel createLabelParametreMilimeterUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.MILIMETER));
   }


   public static ImpactLabel createLabelParametreMHzUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.MEGAHERZ));
   }


   public static ImpactLabel createLabelParametrekHzUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.KILOHERZ));
   }


   public static ImpactLabel createLabelParametreHzUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.HERZ));
   }


   public static ImpactLabel createLabelParametreElementsUnit()
   {
      // Unlike the helper methods, this asks ResourceService for the default bundle at each call
      // rather than using the static resourceBundle field.
      return UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELEMENTS));
   }


   public static ImpactLabel createLabelParametreElementUnit()
   {
      return UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELEMENT));
   }


   /**
    * Same key as createLocalizedElmtsUnit. It goes through that helper, so the text comes from the
    * static bundle field, while the sibling element methods fetch the bundle at call time.
    */
   public static ImpactLabel createLabelParametreElmtsUnit()
   {
      ILocalizedString localizedText = createLocalizedElmtsUnit();
      return UiLabelFactory.createLabelParametre(localizedText);
   }


   public static ImpactLabel createLabelParametreElmtUnit()
   {
      return UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELMT));
   }


   /**
    * Uses the same POINT_PER_MILIMETER unit as the "PtsMm" methods of the other two families,
    * despite the different name.
    */
   public static ImpactLabel createLabelParametrePasMmUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER);
      return UiLabelFactory.createLabelParametre(localizedText);
   }


   public static ImpactLabel createLabelParametreMicrosecondUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.MICROSECONDS));
   }


   public static ImpactLabel createLabelParametreNanosecondUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.NANOSECONDS));
   }


   public static ImpactLabel createLabelParametreDegreeUnit()
   {
      return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.DEGREE));
   }


   /**
    * Classic family: one-argument createClassicLabel with no font, colour or opacity set here. Its
    * result is assignable both to ImpactLabel, as here, and to JLabel, as in the siblings, so
    * callers can rely on the narrower type only where the signature declares it.
    */
   public static ImpactLabel createLabelClassicMilimeterUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.MILIMETER);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicMHzUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.MEGAHERZ);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassickHzUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.KILOHERZ);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicHzUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.HERZ);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicElementsUnit()
   {
      return UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELEMENTS));
   }


   public static JLabel createLabelClassicElementUnit()
   {
      return UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELEMENT));
   }


   public static JLabel createLabelClassicElmtsUnit()
   {
      ILocalizedString localizedText = createLocalizedElmtsUnit();
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicElmtUnit()
   {
      return UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELMT));
   }


   /**
    * POINT_PER_MILIMETER here and POINTS in the next method are distinct EnumUnit values, so the
    * two labels resolve to different bundle keys.
    */
   public static JLabel createLabelClassicPtsMmUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicPtsUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.POINTS);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   /**
    * Declared to return ImpactLabel while most Classic methods declare JLabel. Changing this
    * signature affects callers that use ImpactLabel members.
    */
   public static ImpactLabel createLabelClassicSecondUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.SECONDS);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicMicrosecondUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.MICROSECONDS);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicNanosecondUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.NANOSECONDS);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicDegreeUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.DEGREE);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   /**
    * The method name says Speed, but the unit passed is METER_PER_SECOND. The DB and Volt methods
    * below likewise map to DECIBEL and VOLT.
    */
   public static JLabel createLabelClassicSpeedUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.METER_PER_SECOND);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicDBUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.DECIBEL);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   public static JLabel createLabelClassicVoltUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.VOLT);
      return UiLabelFactory.createClassicLabel(localizedText);
   }


   /**
    * Unite family: the two-argument createClassicLabel applies the unit font. Then the foreground
    * is forced to LABEL_UNITE, and setOpaque(false) stops Swing from painting the label
    * background, so the parent panel's colour shows through. Every Unite method repeats these
    * three steps, so a style change must be applied to each one.
    */
   public static JLabel createLabelUniteMilimeterUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.MILIMETER);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      // Set after creation, so this colour overrides whatever foreground createClassicLabel may
      // have applied.
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteMHzUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.MEGAHERZ);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUnitekHzUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.KILOHERZ);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteHzUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.HERZ);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   /**
    * Uses the createLocalizedElementsUnit helper, bound to the static bundle field. The next
    * method builds its LBL_ELEMENT string inline from the bundle fetched at call time.
    */
   public static JLabel createLabelUniteElementsUnit()
   {
      JLabel result = UiLabelFactory.createClassicLabel(createLocalizedElementsUnit(), IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteElementUnit()
   {
      JLabel result = UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELEMENT), IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   /**
    * Text comes from createLocalizedElmtsUnit, the same helper used by the Parametre and Classic
    * Elmts methods, so all three show the same key.
    */
   public static JLabel createLabelUniteElmtsUnit()
   {
      JLabel result = UiLabelFactory.createClassicLabel(createLocalizedElmtsUnit(), IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteElmtUnit()
   {
      JLabel result = UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_ELMT), IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUnitePtsMmUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUnitePtsUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.POINTS);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteSecondUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.SECONDS);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   /**
    * Keeps the result typed as ImpactLabel because the method returns that type. The styling is
    * the same as in the JLabel-typed siblings.
    */
   public static ImpactLabel createLabelUniteMicrosecondUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.MICROSECONDS);
      ImpactLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteNanosecondUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.NANOSECONDS);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteDegreeUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.DEGREE);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteSpeedUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.METER_PER_SECOND);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   /**
    * There is no EnumUnit value in use for density, so the grams-per-cubic-centimeter key is read
    * directly from LocalizedResources rather than through createLocalizedUnit.
    */
   public static JLabel createLabelUniteDensityUnit()
   {
      ILocalizedString localizedText = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Units.LBL_GRAMME_PER_CUBIC_CENTIMETER);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteDBUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.DECIBEL);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   public static JLabel createLabelUniteVoltUnit()
   {
      ILocalizedString localizedText = createLocalizedUnit(EnumUnit.VOLT);
      JLabel result = UiLabelFactory.createClassicLabel(localizedText, IFontFactory.FontType.FONT_PARAMETRE_UNITE);
      result.setForeground(UiColorFactory.LABEL_UNITE);
      result.setOpaque(false);
      return result;
   }


   /**
    * Maps the enum value to a bundle key with LangUtils.getBundleKey and pairs that key with the
    * static bundle. For example, EnumUnit.DEGREE becomes a LocalizedString over whatever key
    * getBundleKey returns for DEGREE. Any unit that getBundleKey cannot map affects every label
    * family.
    */
   public static ILocalizedString createLocalizedUnit(EnumUnit unit)
   {
      return new LocalizedString(resourceBundle, LangUtils.getBundleKey(unit));
   }


   /**
    * Fixed-key counterpart of createLocalizedUnit for the plural element label, which has no
    * EnumUnit value here.
    */
   public static ILocalizedString createLocalizedElementsUnit()
   {
      return new LocalizedString(resourceBundle, LocalizedResources.General.Units.LBL_ELEMENTS);
   }


   /**
    * Shared source of the Elmts text for the Parametre, Classic and Unite families, so changing
    * the key here changes all three.
    */
   public static ILocalizedString createLocalizedElmtsUnit()
   {
      return new LocalizedString(resourceBundle, LocalizedResources.General.Units.LBL_ELMTS);
   }
}
