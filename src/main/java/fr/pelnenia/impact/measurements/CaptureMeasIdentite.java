/*
 * Catalogues each measurement kind as one enum constant. Each constant passes six localization
 * keys and a CaptureMeasOrder to the shared constructor, and adds a body of its own. Each body
 * builds its own lists in an instance initializer: applications for each destination, plus
 * categories, units, cursors and gates. The ICaptureMeas getters hand those lists out by
 * reference. Two getPriority overloads give a number per destination and application, or per
 * category; a constant that skips an overload inherits the enum-level answer of 100. Cursor-based
 * constants replace the destination-only description lookup with one that picks a key per cursor,
 * and toString resolves the name key through the localization singleton.
 */
package fr.pelnenia.impact.measurements;
import static priroVio.gui.lang.LocalizedResources.General.Measurements.*;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.List;
import priroVio.gui.lang.LocalizationResourceManager;

public enum CaptureMeasIdentite implements ICaptureMeas, IResourcePropertyKey {

  /**
   * Supplies all six keys: name, main and secondary indicator labels, table label, and separate
   * indicator and table descriptions. The entry is grouped under CaptureMeasOrder.Gate. With no
   * description override, the base lookup returns LBL_MEAS_AMP_PEAK_DESC_INDICATOR for Indicator
   * and LBL_MEAS_AMP_PEAK_DESC_TABLE for anything else.
   */
  MEASURE_AMP_PEAK(LBL_MEAS_AMP_PEAK, LBL_MEAS_AMP_PEAK_MAIN, LBL_MEAS_AMP_PEAK_SEC,
      LBL_MEAS_AMP_PEAK_TABLE, LBL_MEAS_AMP_PEAK_DESC_INDICATOR, LBL_MEAS_AMP_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    // These six list fields must stay above the initializer block, because Java rejects reading a
    // field by simple name before its declaration. The same rule holds in every constant body
    // below, so moving a block upward stops compilation.
    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Both destinations get Soudure and Composite, so getApplications returns lists with the
      // same content either way. They are still two distinct list objects, so adding to one leaves
      // the other unchanged.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndicator.add(CaptureMeasApplication.Composite);

      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Composite);

