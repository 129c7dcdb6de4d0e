/*
 * Unit helpers for display: they choose the depth suffix and distance display unit from
 * preferences, classify IUnit objects by name and build an amplitude unit node. They also pick a
 * DecimalFormat whose precision depends on the unit and, for lengths, on the value's magnitude. A
 * lazily created singleton gives instance access. Preferences are read at call time, through the
 * application's model facade or the global DefaultContext.
 */
package fr.pelnenia.impact.util;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;

import java.text.DecimalFormat;

public final class ImpactUnitTools {

  /**
   * Shared format with up to two fractional digits. Several branches return this same instance,
   * not a copy, so a change a caller makes to it is seen everywhere.
   */
  public static DecimalFormat defaultDecimalFormat = new DecimalFormat("0.##");

  private static ImpactUnitTools singleton = null;

  public static ImpactUnitTools get() {
    if (singleton == null) {
      singleton = new ImpactUnitTools();
    }
    return singleton;
  }

  // ==========================================================================
  // getDepthUnitSuffix
  // ==========================================================================
  public String getDepthUnitSuffix(final Rafale rafale) {
    final PreferencesNode preferencesNode = getFacade().getPreferencesNode();
    final EnumUnit unitType = preferencesNode.getEnumUnitNode().getValue();
    // Time unit unless depth is shown in distance and neither TOFD nor imported CIVA laws apply
    String depthUnitSuffix = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS).getValue();
    // The test compares the display-unit preference with MILIMETER, but the suffix shown comes
    // from the separate distance-unit preference, so it can read as inches.
    if (unitType == EnumUnit.MILIMETER
        && !ImpactTools.isTOFDMode(rafale)
        && !ImpactTools.isBalayageImportCivaLaws(rafale)) {
      depthUnitSuffix = CVUnitStringUtilities.createLocalizedUnit(preferencesNode.getDistanceUnitNode().getValue()).getValue();
    }
    return depthUnitSuffix;
  }

  // ==========================================================================
  private IFacade getFacade() {
    return GekkoUtil.getApplication().getImpactModelFacade();
  }

  // ==========================================================================
  // Amplitude Unit Node
  // ==========================================================================
  public IUnitNode getAmpUnitNode(final double ref) {
    // Wraps the current salvo's amplitude unit node together with an external node holding the
    // reference value passed in.
    return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode(),
        NodeFactory.getInstance().createExternalNode(ref));
  }

  // ==========================================================================
  // isMmUnit
  // ==========================================================================
  public boolean isMmUnit(final IUnit unit) {
    // Matches by enum name, by the literal "mm", or by being a MmToInchUnit whatever its name.
    return unit.getName().equals(EnumUnit.MILIMETER.toString()) ||
    	unit.getName().equals("mm") ||
      unit instanceof MmToInchUnit;
  }

  // ==========================================================================
  // isInchUnit
  // ==========================================================================
  public boolean isInchUnit(final IUnit unit) {
	  // Only the name is compared; there is no type check as in isMmUnit.
	  return unit.getName().equals(EnumUnit.INCH.toString());
  }

  // ==========================================================================
  // isDegUnit
  // ==========================================================================
  public boolean isDegUnit(final IUnit unit) {
    return unit.getName().equals(EnumUnit.DEGREE.toString());
  }

  // ==========================================================================
  // useInch
  // ==========================================================================
  public boolean useInch() {
    // Reads the preference through DefaultContext, not through the facade used elsewhere in this
    // class.
    return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH;
  }

  // ==========================================================================
  // getDistanceDisplayUnit
  // ==========================================================================
  public EnumUnit getDistanceDisplayUnit(final Preferences preferences) {
    final EnumAscanUnit enumAScanUnit = preferences.getAscanUnit();
    final EnumUnit distanceUnit = preferences.getDistanceUnit();
    // Sound path and true depth are lengths shown in the distance unit; time of flight is shown in
    // microseconds; any other A-scan unit throws.
    switch (enumAScanUnit) {
      case SOUNDPATH:
      case TRUEDEPTH:
        return distanceUnit;
      case TOF:
        return EnumUnit.MICROSECONDS;
      default:
        throw new UnsupportedOperationException();
    }
  }

  // ==========================================================================
  // getDecimalFormat
  // ==========================================================================
  public DecimalFormat getDecimalFormat(final IUnit unitType, final Double value) {
    // The unit's name must equal an EnumUnit constant name, or Enum.valueOf throws
    // IllegalArgumentException; "mm", accepted by isMmUnit, is such a case.
    final EnumUnit enumUnit = Enum.valueOf(EnumUnit.class, unitType.getName());
    return getDecimalFormat(enumUnit, value);
  }

  // ==========================================================================
  // getDecimalFormat
  // ==========================================================================
  public DecimalFormat getDecimalFormat(final EnumUnit unitType, final Double value) {
    // The value matters only for millimetres and inches; the other units get a fixed precision.
    switch (unitType) {
      case NONE:
        return defaultDecimalFormat;
      case DECIBEL:
        return new DecimalFormat("0.#");
      case PERCENT:
        return new DecimalFormat("0.#");
      case MEGAHERZ:
        return new DecimalFormat("0.#");
      case DEGREE:
        return new DecimalFormat("0.#");
      case MICROSECONDS:
        return defaultDecimalFormat;
      case MILIMETER:
        return getDecimalFormatMM(value);
      case INCH:
        return getDecimalFormatInch(value);
      case SECONDS:
        return defaultDecimalFormat;
      case KILOHERZ:
        return defaultDecimalFormat;
      default:
        throw new UnsupportedOperationException();
    }
  }

  // ==========================================================================
  // getDecimalFormatMM
  // ==========================================================================
  public DecimalFormat getDecimalFormatMM(final Double value) {
    // floor(log10(|value|)) is the power of ten of the leading digit: 1234.5 gives 3 and 0.05
    // gives -2. Only 3 gets one decimal and all others two. Zero gives negative infinity, which
    // casts to Integer.MIN_VALUE and falls to default.
    final int digitCount = (int) Math.floor(Math.log10(Math.abs(value)));
    switch (digitCount) {
      case 3:
        return new DecimalFormat("0.#");
      case 2:
        return defaultDecimalFormat;
      case 1:
        return defaultDecimalFormat;
      case 0:
        return defaultDecimalFormat;
      case -1:
        return defaultDecimalFormat;
      case -2:
        return defaultDecimalFormat;
      default:
        return defaultDecimalFormat;
    }
  }

  // ==========================================================================
  // getDecimalFormatInch
  // ==========================================================================
  public DecimalFormat getDecimalFormatInch(final Double value) {
    // Finer precision for inches: values from 1000 to 9999.x get one decimal, 100 to 999.x get
    // two, and all others three, so 0.25 (power -1) uses "0.###".
    final int digitCount = (int) Math.floor(Math.log10(Math.abs(value)));
    switch (digitCount) {
      case 3:
        return new DecimalFormat("0.#");
      case 2:
        return new DecimalFormat("0.##");
      case 1:
        return new DecimalFormat("0.###");
      case 0:
        return new DecimalFormat("0.###");
      case -1:
        return new DecimalFormat("0.###");
      case -2:
        return new DecimalFormat("0.###");
      case -3:
        return new DecimalFormat("0.###");
      case -4:
        return new DecimalFormat("0.###");
      default:
        return new DecimalFormat("0.###");
    }
  }

  // ==========================================================================
	public static ILocalizedString createLocalizedUnit(final EnumUnit unitType) {
		// Looks up the unit's bundle key in the current language bundle; this static method does
		// not go through CVUnitStringUtilities.
		return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
				CVLangUtils.getBundleKey(unitType));
	}

}
