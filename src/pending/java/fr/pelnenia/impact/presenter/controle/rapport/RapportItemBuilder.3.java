package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import java.util.List;

public class RapportItemBuilder {

	/**
	 * The bundle is fetched once, when the class is loaded, so labels follow the language active
	 * at that moment and not a later change.
	 */
	private final static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/** Converion en mm et pouces */
	private final static IToStringConverter mmInchConverter = new ReportMmInchConverter();

	/** Conversion en degres. */
	private final static IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());

	/**
	 * Test si la construction du tableau de calibration TCG calculé doit être visible.
	 *
	 * @return True si la construction du tableau de calibration TCG doit être visible.
	 */
	private static boolean getVisibleInsertTCGTable(final Impact impact) {
		// Assumes the impact has a calibration with a burst container; a missing level throws
		// before any test is made.
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		boolean isCalibTcg = false;
		// The loop stops at the first burst that has a TCG amplitude calibration or a balanced
		// beam; later bursts are not examined. An empty burst list gives false.
		for (int i = 0, size = rafales.size(); i < size && !isCalibTcg; i++) {
			Rafale rafale = rafales.get(i);
			if (ImpactCalibrationTools.hasTCG(rafale.getCalibAmplitude()) || ImpactCalibrationTools.hasBalancedBeam(rafale)) {
				isCalibTcg = true;
			}
		}
		return isCalibTcg;
	}

	/************************************************************************************************/
	/***************************************** RC - TRL *****************************************/
	/************************************************************************************************/

	/**
	 * Construction de la partie wedge du TRL
	 *
	 * @param wedgeTRL La sonde wedge TRL
	 * @param columns la liste des colonnes
	 */
	public static void buildTRLWedge(final WedgeTRL wedgeTRL, final List<BasicTabColumn<?, ?>> columns) {

		// Roof Angle
		final double roofAngle = wedgeTRL.getRoofAngle();
		// Angles go through the degree converter, while the gap below uses the mm/inch converter;
		// the unit is carried by the converter, so each entry is marked with no unit.
		BasicDoubleTabColumn roofAngleColumn = new BasicDoubleTabColumn(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_ROOF_ANGLE),
				new BasicDoubleEntry(roofAngle, degreeConverter, EEntryValueUnit.NONE));
		// Columns are appended in the order roof angle, gap, squint, after any already in the
		// list, so the report shows them in that order.
		columns.add(roofAngleColumn);

		// Gap
		final double gap = wedgeTRL.getGap();
		BasicDoubleTabColumn gapColumn = new BasicDoubleTabColumn(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_GAP),
				new BasicDoubleEntry(gap, mmInchConverter, EEntryValueUnit.NONE));
		columns.add(gapColumn);

		// Squint
		final double squint = wedgeTRL.getSquint();
		BasicDoubleTabColumn squintColumn = new BasicDoubleTabColumn(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_SQUINT),
				new BasicDoubleEntry(squint, degreeConverter, EEntryValueUnit.NONE));
		columns.add(squintColumn);
	}

}
