/*
 * Supplies Beans Binding converters for the user interface from one shared factory. Most
 * converters are built on first request and then reused, but getFormatUnitConverter builds a new
 * one on every call. The resolution, axis-unit and axis-position converters read the preferences
 * or the part geometry through the application facade each time they convert, not when they are
 * created, so their results follow the model as it changes. The forward-only converters also give
 * a fallback result through getValueIfSourceNull.
 */
package fr.pelnenia.impact.util;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public final class CVConverterFactory {
	static private CVConverterFactory singleton;
	
	private Converter<MeasureNPoints.EnumMeasureMode, Boolean> measureModeConverter;
	private Converter<EnumUnit, EnumUnit> resolutionConverter;
	private Converter<EnumUnit, EnumUnit> resolutionInvertedConverter;
	private Converter<EnumAxisName, EnumUnit> name2UnitConverter;
	private Converter<Double, Double> positionConverter;
	/**
	 * Static, unlike the other cached converters, so one instance is shared by every factory and
	 * by callers that never call get().
	 */
	private static Converter<Integer, Double> intToDoubleConverter;
 		
	/**
	 * Builds the factory on the first call and returns that same instance afterwards.
	 */
	static public CVConverterFactory get() {
		if (singleton == null) {
			singleton = new CVConverterFactory();
		}
		return singleton;
	}
	
	/**
	 * Each call builds a fresh converter tied to the given node, so converters for different unit
	 * nodes never share state.
	 */
	public Converter<Double, ILocalizedString> getFormatUnitConverter(IRONode<EnumUnit> unitNode) {
		return new CVFormatUnitConverter(unitNode);
	}

	class CVFormatUnitConverter extends AForwardConverterWithNullSource<Double, ILocalizedString> {
		final IRONode<EnumUnit> unitNode;
		
		public CVFormatUnitConverter(IRONode<EnumUnit> unitNode) {
			this.unitNode = unitNode;
		}

		@Override
		public ILocalizedString getValueIfSourceNull() {
			return LocalizedStringEmpty.INSTANCE;
		}

		@Override
		public ILocalizedString convertForward(Double value) {
			// The number keeps at most two decimals and drops trailing zeros, so 3.14159 gives
			// "3.14" and 2.0 gives "2". A space and the localized text of the node's unit, read
			// now, follow it.
			String str = String.format("%s %s", new DecimalFormat("0.##").format(value), CVUnitStringUtilities.createLocalizedUnit(unitNode.getValue()).getValue());
			return new LocalizedStringConstant(str);
		}
	}
	
	public Converter<MeasureNPoints.EnumMeasureMode, Boolean> getMeasureModeConverter() {
		if (measureModeConverter == null) {
			measureModeConverter = new AForwardConverterWithNullSource<MeasureNPoints.EnumMeasureMode, Boolean>() {
				@Override
				public Boolean getValueIfSourceNull() {
					return false;
				}

				@Override
				public Boolean convertForward(MeasureNPoints.EnumMeasureMode arg0) {
					// True only once a measurement has ended, whether it succeeded or failed.
					// Every other mode gives false.
					return arg0 == MeasureNPoints.EnumMeasureMode.MeasureDone || arg0 == MeasureNPoints.EnumMeasureMode.MeasureFailed;
				}
			};
		}
		return measureModeConverter;
	}
	
	public Converter<EnumUnit, EnumUnit> getResolutionConverter() {
		if (resolutionConverter == null) {
			resolutionConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {
				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.POINT_PER_MILIMETER;
				}

				@Override
				public EnumUnit convertForward(EnumUnit arg0) {
					// An angular unit always gives points per degree. Any other unit takes its
					// length from the preferred distance unit: inch gives points per inch, and
					// every other preference gives points per millimetre.
					if (arg0 == EnumUnit.DEGREE) {
						return EnumUnit.POINT_PER_DEGREE;
					}
					if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return EnumUnit.POINT_PER_INCH;
					}
					return EnumUnit.POINT_PER_MILIMETER;
				}
			};
		}
		return resolutionConverter;
	}
	
	public Converter<EnumUnit, EnumUnit> getResolutionInvertedConverter() {
		if (resolutionInvertedConverter == null) {
			resolutionInvertedConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {
				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.MILIMETER_PER_POINT;
				}

				@Override
				public EnumUnit convertForward(EnumUnit arg0) {
					// Mirrors getResolutionConverter with the inverse units: degrees per point,
					// inches per point, or millimetres per point.
					if (arg0 == EnumUnit.DEGREE) {
						return EnumUnit.DEGREE_PER_POINT;
					}
					if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return EnumUnit.INCH_PER_POINT;
					}
					return EnumUnit.MILIMETER_PER_POINT;
				}
			};
		}
		return resolutionInvertedConverter;
	}
	
	public Converter<EnumAxisName, EnumUnit> getName2UnitConverter() {
		if (name2UnitConverter == null) {
			name2UnitConverter = new AForwardConverterWithNullSource<EnumAxisName, EnumUnit>() {
				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.MILIMETER;
				}

				@Override
				public EnumUnit convertForward(EnumAxisName arg0) {
					// Linear axes follow the preferred distance unit and angular axes use degrees.
					// Any axis name not listed here falls back to millimetres.
					switch(arg0) {
					case FIRST_AXIS:
					case SECOND_AXIS:
					case RADIUS_AXIS:
					case Y_AXIS:
					case X_AXIS:
						return getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
					case SKEW_AXIS:
					case THETA_AXIS:
					case THETA3_AXIS:
						return EnumUnit.DEGREE;
					default:
						return EnumUnit.MILIMETER;
					}
				}
			};
		}
		return name2UnitConverter;
	}
	
	private boolean isNozzle() {
		// Reads the current part geometry through the facade on every call.
		return ImpactTools.isNozzle(getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
	}
	
	private IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
	
	public Converter<Double, Double> getAxisPositionConverter() {
		if (positionConverter == null) {
			positionConverter = new Converter<Double, Double>() {
				@Override
				public Double convertForward(Double arg0) {
					// With nozzle geometry the value passes through unchanged in both directions.
					// Otherwise MmInchConverter handles the conversion.
					if (isNozzle()) {
						return arg0;
					}
					return MmInchConverter.get().convertForward(arg0);
				}

				@Override
				public Double convertReverse(Double arg0) {
					if (isNozzle()) {
						return arg0;
					}
					return MmInchConverter.get().convertReverse(arg0);
				}
			};
		}
		return positionConverter;
	}
	
	public static Converter<Integer, Double> getIntToDoubleConverter() {
		if (intToDoubleConverter == null) {
			intToDoubleConverter = new Converter<Integer, Double>() {
				@Override
				public Double convertForward(Integer arg0) {
					// Shifts a zero-based index to a one-based display value, so 0 gives 1.0. The
					// reverse subtracts 1 and truncates toward zero, so 2.7 gives 1.
					return (double)(arg0 + 1);
				}

				@Override
				public Integer convertReverse(Double arg0) {
					return (int)(arg0 - 1);
				}
			};
		}
		return intToDoubleConverter;
	}
	
}
