/*
 * Static accessors that read the ATFM scan settings of one salvo in an Impact capture
 * configuration and turn them into specimen and profile area bounds, pixel counts, timing values
 * and water height. Each public method walks down from the Impact through the private accessors at
 * the bottom. The ATFM object is reached through calibration, salvo list, shot calibration and
 * scan. The material is reached through the inspection setup and part, and the wedge geometry
 * through the emitting transducer. No state is kept, so every call navigates the model again.
 * getAtfm yields null when the salvo's scan is not ATFM, and the area and timing getters use its
 * result directly, so callers test isAtfm first.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.FTPTools;

import java.util.List;

/** Accès unifié aux données de configuration du fichier de capture.
 */
public class CaptureAtfmUtil
{

	// Général

	public static boolean isAtfm(Impact impact, int iSalvo)
	{
		// True only when the salvo's shot calibration is a CalibrationBalayage whose Balayage is
		// an ATFM; an out-of-range iSalvo throws from List.get instead of returning false.
		return getAtfm(impact, iSalvo) != null;
	}

	// Utilisation dans zone de spécimen

	public static double getSpecimenAreaStartDistance(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		// The zone is centred on its X offset, so the start is the offset minus half the width:
		// offset 10 and width 4 give 8 here and 12 from getSpecimenAreaEndDistance.
		return atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2.0;
	}

	public static double getSpecimenAreaEndDistance(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		return atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() / 2.0;
	}

	public static double getSpecimenAreaStartDepth(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		// Depth bounds are centred on the zone depth: depth 30 and height 6 give 27 here and 33
		// from getSpecimenAreaEndDepth.
		return atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2.0;
	}

	public static double getSpecimenAreaEndDepth(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		return atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2.0;
	}

	public static double getSpecimenAreaOffset(Impact impact, int iSalvo)
	{
		// This is the zone centre, not one of its bounds.
		return getAtfm(impact, iSalvo).getZoneInspectionXOffset();
	}

	public static int getSpecimenColumnCount(Impact impact, int iSalvo)
	{
		// Columns are the inspection zone's pixel count along X; getSpecimenRowCount reads the
		// count along Y.
		return getAtfm(impact, iSalvo).getZoneInspectionFtpInfo().getCountOfPixelX();
	}

	public static int getSpecimenRowCount(Impact impact, int iSalvo)
	{
		return getAtfm(impact, iSalvo).getZoneInspectionFtpInfo().getCountOfPixelY();
	}

	public static double getSpecimenSpeed(Impact impact, int iSalvo)
	{
		// iSalvo is not used here: the speed depends only on the part material and the LL mode.
		Materiau materiau = getMateriau(impact);
		return FTPTools.getSpecimenSpeed(materiau, EnumFTPMode.LL);
	}

	public static double getSpecimenT0(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		Materiau materiau = getMateriau(impact);
		// T0 and Dt combine the part material with the salvo's ATFM settings inside FTPTools.
		return FTPTools.getT0(materiau, atfm);
	}

	public static double getSpecimenDt(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		Materiau materiau = getMateriau(impact);
		return FTPTools.getDt(materiau, atfm);
	}

	// Utilisation dans zone de profil

	public static double getProfileAreaStartDistance(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		// Profile bounds follow the same centre-minus-half-size rule as the specimen zone but read
		// the profile zone fields.
		return atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2.0;
	}

	public static double getProfileAreaEndDistance(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		return atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2.0;
	}

	public static double getProfileAreaStartDepth(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		return atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2.0;
	}

	public static double getProfileAreaEndDepth(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		return atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2.0;
	}

	public static int getProfileColumnCount(Impact impact, int iSalvo)
	{
		return getAtfm(impact, iSalvo).getZoneProfileFtpInfo().getCountOfPixelX();
	}

	public static int getProfileRowCount(Impact impact, int iSalvo)
	{
		return getAtfm(impact, iSalvo).getZoneProfileFtpInfo().getCountOfPixelY();
	}

	public static double getProfileT0(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		Materiau materiau = getMateriau(impact);
		// The profile variants of the FTPTools timing calls are used, so profile T0 and Dt can
		// differ from the specimen values for the same salvo.
		return FTPTools.getProfileT0(materiau, atfm);
	}

	public static double getProfileDt(Impact impact, int iSalvo)
	{
		ATFM atfm = getAtfm(impact, iSalvo);
		Materiau materiau = getMateriau(impact);
		return FTPTools.getProfileDt(materiau, atfm);
	}

