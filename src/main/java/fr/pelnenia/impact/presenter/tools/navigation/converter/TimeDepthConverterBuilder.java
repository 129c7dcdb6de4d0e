/*
 * Chooses the converter that turns a time of flight into the value shown on the A-scan axis. The
 * result is one of four: the time itself, a soundpath along a computed raypath, a true depth along
 * a raypath, or a soundpath from wedge and specimen speeds. Both builders first read the shot
 * calibration. TOFD and PE calibrations leave no sweep, and any other calibration is cast to a
 * CalibrationBalayage whose raypaths and wave type are used. When raypaths exist they take
 * priority over the speed formula. An unsupported unit or wedge geometry ends in
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.presenter.tools.navigation.converter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.util.ImpactTools;

import org.jdesktop.beansbinding.Converter;

/**
 * A depth value (or profondeur value) represents a remote object in the scope of the current unit.
 * For example, it can be a distance between the probe and a defect.
 * TimeDepthConverterBuilder define static methods to build all converter involving a depth value.
 *
 */
public class TimeDepthConverterBuilder {

	
	/**
	 * @param impact impact.
	 * @param unitType unit type (micro second or millimeter).
	 * @param rafale rafale
	 * @param synchro <tt>true</tt> to simulate synchronization to front wall, <tt>false</tt> otherwise.
	 * @return For trajet central and specified context (impact, unit rafale and ascan unit) the converter
	 * from time value to depth value.
	 */
	public static Converter<Double, Double> buildDepthConverterTrajetCentral(Impact impact, EnumUnit unitType, Rafale rafale, boolean synchro) {
		
		// A null wedge is allowed and later selects the specimen-only formula.
		Sabot sabot = rafale.getTransducerEmission().getSabot();
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		// The result depends on the global A-scan unit preference as well as on the arguments.
		boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
		boolean isImportLaw = ImpactTools.isBalayageImportCivaLaws(rafale);
		boolean isTFM = ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale);

		CalibrationTofdConv tofd = null;
		Balayage balayage = null;
		CalibrationTirs calibTirs = rafale.getCalibTirs();
		// A TOFD calibration sets tofd, a PE calibration leaves both tofd and balayage null, and
		// any other calibration must be a CalibrationBalayage or the cast fails.
		if (calibTirs!=null) {
			if (calibTirs instanceof CalibrationTofdConv) {
				tofd = (CalibrationTofdConv)calibTirs;
			}
			else if (!(calibTirs instanceof CalibrationPE)){
				balayage = ((CalibrationBalayage)calibTirs).getBalayage();
			}
		}
		// Without a sweep, a longitudinal wave is assumed when the specimen speed is computed.
		EnumTypeOnde typeOnde = balayage != null
				? ImpactTools.getTypeOnde(balayage)
				: EnumTypeOnde.ONDE_L;
		
