package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.RaypathProvider;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Point;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.core.ReglageRetriever;
import fr.pelnenia.impact.core.TrajetRetriever;
import fr.m2m.capture.review.gain.IBeamBalancing;
import fr.m2m.capture.review.gain.IDac;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcg;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.model.sweep.dto.ApertureDTO;
import fr.m2m.capture.review.model.sweep.dto.ProjectionFocusingDTO;
import fr.m2m.capture.review.model.sweep.dto.ShotDTO;
import fr.m2m.capture.review.model.sweep.dto.SoundPathFocusingDTO;
import fr.m2m.capture.review.model.sweep.dto.TrueDepthFocusingDTO;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.sweep.IAperture;
import fr.m2m.capture.review.sweep.IFocusing;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IAngledWedge;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.IRectangularDicing;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.IWedge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implémentation du balayage.
 */
public abstract class ASweepImpl implements ISweep {

	/** Maquette du balayage. */
	private final Balayage					balayage;

	/** Salve associée. */
	private final ISalvo					salvo;

	/** Scan associé. */
	private final IScan						scan;

	/** Tous les transducteurs. */
	private final List<ITransducer>			transducers;

	/** Offset pour indexer les voies en fonction de l'émission. */
	private final int						emissionChannelOffset;

	/** Offset pour indexer les voies en fonction de la réception. */
	private final int						receptionChannelOffset;

	/** Tirs. */
	private List<IShot>						shots;

	/**
	 * Constructeur.
	 * 
	 * @param balayage balayage associé
	 * @param salvo salve associée
	 * @param scan scan associé
	 * @param transducers tous les transducteurs
	 * @param emissionChannelOffset offset pour indexer les voies en fonction de l'émission
	 * @param receptionChannelOffset offset pour indexer les voies en fonction de la réception
	 */
	public ASweepImpl(final Balayage balayage, final ISalvo salvo, final IScan scan, final List<ITransducer> transducers, final int emissionChannelOffset, final int receptionChannelOffset) {
		this.balayage = balayage;
		this.salvo = salvo;
		this.scan = scan;
		this.transducers = transducers;
		this.emissionChannelOffset = emissionChannelOffset;
		this.receptionChannelOffset = receptionChannelOffset;
	}

