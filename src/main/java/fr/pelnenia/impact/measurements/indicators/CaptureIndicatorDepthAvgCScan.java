/*
 * Computes, in review mode, the mean depth over every C-scan point whose peak time of flight is
 * finite; acquisition mode gives no value. The review algorithm builds a domain spanning the
 * source's increment and scan ranges and all of its sequences and shots, then iterates that
 * domain's data accessors. For each point it maps the ray path into the local control frame at
 * that point's mechanical position and adds up the uncorrected depth. The mean is converted to
 * inches when asked and wrapped with a skew index chosen from the shot and sequence counts. Any
 * NaN outcome is returned as a null value.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.List;

/**
 *
 * Indicator that extracts the average depth of the C-SCAN.<br/>
 * <br/>
 * profondeur moyenne du C-SCAN
 *
 *
 */
public class CaptureIndicatorDepthAvgCScan extends ACaptureIndicator {



	public CaptureIndicatorDepthAvgCScan() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_AVG_CSCAN, EnumDataType.DEPTH_AVERAGE_C_SCAN);
	}



	@Override
	public boolean isAvailableAcquisition() {
		return true;
	}



	@Override
	public boolean isAvailableRelecture() {
		return true;
	}



	@Override
	public List<EnumUnit> getEnumUnits() {
		// The preferred distance unit is read from the application preferences on every call
		// rather than kept in the indicator.
		return getOrganisedEnumUnits(
				super.getEnumUnits(),
				GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}



	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {
			@Override
			public PeakIndicator run() throws InterruptedException {

				// No average depth is produced during acquisition: the peak indicator is always
				// handed back holding NaN.
				peakIndicator.setValue(Double.NaN);

				return peakIndicator;
			}
		};
	}



	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {

				if ( consign == null ) {
					return null;
				}

				AmpTof ampTof = new AmpTof ();

				// Définition de la couche actuelle :
				CaptureInterval captureIntervalInc = new CaptureInterval (Math.min (consign.src.getIncrementMin (), consign.src.getIncrementMax ()), Math.max (consign.src.getIncrementMin (), consign.src.getIncrementMax ()));
				// Bounds are sorted with min/max so that a reversed range still gives a valid
				// interval, e.g. a scan range given as 12 to 3 becomes [3, 12]; the increment
				// interval above follows the same rule.
				CaptureInterval captureIntervalBal = new CaptureInterval (Math.min (consign.src.getBalayageMin (), consign.src.getBalayageMax ()), Math.max (consign.src.getBalayageMin (), consign.src.getBalayageMax ()));
				// The sequence and shot intervals cover every index from 0 to count minus 1, so
				// all sequences and shots of each position feed the average.
				CaptureInterval captureIntervalSeq = new CaptureInterval (0.0, consign.src.getNbSequence ()-1);
				CaptureInterval captureIntervalShot = new CaptureInterval (0.0, consign.src.getNbTir ()-1);

				CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition (consign.src, captureIntervalInc, captureIntervalBal, captureIntervalSeq, captureIntervalShot, true);

				MutableAmpMaxTofData mutableAmpMaxTofData = new MutableAmpMaxTofData ();
				IDataAccessorIterator iter = consign.src.getDataAccessorIterator (captureDomainDefinition, Flags.valueOf (1), consign.src.getMaskOnde ());

				// resultValue stays NaN unless the ray-path branch below finds valid data;
				// skewValue stays null unless a skew is chosen at the end.
				Double resultValue = Double.NaN;
				Integer skewValue = null;

				long inc = 0;

				// Depth is computed only for non-TOFD data that has a ray path; every other case
				// yields NaN and therefore a null result.
				if ( ! consign.isTofd && consign.hasRayPath ) {
					resultValue = 0.0;

					while ( iter.hasNext () ) {
						// Vérification de l'interruption de la tâche :
						checkCancelled ();

						IDataAccessor data = iter.next ();
						// La donnée a-t-elle une valeur valide ?
						data.getAmpMaxTofValue (mutableAmpMaxTofData);

						// Points whose peak time of flight is infinite or NaN are skipped and not
						// counted, so they never dilute the average.
						if ( ! Double.isInfinite (mutableAmpMaxTofData.getTof ()) && ! Double.isNaN (mutableAmpMaxTofData.getTof ()) ) {
							// The control frame depends on the point's mechanical increment and
							// scan indices, so it is rebuilt for each datum.
							Repere3D repere = Repere3D.fromArray (consign.src.getRepereControle (data.getNumIncMec (), data.getNumBalMec ()));
							RayPath3D rayPath3d = data.getRayPath3D ();

							// Recherche de la position du RayPath dans le repère local :
							double [] localTrajectories = rayPath3d.trajectoires.clone ();

							// The inverse frame transform writes into the array it is given, which
							// is why the trajectory was cloned first and the accessor's own ray
							// path stays untouched. Coordinates are packed as x, y, z triples,
							// hence length/3 points with a stride of 3.
							Transformation3D.repereInv (repere).applyOnPoints (localTrajectories, 0, localTrajectories.length/3, 3);

							RayPath3D localRaypath = new RayPath3D (localTrajectories, rayPath3d.tps);

							// Cumul des profondeurs pour la moyenne :
							resultValue += ImpactRaypathTools.getIndicatorUncorrectedDepth (
									consign.currentImpact,
									consign.rafale,
									mutableAmpMaxTofData.getTof (),
									consign.src.getNumInputSegment (),
									localRaypath,
									consign.salvo,
									consign.gate,
									true
								);

							// Only points that passed the TOF test increase inc, which becomes the
							// divisor of the mean.
							inc++;
						}
					}


					// On fait la moyenne
					if (inc != 0 ) {
						// E.g. three valid points with depths 4.0, 5.0 and 6.0 sum to 15.0 and
						// give a mean of 15.0 / 3 = 5.0.
						resultValue = resultValue / inc;
					} else {
						// With no valid point there is nothing to average, so NaN is kept to mark
						// the absence of a result.
						resultValue = Double.NaN;
					}

					if ( consign.unit == EnumUnit.INCH ) {
						// The inch conversion is applied once to the mean, not to each accumulated
						// depth.
						resultValue = new DistanceInchUnit ().getDisplayed (resultValue);
					}
				}
				else {
					resultValue = Double.NaN;
				}

				int nbTir = consign.src.getNbTir ();
				int nbSequence = consign.src.getNbSequence ();

				if ( ! Double.isNaN (resultValue) ) {
					// With several shots and several sequences, the skew comes from the AmpTof
					// instance created at the start. With only one of the two counts above 1 the
					// skew is 0, and with a single shot and a single sequence it stays null.
					if ( nbTir > 1 && nbSequence > 1 ) {
						skewValue = ampTof.sequence;
					}
					else if ( nbTir > 1 ) {
						skewValue = 0;
					}
					else if ( nbSequence > 1 ) {
						skewValue = 0;
					}
				}
				else {
					// A NaN mean is reported as a null value.
					resultValue = null;
				}

				// The third argument, the shot position, is always null for this indicator.
				return new CaptureRelIndicatorResult (skewValue, resultValue, null);
			}
		};
	}
}
