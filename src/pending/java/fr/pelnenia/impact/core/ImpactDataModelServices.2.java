package fr.pelnenia.impact.core;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.SectorialSweepNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.SectorialSweep;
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
	 * Builds the set of nodes whose change must invalidate compound scan data; the set removes
	 * duplicates such as the repeated first-element node. Both nodes must be non-null, and so must
	 * the wedge and its geometry node.
	 */
	public static Set<INodeBinding<?>> getDataBalayageCompoundDependencies(BalayageCompoundNode balayageCompoundNode, TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(transducerNode.getSabotNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
		dependencies.addAll(elementNumber2EmissionChannelIndexDependencies(transducerNode));
		dependencies.addAll(elementNumber2ReceptionChannelIndexDependencies(transducerNode));
		return dependencies;
	}

	/**
	 * Builds the native scan description for a linear electronic scan: for each shot, the count of
	 * active channels and their emission and reception channel indices, flattened into voiesE and
	 * voiesR in shot order.
	 */
	public static long computeDataBalayageElectronique(BalayageElectronique balayageElectronique, Transducer transducer) {
		int nbShot = ImpactTools.computeNbTirs(balayageElectronique);

		int[] voiesE = null;
		int[] nbvoiesE = new int[nbShot];
		int[] voiesR = null;
		int[] nbvoiesR = new int[nbShot];

		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;

		List<Integer> disabledElements;
		if (transducer.getEquilibrage() != null) {
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
			if (!disabledElements.isEmpty()) {
				// Any disabled element makes the shot pattern non-repeating, so the motif counts
				// drop to 0 and stay 0 in the interleaved branch, which only raises them to 2 when
				// both are still non-zero.
				nbMotifBalayageEmission = 0;
				nbMotifBalayageReception = 0;
			}
		} else {
			disabledElements = Collections.emptyList();
		}

		List<Integer> channelIndexEmissionList = new ArrayList<>(nbShot * balayageElectronique.getOuverture());
		List<Integer> channelIndexReceptionList = new ArrayList<>(nbShot * balayageElectronique.getOuverture());
		double step = balayageElectronique.getPas();
		// Element numbers here are zero-based while premierElement is one-based; last is the
		// highest zero-based start for which a full aperture still fits, e.g. dernierElement 16
		// and ouverture 4 give last 12, covering elements 12..15.
		int first = balayageElectronique.getPremierElement() - 1;
		int last = balayageElectronique.getDernierElement() - balayageElectronique.getOuverture();
		// step*2 modulo 2 equals 1 only when step has a fractional part of exactly one half, such
		// as 0.5, 1.5 or 2.5; any other non-integer pitch goes to the integer branch and is
		// truncated by the int cast in the loop step.
		if (((step*2.0)%2.0)==1.0) { // Pas X.5 -> interleaving
			if ((nbMotifBalayageEmission != 0) && (nbMotifBalayageReception != 0)) {
				nbMotifBalayageEmission = 2;
				nbMotifBalayageReception = 2;
			}

			int id_nbvoie = 0;

			// Half-integer pitch: each start position yields two shots, one of full aperture at
			// start and one of aperture minus one shifted by one element, then start advances by
			// twice the pitch. For pitch 1.5 and aperture 4 starting at 0, shots cover elements
			// 0..3 and 1..3, and the next start is 3. nbShot from ImpactTools.computeNbTirs must
			// count both shots per start, or nbvoiesE and nbvoiesR overflow.
			for (int start = first; start <= last; start = (int) (start + 2.0*step)) {

				nbvoiesE[id_nbvoie] = balayageElectronique.getOuverture();
				nbvoiesR[id_nbvoie++] = balayageElectronique.getOuverture();

				for (int i : MathUtil.count(balayageElectronique.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						// id_nbvoie was already post-incremented when the shot count was stored,
						// so the current shot is at id_nbvoie-1. Each disabled element lowers that
						// shot's channel count to match the channels actually added to the lists.
						nbvoiesE[id_nbvoie-1]--;
						nbvoiesR[id_nbvoie-1]--;
					}
				}

				nbvoiesE[id_nbvoie] = balayageElectronique.getOuverture() - 1;
				nbvoiesR[id_nbvoie++] = balayageElectronique.getOuverture() - 1;

				for (int i : MathUtil.count(balayageElectronique.getOuverture() - 1)) {
					int elementNumber = start + i + 1;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						nbvoiesE[id_nbvoie-1]--;
						nbvoiesR[id_nbvoie-1]--;
					}
				}
			}

		} else { // Pas entier

			Arrays.fill(nbvoiesE, balayageElectronique.getOuverture());
			Arrays.fill(nbvoiesR, balayageElectronique.getOuverture());

			for (int start = first; start <= last; start = (int) (start + step)) {
				for (int i : MathUtil.count(balayageElectronique.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						// The shot index is recovered from the offset of start divided by the
						// pitch; with an integer pitch this equals the loop iteration count, e.g.
						// first 0, step 2, start 4 gives shot 2.
						nbvoiesE[(int) ((start-first)/step)]--;
						nbvoiesR[(int) ((start-first)/step)]--;
					}
				}
			}
		}
		voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));

		boolean idemEmission = true;
		boolean bijectionEmiRec = true;

		int nbFocalisationsEmission = 1;
		int nbFocalisationsReception = 1;

		int nbSequences = nbShot;

		// Emission and reception patterns are treated as identical only when there is no wedge or
		// the wedge has no TRL geometry.
		boolean motifIdentiqueER = (transducer.getSabot()==null)||(transducer.getSabot().getGeometrieSabot().getTrl()==null);

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nbSequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		// A zero handle from initDataBalayageQuelconque is treated as failure; every compute
		// method here returns only a non-zero handle.
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageElectronique");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageElectroniqueDependencies(BalayageElectroniqueNode balayageElectroniqueNode, TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageElectroniqueNode.getNbTirNode());
		dependencies.add(balayageElectroniqueNode.getOuvertureNode());
		dependencies.add(balayageElectroniqueNode.getPremierElementNode());
		dependencies.add(balayageElectroniqueNode.getDernierElementNode());
		dependencies.add(balayageElectroniqueNode.getPasNode());
		dependencies.add(transducerNode.getSabotNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
		dependencies.addAll(elementNumber2EmissionChannelIndexDependencies(transducerNode));
		dependencies.addAll(elementNumber2ReceptionChannelIndexDependencies(transducerNode));
		return dependencies;
	}

	/**
	 * Full matrix capture over every element of the probe: each active element emits alone, and
	 * each shot receives on all active elements. Only linear and matrix multi-element cuts are
	 * supported; any other cut throws.
	 */
	public static long computeDataBalayageFMC(Transducer transducer) {
		Decoupage decoupage = transducer.getSonde().getDecoupage();

		int elementCount;
		if (decoupage instanceof DecMultiLineaire) {
			elementCount = ((DecMultiLineaire) decoupage).getNbElements();
		} else if (decoupage instanceof DecMultiMatriciel) {
			// A matrix probe numbers its elements from 0 to width times length minus 1.
			elementCount = ((DecMultiMatriciel) decoupage).getNbEltLargeur() * ((DecMultiMatriciel) decoupage).getNbEltLongueur();
		} else {
			throw new UnsupportedOperationException();
		}

		List<Integer> disabledElements;
		if (transducer.getEquilibrage() != null) {
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
		} else {
			disabledElements = Collections.emptyList();
		}

		List<Integer> channelIndexEmissionList = new ArrayList<>(elementCount);
		List<Integer> channelIndexReceptionList = new ArrayList<>(elementCount);
		for (int elementNumber : MathUtil.count(elementCount)) {
			if (!disabledElements.contains(elementNumber)) {
				channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
				channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
			}
		}

		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = new int[channelIndexEmissionList.size()];
		Arrays.fill(nbvoiesE, 1);

		// Reception indices are repeated once per shot, so voiesR holds n times n entries for n
		// active elements; for 3 active channels that is 9 entries, in 3 rows of the same 3
		// channels.
		int[] voiesR = new int[channelIndexReceptionList.size() * channelIndexReceptionList.size()];
		int[] nbvoiesR = new int[channelIndexReceptionList.size()];
		{
			int[] channelIndexReceptionArray = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
			for (int i : MathUtil.count(channelIndexReceptionList.size())) {
				System.arraycopy(channelIndexReceptionArray, 0, voiesR, i * channelIndexReceptionList.size(), channelIndexReceptionList.size());
			}
			Arrays.fill(nbvoiesR, channelIndexReceptionList.size());
		}

		boolean idemEmission = true;
		boolean bijectionEmiRec = true;

		int nbFocalisationsEmission = 1;
		int nbFocalisationsReception = 1;

		// One sequence per active element, so disabled elements reduce both the shot count and the
		// receive aperture.
		int nb_sequences = channelIndexReceptionList.size();

		boolean motifIdentiqueER = false;
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nb_sequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageFMC");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageFMCDependencies(TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
		dependencies.add(transducerNode.getEquilibrageNode());
		dependencies.add(transducerNode.getEquilibrageNode().getDisabledChannelsNode());
		dependencies.addAll(elementNumber2EmissionChannelIndexDependencies(transducerNode));
		dependencies.addAll(elementNumber2ReceptionChannelIndexDependencies(transducerNode));
		return dependencies;
	}

	/**
	 * Full matrix capture restricted to the FTP aperture, with the same layout as the whole-probe
	 * variant.
	 */
	public static long computeDataBalayageFMC(FTP ftp, Transducer transducer) {
		List<Integer> disabledElements;
		if (transducer.getEquilibrage() != null) {
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
		} else {
			disabledElements = Collections.emptyList();
		}

		int firstElement = ftp.getFirstElement();
		int nbElement = ftp.getAperture();

		List<Integer> channelIndexEmissionList = new ArrayList<>(nbElement);
		List<Integer> channelIndexReceptionList = new ArrayList<>(nbElement);
		// The range runs from firstElement-1 to firstElement+nbElement-2, which here is read as
		// inclusive to give nbElement zero-based elements; for firstElement 1 and aperture 8 that
		// is elements 0..7.
		for (int elementNumber : MathUtil.range(firstElement - 1, firstElement + nbElement - 2)) {
			if (!disabledElements.contains(elementNumber)) {
				channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
				channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
			}
		}

		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = new int[channelIndexEmissionList.size()];
		Arrays.fill(nbvoiesE, 1);

		int[] voiesR = new int[channelIndexReceptionList.size() * channelIndexReceptionList.size()];
		int[] nbvoiesR = new int[channelIndexReceptionList.size()];
		{
			int[] channelIndexReceptionArray = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
			for (int i : MathUtil.count(channelIndexReceptionList.size())) {
				System.arraycopy(channelIndexReceptionArray, 0, voiesR, i * channelIndexReceptionList.size(), channelIndexReceptionList.size());
			}
			Arrays.fill(nbvoiesR, channelIndexReceptionList.size());
		}

		boolean idemEmission = true;
		boolean bijectionEmiRec = true;

		int nbFocalisationsEmission = 1;
		int nbFocalisationsReception = 1;

		int nb_sequences = channelIndexReceptionList.size();

		boolean motifIdentiqueER = false;
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nb_sequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageFMC");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageFMCDependencies(FTPNode ftpNode, TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(ftpNode.getFirstElementNode());
		dependencies.add(ftpNode.getApertureNode());
		dependencies.add(transducerNode.getEquilibrageNode());
		dependencies.add(transducerNode.getEquilibrageNode().getDisabledChannelsNode());
		dependencies.addAll(elementNumber2EmissionChannelIndexDependencies(transducerNode));
		dependencies.addAll(elementNumber2ReceptionChannelIndexDependencies(transducerNode));
		return dependencies;
	}

	/**
	 * Plane wave imaging: a single sequence in which all active aperture elements emit and receive
	 * together, with one focal law per angle, so idemEmission is false.
	 */
	public static long computeDataBalayagePWI(FTP ftp, SectorialSweep sectorialSweep, Transducer transducer) {
		List<Integer> disabledElements;
		if (transducer.getEquilibrage() != null) {
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
		} else {
			disabledElements = Collections.emptyList();
		}

		int firstElement = ftp.getFirstElement();
		int nbElement = ftp.getAperture();
		
		List<Integer> channelIndexEmissionList = new ArrayList<>(nbElement);
		List<Integer> channelIndexReceptionList = new ArrayList<>(nbElement);
		for (int elementNumber : MathUtil.range(firstElement - 1, firstElement + nbElement - 2)) {
			if (!disabledElements.contains(elementNumber)) {
				channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
				channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
			}
		}

		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = new int[]{ voiesE.length };

		int[] voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
		int[] nbvoiesR = new int[]{ voiesR.length };

		// Number of angles including both ends: from -10 to 10 in steps of 5 gives 5 shots. The
		// cast truncates, so a range that is not a whole multiple of the step drops the last
		// partial angle.
		int nbTir = (int) ((sectorialSweep.getFinalAngle() - sectorialSweep.getInitialAngle()) / sectorialSweep.getAngleStep()) + 1;

		boolean idemEmission = false;
		boolean bijectionEmiRec = true;

		int nbFocalisationsEmission = nbTir;
		int nbFocalisationsReception = nbTir;

		int nb_sequences = 1;

		boolean motifIdentiqueER = false;
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nb_sequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayagePWI");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayagePWIDependencies(FTPNode ftpNode, SectorialSweepNode sectorialSweepNode, TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(ftpNode.getFirstElementNode());
		dependencies.add(ftpNode.getApertureNode());
		dependencies.add(sectorialSweepNode.getInitialAngleNode());
		dependencies.add(sectorialSweepNode.getFinalAngleNode());
		dependencies.add(sectorialSweepNode.getAngleStepNode());
		dependencies.add(transducerNode.getEquilibrageNode());
		dependencies.add(transducerNode.getEquilibrageNode().getDisabledChannelsNode());
		dependencies.addAll(elementNumber2EmissionChannelIndexDependencies(transducerNode));
		dependencies.addAll(elementNumber2ReceptionChannelIndexDependencies(transducerNode));
		return dependencies;
	}

	/**
	 * Rebuilds channel lists from imported settings, converting their one-based channels to
	 * zero-based indices. Without settings, each shot falls back to the single channel whose
	 * one-based number is shot+1, i.e. index shot.
	 */
	public static long computeDataBalayageImportCiva(BalayageImportCivaLaws balayageImportCiva) {
		Reglages reg = (Reglages) balayageImportCiva.getImportReglages();

		List<Integer> channelIndexEmissionList = new ArrayList<>();
		List<Integer> channelCountEmissionList = new ArrayList<>(balayageImportCiva.getNs());
		List<Integer> channelIndexReceptionList = new ArrayList<>();
		List<Integer> channelCountReceptionList = new ArrayList<>(balayageImportCiva.getNt());

		for (int shot : MathUtil.count(balayageImportCiva.getNs())) {
			// Settings are always read at the first index 0 and per shot.
			int[] listVoiesEmissions = reg != null ? reg.getListVoiesEmissions(0, shot) : new int[]{ shot + 1 };
			for (int channel : listVoiesEmissions) {
				channelIndexEmissionList.add(channel - 1);
			}
			channelCountEmissionList.add(listVoiesEmissions.length);
			int[] listVoiesReceptions = reg != null ? reg.getListVoiesReceptions(0, shot) : new int[]{ shot + 1 };
			for (int channel : listVoiesReceptions) {
				channelIndexReceptionList.add(channel - 1);
			}
			channelCountReceptionList.add(listVoiesReceptions.length);
		}

		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = IntListTools.copy(new IntAdaptedList(channelCountEmissionList.size(), channelCountEmissionList::get));

		int[] voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
		int[] nbvoiesR = IntListTools.copy(new IntAdaptedList(channelCountReceptionList.size(), channelCountReceptionList::get));

		boolean idemEmission = true;
		boolean bijectionEmiRec = true;

		int nbFocalisationsEmission = 1;
		int nbFocalisationsReception = 1;

		int nb_sequences = balayageImportCiva.getNs();

		boolean motifIdentiqueER = false;
		// The imported Nt value is used both as capacity for the reception count list and as the
		// number of scan motifs.
		int nbMotifBalayageEmission = balayageImportCiva.getNt();
		int nbMotifBalayageReception = balayageImportCiva.getNt();

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nb_sequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) {
			throw new RuntimeException("computeDataBalaygeImportCiva");
		}
		return p;
	}
}