	@Override
	public List<IShot> getShots() {
		if (this.shots == null) {
			final List<IShot> shots = new ArrayList<>();
			// Paramètres du balayage.
			final double initialAngle;
			final double angleStep;
			final int shotCount;
			final Focalisation focalisation;
			final ProfondeurBE profondeurBE;
			final List<ITcgCurve> tcgCurves;
			final List<IDacCurve> dacCurves;
			final List<Double> beamBalancingGains;
			final TrajetRetriever trajetRetriever;
			final RaypathContainer raypaths;
			if (this.balayage instanceof BalayageElectronique) {
				final BalayageElectronique balayageElectronique = (BalayageElectronique) this.balayage;
				shotCount = ImpactTools.computeNbTirs(balayageElectronique);
				initialAngle = balayageElectronique.getAngle();
				angleStep = 0.;
				focalisation = null;
				profondeurBE = balayageElectronique.getProfondeurBE();
				// Courbes TCG.
				final ITcg tcg = this.salvo.getGain().getTcg();
				tcgCurves = (tcg != null ? tcg.getCurves() : null);
				// Courbes DAC.
				final IDac dac = this.salvo.getGain().getDac();
				dacCurves = (dac != null ? dac.getCurves() : null);
				// Equilibrage en faisceau.
				final IBeamBalancing beamBalancing = this.salvo.getGain().getBeamBalancing();
				beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);
				// Trajets.
				trajetRetriever = (TrajetRetriever) this.balayage.getTrajets();
				raypaths = this.balayage.getRaypaths();
			} else if (this.balayage instanceof BalayageCompound) {
				final BalayageCompound balayageCompound = (BalayageCompound) this.balayage;
				shotCount = ImpactTools.computeNbTirs(balayageCompound);
				initialAngle = balayageCompound.getAngleDebut();
				angleStep = ImpactTools.computeAngleStep(balayageCompound);
				focalisation = balayageCompound.getFocalisation();
				profondeurBE = null;
				// Courbes TCG.
				final ITcg tcg = this.salvo.getGain().getTcg();
				tcgCurves = (tcg != null ? tcg.getCurves() : null);
				// Courbes DAC.
				final IDac dac = this.salvo.getGain().getDac();
				dacCurves = (dac != null ? dac.getCurves() : null);
				// Equilibrage en faisceau.
				final IBeamBalancing beamBalancing = this.salvo.getGain().getBeamBalancing();
				beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);
				// Trajets.
				trajetRetriever = (TrajetRetriever) this.balayage.getTrajets();
				raypaths = this.balayage.getRaypaths();
			} else if (this.balayage instanceof BalayageSectoriel) {
				final BalayageSectoriel balayageSectoriel = (BalayageSectoriel) this.balayage;
				shotCount = ImpactTools.computeNbTirs(balayageSectoriel);
				initialAngle = balayageSectoriel.getAngleDebut();
				angleStep = balayageSectoriel.getPasAngulaire();
				focalisation = balayageSectoriel.getFocalisation();
				profondeurBE = null;
				// Courbes TCG.
				final ITcg tcg = this.salvo.getGain().getTcg();
				tcgCurves = (tcg != null ? tcg.getCurves() : null);
				// Courbes DAC.
				final IDac dac = this.salvo.getGain().getDac();
				dacCurves = (dac != null ? dac.getCurves() : null);
				// Equilibrage en faisceau.
				final IBeamBalancing beamBalancing = this.salvo.getGain().getBeamBalancing();
				beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);
				// Trajets.
				trajetRetriever = (TrajetRetriever) this.balayage.getTrajets();
				raypaths = this.balayage.getRaypaths();
			} else if (this.balayage instanceof BalayageImportCivaLaws) {
				final BalayageImportCivaLaws balayageCiva = (BalayageImportCivaLaws) this.balayage;
				shotCount = balayageCiva.getNs() * balayageCiva.getNt();
				initialAngle = Double.NaN;
				angleStep = Double.NaN;
				focalisation = null;
				profondeurBE = null;
				// Courbes TCG.
				final ITcg tcg = this.salvo.getGain().getTcg();
				tcgCurves = (tcg != null ? tcg.getCurves() : null);
				// Courbes DAC.
				final IDac dac = this.salvo.getGain().getDac();
				dacCurves = (dac != null ? dac.getCurves() : null);
				// Equilibrage en faisceau.
				final IBeamBalancing beamBalancing = this.salvo.getGain().getBeamBalancing();
				beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);
				// Trajets.
				trajetRetriever = (TrajetRetriever) this.balayage.getTrajets();
				raypaths = this.balayage.getRaypaths();
			} else if (this.balayage instanceof FTP) {
				final FTP ftp = (FTP) this.balayage;
				if (ftp.getEmissionSweep() instanceof ElementarySweep) {
					shotCount = ftp.getAperture();
					initialAngle = 0.;
					angleStep = 0.;
					focalisation = null;
					profondeurBE = null;
					tcgCurves = null;
					dacCurves = null;
					beamBalancingGains = null;
					trajetRetriever = null;
					raypaths = null;
				} else if (ftp.getEmissionSweep() instanceof SectorialSweep) {
					final SectorialSweep sweep = (SectorialSweep) ftp.getEmissionSweep();
					initialAngle = sweep.getInitialAngle();
					angleStep = sweep.getAngleStep();
					// Shot count runs from the initial angle to the final angle, both
					// included: initial 30, final -30, step -2 gives (-60 / -2) + 1 = 31 shots. The
					// integer cast truncates, so a span that is not a whole number of steps drops
					// the partial step.
					shotCount = (int) ((sweep.getFinalAngle() - initialAngle) / sweep.getAngleStep() + 1.);
					focalisation = null;
					profondeurBE = null;
					tcgCurves = null;
					dacCurves = null;
					beamBalancingGains = null;
					trajetRetriever = (TrajetRetriever) this.balayage.getTrajets();
					raypaths = this.balayage.getRaypaths();
				} else {
					throw new UnsupportedOperationException();
				}
			} else if (this.balayage instanceof ATFM) {
				// Full-matrix acquisition fires once per emitter element.
				shotCount = this.salvo.getEmitter().getElementDicing().getElementCount();
				initialAngle = 0.;
				angleStep = 0.;
				focalisation = null;
				profondeurBE = null;
				tcgCurves = null;
				dacCurves = null;
				beamBalancingGains = null;
				trajetRetriever = null;
				raypaths = null;
			} else {
				throw new UnsupportedOperationException();
			}
			// Réglages.
			final ReglageRetriever reglages = (ReglageRetriever) this.balayage.getReglages();
			// Désorientation.
			final Desorientation desorientation;
			final int shotCountPerSkew;
			if (this.balayage instanceof BalayageSectoriel) {
				desorientation = ((BalayageSectoriel) this.balayage).getDesorientation();
				final int skewCount = ImpactTools.getNbPlan(desorientation);
				// Shots are grouped by skew plane: 60 shots over 3 planes gives 20 shots per
				// plane. Integer division drops any remainder, so the shot count is expected to be
				// a multiple of the plane count.
				shotCountPerSkew = shotCount / skewCount;
			} else {
				desorientation = null;
				shotCountPerSkew = shotCount;
			}
			// Transducteur d'émission et de réception.
			final ITransducer emitterTransducer = this.transducers.stream().filter(t -> t.getProbes().contains(this.salvo.getEmitter())).findAny().get();
			final ITransducer receiverTransducer = this.transducers.stream().filter(t -> t.getProbes().contains(this.salvo.getReceiver())).findAny().get();
			// Rayon externe du cylindre inspecté ; infini sinon.
			final double radius;
			// The cylinder check covers both the 0-degree and the 90-degree orientation
			// branches.
			if (this.scan.getInspectedGeometry(receiverTransducer).type() == EGeometryType.CYLINDER && (this.scan.getTransducerOrientation(receiverTransducer) == 0. && this.scan.getMainAxisDirection() == EAxisDirection.THETA || this.scan.getTransducerOrientation(receiverTransducer) == 90. && this.scan.getSecondAxisDirection() == EAxisDirection.THETA)) {
				radius = this.scan.getInspectedGeometry(receiverTransducer).asCylinder().getExternalRadius();
			} else {
				// An infinite radius stands for a flat surface.
				radius = Double.POSITIVE_INFINITY;
			}
			// Tirs.
			for (Integer tir : MathUtil.count(shotCount)) {
				final Map<Integer, Double> emmissionDelays;
				final Map<Integer, Double> receptionDelays;
				if (reglages != null) {
					emmissionDelays = buildDelayMap(reglages.getVoiesEmmission(tir), reglages.getAmplitudesEmmission(tir), reglages.getRetardsEmmission(tir), this.emissionChannelOffset);
					receptionDelays = buildDelayMap(reglages.getVoiesReception(tir), reglages.getAmplitudesReception(tir), reglages.getRetardsReception(tir), this.receptionChannelOffset);
				} else {
					emmissionDelays = Collections.emptyMap();
					receptionDelays = Collections.emptyMap();
				}
				// Courbe TCG.
				ITcgCurve tcgCurve = null;
				if (tcgCurves != null) {
					// The curve, DAC and beam balancing lists are indexed by shot, so each must
					// hold at least shotCount entries or get() throws.
					tcgCurve = tcgCurves.get(tir);
				}
				// Courbe DAC.
				IDacCurve dacCurve = null;
				if (dacCurves != null) {
					dacCurve = dacCurves.get(tir);
				}
				// Gain en faisceau.
				double beamBalancingGain = 0.;
				if (beamBalancingGains != null) {
					beamBalancingGain = beamBalancingGains.get(tir);
				}
				// Recherche l'indice du plan.
				final double skew, angle;
				if (desorientation != null) {
					// Worked example with 20 shots per plane: shot 45 lies in plane 2 at position
					// 5, so its angle uses 5 steps and its skew uses 2 skew steps.
					final int skewIndex = tir / shotCountPerSkew;
					final int skewTir = tir % shotCountPerSkew;
					skew = desorientation.getAngleDebut() + skewIndex * desorientation.getPasAngulaire();
					angle = initialAngle + skewTir * angleStep;
				} else {
					angle = initialAngle + tir * angleStep;
					skew = 0.;
				}
				// Création du tir.
				final IAperture aperture = computeAperture(emmissionDelays, receptionDelays);
				final IFocusing focusing;
				if (profondeurBE != null) {
					focusing = new TrueDepthFocusingDTO(profondeurBE.getProfondeur());
				} else if (focalisation != null) {
					// A depth setting from an electronic sweep takes precedence over any
					// focalisation.
					focusing = computeFocusing(focalisation, tir, shotCount, receiverTransducer, this.salvo.getReceiver(), aperture);
				} else {
					focusing = null;
				}
				final int mode = ImpactTools.getTypeOndeMasks(this.balayage)[0];
				// The raypath index restarts with each skew plane, so paths are looked up per
				// position within a plane.
				shots.add(new ShotDTO(angle, skew, computeRaypath(trajetRetriever, raypaths, mode, tir % shotCountPerSkew, radius), aperture, focusing, emmissionDelays, receptionDelays, tcgCurve, dacCurve, beamBalancingGain));
			}
			this.shots = Collections.unmodifiableList(shots);
		}
		return this.shots;
	}

	/**
	 * Construction de la table des délais.
	 * 
	 * @param voies voies
	 * @param amplitudes amplitudes des voies
	 * @param retards délais des voies
	 * @param voieOffset offset dans les indices
	 * @return délais
	 */
	private static Map<Integer, Double> buildDelayMap(final int[] voies, final float[] amplitudes, final float[] retards, final int voieOffset) {
		final Map<Integer, Double> delays = new HashMap<>();
		// Channels with zero or negative amplitude are inactive and left out. Keys are shifted by
		// the offset so they become indices local to the transducer.
		MathUtil.count(voies.length).forEach(v -> {
			if (amplitudes[v] > 0) {
				delays.put(voies[v] - voieOffset, (double) retards[v]);
			}
		});
		return delays;
	}

	/**
	 * Calcul du trajet associé au tir.
	 * 
	 * @param trajetRetriever porte d'accès aux trajets
	 * @param raypaths trajets écrits par le programme, lus en l'absence des anciens trajets
	 * @param mode mode de propagation
	 * @param shotIndex indice du tir
	 * @param radius rayon externe du cylindre inspecté ; {@link Double#POSITIVE_INFINITY} sinon
	 * @return trajet
	 */
	private static IRaypath computeRaypath(final TrajetRetriever trajetRetriever, final RaypathContainer raypaths, final int mode, final int shotIndex, final double radius) {
		if (trajetRetriever != null) {
			final int inputIndex = trajetRetriever.getInputIndex();
			final double[] trajet = trajetRetriever.getTrajet(mode, shotIndex);
			return new RaypathImpl(inputIndex, trajet, radius);
		} else if (raypaths != null) {
			// Read as the program reads a shot's direct path (x, y, z, t, not synchronized); the
			// specimen input is the point it synchronizes its gates on.
			final IRaypathProvider raypathProvider = new RaypathProvider(null, raypaths, null, EnumReflexionDisplay.NONE, 0, false);
			return new RaypathImpl(raypathProvider.getInputSegment(), raypathProvider.getRaypath3DLocal(shotIndex, null, true), radius);
		}
		return null;
	}

	/**
	 * Calcul de l'ouverture.
	 * 
	 * @param emissionDelays délais d'émission
	 * @param receptionDelays délais de réception
	 * @return ouverture
	 */
	private static IAperture computeAperture(final Map<Integer, Double> emissionDelays, final Map<Integer, Double> receptionDelays) {
		// The maps built by getShots are never null; an empty map yields an aperture with no
		// channels.
		if (emissionDelays != null && receptionDelays != null) {
			return new ApertureDTO(emissionDelays.keySet(), receptionDelays.keySet());
		}
		return null;
	}

	/**
	 * Calcul de la focalisation.
	 * 
	 * @param focalisation maquette de la focalisation
	 * @param shotIndex l'indice du tir
	 * @param shotCount nombre de tirs
	 * @param transducer transducteur considéré
	 * @param probe sonde associée
	 * @param aperture ouverture
	 * @return focalisation
	 */
	private static IFocusing computeFocusing(final Focalisation focalisation, final int shotIndex, final int shotCount, final ITransducer transducer, final IProbe probe, final IAperture aperture) {
		if (focalisation == null) {
			return null;
		} else if (focalisation instanceof FocalisationParcoursUT) {
			final FocalisationParcoursUT focalisationParcoursUT = (FocalisationParcoursUT) focalisation;
			return new SoundPathFocusingDTO(focalisationParcoursUT.getProfondeurTrajet());
		}
		// Sound path focusing is returned before any wedge or probe geometry is read.
		double wedgeAngle, wedgeOffset;
		if (focalisation instanceof FocalisationDistance) {
			final FocalisationDistance focalisationDistance = (FocalisationDistance) focalisation;
			focalisationDistance.getPointsFocalisation();

			IWedge wedge = transducer.getWedge();
			if (wedge != null) {
				final IAngledWedge angledWedge = wedge.asAngledWedge();
				// A wedge that is not angled counts as a 0 incidence angle, so the cosine divisor
				// is 1.
				wedgeAngle = angledWedge != null ? Math.toRadians(angledWedge.getIncidentAngle()) : 0.;
				switch (transducer.getReference()) {
				case FRONT:
					wedgeOffset = wedge.getBeamExitOffset();
					break;
				case BEAM_EXIT_POINT:
					wedgeOffset = 0.;
					break;
				case BACK:
					wedgeOffset = wedge.getLength() - wedge.getBeamExitOffset();
					break;
				default:
					throw new UnsupportedOperationException();
				}
			} else {
				wedgeAngle = 0.;
				wedgeOffset = 0.;
			}
			// Offset porté par la sonde.
			final IRectangularDicing rectangularDicing = probe.getElementDicing().asRectangularDicing();
			final int elementCount = rectangularDicing.getLongitudinalElementCount();
			final double pitch = rectangularDicing.getLongitudinalPitch();
			Set<Integer> receptionChannelIndices = aperture.getReceptionChannels();
			// With no reception channel both bounds default to the probe centre, so the probe
			// offset is 0.
			final double minChannelIndex = receptionChannelIndices.stream().mapToDouble(Number::doubleValue).reduce(Math::min).orElse(elementCount * 0.5);
			final double maxChannelIndex = receptionChannelIndices.stream().mapToDouble(Number::doubleValue).reduce(Math::max).orElse(elementCount * 0.5);
			final double medianChannelIndex = 0.5 * (minChannelIndex + maxChannelIndex);
			// This shifts the aperture centre from the probe centre, along the wedge surface. With
			// 64 elements, channels 10 to 20 and a pitch of 0.6, the offset is (32 - 15) * 0.6 =
			// 10.2, divided by cos of the wedge angle.
			double probeOffset =  ((elementCount * 0.5 - medianChannelIndex) * pitch) / Math.cos(wedgeAngle);
			// Construction du focusing.
			final Point pt = focalisationDistance.getPointsFocalisation().get(shotIndex);
			// The focal point is moved by the wedge and probe offsets so it is taken relative to
			// the aperture centre.
			final LocalPointDTO focusingPoint = new LocalPointDTO(pt.getX() - (wedgeOffset + probeOffset), pt.getY(), pt.getZ());
			return new ProjectionFocusingDTO(focalisationDistance.getDistanceDebut(), focalisationDistance.getAngleInclinaison(), focusingPoint);
		} else if (focalisation instanceof FocalisationProfondeur) {
			final FocalisationProfondeur focalisationProfondeur = (FocalisationProfondeur) focalisation;
			final double initialDepth = focalisationProfondeur.getProfondeurDebut();
			final double finalDepth = focalisationProfondeur.getProfondeurFin();
			// Depths are spread evenly from the first depth to the last, both included. A single
			// shot takes the first depth.
			final double depthStep = shotCount > 1 ? (finalDepth - initialDepth) / (shotCount - 1) : 0.;
			return new TrueDepthFocusingDTO(initialDepth + depthStep * shotIndex);
		} else {
			throw new UnsupportedOperationException();
		}
	}
}
