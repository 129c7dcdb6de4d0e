package fr.pelnenia.impact.core;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImpactDataModelServices {
	private enum EnumTypeFocalisation {
		PASTILLE(0), LENTILLE(1);

		EnumTypeFocalisation(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		private final int mValue;
	}

	private enum EnumPartieSabot {
		COMPLET(0), SABOT_GAUCHE(2), SABOT_DROITE(3);

		EnumPartieSabot(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		private final int mValue;
	}

	// Decoupage lineaire
	public static long computeDataDecMultiLineaire(DecMultiLineaire decoupage, Sabot sabot) {
		double espaceInterIncid = decoupage.getEspaceInter();
		// The curvature radius is fixed and does not come from the model.
		double rayonCourbure = 100;
		// The incidence width is the element pitch minus the gap between elements. For example, a
		// pitch of 0.6 with a gap of 0.1 gives an incidence width of 0.5.
		double largeurIncid = decoupage.getPitch() - espaceInterIncid;
		double longueurIncid = DecMultiLineaireNode.computeLongueur(decoupage);
		double largeurOrtho = decoupage.getLargeur();
		// Both orthogonal width and length are taken from the same getLargeur value.
		double longueurOrtho = decoupage.getLargeur();

		int nbElement = decoupage.getNbElements();
		// Only the first row of the number table is read; a linear array has a single row of
		// nbElement entries.
		int[][] numbers = ImpactTools.computeEmissionElementNumbers(decoupage, sabot, 0);
		int[] ids = new int[nbElement];
		int[] elts = new int[nbElement];
		for (int i = 0; i < nbElement; i++) {
			elts[i] = i;
			ids[i] = numbers[0][i];
		}
		// A returned handle of 0 is treated as a failure, and every compute method here follows
		// that same convention.
		long p = getWL().initDataDecoupageMultiLineaire(espaceInterIncid, rayonCourbure, largeurIncid, longueurIncid,
				largeurOrtho, longueurOrtho, nbElement, ids.length, ids, elts);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiLineaire");
		return p;
	}

	/**
	 * This must list every node read by computeDataDecMultiLineaire, directly or through
	 * ImpactTools, so that the data is rebuilt whenever one of them changes.
	 */
	public static Set<INodeBinding<?>> getDataDecMultiLineaireDependecies(DecMultiLineaireNode decMultiLineaireNode,
			SabotNode sabotNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decMultiLineaireNode.getEspaceInterNode());
		dependencies.add(decMultiLineaireNode.getPitchNode());
		dependencies.add(decMultiLineaireNode.getNbElementNode());
		dependencies.add(decMultiLineaireNode.getLargeurNode());
		dependencies.add(decMultiLineaireNode.getXInvertionNode());
		dependencies.add(decMultiLineaireNode.getYInvertionNode());
		dependencies.add(decMultiLineaireNode.getTranspositionNode());
		dependencies.add(sabotNode.getGeometrieSabotNode());

		return dependencies;
	}

	public static long computeDataDecMultiLineaireSE(DecMultiLineaire decoupage, Sabot sabot) {
		double espaceInterIncid = decoupage.getEspaceInter();
		double rayonCourbure = 100;
		double largeurIncid = decoupage.getPitch() - espaceInterIncid;
		double longueurIncid = DecMultiLineaireNode.computeLongueur(decoupage);
		double largeurOrtho = decoupage.getLargeur();
		double longueurOrtho = decoupage.getLargeur();

		int nbElement = decoupage.getNbElements();
		int[][] emissionNumbers = ImpactTools.computeEmissionElementNumbers(decoupage, sabot, 0);
		int[][] receptionNumbers = ImpactTools.computeReceptionElementNumbers(decoupage, sabot, 0);
		WedgeTRL trl = sabot.getGeometrieSabot().getTrl();
		// Emission and reception share one table of 2 * nbElement entries, and the count passed
		// below is ids.length.
		int[] ids = new int[2 * nbElement];
		int[] elts = new int[2 * nbElement];
		for (int i = 0; i < nbElement; i++) {
			// The numbering mode only decides whether reception ids get shifted. Elements are
			// always laid out as emission first, then reception at nbElement + i.
			switch (trl.getNumberingMode()) {
			case CONTINUOUS:
				elts[i] = i;
				ids[i] = emissionNumbers[0][i];
				elts[nbElement + i] = nbElement + i;
				// In CONTINUOUS mode the reception ids are passed on unchanged, so the number
				// table is expected to already carry reception numbers that do not collide with
				// emission ones.
				ids[nbElement + i] = receptionNumbers[0][i];
				break;

			case INDEPENDANT:
				elts[i] = i;
				ids[i] = emissionNumbers[0][i];
				elts[nbElement + i] = nbElement + i;
				// In INDEPENDANT mode the reception numbering starts again from its own origin.
				// Shifting it by nbElement keeps it clear of the emission ids; with 16 elements,
				// reception number 0 becomes id 16.
				ids[nbElement + i] = nbElement + receptionNumbers[0][i];
				break;

			// Any other numbering mode is rejected rather than producing an id table of unknown
			// layout.
			default:
				throw new UnsupportedOperationException();
			}
		}
		long p = getWL().initDataDecoupageMultiLineaire(espaceInterIncid, rayonCourbure, largeurIncid, longueurIncid,
				largeurOrtho, longueurOrtho, nbElement, ids.length, ids, elts);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiLineaire");
		return p;
	}

	public static Set<INodeBinding<?>> getDataDecMultiLineaireSEDependecies(DecMultiLineaireNode decMultiLineaireNode,
			SabotNode sabotNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decMultiLineaireNode.getEspaceInterNode());
		dependencies.add(decMultiLineaireNode.getPitchNode());
		dependencies.add(decMultiLineaireNode.getNbElementNode());
		dependencies.add(decMultiLineaireNode.getLargeurNode());
		dependencies.add(decMultiLineaireNode.getXInvertionNode());
		dependencies.add(decMultiLineaireNode.getYInvertionNode());
		dependencies.add(decMultiLineaireNode.getTranspositionNode());
		dependencies.add(sabotNode.getGeometrieSabotNode());
		// The numbering mode changes how reception ids are numbered, so it is a dependency of the
		// SE variant only.
		dependencies.add(sabotNode.getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode());

		return dependencies;
	}

	// Decoupage matriciel
	public static long computeDataDecMultiMatriciel(DecMultiMatriciel decoupage) {
		double espaceInterIncidM = decoupage.getEspaceInterLongueur();
		double largeurIncidM = decoupage.getPitchLongueur() - espaceInterIncidM;
		double longueurIncidM = DecMultiMatricielNode.computeLongueur(decoupage);
		double espaceInterOrthoM = decoupage.getEspaceInterLargeur();
		double largeurOrthoM = decoupage.getPitchLargeur() - espaceInterOrthoM;
		double longueurOrthoM = DecMultiMatricielNode.computeLargeur(decoupage);

		int nbLignesM = decoupage.getNbEltLongueur();
		int nbCol = decoupage.getNbEltLargeur();
		int[][] numbers = ImpactTools.computeEmissionElementNumbers(decoupage, 0);
		int[] ligsM = new int[nbLignesM];
		// Every row gets the same column count, because the matrix is full and rectangular.
		for (int i = 0; i < ligsM.length; i++) {
			ligsM[i] = nbCol;
		}
		int[] idsM = new int[nbLignesM * nbCol];
		int[] eltsM = new int[nbLignesM * nbCol];
		for (int i = 0; i < nbLignesM; i++) {
			for (int j = 0; j < nbCol; j++) {
				int n = i * nbCol + j;
				// The arrays are filled row by row (n = i * nbCol + j), but the element index runs
				// column by column. With 2 rows and 3 columns, cell i=1, j=2 sits at n=5 and gets
				// element 1 + 2*2 = 5, while cell i=0, j=1 sits at n=1 and gets element 2.
				eltsM[n] = i + (j * nbLignesM);
				// The numbers table is indexed [column][row], so the indices are swapped relative
				// to the loop order.
				idsM[n] = numbers[j][i];
			}
		}

		long p = getWL().initDataDecoupageMultiMatriciel(espaceInterIncidM, largeurIncidM, longueurIncidM,
				espaceInterOrthoM, largeurOrthoM, longueurOrthoM, nbLignesM * nbCol, idsM, eltsM, nbLignesM, ligsM);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiMatriciel");
		return p;
	}

	public static Set<INodeBinding<?>> getDataDecMultiMatricielDependencies(DecMultiMatricielNode decMultiMatricielNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decMultiMatricielNode.getEspaceInterLargeurNode());
		dependencies.add(decMultiMatricielNode.getPitchLargeurNode());
		dependencies.add(decMultiMatricielNode.getNbEltLargeurNode());
		dependencies.add(decMultiMatricielNode.getEspaceInterLongueurNode());
		dependencies.add(decMultiMatricielNode.getPitchLongueurNode());
		dependencies.add(decMultiMatricielNode.getNbEltLongueurNode());
		// This adds the width gap and the width pitch a second time; the set ignores the
		// duplicates.
		dependencies.add(decMultiMatricielNode.getEspaceInterLargeurNode());
		dependencies.add(decMultiMatricielNode.getPitchLargeurNode());
		dependencies.add(decMultiMatricielNode.getXInvertionNode());
		dependencies.add(decMultiMatricielNode.getYInvertionNode());
		dependencies.add(decMultiMatricielNode.getTranspositionNode());
		return dependencies;
	}

	public static long computeDataDecMultiMatricielSE(DecMultiMatriciel decoupage, WedgeTRL trl) {
		double espaceInterIncidM = decoupage.getEspaceInterLongueur();
		double largeurIncidM = decoupage.getPitchLongueur() - espaceInterIncidM;
		double longueurIncidM = DecMultiMatricielNode.computeLongueur(decoupage);
		double espaceInterOrthoM = decoupage.getEspaceInterLargeur();
		double largeurOrthoM = decoupage.getPitchLargeur() - espaceInterOrthoM;
		double longueurOrthoM = DecMultiMatricielNode.computeLargeur(decoupage);

		int nbLignesM = decoupage.getNbEltLongueur();
		int nbCol = decoupage.getNbEltLargeur();
		int nbElement = nbLignesM * nbCol;

		int[][] numbersE = ImpactTools.computeEmissionElementNumbers(decoupage, 0);
		// Reception numbers depend on the wedge's invertDec flag, which is why getInvertDecNode
		// appears in the SE dependencies.
		int[][] numbersR = ImpactTools.computeReceptionElementNumbers(decoupage, trl.isInvertDec(), 0);

		int[] ligsM = new int[nbLignesM];
		for (int i = 0; i < ligsM.length; i++) {
			ligsM[i] = nbCol;
		}
		// The table is twice the grid size, holding the emission cells first and then the
		// reception cells.
		int[] idsM = new int[2 * nbLignesM * nbCol];
		int[] eltsM = new int[2 * nbLignesM * nbCol];
		for (int i = 0; i < nbLignesM; i++) {
			for (int j = 0; j < nbCol; j++) {
				int n = i * nbCol + j;
				eltsM[n] = i + (j * nbLignesM);
				idsM[n] = numbersE[j][i];

				// Reception elements sit after the emission block and keep the same column-major
				// order, shifted by nbElement. With 2 rows and 3 columns (nbElement 6), reception
				// cell i=1, j=2 gets element 6 + 1 + 4 = 11 and id 6 + numbersR[2][1].
				eltsM[nbElement + n] = nbElement + i + (j * nbLignesM);
				// Reception ids are always offset by nbElement here, unlike the linear SE case,
				// where the CONTINUOUS mode leaves them unshifted.
				idsM[nbElement + n] = nbElement + numbersR[j][i];
			}
		}

		long p = getWL().initDataDecoupageMultiMatriciel(espaceInterIncidM, largeurIncidM, longueurIncidM,
				espaceInterOrthoM, largeurOrthoM, longueurOrthoM, 2 * nbLignesM * nbCol, idsM, eltsM, nbLignesM, ligsM);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiMatriciel");
		return p;
	}

	public static Set<INodeBinding<?>> getDataDecMultiMatricielSEDependencies(DecMultiMatricielNode decMultiMatricielNode,
			WedgeTRLNode trlNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decMultiMatricielNode.getEspaceInterLargeurNode());
		dependencies.add(decMultiMatricielNode.getPitchLargeurNode());
		dependencies.add(decMultiMatricielNode.getNbEltLargeurNode());
		dependencies.add(decMultiMatricielNode.getEspaceInterLongueurNode());
		dependencies.add(decMultiMatricielNode.getPitchLongueurNode());
		dependencies.add(decMultiMatricielNode.getNbEltLongueurNode());
		dependencies.add(decMultiMatricielNode.getEspaceInterLargeurNode());
		dependencies.add(decMultiMatricielNode.getPitchLargeurNode());
		dependencies.add(decMultiMatricielNode.getXInvertionNode());
		dependencies.add(decMultiMatricielNode.getYInvertionNode());
		dependencies.add(decMultiMatricielNode.getTranspositionNode());
		dependencies.add(trlNode.getInvertDecNode());
		return dependencies;
	}

	// Focalisation
	public static long computeDataFocalisationSurface() {
		double inclinaison = 0;
		double rayon = 200.0;
		// The flat-surface focusing uses fixed values, so its dependency set below is empty.
		EnumTypeFocalisation typeFocalisation = EnumTypeFocalisation.PASTILLE;

		long p = getWL().initDataModeleFocalisationSurfacePlane(inclinaison, rayon, typeFocalisation.getValue());
		if (p == 0)
			throw new RuntimeException("computeDataFocalisationSurface");
		return p;
	}

	public static Set<INodeBinding<?>> getDataFocalisationSurfaceDependencies() {
		// The empty set is immutable, so callers must not add to it.
		Set<INodeBinding<?>> dependencies = Collections.emptySet();
		return dependencies;
	}

	// Reference signal
	public static long computeDataSignalQuelconque(Sonde sonde, ReglageHardTransducer reglageHardTransducer) {
		ReferenceSignal referenceSignal = reglageHardTransducer.getReferenceSignal();
		double[] sig = ServicesCivaModel.computeReferenceSignal(sonde, referenceSignal);

		// These locals go unused; the call below passes literal values in their place.
		boolean reference = true;
		// deltaT is the sampling period. For example, a sampling frequency of 100 gives a deltaT
		// of 0.01.
		double deltaT = 1.0 / referenceSignal.getSamplingFrequency();
		double duree = 0;
		int domaine = 1;
		int type = 0;
		int nbEchantPow2 = 0;
		int len = referenceSignal.getSampleCount();
		long p = getWL().initDataSignalQuelconque( //
				true, //
				referenceSignal.getPhase(), //
				referenceSignal.getDelay(), //
				deltaT, //
				0.0, //
				referenceSignal.getBandWidth(), //
				referenceSignal.getGain(), //
				referenceSignal.getNoise(), //
				referenceSignal.getSamplingFrequency(), //
				sonde.getFreqCentrale(), //
				1, //
				0, //
				referenceSignal.getSampleCount(), //
				0, //
				sig, len);
		if (p == 0)
			throw new RuntimeException("computeDataSignalQuelconque");
		return p;
	}

	public static Set<INodeBinding<?>> getDataSignalQuelconqueDependencies(SondeNode sondeNode,
			ReglageHardTransducerNode reglageHardTransducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(sondeNode.getFreqCentraleNode());

		dependencies.add(reglageHardTransducerNode.getReferenceSignalNode());
		return dependencies;
	}

	public static long computeDataSignalVoie() {
		long p = getWL().initDataSignalVoie();
		if (p == 0)
			throw new RuntimeException("computeDataSignalVoie");
		return p;
	}

	public static Set<INodeBinding<?>> getDataSignalVoieDependencies() {
		Set<INodeBinding<?>> dependencies = Collections.emptySet();
		return dependencies;
	}

	// Sabot
	public static long computeDataSabot(Transducer transducer, Geometrie geometrie) {
		long p;
		// When there is no wedge, a default water wedge is built, sized from the probe's cutting.
		if (transducer.getSabot() == null) {
			p = computeDataSabotEau(transducer.getSonde());
		} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
			SabotPlat sabotPlat = (SabotPlat) transducer.getSabot().getGeometrieSabot();
			p = computeDataSabotPlat(sabotPlat, geometrie);
		} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
			p = computeDataSabotIncline(sabotIncline, geometrie);
		} else {
			// Wedge geometries other than flat or inclined are not supported.
			throw new UnsupportedOperationException();
		}
		if (p == 0)
			throw new RuntimeException("computeDataSabot");
		return p;
	}

	/**
	 * Dependencies are collected for every branch: no wedge, flat and inclined. This way a change
	 * of wedge type, or a change inside whichever type is active, still triggers a recompute.
	 */
	public static Set<INodeBinding<?>> getDataSabotDependencies(TransducerNode transducerNode,
			GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(transducerNode.getSabotNode());
		dependencies.addAll(getDataSabotEauDependencies(transducerNode.getSondeNode()));
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode());
		dependencies.addAll(getDataSabotPlatDependencies(
				transducerNode.getSabotNode().getGeometrieSabotNode().getSabotPlatNode(), geometrieNode));
		dependencies.addAll(getDataSabotInclineDependencies(
				transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode(), geometrieNode));
		return dependencies;
	}

	/**
	 * This works like computeDataSabot, except the flat and inclined builders receive the wedge
	 * part. The no-wedge path ignores partieSabot and always builds a complete water wedge.
	 */
	public static long computeDataSabotSE(Transducer transducer, Geometrie geometrie, EnumPartieSabot partieSabot) {
		long p;
		if (transducer.getSabot() == null) {
			p = computeDataSabotEau(transducer.getSonde());
		} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
			SabotPlat sabotPlat = (SabotPlat) transducer.getSabot().getGeometrieSabot();
			p = computeDataSabotPlatSE(sabotPlat, geometrie, partieSabot);
		} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
			p = computeDataSabotInclineSE(sabotIncline, geometrie, partieSabot);
		} else {
			throw new UnsupportedOperationException();
		}
		if (p == 0)
			throw new RuntimeException("computeDataSabot");
		return p;
	}

	public static Set<INodeBinding<?>> getDataSabotSEDependencies(TransducerNode transducerNode,
			GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(transducerNode.getSabotNode());
		dependencies.addAll(getDataSabotEauDependencies(transducerNode.getSondeNode()));
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode());
		dependencies.addAll(getDataSabotPlatSEDependencies(
				transducerNode.getSabotNode().getGeometrieSabotNode().getSabotPlatNode(), geometrieNode));
		dependencies.addAll(getDataSabotInclineSEDependencies(
				transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode(), geometrieNode));
		return dependencies;
	}

	// Sabot eau, par defaut si pas de sabot
	public static long computeDataSabotEau(Sonde sonde) {
		boolean adapte = true;
		double angleIncidence = 0;
		double angleDesorientation = 0;
		double angleToit = 0;
		double angleBigle = 0;
		double angleRotation = 0;
		// The water wedge has a small fixed height and no angles. Its footprint matches the
		// probe's cutting, split evenly in front of and behind the centre; for example, a length
		// of 20 gives 10 on each side.
		double hauteur = 0.01;
		double largeur = ImpactTools.computeDecoupageWidth(sonde.getDecoupage());
		double longueur = ImpactTools.computeDecoupageLength(sonde.getDecoupage());
		double longueurArriere = longueur / 2;
		double longueurAvant = longueur / 2;
		EnumPartieSabot partieSabot = EnumPartieSabot.COMPLET;
		double ecartPastille = -1.0;

		// The material is built before the wedge because the wedge init call takes the material
		// handle.
		long dataMateriau = computeDataMateriauEau();
		long p = getWL().initDataSabotPlan( //
				adapte, //
				angleIncidence, //
				angleDesorientation, //
				angleToit, //
				angleBigle, //
				angleRotation, //
				hauteur, //
				largeur, //
				longueurArriere, //
				longueurAvant, //
				ecartPastille, //
				partieSabot.getValue(), //
				dataMateriau);
		if (p == 0)
			throw new RuntimeException("computeDataSabotEau");
		return p;
	}

	public static Set<INodeBinding<?>> getDataSabotEauDependencies(SondeNode sondeNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		// Every cutting kind is listed, mono or multi, rectangular, circular, linear or matrix,
		// because the width and length come from whichever cutting is active.
		dependencies.add(sondeNode.getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getLargeurNode());
		dependencies
				.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		dependencies
				.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
		dependencies.add(
				sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
		dependencies.add(sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
		dependencies.add(
				sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLargeurNode());
		dependencies.addAll(getDataMateriauEauDependencies());

		return dependencies;
	}

}
