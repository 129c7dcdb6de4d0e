/*
 * Supplies Beans Binding converters that turn measure modes, axis names and numeric values into
 * booleans, units and display strings for the user interface. A lazily created singleton keeps one
 * cached instance of most converters, built on first request. The format-unit converter is instead
 * built fresh on each call because it captures a unit node. Several converters read the
 * distance-unit preference or the piece geometry from the application's model facade at conversion
 * time, not at creation. A later preference change therefore affects their results without
 * rebuilding them.
 */
package fr.pelnenia.impact.util;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public final class ImpactConverterFactory {
  private static ImpactConverterFactory singleton = null;

  private Converter<EnumMeasureMode, Boolean> measureModeConverter = null;

  private Converter<EnumUnit, EnumUnit> resolutionConverter = null;
  private Converter<EnumUnit, EnumUnit> resolutionInvertedConverter = null;

  private Converter<EnumAxisName, EnumUnit> name2UnitConverter = null;

  private Converter<Double, Double> positionConverter = null;
  private static Converter<Integer, Double> intToDoubleConverter = null;

  /**
   * Creates the shared factory on the first call and returns that same instance afterwards; all
   * the cached converters below live in it.
   */
  public static ImpactConverterFactory get() {
    if (singleton == null) {
      singleton = new ImpactConverterFactory();
    }
    return singleton;
  }

  // ==========================================================================
  // Measure mode
  // ==========================================================================
  public Converter<EnumMeasureMode, Boolean> getMeasureModeConverter() {
    // Built once on first request and then reused by every binding that asks for it.
    if (measureModeConverter == null) {
      measureModeConverter = new AForwardConverterWithNullSource<EnumMeasureMode, Boolean>() {
        @Override
        public Boolean getValueIfSourceNull() {
          return false;
        }

        @Override
        public Boolean convertForward(final EnumMeasureMode mode) {
          // True only for the two finished states, done or failed; any other mode yields false,
          // and a null mode also yields false through the default above.
          return mode == EnumMeasureMode.MeasureDone || mode == EnumMeasureMode.MeasureFailed;
        }
      };
    }
    return measureModeConverter;
  }

  // ==========================================================================
  // Resolution converter
  // ==========================================================================
  public Converter<EnumUnit, EnumUnit> getResolutionConverter() {
    if (resolutionConverter == null) {
      resolutionConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {
        @Override
        public EnumUnit getValueIfSourceNull() {
          return EnumUnit.POINT_PER_MILIMETER;
        }

        @Override
        public EnumUnit convertForward(final EnumUnit unit) {
          // Angular sources map to points per degree; every other unit falls back to the distance
          // preference read at each call, so with an INCH preference MILIMETER gives
          // POINT_PER_INCH, otherwise POINT_PER_MILIMETER.
          if (unit == EnumUnit.DEGREE) {
            return EnumUnit.POINT_PER_DEGREE;
          } else {
        	  if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH){
        		  return EnumUnit.POINT_PER_INCH;
        	  } else {
        		  return EnumUnit.POINT_PER_MILIMETER; 
        	  }
          }
        }
      };
    }
    return resolutionConverter;
  }

  // ==========================================================================
  // Resolution inverted converter
  // ==========================================================================
  public Converter<EnumUnit, EnumUnit> getResolutionInvertedConverter() {
    if (resolutionInvertedConverter == null) {
      resolutionInvertedConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {
        @Override
        public EnumUnit getValueIfSourceNull() {
          return EnumUnit.MILIMETER_PER_POINT;
        }

        @Override
        public EnumUnit convertForward(final EnumUnit unit) {
          // Mirror of the resolution converter, giving units per point instead of points per unit;
          // for example DEGREE gives DEGREE_PER_POINT, and other units follow the distance
          // preference.
          if (unit == EnumUnit.DEGREE) {
            return EnumUnit.DEGREE_PER_POINT;
          } else {
            if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH){
          	  return EnumUnit.INCH_PER_POINT;
            } else {
          	  return EnumUnit.MILIMETER_PER_POINT;	
            }
          }
        }
      };
    }
    return resolutionInvertedConverter;
  }

  // ==========================================================================
  // Format unit converter
  // ==========================================================================
  public Converter<Double, String> getFormatUnitConverter(final IRONode<EnumUnit> unitNode) {
    // Not cached, because each converter keeps the unit node it was given and reads that node's
    // current unit on every conversion.
    return new ImpactFormatUnitConverter(unitNode);
  }

  class ImpactFormatUnitConverter extends AForwardConverterWithNullSource<Double, String> {
    final IRONode<EnumUnit> unitNode;

    public ImpactFormatUnitConverter(final IRONode<EnumUnit> unitNode) {
      super();
      this.unitNode = unitNode;
    }

    @Override
    public String getValueIfSourceNull() {
      return "";
    }

    @Override
    public String convertForward(final Double value) {
      // At most two fractional digits with trailing zeros dropped, then a space and the localized
      // name of the node's unit; 12.3 gives "12.3 " plus the unit text, and 5.0 gives "5 " plus
      // the unit text.
      return String.format("%s %s", new DecimalFormat("0.##").format(value),
          CVUnitStringUtilities.createLocalizedUnit(unitNode.getValue()).getValue());
    }
  }

  // ==========================================================================
  // Name 2 unit converter
  // ==========================================================================
  public Converter<EnumAxisName, EnumUnit> getName2UnitConverter() {
    if (name2UnitConverter == null) {
      name2UnitConverter = new AForwardConverterWithNullSource<EnumAxisName, EnumUnit>() {
        @Override
        public EnumUnit getValueIfSourceNull() {
          return EnumUnit.MILIMETER;
        }

        @Override
        public EnumUnit convertForward(final EnumAxisName axisName) {
          // Linear axes (first, second, radius, X and Y) follow the distance preference; skew and
          // both theta axes are angular and use degrees; any other name falls back to millimetres.
          switch (axisName) {
            case FIRST_AXIS:
            case SECOND_AXIS:
            case RADIUS_AXIS:
              return getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
            case Y_AXIS:
              return getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
            case SKEW_AXIS:
              return EnumUnit.DEGREE;
            case THETA3_AXIS:
              return EnumUnit.DEGREE;
            case THETA_AXIS:
              return EnumUnit.DEGREE;
            case X_AXIS:
              return getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
            default:
              return EnumUnit.MILIMETER;
          }
        }
      };
    }
    return name2UnitConverter;
  }

  // ==========================================================================
  private boolean isNozzle() {
    // Looked up through the facade on every call, so the result tracks the current piece geometry.
    return ImpactTools.isNozzle(getFacade().getImpactNode().getPrepVerifNode().getPieceNode()
        .getPieceParametriqueNode().getGeometrieNode().getValue());
  }

  /**
   * Fetched from the application each time rather than stored in a field.
   */
  private IFacade getFacade() {
    return GekkoUtil.getApplication().getImpactModelFacade();
  }

  // ==========================================================================
  public Converter<Double, Double> getAxisPositionConverter() {
    if (positionConverter == null) {

      positionConverter = new Converter<Double, Double>() {

        @Override
        public Double convertForward(final Double value) {
          // For a non-nozzle piece the value passes through the shared mm/inch converter; for a
          // nozzle geometry it is returned unchanged.
          if (!isNozzle()) {
             return MmInchConverter.get().convertForward(value);
           } else {
             return value;
           }
        }

        @Override
        public Double convertReverse(final Double value) {
          // Same nozzle test as the forward direction, so a forward conversion followed by a
          // reverse one uses the same path.
          if (!isNozzle()) {
             return MmInchConverter.get().convertReverse(value);
          } else {
             return value;
          }
        }
      };
    }
    return positionConverter;
  }

  // ==========================================================================
  // ==========================================================================
  public static Converter<Integer, Double> getIntToDoubleConverter() {
    // Held in a static field, unlike the other converters, so this method works without the
    // factory instance.
    if (intToDoubleConverter == null) {

      intToDoubleConverter = new Converter<Integer, Double>() {

        @Override
        public Double convertForward(final Integer value) {
          // Turns a zero-based index into a one-based display value, for example 0 into 1.0; the
          // reverse subtracts one and truncates toward zero, so 2.7 gives 1.
          return (double) (value.intValue() + 1);
        }

        @Override
        public Integer convertReverse(final Double value) {
          return (int) (value - 1d);
        }
      };
    }
    return intToDoubleConverter;
  }

}