		// depth in true depth unit (mm)
		RaypathContainer raypaths = balayage!=null ? balayage.getRaypaths() : null;
		Converter<Double, Double> depthUnitConverter;
		// Time is kept as is for microseconds, TOFD, the TOF preference or imported laws, but TFM
		// and FTP sweeps always fall to the millimetre branch.
		if ((unitType == EnumUnit.MICROSECONDS || (tofd != null || tof || isImportLaw)) && !isTFM) {
			// converts ToF -> ToF
			depthUnitConverter = new AForwardConverter<Double, Double>() {
				@Override
				public Double convertForward(Double value) {
					return value;
				}
			};
		}
		else if (unitType == EnumUnit.MILIMETER || isTFM) {
			// converts ToF -> mm
			if (raypaths != null) {
				// The middle raypath index is floor(count/2): a count of 5 gives index 2, and a
				// count of 4 also gives index 2.
				int raypathCount = raypaths.getRaypathCount();
				RaypathContainer.Raypath raypath;
				if (synchro) {
					raypath = raypaths.getSynchronizedRaypath(
							raypathCount%2==0 ? raypathCount/2     : (raypathCount-1)/2,
							1,
							3);
				}
				else {
					raypath = raypaths.getRaypath(
							raypathCount%2==0 ? raypathCount/2     : (raypathCount-1)/2,
							3);
				}
				// For TFM, r is the outer radius only for an external cylinder oriented along its
				// axis; otherwise it stays 0, which makes the converter use its plane formula.
				if (isTFM) {
					double r = 0.0;
					Geometrie geometrie = piece.getGeometrie();
					if (geometrie instanceof CylindreExterne && ((CylindreExterne)geometrie).getOrientation()==EnumOrientation.ALONG) {
						r = ((CylindreExterne)geometrie).getRayonExterne();
					}
					depthUnitConverter = new TimeToTrueDepthConverter(raypath, 1, r);
				}
				else {
					// Input segment 1 makes the converter subtract the length of the first raypath
					// segment, so soundpath starts after it.
					depthUnitConverter = new TimeToSoundpathRaypathConverter(raypath, 1);
				}
			}
			else {
				// With no raypaths, the soundpath comes from speeds alone, halved and scaled by
				// the converter factories.
				double specimenSpeed = ImpactTools.computeSpecimenSpeed(typeOnde, piece);
				if (sabot==null) {
					// specimen only
					depthUnitConverter = TimeToSoundpathConverter.build(specimenSpeed);
				}
				else {
					// wedge + specimen
					double wedgeSpeed = sabot.getGeometrieSabot().getVitesse();
					double wedgeHeight;
					// Only flat and inclined wedges provide a height; any other wedge geometry is
					// rejected.
					if (sabot.getGeometrieSabot() instanceof SabotPlat) {
						wedgeHeight = ((SabotPlat)sabot.getGeometrieSabot()).getHauteur();
					}
					else if (sabot.getGeometrieSabot() instanceof SabotIncline) {
						wedgeHeight = ((SabotIncline)sabot.getGeometrieSabot()).getHa();
					}
					else {
						throw new UnsupportedOperationException();
					}
					if (isTFM) {
						// A zero height gives a zero wedge time, so soundpath is counted from time
						// 0 without a wedge delay.
						depthUnitConverter = TimeToSoundpathConverter.build(0, wedgeSpeed, specimenSpeed);
					}
					else {
						// The wedge time is height/(speed/2000): a height of 20 with a speed of
						// 2000 gives 20, where the soundpath becomes 0.
						depthUnitConverter = TimeToSoundpathConverter.build(wedgeHeight, wedgeSpeed, specimenSpeed);
					}
				}
			}
		}
		else {
			throw new UnsupportedOperationException();
		}
		return depthUnitConverter;
	}

	/**
	 * Reads the part from the application model and delegates to the overload below.
	 */
	public static Converter<Double, Double> buildTimeMmConverter(int raypathIndex, EnumUnit unitType, EnumAscanUnit ascanUnit, Rafale rafale) {
		PieceParametrique pieceParametrique = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		return buildTimeMmConverter(raypathIndex, unitType, ascanUnit, rafale, pieceParametrique);
	}

	/**
	 * Unlike the central builder, the unit here depends only on unitType and TOFD, the raypath
	 * comes from raypathIndex, and ascanUnit chooses between soundpath and true depth.
	 */
	public static Converter<Double, Double> buildTimeMmConverter(int raypathIndex, EnumUnit unitType, EnumAscanUnit ascanUnit, Rafale rafale, PieceParametrique pieceParametrique) {

		Sabot sabot = rafale.getTransducerEmission().getSabot();

		boolean isTFM = ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale);
		double r = 0.0;
		Geometrie geometrie = pieceParametrique.getGeometrie();
		// A non-zero r later selects the cylinder formulas in TimeToTrueDepthConverter.
		if (geometrie instanceof CylindreExterne && ((CylindreExterne)geometrie).getOrientation()==EnumOrientation.ALONG) {
			r = ((CylindreExterne)geometrie).getRayonExterne();
		}

		CalibrationTofdConv tofd = null;
		Balayage balayage = null;
		CalibrationTirs calibTirs = rafale.getCalibTirs();
		if (calibTirs!=null) {
			if (calibTirs instanceof CalibrationTofdConv) {
				tofd = (CalibrationTofdConv)calibTirs;
			}
			else if (!(calibTirs instanceof CalibrationPE)){
				balayage = ((CalibrationBalayage)calibTirs).getBalayage();
			}
		}
		EnumTypeOnde typeOnde = balayage != null
				? ImpactTools.getTypeOnde(balayage)
				: EnumTypeOnde.ONDE_L;
		// depth in true depth unit (mm)
		RaypathContainer raypaths = balayage!=null ? balayage.getRaypaths() : null;
		// For PWI shots the sweep must be an FTP, whose data rebuilds the raypaths and replaces
		// any taken from the sweep.
		if (ImpactTools.isPWI(rafale)) {
			FTP ftp = (FTP)balayage;
			raypaths = RaypathContainer.build(new TfmRaypathAccessor(ftp.getFtpInfo(), pieceParametrique.getGeometrie(), pieceParametrique.getMateriau(), ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), ftp.getSkewAngle()));
		}
		Converter<Double, Double> depthUnitConverter;
		// The identity converter is used for microseconds or any TOFD calibration, whatever the
		// sweep type.
		if (unitType == EnumUnit.MICROSECONDS || tofd != null) {
			// converts ToF -> ToF
			depthUnitConverter = new AForwardConverter<Double, Double>() {
				@Override
				public Double convertForward(Double value) {
					return value;
				}
			};
		}
		else if (unitType == EnumUnit.MILIMETER) {
			// converts ToF -> mm
			if (raypaths != null) {
				RaypathContainer.Raypath raypath = raypaths.getRaypath(raypathIndex, 3);
				// Every A-scan unit other than SOUNDPATH, TOF included, yields true depth here.
				if (ascanUnit == EnumAscanUnit.SOUNDPATH) {
					depthUnitConverter = new TimeToSoundpathRaypathConverter(raypath, 1);
				}
				else {
					depthUnitConverter = new TimeToTrueDepthConverter(raypath, 1, r);
				}
			}
			else {
				double specimenSpeed = ImpactTools.computeSpecimenSpeed(typeOnde, pieceParametrique);
				if (sabot==null) {
					// specimen only
					depthUnitConverter = TimeToSoundpathConverter.build(specimenSpeed);
				}
				else {
					// wedge + specimen
					double wedgeSpeed = sabot.getGeometrieSabot().getVitesse();
					double wedgeHeight;
					if (sabot.getGeometrieSabot() instanceof SabotPlat) {
						wedgeHeight = ((SabotPlat)sabot.getGeometrieSabot()).getHauteur();
					}
					else if (sabot.getGeometrieSabot() instanceof SabotIncline) {
						wedgeHeight = ((SabotIncline)sabot.getGeometrieSabot()).getHa();
					}
					else {
						throw new UnsupportedOperationException();
					}
					// The wedge height is used here even for TFM sweeps, whereas the central
					// builder passes 0 in that case.
					depthUnitConverter = TimeToSoundpathConverter.build(wedgeHeight, wedgeSpeed, specimenSpeed);
				}
			}
		}
		else {
			// Reached for any unit type other than microseconds or millimetre when no TOFD
			// calibration is present.
			throw new UnsupportedOperationException();
		}
		return depthUnitConverter;
	}
}