	// Utilisation dans zone des deux

	public static double getWaterHeight(Impact impact, int iSalvo)
	{
		// Each wedge lookup returns null when the emitting transducer has no wedge or its geometry
		// is of the other kind.
		SabotPlat sabotPlat = getSabotPlat(impact, iSalvo);
		SabotIncline sabotIncline = getSabotIncline(impact, iSalvo);

		// A flat wedge is tested first and gives its height; an inclined wedge gives Hb. Any other
		// geometry, or no wedge at all, throws UnsupportedOperationException.
		if (sabotPlat != null)
			return sabotPlat.getHauteur();
		if (sabotIncline != null)
			return sabotIncline.getHb();
		throw new UnsupportedOperationException();
	}

	// Accesseur de classes intermédiaires

	private static Calibration getCalibration(Impact impact)
	{
		return impact.getCalibration();
	}

	private static Rafales getRafales(Impact impact)
	{
		return getCalibration(impact).getRafales();
	}

	private static List<Rafale> getRafaleList(Impact impact)
	{
		return getRafales(impact).getRafale();
	}

	private static Rafale getRafale(Impact impact, int iSalvo)
	{
		// iSalvo is a zero-based index into the salvo list; a value out of range throws
		// IndexOutOfBoundsException.
		return getRafaleList(impact).get(iSalvo);
	}

	private static CalibrationTirs getCalibTirs(Impact impact, int iSalvo)
	{
		return getRafale(impact, iSalvo).getCalibTirs();
	}

	private static CalibrationBalayage getCalibrationBalayage(Impact impact, int iSalvo)
	{
		CalibrationTirs calibrationTirs = getCalibTirs(impact, iSalvo);
		// Any shot calibration that is not a scan calibration, including null, maps to null here,
		// and getBalayage then also returns null.
		if (calibrationTirs != null && calibrationTirs instanceof CalibrationBalayage)
			return (CalibrationBalayage) calibrationTirs;
		else
			return null;
	}

	private static Balayage getBalayage(Impact impact, int iSalvo)
	{
		CalibrationBalayage calibrationBalayage = getCalibrationBalayage(impact, iSalvo);
		if (calibrationBalayage != null)
			return calibrationBalayage.getBalayage();
		else
			return null;
	}

	private static ATFM getAtfm(Impact impact, int iSalvo)
	{
		// The instanceof test turns both a null scan and a non-ATFM scan into null; the model is
		// navigated twice, once for the test and once for the cast.
		if (getBalayage(impact, iSalvo) instanceof ATFM)
			return (ATFM) getBalayage(impact, iSalvo);
		else
			return null;
	}

	private static PrepVerif getPrepVerif(Impact impact)
	{
		return impact.getPrepVerif();
	}

	private static Piece getPiece(Impact impact)
	{
		return getPrepVerif(impact).getPiece();
	}

	private static PieceParametrique getPieceParametrique(Impact impact)
	{
		// A Piece that is not a PieceParametrique throws ClassCastException here, and the
		// exception reaches every getter that needs the material.
		return (PieceParametrique) getPiece(impact);
	}

	private static Materiau getMateriau(Impact impact)
	{
		return getPieceParametrique(impact).getMateriau();
	}

	private static Transducer getTransducer(Impact impact, int iSalvo)
	{
		return getRafale(impact, iSalvo).getTransducerEmission();
	}

	private static Sabot getSabot(Impact impact, int iSalvo)
	{
		return getTransducer(impact, iSalvo).getSabot();
	}

	private static GeometrieSabot getGeometrieSabot(Impact impact, int iSalvo)
	{
		// A missing wedge yields null geometry, so getSabotPlat and getSabotIncline report absence
		// instead of failing.
		if (getSabot(impact, iSalvo) != null)
			return getSabot(impact, iSalvo).getGeometrieSabot();
		else
			return null;
	}

	private static SabotPlat getSabotPlat(Impact impact, int iSalvo)
	{
		if (getGeometrieSabot(impact, iSalvo) instanceof SabotPlat)
			return (SabotPlat) getGeometrieSabot(impact, iSalvo);
		else
			return null;
	}

	private static SabotIncline getSabotIncline(Impact impact, int iSalvo)
	{
		if (getGeometrieSabot(impact, iSalvo) instanceof SabotIncline)
			return (SabotIncline) getGeometrieSabot(impact, iSalvo);
		else
			return null;
	}
}