      categories.add(CaptureMeasCategory.Amplitude);
      // Units are added DECIBEL then PERCENT, and ArrayList keeps insertion order, so index 0 of
      // getEnumUnits is DECIBEL for this constant.
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      // The full five-entry gate list, Current, Gx, Gsynch, DeltaG and ATFM, is added in this
      // order. Nothing is added to cursors, so getCursors returns an empty list for this
      // gate-ordered entry.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Soudure) returns 1 and (any other destination, Soudure) returns 11.
      // (Indicator, Composite) returns 5 and (other, Composite) returns 8. The locals are
      // overwritten on every path that returns them.
      int prioSoudure = 100;
      int prioComposite = 100;
      // Switching on a null application throws NullPointerException before any case is tried. A
      // null destination is not identical to Indicator, so it takes the else branches.
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 1;
          } else {
            prioSoudure = 11;
          }
          return prioSoudure;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 5;
          } else {
            prioComposite = 8;
          }
          return prioComposite;
        // Applications with no case here, such as Tofd or Corrosion, return 100. This is the same
        // value the enum-level overload gives constants that do not override it.
        default:
          return 100;
      }
    }

    // Returns 1 for every destination and category. The argument is ignored, so passing Amplitude
    // or any other category makes no difference.
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      return 1;

    }

    // Returns the field itself, not a copy. A caller that adds to it changes what every later call
    // returns for this constant, since each constant has exactly one instance.
    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    // The destination is compared by identity with Indicator. Every other destination, including
    // null, receives applicationsIndication; the same two-way split is used by each constant's
    // getApplications.
    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Passes LBL_MEAS_NA in both indicator label slots and the indicator description slot, and sets
   * only a table label and table description. Through the base lookup, an Indicator description
   * request therefore returns LBL_MEAS_NA.
   */
  MEASURE_ANGLE_PEAK(LBL_MEAS_ANGLE_PEAK, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_ANGLE_PEAK_TABLE, LBL_MEAS_NA,
      LBL_MEAS_ANGLE_PEAK_DESC, CaptureMeasOrder.Gate) {

    // Nothing is added to applicationsIndicator in the block below, so getApplications(Indicator)
    // returns an empty list for this constant.
    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed only for the non-Indicator destination. This matches getPriority, which
      // returns 14 there and 100 on Indicator.
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.Information);
      // DEGREE is the only unit, and the category is Information.
      units.add(EnumUnit.DEGREE);

      // Four gates: Current, Gx, Gsynch and DeltaG. ATFM is not included, unlike the five-entry
      // list of AMP_PEAK.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Soudure) assigns 100, the same as the default branch; (any other
      // destination, Soudure) returns 14; every other application reaches the default and returns
      // 100.
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 14;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category or destination.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override

    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * All six keys are distinct and the entry is ordered as CaptureMeasOrder.Gate, so the base
   * description lookup has separate indicator and table keys to choose from.
   */
  MEASURE_DEPTH_PEAK(LBL_MEAS_DEPTH_PEAK, LBL_MEAS_DEPTH_PEAK_MAIN, LBL_MEAS_DEPTH_PEAK_SEC, LBL_MEAS_DEPTH_PEAK_TABLE,
      LBL_MEAS_DEPTH_PEAK_DESC_INDICATOR, LBL_MEAS_DEPTH_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // The Indicator list gets three applications, Soudure, Corrosion and Composite, while the
      // other destination gets Composite alone. getPriority follows this, returning a value under
      // 100 off Indicator only for Composite.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      applicationsIndicator.add(CaptureMeasApplication.Composite);
      applicationsIndication.add(CaptureMeasApplication.Composite);

      // Category PeakFlankPosition with two length units, MILIMETER first and INCH second.
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Same five gates, in the same order, as AMP_PEAK.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace with Indicator: Soudure 6, Corrosion 3, Composite 3, so Corrosion and Composite
      // return the same value. With any other destination: Soudure 100, Corrosion 100, Composite
      // 7. Unlisted applications such as Tofd return 100.
      int prioSoudure = 100;
      int prioComposite = 100;
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 6;
          } else {
            prioSoudure = 100;
          }
          return prioSoudure;

        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 3;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 3;
          } else {
            prioComposite = 7;
          }
          return prioComposite;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category, the same value ANGLE_PEAK returns.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Declares no getPriority(destination, application) override. That overload falls through to the
   * enum-level method and returns 100 for every destination and application pair.
   */
  MEASURE_TOF_PEAK(LBL_MEAS_TOF_PEAK, LBL_MEAS_TOF_PEAK_MAIN, LBL_MEAS_TOF_PEAK_SEC, LBL_MEAS_TOF_PEAK_TABLE,
      LBL_MEAS_TOF_PEAK_DESC_INDICATOR, LBL_MEAS_TOF_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    // Neither application list gets an entry in the block below, so getApplications returns an
    // empty list whichever destination is asked.
    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // types
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // MICROSECONDS is the single unit. The gate list is the full five-entry set ending with
      // ATFM.
      units.add(EnumUnit.MICROSECONDS);

      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 8 for any destination and category.
      return 8;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Ordered as CaptureMeasOrder.Other. Both indicator labels and the indicator description are
   * LBL_MEAS_NA; only the name, table label and table description have keys of their own.
   */
  MEASURE_TOF_START(LBL_MEAS_TOF_START, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_TOF_START_TABLE, LBL_MEAS_NA,
      LBL_MEAS_TOF_START_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Tofd is listed only for the non-Indicator destination. Neither cursors nor gates gets an
      // entry, so getTypeGate and getCursors both return empty lists.
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MICROSECONDS);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Only Tofd has a case: Indicator gives 100 and any other destination gives 7. TOF_END and
      // DELTA_TOF use the same shape and return 8 and 9 for the non-Indicator Tofd pair.
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 7;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 12 for any category. TOF_END and DELTA_TOF return 13 and 14.
      return 12;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Uses the same key pattern as TOF_START, with its own name, table label and table description,
   * and is grouped under Other.
   */
  MEASURE_TOF_END(LBL_MEAS_TOF_END, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_TOF_END_TABLE, LBL_MEAS_NA, LBL_MEAS_TOF_END_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Has the same single non-Indicator application (Tofd), category LocationDimension and unit
      // MICROSECONDS as TOF_START; gates and cursors stay empty.
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MICROSECONDS);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Tofd) returns 100, (any other destination, Tofd) returns 8, and every
      // other application returns 100 through the default branch.
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 8;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 13 for any category, one above TOF_START and one below DELTA_TOF.
      return 13;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * The third entry, after TOF_START and TOF_END, that is Tofd-only and Other-ordered, with
   * indicator-side keys set to LBL_MEAS_NA.
   */
  MEASURE_DELTA_TOF(LBL_MEAS_DELTA_TOF, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_DELTA_TOF_TABLE, LBL_MEAS_NA,
      LBL_MEAS_DELTA_TOF_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Same lists as TOF_START: Tofd off Indicator, LocationDimension, MICROSECONDS, no gates and
      // no cursors.
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MICROSECONDS);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (other destination, Tofd) returns 9, one above TOF_END's 8 and two above
      // TOF_START's 7. Indicator and every other application return 100.
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 9;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 14 for any category.
      return 14;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * A Gate-ordered entry with all six keys distinct, so Indicator and table descriptions differ
   * through the base lookup.
   */
  MEASURE_SOUNDPATH_PEAK(LBL_MEAS_SOUNDPATH_PEAK, LBL_MEAS_SOUNDPATH_PEAK_MAIN, LBL_MEAS_SOUNDPATH_PEAK_SEC,
      LBL_MEAS_SOUNDPATH_PEAK_TABLE, LBL_MEAS_SOUNDPATH_PEAK_DESC_INDICATOR, LBL_MEAS_SOUNDPATH_PEAK_DESC_TABLE,
      CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for both destinations, each in its own list object.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // Three units in this order: MILIMETER, INCH, MICROSECONDS. The time unit follows the two
      // length units.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      // The full five-entry gate list.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Soudure) returns 8 and (any other destination, Soudure) returns 13.
      // Composite, Corrosion and Tofd have no case and return 100.
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 8;
          } else {
            prioSoudure = 13;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 7 for any category.
      return 7;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Grouped as Other, but unlike TOF_START its block fills the full five-entry gate list. Both
   * application lists stay empty and there is no application-priority override, so that overload
   * returns the enum-level 100.
   */
  MEASURE_SOUNDPATH_START(LBL_MEAS_SOUNDPATH_START, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_SOUNDPATH_START_TABLE, LBL_MEAS_NA,
      LBL_MEAS_SOUNDPATH_START_DESC_TABLE, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // LocationDimension with the three units MILIMETER, INCH and MICROSECONDS; cursors stays
      // empty.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 16 for any category. SOUNDPATH_END and DELTA_SOUNDPATH return 17 and 18.
      return 16;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same shape as SOUNDPATH_START: Other-ordered, indicator keys LBL_MEAS_NA, and a table
   * description key of its own.
   */
  MEASURE_SOUNDPATH_END(LBL_MEAS_SOUNDPATH_END, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_SOUNDPATH_END_TABLE, LBL_MEAS_NA,
      LBL_MEAS_SOUNDPATH_END_DESC_TABLE, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Same category, units and five gates as SOUNDPATH_START; no application is listed for
      // either destination.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 17 for any category.
      return 17;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Third of the sound-path Other-ordered entries, with its own name, table label and table
   * description, and LBL_MEAS_NA in the indicator slots.
   */
  MEASURE_DELTA_SOUNDPATH(LBL_MEAS_DELTA_SOUNDPATH, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_DELTA_SOUNDPATH_TABLE, LBL_MEAS_NA,
      LBL_MEAS_DELTA_SOUNDPATH_DESC_TABLE, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Same lists as SOUNDPATH_START and SOUNDPATH_END: LocationDimension, three units, five
      // gates, no applications.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 18 for any category, the highest of the three sound-path Other entries.
      return 18;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set.
   */
  MEASURE_RPD_PEAK(LBL_MEAS_RPD_PEAK, LBL_MEAS_RPD_PEAK_MAIN, LBL_MEAS_RPD_PEAK_SEC, LBL_MEAS_RPD_PEAK_TABLE,
      LBL_MEAS_RPD_PEAK_DESC_INDICATOR, LBL_MEAS_RPD_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for both destinations.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      // PeakFlankPosition with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Three gates: Current, Gx and ATFM. Gsynch and DeltaG are not listed.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // For Soudure, the if branch and the assignment after it both set 5, so (Indicator, Soudure)
      // and (any other destination, Soudure) both return 5. Other applications return 100.
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 5;
          }
          prioSoudure = 5;
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 4 for any category.
      return 4;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set, following the same layout as RPD_PEAK.
   */
  MEASURE_WCD_PEAK(LBL_MEAS_WCD_PEAK, LBL_MEAS_WCD_PEAK_MAIN, LBL_MEAS_WCD_PEAK_SEC, LBL_MEAS_WCD_PEAK_TABLE,
      LBL_MEAS_WCD_PEAK_DESC_INDICATOR, LBL_MEAS_WCD_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for both destinations, as in RPD_PEAK.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.PeakFlankPosition);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Same three gates as RPD_PEAK: Current, Gx, ATFM.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // The assignment after the if sets 4 on both paths, so Soudure returns 4 for every
      // destination. Any other application returns 100 through the default branch.
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 4;
          }
          prioSoudure = 4;
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category.
      return 3;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set.
   */
  MEASURE_DTE_PEAK(LBL_MEAS_DTE_PEAK, LBL_MEAS_DTE_PEAK_MAIN, LBL_MEAS_DTE_PEAK_SEC, LBL_MEAS_DTE_PEAK_TABLE,
      LBL_MEAS_DTE_PEAK_DESC_INDICATOR, LBL_MEAS_DTE_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Composite);
      // Composite is listed for both destinations, each in a separate list.
      applicationsIndication.add(CaptureMeasApplication.Composite);

      // Type
      categories.add(CaptureMeasCategory.Amplitude);
      // Amplitude with DECIBEL then PERCENT, the same units as AMP_PEAK.
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      // Gate
      gates.add(CaptureMeasGateType.Current);
      // The gates are Current, Gx, Gsynch and ATFM; DeltaG is not listed.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Composite) returns 7 and (any other destination, Composite) returns 10.
      // Soudure has no case here and returns 100.
      int prioComposite = 100;
      switch (captureMeasApplication) {
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 7;
          } else {
            prioComposite = 10;
          }
          return prioComposite;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category.
      return 3;

    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * The table label and table description are LBL_MEAS_NA, while the main, secondary and indicator
   * description keys are set. This is the reverse of the START and END entries, so the base lookup
   * gives LBL_MEAS_NA for any non-Indicator destination.
   */
  MEASURE_ALARM_PEAK(LBL_MEAS_ALARM_PEAK, LBL_MEAS_ALARM_PEAK_MAIN, LBL_MEAS_ALARM_PEAK_SEC, LBL_MEAS_NA,
      LBL_MEAS_ALARM_PEAK_DESC, LBL_MEAS_NA, CaptureMeasOrder.Gate) {

    // No application list is filled and there is no application-priority override, so
    // getApplications returns empty lists and that overload returns 100.
    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.Amplitude);
      // Amplitude with DECIBEL and PERCENT.
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Five gates, with AllGates added between Gsynch and ATFM. This is the only gate list in the
      // enum that contains AllGates.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.AllGates);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set.
   */
  MEASURE_ERS_PEAK(LBL_MEAS_ERS_PEAK, LBL_MEAS_ERS_PEAK_MAIN, LBL_MEAS_ERS_PEAK_SEC, LBL_MEAS_ERS_PEAK_TABLE,
      LBL_MEAS_ERS_PEAK_DESC_INDICATOR, LBL_MEAS_ERS_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.Amplitude);
      // The category is Amplitude, but the units are the length units MILIMETER and INCH rather
      // than DECIBEL or PERCENT.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // The gates are Current, Gx, ATFM, DeltaG. Here DeltaG comes after ATFM, whereas the
      // five-entry lists above put DeltaG before ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.ATFM);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 4 for any category. No application-priority override exists, so the other overload
      // returns 100.
      return 4;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override

    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cursor-ordered. The table label and table description are LBL_MEAS_NA, and the indicator
   * description key passed here is also what the switch below returns as its default.
   */
  MEASURE_ERS_CURSOR(LBL_MEAS_ERS_CURSOR, LBL_MEAS_ERS_CURSOR_MAIN, LBL_MEAS_ERS_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_ERS_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Amplitude with MILIMETER and INCH; no applications or gates are listed.
      categories.add(CaptureMeasCategory.Amplitude);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Six cursors in this fixed order: D, M, R, M_R, M_D, R_D. This order is what getCursors
      // reports.
      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 7 for any category.
      return 7;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    // This final override replaces the base lookup, so on the Indicator path the cursor picks the
    // key. Any other destination gets LBL_MEAS_NA directly rather than keyDescriptionTable, which
    // is LBL_MEAS_NA here anyway.
    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        // default is written first, but Java matches every case label before falling to it. Only
        // cursors with no case, such as MsR, MsD or RsD, reach LBL_MEAS_ERS_CURSOR_DESC. A null
        // cursor makes this switch throw NullPointerException.
        switch (cursor) {
          default:
            return LBL_MEAS_ERS_CURSOR_DESC;
          case D:
            return LBL_MEAS_ERS_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_ERS_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_ERS_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_ERS_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_ERS_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_ERS_CURSOR_DESC_REF_DATA;
        }
      } else {
        // Reached for any destination other than Indicator, including null, without looking at the
        // cursor, so a null cursor is accepted on this path.
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered with table keys LBL_MEAS_NA. Its indicator description key doubles as the
   * switch default below.
   */
  MEASURE_AMP_CURSOR(LBL_MEAS_AMP_CURSOR, LBL_MEAS_AMP_CURSOR_MAIN, LBL_MEAS_AMP_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_AMP_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.Amplitude);
      // Amplitude with DECIBEL and PERCENT, unlike ERS_CURSOR, which has the same category with
      // length units.
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);
      // Curseur
      cursors.add(CaptureMeasCurseur.D);
      // The same six cursors, in the same order, as ERS_CURSOR; gates stays empty.
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);

    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 6 for any category.
      return 6;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        // Same layout as the ERS_CURSOR switch, with default first. For example, M_R returns
        // LBL_MEAS_AMP_CURSOR_DESC_MEAS_REF, while MsD has no case and returns
        // LBL_MEAS_AMP_CURSOR_DESC.
        switch (cursor) {
          default:
            return LBL_MEAS_AMP_CURSOR_DESC;
          case D:
            return LBL_MEAS_AMP_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_AMP_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_AMP_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_AMP_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_AMP_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_AMP_CURSOR_DESC_REF_DATA;
        }
      } else {
        // Any non-Indicator destination returns LBL_MEAS_NA without the cursor being switched on.
        return LBL_MEAS_NA;
      }

    }
  },

  /**
   * Cursor-ordered, with table label and table description LBL_MEAS_NA.
   */
  MEASURE_DEPTH_CURSOR(LBL_MEAS_DEPTH_CURSOR, LBL_MEAS_DEPTH_CURSOR_MAIN, LBL_MEAS_DEPTH_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_DEPTH_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure, Composite and Tofd are listed for Indicator only. The non-Indicator list stays
      // empty.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndicator.add(CaptureMeasApplication.Composite);
      applicationsIndicator.add(CaptureMeasApplication.Tofd);

      // Category Curseur with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.Curseur);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);

    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace on Indicator: Soudure 10, Composite 4, Tofd 2. Any other destination returns 100 for
      // all three, and Corrosion returns 100 through the default branch.
      int prioSoudure = 100;
      int prioComposite = 100;
      int prioTofd = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 10;
          } else {
            prioSoudure = 100;
          }
          return prioSoudure;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 4;
          } else {
            prioComposite = 100;
          }
          return prioComposite;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 2;
          } else {
            prioTofd = 100;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {

      // Here default comes last; the order has no effect on matching. Any cursor outside the six
      // cases gets LBL_MEAS_DEPTH_CURSOR_DESC, the key the constructor also stored as the
      // indicator description.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_DEPTH_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_DEPTH_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_DEPTH_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_DEPTH_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_DEPTH_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_DEPTH_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_DEPTH_CURSOR_DESC;
        }
      } else {
        // Any destination other than Indicator gets LBL_MEAS_NA.
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered, with table label and table description LBL_MEAS_NA.
   */
  MEASURE_INDEX_CURSOR(LBL_MEAS_INDEX_CURSOR, LBL_MEAS_INDEX_CURSOR_MAIN, LBL_MEAS_INDEX_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_INDEX_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Corrosion and Composite are listed for Indicator only.
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      applicationsIndicator.add(CaptureMeasApplication.Composite);

      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // The six-cursor set D, M, R, M_R, M_D, R_D.
      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace on Indicator: Corrosion 2, Composite 2. Off Indicator both return 100. Soudure and
      // Tofd have no case and return 100.
      int prioCorrosion = 100;
      int prioComposite = 100;

      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 2;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 2;
          } else {
            prioComposite = 100;
          }
          return prioComposite;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {
      // Indicator requests map each of the six cursors to its own LBL_MEAS_INDEX_CURSOR_DESC_ key,
      // and any other cursor maps to LBL_MEAS_INDEX_CURSOR_DESC. Other destinations get
      // LBL_MEAS_NA.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_INDEX_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_INDEX_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_INDEX_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_INDEX_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_INDEX_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_INDEX_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_INDEX_CURSOR_DESC;
        }
      } else {
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_SCAN_CURSOR(LBL_MEAS_SCAN_CURSOR, LBL_MEAS_SCAN_CURSOR_MAIN, LBL_MEAS_SCAN_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_SCAN_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {

      // All four applications, Soudure, Corrosion, Composite and Tofd, are listed for Indicator;
      // the other list stays empty.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      applicationsIndicator.add(CaptureMeasApplication.Composite);
      applicationsIndicator.add(CaptureMeasApplication.Tofd);

      categories.add(CaptureMeasCategory.Curseur);
      // type
      units.add(EnumUnit.MILIMETER);
      // MILIMETER and INCH under category Curseur.
      units.add(EnumUnit.INCH);

      // Curseur
      cursors.add(CaptureMeasCurseur.D);
      // The six-cursor set, in the same order as the other cursor entries.
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    // Indicator position
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace on Indicator: Soudure 3, Corrosion 1, Composite 1, Tofd 1. Off Indicator all four
      // return 100, as does any application without a case.
      int prioSoudure = 100;
      int prioCorrosion = 100;
      int prioComposite = 100;
      int prioTofd = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 3;
          } else {
            prioSoudure = 100;
          }
          return prioSoudure;
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 1;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 1;
          } else {
            prioComposite = 100;
          }
          return prioComposite;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 1;
          } else {
            prioTofd = 100;
          }
          return prioTofd;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 1 for any category.
      return 1;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {

      // On Indicator the switch picks one of six LBL_MEAS_SCAN_CURSOR_DESC_ keys and falls back to
      // LBL_MEAS_SCAN_CURSOR_DESC for cursors such as MsR. Other destinations get LBL_MEAS_NA.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_SCAN_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_SCAN_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_SCAN_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_SCAN_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_SCAN_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_SCAN_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_SCAN_CURSOR_DESC;
        }
      } else {
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_TOF_CURSOR(LBL_MEAS_TOF_CURSOR, LBL_MEAS_TOF_CURSOR_MAIN, LBL_MEAS_TOF_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_TOF_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Only Tofd is listed, and only for Indicator.
      applicationsIndicator.add(CaptureMeasApplication.Tofd);

      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with MICROSECONDS as the single unit.
      units.add(EnumUnit.MICROSECONDS);

      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Tofd) returns 3 and (any other destination, Tofd) returns 100. Every
      // other application returns 100.
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 3;
          } else {
            prioTofd = 100;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 8 for any category.
      return 8;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {

      // Picks a LBL_MEAS_TOF_CURSOR_DESC_ key per cursor on Indicator and falls back to
      // LBL_MEAS_TOF_CURSOR_DESC; any other destination returns LBL_MEAS_NA.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_TOF_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_TOF_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_TOF_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_TOF_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_TOF_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_TOF_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_TOF_CURSOR_DESC;
        }
      } else {
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered with table keys LBL_MEAS_NA. No application list is filled and no
   * application-priority override exists, so that overload returns 100.
   */
  MEASURE_SOUNDPATH_CURSOR(LBL_MEAS_SOUNDPATH_CURSOR, LBL_MEAS_SOUNDPATH_CURSOR_MAIN, LBL_MEAS_SOUNDPATH_CURSOR_SEC,
      LBL_MEAS_NA, LBL_MEAS_SOUNDPATH_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with three units: MILIMETER, INCH, MICROSECONDS.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      // Curseur
      cursors.add(CaptureMeasCurseur.D);
      // The six-cursor set, with gates left empty.
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 7 for any category.
      return 7;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override

    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {
      // Indicator requests switch on the cursor, with LBL_MEAS_SOUNDPATH_CURSOR_DESC as the
      // fallback; other destinations return LBL_MEAS_NA without reading the cursor.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_SOUNDPATH_CURSOR_DESC;
        }
      } else {
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered, with table keys LBL_MEAS_NA and no application-priority override.
   */
  MEASURE_RPD_CURSOR(LBL_MEAS_RPD_CURSOR, LBL_MEAS_RPD_CURSOR_MAIN, LBL_MEAS_RPD_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_RPD_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Curseur
      cursors.add(CaptureMeasCurseur.D);
      // Only three cursors, D, M and R, unlike the six-entry lists of the other cursor entries.
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 4 for any category.
      return 4;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override

    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        // Cases cover only D, M and R, the three cursors this constant lists. M_R, M_D, R_D, MsR,
        // MsD and RsD all fall to LBL_MEAS_RPD_CURSOR_DESC.
        switch (cursor) {
          case D:
            return LBL_MEAS_RPD_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_RPD_CURSOR_DESC_MEAS;
          case R:
            return LBL_MEAS_RPD_CURSOR_DESC_REF;
          default:
            return LBL_MEAS_RPD_CURSOR_DESC;
        }
      } else {
        // Non-Indicator destinations return LBL_MEAS_NA.
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Cursor-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_WCD_CURSOR(LBL_MEAS_WCD_CURSOR, LBL_MEAS_WCD_CURSOR_MAIN, LBL_MEAS_WCD_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_WCD_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for Indicator only.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // The six-cursor set.
      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // The assignment after the if sets 4 on both paths, so Soudure returns 4 for Indicator and
      // for any other destination. Every other application returns 100.
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 4;
          }
          prioSoudure = 4;
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category.
      return 3;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override

    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {

      // Picks one of six LBL_MEAS_WCD_CURSOR_DESC_ keys on Indicator, otherwise
      // LBL_MEAS_WCD_CURSOR_DESC. Other destinations get LBL_MEAS_NA.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_WCD_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_WCD_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_WCD_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_WCD_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_WCD_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_WCD_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_WCD_CURSOR_DESC;
        }
      } else {
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Grouped as CaptureMeasOrder.Other. The table label and table description are LBL_MEAS_NA, so
   * the base lookup returns LBL_MEAS_NA for any non-Indicator destination.
   */
  MEASURE_MDR_CSCAN(LBL_MEAS_MDR_CSCAN, LBL_MEAS_MDR_CSCAN_MAIN, LBL_MEAS_MDR_CSCAN_SEC, LBL_MEAS_NA,
      LBL_MEAS_MDR_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with PERCENT only. Applications, cursors and gates all stay empty, and no
      // application-priority override exists.
      units.add(EnumUnit.PERCENT);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 1 for any category.
      return 1;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set, but no application-priority override, so that overload
   * returns 100.
   */
  MEASURE_SCAN_PEAK(LBL_MEAS_SCAN_PEAK, LBL_MEAS_SCAN_PEAK_MAIN, LBL_MEAS_SCAN_PEAK_SEC, LBL_MEAS_SCAN_PEAK_TABLE,
      LBL_MEAS_SCAN_PEAK_DESC_INDICATOR, LBL_MEAS_SCAN_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // PeakFlankPosition with MILIMETER and INCH. Neither application list is filled.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Only Current and Gx are listed as gates.
      gates.add(CaptureMeasGateType.Gx);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 1 for any category.
      return 1;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same layout as SCAN_PEAK, with its own keys: Gate-ordered, no applications, and the
   * application overload returns 100.
   */
  MEASURE_INDEX_PEAK(LBL_MEAS_INDEX_PEAK, LBL_MEAS_INDEX_PEAK_MAIN, LBL_MEAS_INDEX_PEAK_SEC, LBL_MEAS_INDEX_PEAK_TABLE,
      LBL_MEAS_INDEX_PEAK_DESC_INDICATOR, LBL_MEAS_INDEX_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // type
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // PeakFlankPosition with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Only Current and Gx are listed as gates, as in SCAN_PEAK.
      gates.add(CaptureMeasGateType.Gx);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set.
   */
  MEASURE_AMP_TCG_PEAK(LBL_MEAS_AMP_TCG_PEAK, LBL_MEAS_AMP_TCG_PEAK_MAIN, LBL_MEAS_AMP_TCG_PEAK_SEC,
      LBL_MEAS_AMP_TCG_PEAK_TABLE, LBL_MEAS_AMP_TCG_PEAK_DESC_INDICATOR, LBL_MEAS_AMP_TCG_PEAK_DESC_TABLE,
      CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure and Composite are listed for both destinations.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndicator.add(CaptureMeasApplication.Composite);

      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Composite);

      categories.add(CaptureMeasCategory.Amplitude);
      // Amplitude with DECIBEL then PERCENT.
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      // Only Current and Gx are listed as gates.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: Soudure gives 2 on Indicator and 12 elsewhere; Composite gives 6 on Indicator and 9
      // elsewhere; any other application gives 100.
      int prioSoudure = 100;
      int prioComposite = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 2;
          } else {
            prioSoudure = 12;
          }
          return prioSoudure;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 6;
          } else {
            prioComposite = 9;
          }
          return prioComposite;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set; its lists and numbers match AMP_TCG_PEAK.
   */
  MEASURE_AMP_DAC_PEAK(LBL_MEAS_AMP_DAC_PEAK, LBL_MEAS_AMP_DAC_PEAK_MAIN, LBL_MEAS_AMP_DAC_PEAK_SEC,
      LBL_MEAS_AMP_DAC_PEAK_TABLE, LBL_MEAS_AMP_DAC_PEAK_DESC_INDICATOR, LBL_MEAS_AMP_DAC_PEAK_DESC_TABLE,
      CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure and Composite are listed for Indicator; the same two follow for the other
      // destination.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);
      applicationsIndicator.add(CaptureMeasApplication.Composite);

      applicationsIndication.add(CaptureMeasApplication.Soudure);

      applicationsIndication.add(CaptureMeasApplication.Composite);

      categories.add(CaptureMeasCategory.Amplitude);
      // Amplitude with DECIBEL then PERCENT.
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      // Only Current and Gx are listed as gates.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Returns the same numbers as AMP_TCG_PEAK for every pair: 2 or 12 for Soudure, 6 or 9 for
      // Composite, 100 otherwise. The two constants therefore tie wherever both are compared.
      int prioSoudure = 100;
      int prioComposite = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 2;
          } else {
            prioSoudure = 12;
          }
          return prioSoudure;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 6;
          }

          else {
            prioComposite = 9;
          }
          return prioComposite;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category, equal to AMP_TCG_PEAK.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set.
   */
  MEASURE_MATERIAL_LOSS_PEAK(LBL_MEAS_MATERIAL_LOSS_PEAK, LBL_MEAS_MATERIAL_LOSS_PEAK_MAIN, LBL_MEAS_MATERIAL_LOSS_PEAK_SEC,
      LBL_MEAS_MATERIAL_LOSS_PEAK_TABLE, LBL_MEAS_MATERIAL_LOSS_PEAK_DESC_INDICATOR, LBL_MEAS_MATERIAL_LOSS_PEAK_DESC_TABLE,
      CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Corrosion is listed for both destinations.
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Corrosion);

      // Statistics with PERCENT, MILIMETER and INCH in that order, so index 0 of getEnumUnits is
      // PERCENT.
      categories.add(CaptureMeasCategory.Statistics);
      units.add(EnumUnit.PERCENT);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Three gates: Current, Gx, DeltaG. Gsynch and ATFM are not listed.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 4 and (any other destination, Corrosion) returns 7.
      // Every other application returns 100.
      int prioCorrosion = 100;

      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 4;
          } else {
            prioCorrosion = 7;
          }
          return prioCorrosion;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Ordered as CaptureMeasOrder.Cscan. The table label and table description are LBL_MEAS_NA.
   */
  MEASURE_AMP_AVG_CSCAN(LBL_MEAS_AMP_AVG_CSCAN, LBL_MEAS_AMP_AVG_CSCAN_MAIN, LBL_MEAS_AMP_AVG_CSCAN_SEC, LBL_MEAS_NA,
      LBL_MEAS_AMP_AVG_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Statistics with DECIBEL and PERCENT; no application is listed and no application-priority
      // override exists.
      categories.add(CaptureMeasCategory.Statistics);
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      // Four gates: Current, Gx, Gsynch, DeltaG. ATFM is not listed.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 8 for any category.
      return 8;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Ordered as CaptureMeasOrder.Area and, unlike AMP_AVG_CSCAN, with a table label and table
   * description of its own.
   */
  MEASURE_AMP_AVG_AREA(LBL_MEAS_AMP_AVG_AREA, LBL_MEAS_AMP_AVG_AREA_MAIN, LBL_MEAS_AMP_AVG_AREA_SEC,
      LBL_MEAS_AMP_AVG_AREA_TABLE, LBL_MEAS_AMP_AVG_AREA_DESC_INDICATOR, LBL_MEAS_AMP_AVG_AREA_DESC_TABLE,
      CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Same category, units and four gates as AMP_AVG_CSCAN; both application lists stay empty.
      categories.add(CaptureMeasCategory.Statistics);
      units.add(EnumUnit.DECIBEL);
      units.add(EnumUnit.PERCENT);

      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 16 for any category.
      return 16;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_DEPTH_AVG_CSCAN(LBL_MEAS_DEPTH_AVG_CSCAN, LBL_MEAS_DEPTH_AVG_CSCAN_MAIN, LBL_MEAS_DEPTH_AVG_CSCAN_SEC, LBL_MEAS_NA,
      LBL_MEAS_DEPTH_AVG_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH. Corrosion, added above, is the only application and is
      // listed for Indicator only.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 8 and (any other destination, Corrosion) returns
      // 100. Every other application returns 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 8;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 6 for any category.
      return 6;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Area-ordered with all six keys set.
   */
  MEASURE_DEPTH_AVG_AREA(LBL_MEAS_DEPTH_AVG_AREA, LBL_MEAS_DEPTH_AVG_AREA_MAIN, LBL_MEAS_DEPTH_AVG_AREA_SEC,
      LBL_MEAS_DEPTH_AVG_AREA_TABLE, LBL_MEAS_DEPTH_AVG_AREA_DESC_INDICATOR, LBL_MEAS_DEPTH_AVG_AREA_DESC_TABLE,
      CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH. Corrosion is listed for Indicator only.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 13; any other destination or application returns
      // 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 13;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 14 for any category.
      return 14;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_DEPTH_MAX_CSCAN(LBL_MEAS_DEPTH_MAX_CSCAN, LBL_MEAS_DEPTH_MAX_CSCAN_MAIN, LBL_MEAS_DEPTH_MAX_CSCAN_SEC, LBL_MEAS_NA,
      LBL_MEAS_DEPTH_MAX_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH; Corrosion is listed for Indicator only.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 9; every other pair returns 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 9;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 7 for any category.
      return 7;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Area-ordered with all six keys set.
   */
  MEASURE_DEPTH_MAX_AREA(LBL_MEAS_DEPTH_MAX_AREA, LBL_MEAS_DEPTH_MAX_AREA_MAIN, LBL_MEAS_DEPTH_MAX_AREA_SEC,
      LBL_MEAS_DEPTH_MAX_AREA_TABLE, LBL_MEAS_DEPTH_MAX_AREA_DESC_INDICATOR, LBL_MEAS_DEPTH_MAX_AREA_DESC_TABLE,
      CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      // Corrosion is added to the non-Indicator list too, so both destinations list it.
      // DEPTH_AVG_AREA lists it for Indicator only.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 14 and (any other destination, Corrosion) returns 9.
      // Other applications return 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 14;
          } else {
            prioCorrosion = 9;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 15 for any category.
      return 15;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_DEPTH_MIN_CSCAN(LBL_MEAS_DEPTH_MIN_CSCAN, LBL_MEAS_DEPTH_MIN_CSCAN_MAIN, LBL_MEAS_DEPTH_MIN_CSCAN_SEC, LBL_MEAS_NA,
      LBL_MEAS_DEPTH_MIN_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);

      // type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH; Corrosion is listed for Indicator only.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 7; every other pair returns 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 7;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table keys LBL_MEAS_NA. No application is listed and no
   * application-priority override exists.
   */
  MEASURE_SOUNDPATH_AVG_CSCAN(LBL_MEAS_SOUNDPATH_AVG_CSCAN, LBL_MEAS_SOUNDPATH_AVG_CSCAN_MAIN, LBL_MEAS_SOUNDPATH_AVG_CSCAN_SEC,
      LBL_MEAS_NA, LBL_MEAS_SOUNDPATH_AVG_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER, INCH and MICROSECONDS.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 9 for any category.
      return 9;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Area-ordered with all six keys set; both application lists stay empty.
   */
  MEASURE_SOUNDPATH_AVG_AREA(LBL_MEAS_SOUNDPATH_AVG_AREA, LBL_MEAS_SOUNDPATH_AVG_AREA_MAIN, LBL_MEAS_SOUNDPATH_AVG_AREA_SEC,
      LBL_MEAS_SOUNDPATH_AVG_AREA_TABLE, LBL_MEAS_SOUNDPATH_AVG_AREA_DESC_INDICATOR, LBL_MEAS_SOUNDPATH_AVG_AREA_DESC_TABLE,
      CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Same three units as SOUNDPATH_AVG_CSCAN.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
      units.add(EnumUnit.MICROSECONDS);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 17 for any category.
      return 17;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table keys LBL_MEAS_NA and no application list filled.
   */
  MEASURE_TOF_AVG_CSCAN(LBL_MEAS_TOF_AVG_CSCAN, LBL_MEAS_TOF_AVG_CSCAN_MAIN, LBL_MEAS_TOF_AVG_CSCAN_SEC, LBL_MEAS_NA,
      LBL_MEAS_TOF_AVG_CSCAN_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MICROSECONDS as the single unit.
      units.add(EnumUnit.MICROSECONDS);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 10 for any category.
      return 10;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Area-ordered with all six keys set and no application list filled.
   */
  MEASURE_TOF_AVG_AREA(LBL_MEAS_TOF_AVG_AREA, LBL_MEAS_TOF_AVG_AREA_MAIN, LBL_MEAS_TOF_AVG_AREA_SEC, LBL_MEAS_TOF_AVG_AREA_TABLE,
      LBL_MEAS_TOF_AVG_AREA_DESC_INDICATOR, LBL_MEAS_TOF_AVG_AREA_DESC_TABLE, CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MICROSECONDS only.
      units.add(EnumUnit.MICROSECONDS);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 18 for any category.
      return 18;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Area-ordered with all six keys set.
   */
  MEASURE_DEPTH_MIN_AREA(LBL_MEAS_DEPTH_MIN_AREA, LBL_MEAS_DEPTH_MIN_AREA_MAIN, LBL_MEAS_DEPTH_MIN_AREA_SEC,
      LBL_MEAS_DEPTH_MIN_AREA_TABLE, LBL_MEAS_DEPTH_MIN_AREA_DESC_INDICATOR, LBL_MEAS_DEPTH_MIN_AREA_DESC_TABLE,
      CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      // Corrosion is listed for both destinations.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 12 and (any other destination, Corrosion) returns 8.
      // Other applications return 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 12;
          } else {
            prioCorrosion = 8;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 13 for any category.
      return 13;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Area-ordered. The only description key supplied sits in the indicator slot and the table
   * description is LBL_MEAS_NA, so a non-Indicator request through the base lookup returns
   * LBL_MEAS_NA even though a table label is set.
   */
  MEASURE_INDEX_DEPTH_MIN_AREA(LBL_MEAS_INDEX_DEPTH_MIN_AREA, LBL_MEAS_INDEX_DEPTH_MIN_AREA_MAIN, LBL_MEAS_INDEX_DEPTH_MIN_AREA_SEC,
      LBL_MEAS_INDEX_DEPTH_MIN_AREA_TABLE, LBL_MEAS_INDEX_DEPTH_MIN_AREA_DESC, LBL_MEAS_NA, CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      // Corrosion is listed for both destinations.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Both branches assign 11, so Corrosion returns 11 for every destination. Any other
      // application returns 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 11;
          } else {
            prioCorrosion = 11;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 12 for any category.
      return 12;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table label and table description LBL_MEAS_NA.
   */
  MEASURE_INDEX_DEPTH_MIN_CSCAN(LBL_MEAS_INDEX_DEPTH_MIN_CSCAN, LBL_MEAS_INDEX_DEPTH_MIN_CSCAN_MAIN,
      LBL_MEAS_INDEX_DEPTH_MIN_CSCAN_SEC, LBL_MEAS_NA, LBL_MEAS_INDEX_DEPTH_MIN_CSCAN_DESC, LBL_MEAS_NA,
      CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH; Corrosion is listed for Indicator only.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 6; every other pair returns 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 6;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 4 for any category.
      return 4;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same key pattern as INDEX_DEPTH_MIN_AREA: the table label is set but the table description is
   * LBL_MEAS_NA, so non-Indicator description requests return LBL_MEAS_NA.
   */
  MEASURE_SCAN_DEPTH_MIN_AREA(LBL_MEAS_SCAN_DEPTH_MIN_AREA, LBL_MEAS_SCAN_DEPTH_MIN_AREA_MAIN, LBL_MEAS_SCAN_DEPTH_MIN_AREA_SEC,
      LBL_MEAS_SCAN_DEPTH_MIN_AREA_TABLE, LBL_MEAS_SCAN_DEPTH_MIN_AREA_DESC, LBL_MEAS_NA, CaptureMeasOrder.Area) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);
      // Corrosion is listed for both destinations.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Both branches assign 10, so Corrosion returns 10 for every destination. Other applications
      // return 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 10;
          } else {
            prioCorrosion = 10;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 11 for any category.
      return 11;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cscan-ordered, with table keys LBL_MEAS_NA.
   */
  MEASURE_SCAN_DEPTH_MIN_CSCAN(LBL_MEAS_SCAN_DEPTH_MIN_CSCAN, LBL_MEAS_SCAN_DEPTH_MIN_CSCAN_MAIN,
      LBL_MEAS_SCAN_DEPTH_MIN_CSCAN_SEC, LBL_MEAS_NA, LBL_MEAS_SCAN_DEPTH_MIN_CSCAN_DESC, LBL_MEAS_NA,
      CaptureMeasOrder.Cscan) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Application
      applicationsIndicator.add(CaptureMeasApplication.Corrosion);

      // Type
      categories.add(CaptureMeasCategory.Statistics);
      // Statistics with MILIMETER and INCH; Corrosion is listed for Indicator only.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Gates
      gates.add(CaptureMeasGateType.Current);
      // Four gates without ATFM.
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.Gsynch);
      gates.add(CaptureMeasGateType.DeltaG);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Trace: (Indicator, Corrosion) returns 5; every other pair returns 100.
      int prioCorrosion = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 5;
          } else {
            prioCorrosion = 100;
          }
          return prioCorrosion;

        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category.
      return 3;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cursor-ordered with table keys LBL_MEAS_NA. It has no getBundleKeyDescription override, so the
   * base lookup ignores the cursor and returns LBL_MEAS_DIAGONAL_CURSOR_DESC for Indicator.
   */
  MEASURE_DIAGONAL_CURSOR(LBL_MEAS_DIAGONAL_CURSOR, LBL_MEAS_DIAGONAL_CURSOR_MAIN, LBL_MEAS_DIAGONAL_CURSOR_SEC, LBL_MEAS_NA,
      LBL_MEAS_DIAGONAL_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for Indicator only.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Three cursors, MsR, MsD and RsD, rather than the D, M, R set used by the other cursor
      // entries.
      cursors.add(CaptureMeasCurseur.MsR);
      cursors.add(CaptureMeasCurseur.MsD);
      cursors.add(CaptureMeasCurseur.RsD);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: (Indicator, Soudure) returns 12 and (any other destination, Soudure) returns 100.
      // Every other application returns 100.
      int prioSoudure = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 12;
          } else {
            prioSoudure = 100;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 9 for any category.
      return 9;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered. Only the name, table label and table description have keys of their own, so an
   * Indicator description request returns LBL_MEAS_NA.
   */
  MEASURE_DIAGONAL_DISTANCE(LBL_MEAS_DIAGONAL_DISTANCE, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_DIAGONAL_DISTANCE_TABLE, LBL_MEAS_NA,
      LBL_MEAS_DIAGONAL_DISTANCE_DESC_TABLE, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed only for the non-Indicator destination.
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Same three cursors as DIAGONAL_CURSOR, while the gate list stays empty.
      cursors.add(CaptureMeasCurseur.MsR);
      cursors.add(CaptureMeasCurseur.MsD);
      cursors.add(CaptureMeasCurseur.RsD);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: (Indicator, Soudure) returns 100 and (any other destination, Soudure) returns 15.
      // Other applications return 100.
      int prioSoudure = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 15;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 15 for any category.
      return 15;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Gate-ordered with all six keys set.
   */
  MEASURE_TRUE_DEPTH_PEAK(LBL_MEAS_TRUE_DEPTH_PEAK, LBL_MEAS_TRUE_DEPTH_PEAK_MAIN, LBL_MEAS_TRUE_DEPTH_PEAK_SEC,
      LBL_MEAS_TRUE_DEPTH_PEAK_TABLE, LBL_MEAS_TRUE_DEPTH_PEAK_DESC_INDICATOR, LBL_MEAS_TRUE_DEPTH_PEAK_DESC_TABLE, CaptureMeasOrder.Gate) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for Indicator only.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);

      // PeakFlankPosition with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // Three gates: Current, Gx and ATFM, as in RPD_PEAK.
      gates.add(CaptureMeasGateType.Current);
      gates.add(CaptureMeasGateType.Gx);
      gates.add(CaptureMeasGateType.ATFM);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: (Indicator, Soudure) returns 7; any other destination or application returns 100.
      int prioSoudure = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 7;
          } else {
            prioSoudure = 100;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 6 for any category.
      return 6;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_TRUE_DEPTH_START(LBL_MEAS_TRUE_DEPTH_START, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_TRUE_DEPTH_START_TABLE, LBL_MEAS_NA,
      LBL_MEAS_TRUE_DEPTH_START_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed only for the non-Indicator destination; gates and cursors stay empty.
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: (Indicator, Soudure) returns 100 and (any other destination, Soudure) returns 8.
      // TRUE_DEPTH_END returns 9 for the same non-Indicator pair.
      int prioSoudure = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 8;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 9 for any category.
      return 9;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same key pattern as TRUE_DEPTH_START, with its own name, table label and table description.
   */
  MEASURE_TRUE_DEPTH_END(LBL_MEAS_TRUE_DEPTH_END, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_TRUE_DEPTH_END_TABLE, LBL_MEAS_NA,
      LBL_MEAS_TRUE_DEPTH_END_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed only for the non-Indicator destination, with LocationDimension and two
      // length units.
      applicationsIndication.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: (Indicator, Soudure) returns 100 and (any other destination, Soudure) returns 9.
      // Other applications return 100.
      int prioSoudure = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 9;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 10 for any category.
      return 10;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Cursor-ordered with table keys LBL_MEAS_NA.
   */
  MEASURE_TRUE_DEPTH_CURSOR(LBL_MEAS_TRUE_DEPTH_CURSOR, LBL_MEAS_TRUE_DEPTH_CURSOR_MAIN, LBL_MEAS_TRUE_DEPTH_CURSOR_SEC,
      LBL_MEAS_NA, LBL_MEAS_TRUE_DEPTH_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure is listed for Indicator only.
      applicationsIndicator.add(CaptureMeasApplication.Soudure);

      categories.add(CaptureMeasCategory.Curseur);
      // Curseur with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // The six-cursor set D, M, R, M_R, M_D, R_D.
      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: (Indicator, Soudure) returns 11; any other pair returns 100.
      int prioSoudure = 100;

      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 11;
          } else {
            prioSoudure = 100;
          }
          return prioSoudure;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 6 for any category.
      return 6;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {

      // On Indicator, each of the six cursors maps to its own LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_
      // key, and any other cursor maps to LBL_MEAS_TRUE_DEPTH_CURSOR_DESC. A null cursor throws
      // NullPointerException from the switch.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_TRUE_DEPTH_CURSOR_DESC;
        }
      } else {
        // Non-Indicator destinations get LBL_MEAS_NA.
        return LBL_MEAS_NA;
      }
    }
  },

  /**
   * Other-ordered, with a table label and table description only. It lists no application, unit,
   * cursor or gate, and has no application-priority override.
   */
  MEASURE_GROUPE(LBL_MEAS_GROUPE, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_GROUPE_TABLE, LBL_MEAS_NA, LBL_MEAS_GROUPE_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {

      // Type
      categories.add(CaptureMeasCategory.Information);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 1 for any category; the constant's single category is Information.
      return 1;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same shape as GROUPE: Information only, every other list empty, and an application priority of
   * 100 from the enum level.
   */
  MEASURE_GATE(LBL_MEAS_GATE, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_GATE_TABLE, LBL_MEAS_NA, LBL_MEAS_GATE_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Type
      categories.add(CaptureMeasCategory.Information);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same shape as GROUPE and GATE, with its own table label and table description.
   */
  MEASURE_MEASUREMENT_TYPE(LBL_MEAS_MEASUREMENT_TYPE, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_MEASUREMENT_TYPE_TABLE, LBL_MEAS_NA,
      LBL_MEAS_MEASUREMENT_TYPE_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Type
      categories.add(CaptureMeasCategory.Information);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category, following GROUPE's 1 and GATE's 2.
      return 3;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_HEIGHT(LBL_MEAS_HEIGHT, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_HEIGHT_TABLE, LBL_MEAS_NA, LBL_MEAS_HEIGHT_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Tofd then Soudure are listed for the non-Indicator destination; the Indicator list stays
      // empty.
      applicationsIndication.add(CaptureMeasApplication.Tofd);
      applicationsIndication.add(CaptureMeasApplication.Soudure);
      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: off Indicator, Soudure returns 10 and Tofd returns 6. On Indicator both return 100,
      // and every other application returns 100.
      int prioTofd = 100;
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 10;
          }
          return prioSoudure;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 6;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 11 for any category.
      return 11;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Passes LBL_MEAS_ID_DESC in both description slots, so the base lookup returns that key for
   * every destination. It overrides neither getPriority, so both overloads return 100.
   */
  MEASURE_ID(LBL_MEAS_ID, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_ID_TABLE, LBL_MEAS_ID_DESC, LBL_MEAS_ID_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Information is the only category; every other list stays empty.
      categories.add(CaptureMeasCategory.Information);
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with a table label and table description only; applications, units, cursors and
   * gates all stay empty.
   */
  MEASURE_IMAGES(LBL_MEAS_IMAGES, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_IMAGES_TABLE, LBL_MEAS_NA, LBL_MEAS_IMAGES_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Information is the only category.
      categories.add(CaptureMeasCategory.Information);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 7 for any category. No application-priority override exists, so that overload
      // returns 100.
      return 7;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_LENGTH(LBL_MEAS_LENGTH, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_LENGTH_TABLE, LBL_MEAS_NA, LBL_MEAS_LENGTH_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // All four applications are listed for the non-Indicator destination, and none for
      // Indicator.
      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Composite);
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Every listed application returns 3 off Indicator and 100 on Indicator. An application
      // outside these four cases returns 100.
      int prioSoudure = 100;
      int prioCorrosion = 100;
      int prioComposite = 100;
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 3;
          }
          return prioSoudure;
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 100;
          } else {
            prioCorrosion = 3;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 100;
          } else {
            prioComposite = 3;
          }
          return prioComposite;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 3;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category.
      return 3;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only and all lists except categories left empty.
   */
  MEASURE_NOTES(LBL_MEAS_NOTES, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_NOTES_TABLE, LBL_MEAS_NA, LBL_MEAS_NOTES_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {

      // Information is the only category.
      categories.add(CaptureMeasCategory.Information);

    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 8 for any category; application priority comes from the enum level as 100.
      return 8;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with a table label and table description of its own.
   */
  MEASURE_ACCEPTANCE(LBL_MEAS_ACCEPTANCE, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_ACCEPTANCE_TABLE, LBL_MEAS_NA,
      LBL_MEAS_ACCEPTANCE_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // This list is a separate field from the enum-level private platforms. The constructor has
    // already filled that one with Go, Pc and Pro, but the getPlatform override below returns this
    // list, which holds only Pro.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();
    {
      // Assessment is the only category; no units are listed.
      categories.add(CaptureMeasCategory.Assessment);
    }

    {
      // Instance initializers run in source order after the field initializers above, so platforms
      // already exists when Pro is added here.
      platforms.add(CaptureMeasLicence.Pro);
    }

    // Returns the constant's own Pro-only list instead of the three-entry list built by the
    // constructor.
    @Override
    public List<CaptureMeasLicence> getPlatform() {
      return platforms;
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 3 for any category.
      return 3;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Passes LBL_MEAS_TAG_DESC in both description slots, so the base lookup returns it for
   * Indicator and non-Indicator requests alike.
   */
  MEASURE_TAG(LBL_MEAS_TAG, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_TAG_TABLE, LBL_MEAS_TAG_DESC, LBL_MEAS_TAG_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Information is the only category; the application, unit, cursor and gate lists stay empty.
      categories.add(CaptureMeasCategory.Information);
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 6 for any category. With no application-priority override, that overload returns
      // 100.
      return 6;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_WIDTH(LBL_MEAS_WIDTH, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_WIDTH_TABLE, LBL_MEAS_NA, LBL_MEAS_WIDTH_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Corrosion and Composite are listed for the non-Indicator destination only.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Composite);
      categories.add(CaptureMeasCategory.LocationDimension);
      // LocationDimension with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: off Indicator, Corrosion and Composite each return 6; on Indicator each returns
      // 100. Soudure and Tofd return 100.
      int prioCorrosion = 100;
      int prioComposite = 100;

      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 100;
          } else {
            prioCorrosion = 6;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 100;
          } else {
            prioComposite = 6;
          }
          return prioComposite;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 6 for any category.
      return 6;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only and no application, unit, cursor or gate.
   */
  MEASURE_SHOT(LBL_MEAS_SHOT, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_SHOT_TABLE, LBL_MEAS_NA, LBL_MEAS_SHOT_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Information is the only category.
      categories.add(CaptureMeasCategory.Information);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 4 for any category.
      return 4;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only. Like ACCEPTANCE, it overrides getPlatform with a Pro-only
   * list.
   */
  MEASURE_SIZING(LBL_MEAS_SIZING, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_SIZING_TABLE, LBL_MEAS_NA, LBL_MEAS_SIZING_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // A separate Pro-only list that shadows the enum-level platforms for getPlatform.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();

    {
      // Assessment is the only category.
      categories.add(CaptureMeasCategory.Assessment);
    }

    {
      // Runs after the category block in source order and adds the single Pro entry.
      platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the one-entry Pro list, not the Go, Pc, Pro list filled by the constructor.
      return platforms;
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 1 for any category.
      return 1;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only, and Pro-only through its own getPlatform override.
   */
  MEASURE_AUTO_SIZING_CRITERIA(LBL_MEAS_AUTO_SIZING_CRITERIA, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_AUTO_SIZING_CRITERIA_TABLE,
      LBL_MEAS_NA, LBL_MEAS_AUTO_SIZING_CRITERIA_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // Holds only Pro once the second initializer block runs; the enum-level list stays at three
    // entries but is not returned for this constant.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();

    {
      // Assessment is the only category; units stay empty.
      categories.add(CaptureMeasCategory.Assessment);
    }

    {
      platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the Pro-only list built in this body.
      return platforms;
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Passes LBL_MEAS_X_DESC in both description slots, so every destination gets the same
   * description key. It overrides neither getPriority, so both overloads return 100.
   */
  MEASURE_X_SPECIMEN(LBL_MEAS_X, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_X_TABLE, LBL_MEAS_X_DESC, LBL_MEAS_X_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // section types
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // PeakFlankPosition with MILIMETER and INCH; no application is listed.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Only Current and Gx are listed as gates.
      gates.add(CaptureMeasGateType.Gx);
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same layout as X_SPECIMEN with LBL_MEAS_Y keys: one description key for both destinations, and
   * 100 from both getPriority overloads.
   */
  MEASURE_Y_SPECIMEN(LBL_MEAS_Y, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_Y_TABLE, LBL_MEAS_Y_DESC, LBL_MEAS_Y_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // section types
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // PeakFlankPosition with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Only Current and Gx are listed as gates.
      gates.add(CaptureMeasGateType.Gx);
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same layout as X_SPECIMEN and Y_SPECIMEN with LBL_MEAS_Z keys, and no priority overrides.
   */
  MEASURE_Z_SPECIMEN(LBL_MEAS_Z, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_Z_TABLE, LBL_MEAS_Z_DESC, LBL_MEAS_Z_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // section types
      categories.add(CaptureMeasCategory.PeakFlankPosition);
      // PeakFlankPosition with MILIMETER and INCH.
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

      // gate
      gates.add(CaptureMeasGateType.Current);
      // Only Current and Gx are listed as gates.
      gates.add(CaptureMeasGateType.Gx);
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_DEPTH_START(LBL_MEAS_DEPTH_START, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_DEPTH_START_TABLE, LBL_MEAS_NA,
      LBL_MEAS_DEPTH_START_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Soudure then Tofd are listed for the non-Indicator destination only.
      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: off Indicator, Soudure returns 6 and Tofd returns 4; on Indicator both return 100,
      // as does every other application.
      int prioTofd = 100;
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 6;
          }
          return prioSoudure;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 4;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 7 for any category.
      return 7;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same shape as DEPTH_START, with its own name, table label and table description.
   */
  MEASURE_DEPTH_END(LBL_MEAS_DEPTH_END, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_DEPTH_END_TABLE, LBL_MEAS_NA,
      LBL_MEAS_DEPTH_END_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {

      // Soudure and Tofd are listed for the non-Indicator destination, as in DEPTH_START.
      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: off Indicator, Soudure returns 7 and Tofd returns 5, each one above the DEPTH_START
      // value. On Indicator both return 100.
      int prioTofd = 100;
      int prioSoudure = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 7;
          }
          return prioSoudure;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 5;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 8 for any category.
      return 8;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_SCAN_START(LBL_MEAS_SCAN_START, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_SCAN_START_TABLE, LBL_MEAS_NA,
      LBL_MEAS_SCAN_START_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // All four applications are listed for the non-Indicator destination only.
      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Composite);
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Off Indicator, each of the four applications returns 1; on Indicator each returns 100.
      int prioSoudure = 100;
      int prioCorrosion = 100;
      int prioComposite = 100;
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 1;
          }
          return prioSoudure;
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 100;
          } else {
            prioCorrosion = 1;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 100;
          } else {
            prioComposite = 1;
          }
          return prioComposite;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 1;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 1 for any category.
      return 1;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same shape as SCAN_START, with its own keys.
   */
  MEASURE_SCAN_END(LBL_MEAS_SCAN_END, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_SCAN_END_TABLE, LBL_MEAS_NA, LBL_MEAS_SCAN_END_DESC,
      CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // All four applications are listed for the non-Indicator destination only.
      applicationsIndication.add(CaptureMeasApplication.Soudure);
      applicationsIndication.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Composite);
      applicationsIndication.add(CaptureMeasApplication.Tofd);

      // LocationDimension with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.LocationDimension);

      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);

    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Off Indicator, each of the four applications returns 2, one above SCAN_START; on Indicator
      // each returns 100.
      int prioSoudure = 100;
      int prioCorrosion = 100;
      int prioComposite = 100;
      int prioTofd = 100;
      switch (captureMeasApplication) {
        case Soudure:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioSoudure = 100;
          } else {
            prioSoudure = 2;
          }
          return prioSoudure;
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 100;
          } else {
            prioCorrosion = 2;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 100;
          } else {
            prioComposite = 2;
          }
          return prioComposite;
        case Tofd:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioTofd = 100;
          } else {
            prioTofd = 2;
          }
          return prioTofd;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with indicator labels and indicator description LBL_MEAS_NA.
   */
  MEASURE_INDEX_START(LBL_MEAS_INDEX_START, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_INDEX_START_TABLE, LBL_MEAS_NA,
      LBL_MEAS_INDEX_START_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Corrosion and Composite are listed for the non-Indicator destination, with
      // LocationDimension and two length units.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Composite);
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: off Indicator, Corrosion and Composite each return 4; on Indicator each returns
      // 100. Soudure and Tofd return 100.
      int prioCorrosion = 100;
      int prioComposite = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 100;
          } else {
            prioCorrosion = 4;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 100;
          } else {
            prioComposite = 4;
          }
          return prioComposite;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 4 for any category.
      return 4;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same shape as INDEX_START, with its own keys.
   */
  MEASURE_INDEX_END(LBL_MEAS_INDEX_END, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_INDEX_END_TABLE, LBL_MEAS_NA,
      LBL_MEAS_INDEX_END_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Corrosion and Composite are listed for the non-Indicator destination, with
      // LocationDimension and two length units.
      applicationsIndication.add(CaptureMeasApplication.Corrosion);
      applicationsIndication.add(CaptureMeasApplication.Composite);
      categories.add(CaptureMeasCategory.LocationDimension);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {

      // Trace: off Indicator, Corrosion and Composite each return 5, one above INDEX_START; on
      // Indicator each returns 100.
      int prioCorrosion = 100;
      int prioComposite = 100;
      switch (captureMeasApplication) {
        case Corrosion:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioCorrosion = 100;
          } else {
            prioCorrosion = 5;
          }
          return prioCorrosion;
        case Composite:
          if (measDestination == CaptureMeasDestination.Indicator) {
            prioComposite = 100;
          } else {
            prioComposite = 5;
          }
          return prioComposite;
        default:
          return 100;
      }
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only, and Pro-only through its own platforms list.
   */
  MEASURE_SEGMENTATION_NBSEGMENTS(LBL_MEAS_SEGMENTATION_NBSEGMENTS, LBL_MEAS_NA, LBL_MEAS_NA,
      LBL_MEAS_SEGMENTATION_NBSEGMENTS_TABLE, LBL_MEAS_NA, LBL_MEAS_SEGMENTATION_NBSEGMENTS_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // Shadows the constructor-filled list; after the second block it holds just Pro.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();
    {
      // Assessment is the only category, with no units.
      categories.add(CaptureMeasCategory.Assessment);
    }

    {
      platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the body's Pro-only list.
      return platforms;
    }

    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only, and Pro-only like the other segmentation entries.
   */
  MEASURE_SEGMENTATION_ELLIPSE_X(LBL_MEAS_SEGMENTATION_ELLIPSE_X, LBL_MEAS_NA, LBL_MEAS_NA,
      LBL_MEAS_SEGMENTATION_ELLIPSE_X_TABLE, LBL_MEAS_NA, LBL_MEAS_SEGMENTATION_ELLIPSE_X_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // Separate from the enum-level list; filled with Pro by the second block.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();
    {
      // Assessment with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.Assessment);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    {
      platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the Pro-only list built in this body.
      return platforms;
    }
    
    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Same layout as ELLIPSE_X with its own keys, and Pro-only platforms.
   */
  MEASURE_SEGMENTATION_ELLIPSE_Y(LBL_MEAS_SEGMENTATION_ELLIPSE_Y, LBL_MEAS_NA, LBL_MEAS_NA,
      LBL_MEAS_SEGMENTATION_ELLIPSE_Y_TABLE, LBL_MEAS_NA, LBL_MEAS_SEGMENTATION_ELLIPSE_Y_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    // Declared after the other lists but still before both initializer blocks, so the blocks can
    // use it.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();
    {
      // Assessment with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.Assessment);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    {
      platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the body's Pro-only list.
      return platforms;
    }
    
    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

  },

  /**
   * Same layout as ELLIPSE_X and ELLIPSE_Y with its own keys.
   */
  MEASURE_SEGMENTATION_ELLIPSE_Z(LBL_MEAS_SEGMENTATION_ELLIPSE_Z, LBL_MEAS_NA, LBL_MEAS_NA,
      LBL_MEAS_SEGMENTATION_ELLIPSE_Z_TABLE, LBL_MEAS_NA, LBL_MEAS_SEGMENTATION_ELLIPSE_Z_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // Pro-only once the second block runs.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();
    {
      // Assessment with MILIMETER and INCH.
      categories.add(CaptureMeasCategory.Assessment);
      units.add(EnumUnit.MILIMETER);
      units.add(EnumUnit.INCH);
    }

    {
      platforms.add(CaptureMeasLicence.Pro);
    }


    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the body's Pro-only list.
      return platforms;
    }
    
    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },

  /**
   * Other-ordered, with table keys only, and Pro-only.
   */
  MEASURE_SEGMENTATION_ELLIPSE_TILT(LBL_MEAS_SEGMENTATION_ELLIPSE_TILT, LBL_MEAS_NA, LBL_MEAS_NA,
      LBL_MEAS_SEGMENTATION_ELLIPSE_TILT_TABLE, LBL_MEAS_NA, LBL_MEAS_SEGMENTATION_ELLIPSE_TILT_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();
    // Holds only Pro after the second initializer block.
    final List<CaptureMeasLicence> platforms = new ArrayList<>();
    {
      // Assessment with DEGREE as the single unit, unlike the length units of the other ellipse
      // entries.
      categories.add(CaptureMeasCategory.Assessment);
      units.add(EnumUnit.DEGREE);
    }

    {
      platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
      // Returns the body's Pro-only list.
      return platforms;
    }
    
    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 2 for any category.
      return 2;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }

  },

  /**
   * Passes LBL_MEAS_ID_SEC_DESC in both description slots, so the base lookup returns it for every
   * destination. It overrides neither getPriority, so both return 100.
   */
  MEASURE_ID_SECOND(LBL_MEAS_ID_SEC, LBL_MEAS_NA, LBL_MEAS_NA, LBL_MEAS_ID_SEC_TABLE, LBL_MEAS_ID_SEC_DESC,
      LBL_MEAS_ID_SEC_DESC, CaptureMeasOrder.Other) {

    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {
      // Information is the only category; every other list stays empty.
      categories.add(CaptureMeasCategory.Information);
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
  },
  
  /**
   * Cursor-ordered, with table label and table description LBL_MEAS_NA.
   */
  MEASURE_FREQUENCY_CURSOR(LBL_MEAS_FREQUENCY_CURSOR, LBL_MEAS_FREQUENCY_CURSOR_MAIN, LBL_MEAS_FREQUENCY_CURSOR_SEC, LBL_MEAS_NA,
            LBL_MEAS_FREQUENCY_CURSOR_DESC, LBL_MEAS_NA, CaptureMeasOrder.Cursor) {
    final List<CaptureMeasApplication> applicationsIndicator = new ArrayList<>();
    final List<CaptureMeasApplication> applicationsIndication = new ArrayList<>();
    final List<CaptureMeasCategory> categories = new ArrayList<>();
    final List<EnumUnit> units = new ArrayList<>();
    final List<CaptureMeasCurseur> cursors = new ArrayList<>();
    final List<CaptureMeasGateType> gates = new ArrayList<>();

    {

      // Curseur with MEGAHERZ as the single unit; neither application list is filled.
      categories.add(CaptureMeasCategory.Curseur);
      units.add(EnumUnit.MEGAHERZ);

      // The six-cursor set D, M, R, M_R, M_D, R_D.
      cursors.add(CaptureMeasCurseur.D);
      cursors.add(CaptureMeasCurseur.M);
      cursors.add(CaptureMeasCurseur.R);
      cursors.add(CaptureMeasCurseur.M_R);
      cursors.add(CaptureMeasCurseur.M_D);
      cursors.add(CaptureMeasCurseur.R_D);
    }


    /**
     * Indicator position
     */
    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication captureMeasApplication) {
      // Returns 100 for every destination and application, the same value the enum-level overload
      // gives.
      return 100;
    }

    @Override
    public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory captureMeasCategory) {
      // Returns 5 for any category.
      return 5;
    }

    @Override
    public List<CaptureMeasCurseur> getCursors() {
      return cursors;
    }

    @Override
    public List<CaptureMeasGateType> getTypeGate() {
      return gates;
    }

    @Override
    public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination) {
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        return applicationsIndicator;
      } else {
        return applicationsIndication;
      }
    }

    @Override
    public List<CaptureMeasCategory> getCategories() {
      return categories;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
      return units;
    }
    
    @Override
    public final IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination captureMeasDestination,
        CaptureMeasCurseur cursor) {
      // Picks a LBL_MEAS_FREQUENCY_CURSOR_DESC_ key per cursor on Indicator, with
      // LBL_MEAS_FREQUENCY_CURSOR_DESC as the fallback. Any other destination returns LBL_MEAS_NA.
      if (captureMeasDestination == CaptureMeasDestination.Indicator) {
        switch (cursor) {
          case D:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC_DATA;
          case M:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC_MEAS;
          case M_D:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC_MEAS_DATA;
          case M_R:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC_MEAS_REF;
          case R:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC_REF;
          case R_D:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC_REF_DATA;
          default:
            return LBL_MEAS_FREQUENCY_CURSOR_DESC;
        }
      } else {
        return LBL_MEAS_NA;
      }
    }
    
  }

  /**
   * Ends the constant list. The members below apply to every constant unless its body overrides
   * one of the non-final methods.
   */
  ;

  /**
   * Filled by the constructor for each constant, so each starts with Go, Pc and Pro. The eight
   * constants that declare their own platforms list and override getPlatform never expose this
   * one.
   */
  private final List<CaptureMeasLicence> platforms = new ArrayList<>();


    /**
     * The name key, used by toString, getBundleKeyName and getResourceKey.
     */
    private final IResourcePropertyKey key;

    /**
     * Returned unchanged by getBundleKeyIndicatorMainName; many constants store LBL_MEAS_NA here.
     */
    private final IResourcePropertyKey keyIndicatorMain;

    private final IResourcePropertyKey keyIndicatorSec;

    /**
     * Returned by getBundleKeyTableName; cursor, Cscan and ALARM_PEAK entries store LBL_MEAS_NA
     * here.
     */
    private final IResourcePropertyKey keyTable;

    /**
     * Read only by the base getBundleKeyDescription. Cursor constants that override that method
     * return their own switch result instead on the Indicator path.
     */
    private final IResourcePropertyKey keyDescriptionIndicator;

    /**
     * The non-Indicator description key. The cursor overrides never read it and return LBL_MEAS_NA
     * directly.
     */
    private final IResourcePropertyKey keyDescriptionTable;

    /**
     * Returned by getMeasOrder; each constant passes Gate, Cursor, Cscan, Area or Other.
     */
    private final CaptureMeasOrder captureMeasOrder;

    /**
     * Runs once per constant, before that constant body's field initializers and instance blocks.
     * The body lists therefore do not exist yet while this constructor executes.
     */
    CaptureMeasIdentite(IResourcePropertyKey key, IResourcePropertyKey keyIndicatorMain, IResourcePropertyKey keyIndicatorSec, IResourcePropertyKey keyTable, IResourcePropertyKey keyDescriptionIndicator, IResourcePropertyKey keyDescriptionTable, CaptureMeasOrder captureMeasOrder) {
        this.key = key;
        this.keyIndicatorMain = keyIndicatorMain;
        this.keyIndicatorSec = keyIndicatorSec;
        this.keyTable = keyTable;
        this.keyDescriptionIndicator = keyDescriptionIndicator;
        this.keyDescriptionTable = keyDescriptionTable;
        this.captureMeasOrder = captureMeasOrder;

        // Adds Go, Pc, Pro in that order, which is the order the base getPlatform reports.
        platforms.add(CaptureMeasLicence.Go);
        platforms.add(CaptureMeasLicence.Pc);
        platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public final String toString() {
        // Looks the name key up in the language manager's current bundle on each call, so the text
        // follows whatever bundle is active at call time. Do not use it as a stable identifier;
        // getIdentifiant is the stable one.
        return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(key);
    }

    /**
     * Order in which the measures are made
     */
    @Override
    public final CaptureMeasOrder getMeasOrder() {
        return captureMeasOrder;
    }

    @Override
    public final String getIdentifiant() {
        // Returns the constant name, such as MEASURE_AMP_PEAK, independent of language. Renaming a
        // constant changes this value.
        return this.name();
    }

    @Override
    public IResourcePropertyKey getBundleKeyDescription(final CaptureMeasDestination captureMeasDestination, final CaptureMeasCurseur captureMeasCurseur) {
        // Ignores the cursor argument. For example, AMP_PEAK returns
        // LBL_MEAS_AMP_PEAK_DESC_INDICATOR for Indicator and LBL_MEAS_AMP_PEAK_DESC_TABLE
        // otherwise, and a null destination also gets the table key. Being non-final, it can be
        // replaced by cursor constant bodies.
        if (captureMeasDestination == CaptureMeasDestination.Indicator) {
            return keyDescriptionIndicator;
        } else {
            return keyDescriptionTable;
        }
    }

    @Override
    public final IResourcePropertyKey getBundleKeyName() {
        // This getter is final, like most here. Only getBundleKeyDescription, getPlatform, both
        // getPriority overloads and getResourceKey are left open for constant bodies.
        return key;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyIndicatorMainName() {
        return keyIndicatorMain;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyIndicatorSecName() {
        return keyIndicatorSec;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyTableName() {
        return keyTable;
    }

    @Override
    public final CaptureMeasIdentite getIdentite() {
        // Returns the constant itself, so a caller holding an ICaptureMeas can get back to the
        // enum value.
        return this;
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
        // Returns the constructor-built list by reference; constants with their own platforms list
        // override this.
        return platforms;
    }

    @Override
    public int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasApplication captureMeasApplication) {
        // The application fallback used by every constant without its own override, among them
        // TOF_PEAK, SOUNDPATH_START, ID and the SPECIMEN entries.
        return 100;
    }

    @Override
    public int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasCategory captureMeasCategory) {
        // The category fallback, reached only by MEASURE_ID, the three SPECIMEN entries and
        // MEASURE_ID_SECOND, which do not override it.
        return 100;
    }

    @Override
    public String getResourceKey() {
        // Delegates to getBundleKeyName, so the resource key is taken from the name key passed to
        // the constructor.
        return getBundleKeyName().getResourceKey();
    }
}
