/*
 * Provides the behavior shared by indicator measurements: it keeps the data type given at
 * construction and builds display names from a context. Gate names map the special current-gate id
 * to the gate index currently held by the global context before the lookup. The short name
 * combines gate or cursor text with the measurement order, depending on which order the indicator
 * has. Static helpers reorder unit lists and query a profile source.
 */
package fr.pelnenia.impact.measurements.indicators;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.measurements.ACaptureMeas;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.ArrayList;
import java.util.List;

public abstract class ACaptureIndicator extends ACaptureMeas implements ICaptureIndicator {

	private final EnumDataType enumDataType;

	public ACaptureIndicator(CaptureMeasIdentite identite, EnumDataType enumDataType) {
		super(identite);
		this.enumDataType = enumDataType;
	}




	@Override
	public final EnumDataType getEnumDataType() {
		return enumDataType;
	}




	@Override
	public final String buildGateName(ICaptureIndicatorContext iCaptureIndicatorContext) {
		return buildTranslatedGateName(iCaptureIndicatorContext.getGateNode().getValue());
	}




	@Override
	public final String buildTranslatedGateName(int gate) {
		// 100 : porte courante
		if (gate == ModelConstants.CURRENT_GATE_ID) {
			return CVModelUtilities
					.getGateName(DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue().intValue()).getValue();
		}
		return CVModelUtilities.getGateName(gate).getValue();
	}




	// Place l'unite par defaut en tete de liste si elle en fait partie
	protected static List<EnumUnit> getOrganisedEnumUnits(List<EnumUnit> units, EnumUnit defaultUnit) {
		// Example: units [A, B, C] with default C give a new list [C, A, B]; when the default is
		// absent, the same list instance comes back unchanged rather than a copy.
		if (units.contains(defaultUnit)) {
			List<EnumUnit> reorganisedUnits = new ArrayList<>();
			reorganisedUnits.add(defaultUnit);
			for (EnumUnit unit : units) {
				if (unit != defaultUnit) {
					reorganisedUnits.add(unit);
				}
			}
			return reorganisedUnits;
		}
		return units;
	}

	

	




	

	@Override
	public ILocalizedString buildShortKeyName(ICaptureIndicatorContext iCaptureIndicatorContext) {
		StringBuilder build = new StringBuilder();

		ILocalizedString measOrderName = new LocalizedString (
				LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
				CVLangUtils.getBundleKey(this.getMeasOrder()));

		// Gate order gives only the gate name; Cursor gives the localized cursor label; Cscan and
		// Area give the gate name followed by " (order name)", so a null gate still leaves the
		// text " (order name)" with its leading space; any other order yields an empty string.
		if (getMeasOrder() == CaptureMeasOrder.Gate) {
			if (iCaptureIndicatorContext.getGateNode().getValue() != null) {
				build.append(buildGateName(iCaptureIndicatorContext));
			}
		} else if (getMeasOrder() == CaptureMeasOrder.Cursor) {
			CaptureMeasCurseur cursor = iCaptureIndicatorContext.getCursorNode().getValue();
			if (cursor != null) {
				build.append(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(cursor.getKey()));
			}
		} else if (getMeasOrder() == CaptureMeasOrder.Cscan) {
			if (iCaptureIndicatorContext.getGateNode().getValue() != null) {
				build.append(buildGateName(iCaptureIndicatorContext));
			}

			build.append(" (");
			build.append(measOrderName.getValue());
			build.append(")");

		} else if (getMeasOrder() == CaptureMeasOrder.Area) {
			if (iCaptureIndicatorContext.getGateNode().getValue() != null) {
				build.append(buildGateName(iCaptureIndicatorContext));
			}

			build.append(" (");
			build.append(measOrderName.getValue());
			build.append(")");
		}

		return new LocalizedStringConstant(build.toString());
	}

	/**
	 * Returns getTpsMaxTir for r, s and g with the third argument fixed at 0; an
	 * InterruptedException is wrapped in a RuntimeException so callers need not declare it.
	 */
	protected static double computeProfileTime (IIBSTSrc profileSrc, int r, int s, int g) {
		try {
			return profileSrc.getTpsMaxTir(r, s, 0, g);
		} catch (InterruptedException e ) {
			throw new RuntimeException(e);
		}
	}



}
