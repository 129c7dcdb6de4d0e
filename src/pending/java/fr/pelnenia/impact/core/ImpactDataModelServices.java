package fr.pelnenia.impact.core;
import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.collection.list.tools.IntListTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImpactDataModelServices {

	/**
	 * Shared native CIVA library used for all sweep-data allocations.
	 */
	private static APICivaLibrary getWL() {
		return APICivaUTModel.getWrapLibrary();
	}

	private static final Materiau DEFAULT_MATERIAU = new Materiau();

	// Default material: steel with its longitudinal and transverse wave velocities
	static {
		DEFAULT_MATERIAU.setIdNom("Steel");
		DEFAULT_MATERIAU.setVitesseOndeL(5900.0);
		DEFAULT_MATERIAU.setVitesseOndeT(3230.0);
	}

	private enum EnumTypeControle {
		NO_CONTROLE(0),
		INTERIEUR(1),
		EXTERIEUR(2);

		private final int value;

		EnumTypeControle(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumFaceControle {
		NO_CONTROLE(0),
		P1B(1),
		P1A(2),
		P2B(3),
		P2A(4);

		private final int value;

		EnumFaceControle(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeEmetteurRecepteur {
		EMETTEUR(0),
		RECEPTEUR(1),
		EMETTEUR_RECEPTEUR(2);

		private final int value;

		EnumTypeEmetteurRecepteur(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeFocalisation {
		PASTILLE(0),
		LENTILLE(1);

		private final int value;

		EnumTypeFocalisation(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeSollicitation {
		RECT_NORMALE_Z(0),
		RECT_TANGENTIELLE_Y(1),
		RECT_TANGENTIELLE_X(2),
		RECT_VIBRATION_LONGITUDINALE_Y(3),
		RECT_VIBRATION_LONGITUDINALE_X(4),
		CYL_NORMALE_R(5),
		CYL_AXIALE_Y(6),
		CYL_ORTHORADIALE_THETA(7),
		CYL_VIBRATION_LONGITUDINALE_AXIALE_Y(8),
		SANS(9);

		private final int value;

		EnumTypeSollicitation(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumPartieSabot {
		COMPLET(0),
		SABOT_GAUCHE(2),
		SABOT_DROITE(3);

		private final int value;

		EnumPartieSabot(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumReferencePoint {
		REFERENCEPOINT_PROBE_CENTER(0),
		REFERENCEPOINT_PROBE_BACK(1),
		REFERENCEPOINT_PROBE_FRONT(2),
		REFERENCEPOINT_PROBE_IMPACT_POINT(3),
		REFERENCEPOINT_PROBES_IMPACT_MIDPOINT(4);

		private final int value;

		EnumReferencePoint(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumPlanControle {
		NO_PLAN(0),
		SUIVANT_X(1),
		SUIVANT_PROFIL(2),
		SUIVANT_GENERATRICE(3),
		SUIVANT_Y(4),
		PERPENDICULAIRE_PLAN_PROFIL(5),
		PERPENDICULAIRE_AXE(6),
		NORMAL_CONGE(7),
		NORMAL_PROFIL(8),
		NORMAL_GENERATRICE(9),
		OBLIQUE(10),
		SUIVI_CONGE(11),
		AXIAL(12),
		SELON_TRANCHE(13),
		AROUND_FILLET(14);

		private final int value;

		EnumPlanControle(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumSensControle {
		NO_SENS(0),
		POSITIF(1),
		NEGATIF(2);

		private final int value;

		EnumSensControle(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeCylindre {
		NO_AXE(0),
		AXE_PRINCIPAL(1),
		AXE_SECONDAIRE(2),
		AUTOUR_CONGE(3);

		private final int value;

		EnumTypeCylindre(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeAlgoLoiRetard {
		NO_ALGO(0),
		TEMPS_MINIMUM(1),
		INTERCORRELATION(2),
		ENVELOPPE(3),
		DIRECT(4);

		private final int value;

		EnumTypeAlgoLoiRetard(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeAlgoLoiAmplitude {
		UNIFORME(0),
		HANNING(1),
		HANNINGINVERSE(2);

		private final int value;

		EnumTypeAlgoLoiAmplitude(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeCalculLoiRetard {
		NO_CALCUL(0),
		POINT_FOCAL(1),
		DEVIATION_ANGULAIRE(2),
		ANGLE_ET_PROFONDEUR_OPTIMISE(3),
		ANGLE_ET_PROFONDEUR_GEOMETRIQUE(4),
		ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE(5),
		ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE(6);

		private final int value;

		EnumTypeCalculLoiRetard(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeBalayage {
		NO_TYPE(0),
		TYPE_BALAYAGE_2D(1),
		TYPE_BALAYAGE_3D(2);

		private final int value;

		EnumTypeBalayage(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeGeometrieSabot {
		NO_TYPE(0),
		CONCAVE(1),
		CONVEXE(2);

		private final int value;

		EnumTypeGeometrieSabot(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumOrientatitonSabot {
		PARALLELE(0),
		PERPENDICULAIRE(1);

		private final int value;

		EnumOrientatitonSabot(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Builds the native sweep-data handle for a burst, chosen by the calibration's sweep type.
	 * Throws UnsupportedOperationException when the sweep type is unknown, or when the calibration
	 * is not a sweep and the burst is not mono.
	 */
	public static long computeDataBalayage(Rafale rafale) {
		if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
			Balayage balayage = ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
			Transducer transducer = rafale.getTransducerEmission();
			if (balayage instanceof BalayageSectoriel) {
				return computeDataBalayageSectoriel((BalayageSectoriel)balayage, transducer);
			} else if (balayage instanceof BalayageElectronique) {
				return computeDataBalayageElectronique((BalayageElectronique)balayage, transducer);
			} else if (balayage instanceof BalayageCompound) {
				return computeDataBalayageCompound((BalayageCompound)balayage, transducer);
			} else if (balayage instanceof FTP) {
				// An FTP whose emission sweep is sectorial is handled as PWI; any other FTP falls
				// back to FMC.
				if (((FTP)balayage).getEmissionSweep() instanceof SectorialSweep) {
					return computeDataBalayagePWI((FTP)balayage, (SectorialSweep)((FTP)balayage).getEmissionSweep(), transducer);
				} else {
					return computeDataBalayageFMC((FTP)balayage, transducer);
				}
			} else if (balayage instanceof ATFM) {
				return computeDataBalayageFMC(transducer);
			} else if (balayage instanceof BalayageImportCivaLaws) {
				return computeDataBalayageImportCiva((BalayageImportCivaLaws)balayage);
			} else {
				throw new UnsupportedOperationException();
			}
		} else if (ImpactTools.isMono(rafale)) {
			return computeDataBalayageMono();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Gathers every node the sweep data can depend on, across all sweep variants, not just the
	 * active one, so that a change of type or of any parameter triggers a recompute. The mono and
	 * FTP/PWI parameter nodes are not added here.
	 */
	public static Set<INodeBinding<?>> getDataBalayageDependencies(RafaleNode rafaleNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode());
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		dependencies.add(balayageNode.getBalayageImportCivaLawsNode());
		dependencies.add(balayageNode.getBalayageSectorielNode());
		dependencies.add(balayageNode.getBalayageCompoundNode());
		dependencies.add(balayageNode.getBalayageElectroniqueNode());
		dependencies.add(balayageNode.getFTPNode());
		dependencies.add(balayageNode.getATFMNode());
		
		TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();
		
		dependencies.addAll(getDataBalayageSectorielDependencies(balayageNode.getBalayageSectorielNode(), transducerNode));
		dependencies.addAll(getDataBalayageCompoundDependencies(balayageNode.getBalayageCompoundNode(), transducerNode));
		dependencies.addAll(getDataBalayageElectroniqueDependencies(balayageNode.getBalayageElectroniqueNode(), transducerNode));
		dependencies.addAll(getDataBalayageFMCDependencies(transducerNode));
		dependencies.addAll(getDataBalayageImportCivaDependecies(balayageNode.getBalayageImportCivaLawsNode()));
		
		return dependencies;
	}
	/**
	 * A single shot on channel 0 with one focal law and one sequence.
	 */
	public static long computeDataBalayageMono() {
		int[] voiesE = new int[]{0};
		int[] nbvoiesE = new int[]{ 1 };
		int[] voiesR = new int[]{0};
		int[] nbvoiesR = new int[]{ 1 };
		boolean idemEmission = true;
		boolean bijectionEmiRec = true;
		int nbFocalisationsEmission = 1;
		int nbFocalisationsReception = 1;
		int nb_sequences = 1;
		boolean motifIdentiqueER = true;
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;
		long p = getWL().initDataBalayageQuelconque(
				idemEmission, bijectionEmiRec, 
				nbFocalisationsEmission, nbFocalisationsReception,
				nb_sequences, 
				nbvoiesE, voiesE, 
				nbvoiesR, voiesR, 
				motifIdentiqueER, 
				nbMotifBalayageEmission, nbMotifBalayageReception);
		// A zero handle means the native library failed to allocate the sweep data.
		if (p == 0) throw new RuntimeException("computeDataBalayageMono");
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageMonoDependencies() {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		return dependencies;
	}

	/**
	 * One sequence whose every shot uses the same aperture channels. Disabled elements are left
	 * out of both emission and reception.
	 */
	public static long computeDataBalayageSectoriel(BalayageSectoriel balayageSectoriel, Transducer transducer) {
		List<Integer> disabledElements;
		// With no balancing set, no element is treated as disabled.
		if (transducer.getEquilibrage() != null)
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
		else
			disabledElements = Collections.emptyList();
		List<Integer> channelIndexEmissionList = new ArrayList<Integer>();
		List<Integer> channelIndexReceptionList = new ArrayList<Integer>();

		// An exact class comparison is used, so subclasses of either aperture type match neither
		// branch. In that case both channel lists stay empty and the library receives zero
		// channels.
		if (balayageSectoriel.getAperture().getClass() == StandardAperture.class) {
			StandardAperture standardAperture = (StandardAperture)balayageSectoriel.getAperture();
			for (int i : MathUtil.count(standardAperture.getElementCount())) {
				// Aperture element numbers are 1-based, and channel lookup and the
				// disabled-channel list use 0-based numbers, hence the - 1. For example, first
				// element 3 with i = 0 gives element 2.
				int elementNumber = standardAperture.getFirstElement() - 1 + i;
				if (!disabledElements.contains(elementNumber)) {
					channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
					channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
				}
			}
		} else if (balayageSectoriel.getAperture().getClass() == CustomAperture.class) {
			CustomAperture customAperture = (CustomAperture)balayageSectoriel.getAperture();
			for (int elementNumber : customAperture.getEmissionElements()) {
				// Custom aperture elements are 1-based; convert to 0-based before checking
				// disabled channels and looking up the channel.
				elementNumber--;
				if (!disabledElements.contains(elementNumber))
					channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
			}
			for (int elementNumber : customAperture.getReceptionElements()) {
				elementNumber--;
				if (!disabledElements.contains(elementNumber))
					channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
			}
		}

		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = new int[]{ channelIndexEmissionList.size() };
		int[] voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
		int[] nbvoiesR = new int[]{ channelIndexReceptionList.size() };
		boolean idemEmission = true;
		boolean bijectionEmiRec = true;
		int nbTirs = ImpactTools.computeNbTirs(balayageSectoriel);
		int nbFocalisationsEmission = nbTirs;
		int nbFocalisationsReception = nbTirs;
		int nb_sequences = 1;
		// Emission and reception may share one pattern only when both channel lists are the same
		// length and the wedge has no TRL geometry. A TRL wedge forces separate emission and
		// reception patterns.
		boolean motifIdentiqueER = voiesE.length == voiesR.length && (transducer.getSabot() == null || transducer.getSabot().getGeometrieSabot().getTrl() == null);
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;
		long p = getWL().initDataBalayageQuelconque(
				idemEmission, bijectionEmiRec, 
				nbFocalisationsEmission, nbFocalisationsReception,
				nb_sequences, 
				nbvoiesE, voiesE, 
				nbvoiesR, voiesR, 
				motifIdentiqueER, 
				nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) throw new RuntimeException("computeDataBalayageSectoriel");
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageSectorielDependencies(BalayageSectorielNode balayageSectorielNode, TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
		dependencies.add(balayageSectorielNode.getNbTirNode());
		dependencies.add(balayageSectorielNode.getApertureNode());
		dependencies.add(balayageSectorielNode.getApertureNode().getStandardApertureNode().getElementCountNode());
		dependencies.add(balayageSectorielNode.getApertureNode().getStandardApertureNode().getFirstElementNode());
		dependencies.add(balayageSectorielNode.getApertureNode().getCustomApertureNode().getEmissionElementsNode());
		dependencies.add(balayageSectorielNode.getApertureNode().getCustomApertureNode().getReceptionElementsNode());
		dependencies.add(transducerNode.getSabotNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());		
		dependencies.addAll(ImpactDataModelServices.elementNumber2EmissionChannelIndexDependencies(transducerNode));
		dependencies.addAll(ImpactDataModelServices.elementNumber2ReceptionChannelIndexDependencies(transducerNode));
		return dependencies;
	}

	/**
	 * Builds one sequence per shot, each with its own channel count in nbvoiesE and nbvoiesR.
	 * voiesE and voiesR hold all the channels concatenated in shot order.
	 */
	public static long computeDataBalayageCompound(BalayageCompound balayageCompound, Transducer transducer) {
		int nbTir = ImpactTools.computeNbTirs(balayageCompound);
		EnumResolution resolution = balayageCompound.getResolution();
		
		int[] voiesE = null;
		int[] nbvoiesE = new int[nbTir];
		int[] voiesR = null;
		int[] nbvoiesR = new int[nbTir];
		// Capacity is only a sizing hint: FINE adds up to nbTir * aperture channels in total,
		// since each window pair holds about 2 * aperture - 1 channels.
		List<Integer> channelIndexEmissionList = new ArrayList<>(nbTir * balayageCompound.getOuverture());
		List<Integer> channelIndexReceptionList = new ArrayList<>(nbTir * balayageCompound.getOuverture());
		
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;
		List<Integer> disabledElements;
		if (transducer.getEquilibrage() != null) {
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
			// When any element is disabled, the windows no longer repeat one fixed pattern.
			// Setting both pattern counts to 0 also stops the FINE branch from replacing them with
			// 2.
			if (!disabledElements.isEmpty()) {
				nbMotifBalayageEmission = 0;
				nbMotifBalayageReception = 0;
			}
		} else {
			disabledElements = Collections.emptyList();
		}
		
		int step = 1;
		
		if (resolution == EnumResolution.FINE) {
			int id_nbvoie = 0;
			if (nbMotifBalayageEmission != 0 && nbMotifBalayageReception != 0) {
				nbMotifBalayageEmission = 2;
				nbMotifBalayageReception = 2;
			}
			// Windows start at each 0-based position from the first element up to the last element
			// minus the aperture, one element apart. The bound's inclusiveness depends on
			// MathUtil.range.
			for (int start : MathUtil.range(balayageCompound.getPremierElement() - 1, balayageCompound.getDernierElement() - balayageCompound.getOuverture(), step)) {
				nbvoiesE[id_nbvoie] = balayageCompound.getOuverture();
				nbvoiesR[id_nbvoie++] = balayageCompound.getOuverture();
				for (int i : MathUtil.count(balayageCompound.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						// A disabled element in the first window of a pair lowers that window's
						// count; id_nbvoie has already been advanced, so the window's slot is
						// id_nbvoie - 1. Its channel is left out of voiesE and voiesR, so each
						// count always matches the channels actually added for its window.
						nbvoiesE[id_nbvoie - 1]--;
						nbvoiesR[id_nbvoie - 1]--;
					}
				}
				// Second window of the pair: the same start shifted by one element, with one
				// element fewer. With an aperture of 4 starting at element 0, the windows are 0..3
				// and then 1..3. This alternation is why FINE uses two scan patterns (nbMotif =
				// 2).
				nbvoiesE[id_nbvoie] = balayageCompound.getOuverture() - 1;
				nbvoiesR[id_nbvoie++] = balayageCompound.getOuverture() - 1;
				for (int i : MathUtil.count(balayageCompound.getOuverture() - 1)) {
					int elementNumber = start + i + 1;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						nbvoiesE[id_nbvoie - 1]--;
						nbvoiesR[id_nbvoie - 1]--;
					}
				}
			}						
		} else {
			if (resolution == EnumResolution.COARSE) {
				// COARSE moves windows two elements apart; any other non-FINE resolution keeps a
				// step of 1.
				step = 2;
			}
			Arrays.fill(nbvoiesE, balayageCompound.getOuverture());
			Arrays.fill(nbvoiesR, balayageCompound.getOuverture());
			for (int start : MathUtil.range(balayageCompound.getPremierElement() - 1, balayageCompound.getDernierElement() - balayageCompound.getOuverture(), step)) {
				for (int i : MathUtil.count(balayageCompound.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						// Maps start back to its window slot. With the first element 1 (start
						// offset 0) and COARSE step 2, start = 4 gives slot (4 - 1 + 1) / 2 = 2.
						// The slot index only holds if the range yields exactly nbTir starts.
						nbvoiesE[(start - balayageCompound.getPremierElement() + 1) / step]--;
						nbvoiesR[(start - balayageCompound.getPremierElement() + 1) / step]--;
					}
				}
			}
		}
		
		voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
		boolean idemEmission = true;
		boolean bijectionEmiRec = true;
		int nbFocalisationsEmission = nbTir;
		int nbFocalisationsReception = nbTir;
		// Each shot is its own sequence, so the sequence count equals the shot count.
		int nb_sequences = nbTir;
		// Unlike the sectorial case, the channel lists are filled in step, so only the wedge TRL
		// condition decides whether emission and reception share a pattern.
		boolean motifIdentiqueER = (transducer.getSabot() == null || transducer.getSabot().getGeometrieSabot().getTrl() == null);
		long p = getWL().initDataBalayageQuelconque(
				idemEmission, bijectionEmiRec, 
				nbFocalisationsEmission, nbFocalisationsReception,
				nb_sequences, 
				nbvoiesE, voiesE, 
				nbvoiesR, voiesR, 
				motifIdentiqueER, 
				nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) throw new RuntimeException("computeDataBalayageCompound");
		return p;
	}
}
