package fr.pelnenia.impact.core;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.DecMonoCirculaireNode;
import fr.pelnenia.impact.core.node.model.DecMonoRectangleNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImpactDataModelServices {

	
	/**
	 * Integer codes passed to the native library; the values must not be renumbered.
	 */
	private enum EnumTypeEmetteurRecepteur {
		
		EMETTEUR(0),
		RECEPTEUR(1),
		EMETTEUR_RECEPTEUR(2);
		
		private final int value;
		
		private EnumTypeEmetteurRecepteur(int value) {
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
		
		private EnumTypeSollicitation(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}

	
	/**
	 * Codes for the part of the wedge; value 1 is not used.
	 */
	private enum EnumPartieSabot {
		
		COMPLET(0),
		SABOT_GAUCHE(2),
		SABOT_DROITE(3);
		
		private final int value;
		
		private EnumPartieSabot(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	
	
	
	/**
	 * Reference point codes handed to the library when the transducer use data is built.
	 */
	private enum EnumReferencePoint {
		
		REFERENCEPOINT_PROBE_CENTER(0),
		REFERENCEPOINT_PROBE_BACK(1),
		REFERENCEPOINT_PROBE_FRONT(2),
		REFERENCEPOINT_PROBE_IMPACT_POINT(3),
		REFERENCEPOINT_PROBES_IMPACT_MIDPOINT(4);
		
		private final int value;
		
		private EnumReferencePoint(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	

	

	
	// =======================================================================
	// === Import CIVA
	// =======================================================================
	

	public static Set<INodeBinding<?>> getDataBalayageImportCivaDependecies(BalayageImportCivaLawsNode balayageImportCivaLawsNode) {
		// Import laws depend only on their own node.
		return Collections.singleton(balayageImportCivaLawsNode);
	}
	
	
	
    // =======================================================================
	// ===  Transducteur
	// =======================================================================
	
	private static int elementNumber2EmissionChannelIndex(Transducer transducer, int elementNumber) {
		// Any cutting other than a linear multi-element one keeps the element number as the
		// emission channel index.
		Decoupage dec = transducer.getSonde().getDecoupage();	
		WedgeTRL trl = transducer.getSabot() != null ? transducer.getSabot().getGeometrieSabot().getTrl() : null;
		if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) transducer.getSonde().getDecoupage();
			int elementCount = decLin.getNbElements();
			// Only a wedge whose numbering mode is CONTINUOUS remaps emission channels through the
			// computed table; without a wedge, or with another numbering mode, the element number
			// is used unchanged as the channel index.
			if (trl != null && trl.getNumberingMode() == EnumNumberingDual.CONTINUOUS) {
				int[][] emissionNumbers = ImpactTools.computeEmissionElementNumbers(transducer);
				if (decLin.isXinversion()) {
					// With X inversion the element index is mirrored before lookup: for 16
					// elements, element 0 reads column 15 and element 15 reads column 0.
					return emissionNumbers[0][elementCount - elementNumber - 1];

				} else {
					return emissionNumbers[0][elementNumber];
				}
			} else {
				return elementNumber;
			}
		} else {
			return elementNumber;
		}
	}
	
	/**
	 * Lists every node whose change can alter the emission channel mapping, so a cached result is
	 * recomputed when the cutting, the inversion or transposition flags, the wedge or its
	 * numbering mode change.
	 */
	private static Set<INodeBinding<?>> elementNumber2EmissionChannelIndexDependencies(TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getYInvertionNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getXInvertionNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getTranspositionNode());
		dependencies.add(transducerNode.getSabotNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode());
		return dependencies;
	}
	
	private static int elementNumber2ReceptionChannelIndex(Transducer transducer, int elementNumber) {
		Decoupage dec = transducer.getSonde().getDecoupage();
		WedgeTRL trl = transducer.getSabot() != null ? transducer.getSabot().getGeometrieSabot().getTrl() : null;
		if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) dec;
			int elementCount = decLin.getNbElements();
			if (trl != null) {
				if (trl.getNumberingMode() == EnumNumberingDual.CONTINUOUS) {
					int[][] receptionNumbers = ImpactTools.computeReceptionElementNumbers(transducer);
					if (decLin.isXinversion()) {
						// Same mirroring as for emission, applied to the reception table: for 16
						// elements, element 2 reads column 13.
						return receptionNumbers[0][elementCount - elementNumber - 1];
					} else {
						return receptionNumbers[0][elementNumber];
					}
				} else {
					// With a wedge in non-continuous numbering, reception channels follow all
					// emission channels: with 16 elements, element 3 receives on channel 19.
					return elementCount + elementNumber;
				}				
			} else {
				return elementNumber;
			}			
		} else if (dec instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMat = (DecMultiMatriciel) dec;
			// A matrix probe counts every element once, so 8 along the length by 4 across the
			// width gives 32; with a wedge, element 5 then maps to reception channel 37.
			int elementCount = decMat.getNbEltLongueur() * decMat.getNbEltLargeur();
			if (trl != null) {
				return elementCount + elementNumber;
			} else {
				return elementNumber;
			}			
		} else {
			// Reception mapping is defined only for linear and matrix multi-element cuttings; any
			// other cutting throws.
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Covers both the linear and the matrix node paths, since either cutting can drive the
	 * reception mapping.
	 */
	private static Set<INodeBinding<?>> elementNumber2ReceptionChannelIndexDependencies(TransducerNode transducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getYInvertionNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getXInvertionNode());
		dependencies.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getTranspositionNode());
		dependencies.add(transducerNode.getSabotNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
		dependencies.add(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode());
		return dependencies;
	}
	
	
	
	/**
	 * Convenience overload that takes the pcs value from the positioning instead of from the
	 * caller.
	 */
	public static long computeDataUtilisationTraducteur(PieceParametrique piece, Transducer transducer, Rafale rafale, TransducerPositionning transducerPositionning, Point3D pos, double skew) {
		return computeDataUtilisationTraducteur(piece, transducer, rafale, transducerPositionning, pos, transducerPositionning.getPcs(), skew);
	}
	
		
	
	public static long computeDataUtilisationTraducteur(PieceParametrique piece, Transducer transducer, Rafale rafale, TransducerPositionning transducerPositionning, Point3D pos, double pcs, double skew) {		

		EnumInspectionFace inspectionFace = transducerPositionning.getInspectionFace();
		
		// DATA LIB 
		long dataTraducteur = computeDataTraducteur(transducer, piece.getGeometrie());
		long dataPositionConfiguration = computeDataPositionConfiguration(piece, inspectionFace, skew);
		long dataCoordinates = computeDataCoordinates(piece, inspectionFace, pos);		
		long dataPiece = computeDataPiece(piece.getGeometrie(),piece.getWeld(),piece.getMateriau());
		long dataPieceCtrl = computeDataPieceCtrl(piece.getGeometrie(), inspectionFace);
		long dataLiaisonSouple = computeDataLiaisonSouple(transducer, rafale, piece, pcs);
		
		EnumReferencePoint referencePoint;
		// TOFD and pitch-catch set-ups use two probes, so the reference point is the midpoint of
		// their impact points rather than a point on one wedge.
		if ((transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
		 || (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch)) {
			referencePoint = EnumReferencePoint.REFERENCEPOINT_PROBES_IMPACT_MIDPOINT;
			
		} else {
			// For single-probe set-ups the reference point follows the wedge marker; any marker
			// other than front, back or emergence throws.
			switch (transducer.getRepereTransducer().getRepereSabot()) {
				case AVANT:
					referencePoint = EnumReferencePoint.REFERENCEPOINT_PROBE_FRONT;
					break;
					
				case ARRIERE:
					referencePoint = EnumReferencePoint.REFERENCEPOINT_PROBE_BACK;
					break;			
				
				case EMERGENCE:
					referencePoint = EnumReferencePoint.REFERENCEPOINT_PROBE_IMPACT_POINT;
					break;		
					
				default: throw new UnsupportedOperationException();
			}
		}
		
		// The handle is built from the six sub-handles computed above plus the integer code of the
		// reference point, so the order of the arguments must match the native signature.
		long p = getWL().initDataUtilisationTraducteur(
				dataTraducteur, 
				dataPositionConfiguration, 
				dataCoordinates, 
				dataPiece, 
				dataPieceCtrl, 
				dataLiaisonSouple, 
				referencePoint.getValue());
		
		// A zero handle signals that the library could not build the data; it is turned into an
		// exception so no zero handle is ever returned.
		if (p == 0) throw new RuntimeException("computeDataPiece");
		return p;
	}
	
	

	/**
	 * The dependency set is the union of the sub-computation sets plus the probe configuration and
	 * wedge marker nodes, because those two choose the reference point.
	 */
	public static Set<INodeBinding<?>> getDataUtilisationTraducteurDependencies(
			PieceParametriqueNode pieceNode, 
			TransducerNode transducerNode,
			INodeBinding<EnumInspectionFace> inspectionFaceNode,
			INodeBinding<Double> firstAxisValueNode, 
			INodeBinding<Double> secondAxisValueNode,
			INodeBinding<Double> thirdAxisValueNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();		
		dependencies.addAll(getDataTraducteurDependencies(transducerNode, pieceNode.getGeometrieNode()));
		dependencies.addAll(getDataPositionConfigurationDependencies(pieceNode, inspectionFaceNode, thirdAxisValueNode));
		dependencies.addAll(getDataCoordinatesDependencies(pieceNode, inspectionFaceNode, firstAxisValueNode, secondAxisValueNode));
		dependencies.addAll(getDataPieceDependencies(pieceNode.getGeometrieNode(), pieceNode.getWeldNode(), pieceNode.getMateriauNode()));
		dependencies.addAll(getDataPieceCtrlDependencies(pieceNode.getGeometrieNode(), inspectionFaceNode));
		dependencies.add(transducerNode.getSondeNode().getConfigurationSondeNode());
		dependencies.add(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
		return dependencies;
	}
	
	
	
	
	public static long computeDataTraducteur(Transducer transducer, Geometrie geometrie) {
		long p;
		// A TRL probe configuration builds a dual-element handle; every other configuration builds
		// a contact transducer handle.
		if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
			p = computeDataTradSE(transducer, geometrie);
		}
		else {
			p = computeDataTradContact(transducer, geometrie);		
		}
		if (p == 0) throw new RuntimeException("computeDataTraducteur");
		return p;
	}
	
	
	/**
	 * Both the SE and the contact dependencies are included whichever branch is taken, so
	 * switching the probe configuration also invalidates the result.
	 */
	public static Set<INodeBinding<?>> getDataTraducteurDependencies(TransducerNode transducerNode, GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(transducerNode.getSondeNode().getConfigurationSondeNode());
		dependencies.addAll(getDataTradSEDependencies(transducerNode, geometrieNode));
		dependencies.addAll(getDataTradContactDependecies(transducerNode, geometrieNode));
		return dependencies;
	}
	
	
	
	// =======================================================================
			// ===  Transducteur de contact
	// =======================================================================
	
		
		
	public static long computeDataTradContact(Transducer transducer, Geometrie geometrie) {
		
		// paramètres constants 
		EnumTypeEmetteurRecepteur typeEmetteurRecepteur = EnumTypeEmetteurRecepteur.EMETTEUR_RECEPTEUR;
		
		// Data avec dépendances
		long dataDecoupage = computeDataDecoupage(transducer.getSonde().getDecoupage(), transducer.getSabot());
		long dataFocalSurface = computeDataFocalisationSurface();	
		long dataSignalQuelconque = computeDataSignalQuelconque(transducer.getSonde(), transducer.getReglageHardTransducer());
		// The signal-per-channel slot is unused for contact transducers, so 0 is passed to the
		// library directly.
		long dataSignalVoie = 0;
		long dataSabot = computeDataSabot(transducer,geometrie);

		// Unlike the other builders, this one returns the handle without checking it for zero.
		long p_dataTradContact= getWL().initDataTradContact(
				typeEmetteurRecepteur.getValue(),  // Type d'utilisation du transducteur (émetteur/récepteur)
				dataDecoupage,             	// Data de découpage
				dataFocalSurface,           // Data de focalisation en surface
				dataSignalQuelconque, 	    // Data pour signal quelconque
				0,                          // Data pour signal voie
				dataSabot);       			// Data de sabot (si présent)
						

		return p_dataTradContact;
		
	}
	
	
	public static Set<INodeBinding<?>> getDataTradContactDependecies(TransducerNode transducerNode, GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataDecoupageDependencies(transducerNode.getSondeNode().getDecoupageNode(), transducerNode.getSabotNode()));
		dependencies.addAll(getDataFocalisationSurfaceDependencies());
		dependencies.addAll(getDataSignalQuelconqueDependencies(transducerNode.getSondeNode(), transducerNode.getReglageHardTransducerNode()));
		dependencies.addAll(getDataSignalVoieDependencies());
		dependencies.addAll(getDataSabotDependencies(transducerNode, geometrieNode));
		return dependencies;
				
	
	}
	
	// =======================================================================
	// ===  Transducteur SE
	// =======================================================================
	
	public static long computeDataTradSE(Transducer transducer, Geometrie geometrie) {
		
		// paramètres constants 
		EnumTypeEmetteurRecepteur typeEmetteurRecepteur = EnumTypeEmetteurRecepteur.EMETTEUR_RECEPTEUR;
		
		// Data avec dépendances
		long dataDecoupage = computeDataDecoupageSE(transducer.getSonde().getDecoupage(), transducer.getSabot());
		long dataFocalSurface = computeDataFocalisationSurface();	
		long dataSignalQuelconque = computeDataSignalQuelconque(transducer.getSonde(), transducer.getReglageHardTransducer());		
		long dataSignalVoie = computeDataSignalVoie();
		// The right part of the wedge is built first and must stay first in the wedge array passed
		// below, ahead of the left part.
		long dataSabotDroite = computeDataSabotSE(transducer,geometrie, EnumPartieSabot.SABOT_DROITE);
		long dataSabotGauche = computeDataSabotSE(transducer,geometrie, EnumPartieSabot.SABOT_GAUCHE);
		EnumTypeSollicitation typeSollicitation = EnumTypeSollicitation.SANS;

		// The wedge count of 2 must match the length of the wedge array.
		long p = getWL().initDataTradSE(
				typeEmetteurRecepteur.getValue(),  // Type d'utilisation du transducteur (émetteur/récepteur)
				dataDecoupage,             	// Data de découpage
				dataFocalSurface,           // Data de focalisation en surface
				dataSignalQuelconque, 	    // Data pour signal quelconque
				dataSignalVoie,             // Data pour signal voie
				new long[]{dataSabotDroite, dataSabotGauche}, // Data de sabot (si présent)
				2,               			// Nb sabot
				typeSollicitation.getValue(),  // Type sollicitation sur éprouvette
				true);

		return p;
		
	}
	
	
	
	
	public static Set<INodeBinding<?>> getDataTradSEDependencies(TransducerNode transducerNode, GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataDecoupageSEDependencies(transducerNode.getSondeNode().getDecoupageNode(), transducerNode.getSabotNode()));
		dependencies.addAll(getDataFocalisationSurfaceDependencies());
		dependencies.addAll(getDataSignalQuelconqueDependencies(transducerNode.getSondeNode(), transducerNode.getReglageHardTransducerNode()));
		dependencies.addAll(getDataSignalVoieDependencies());
		dependencies.addAll(getDataSabotSEDependencies(transducerNode, geometrieNode));
		return dependencies;
	}
	
	
	
	
	// =======================================================================
	// ===    Découpage
	// =======================================================================
	
	
	public static long computeDataDecoupage(Decoupage decoupage, Sabot sabot) {
		// Starts at zero so that a failed sub-build is caught by the check below.
		long p = 0;
		if (decoupage instanceof DecMonoRectangle) {
			p = computeDataDecMonoRectangle((DecMonoRectangle)decoupage);
		}		
		else if (decoupage instanceof DecMonoCirculaire) {
			p = computeDataDecMonoCirculaire((DecMonoCirculaire)decoupage);
		}
		else if (decoupage instanceof DecMultiLineaire) {
			// A linear multi-element cutting is the only branch here that also needs the wedge.
			p = computeDataDecMultiLineaire((DecMultiLineaire)decoupage, sabot);
		}
		else if (decoupage instanceof DecMultiMatriciel) {
			p = computeDataDecMultiMatriciel((DecMultiMatriciel)decoupage);
		}
		else {
			throw new UnsupportedOperationException();
		}
		
		if (p == 0) throw new RuntimeException("computeDataDecoupage");
		return p;
	
	}

	
	
	/**
	 * Every cutting variant contributes its dependencies, since changing the cutting type selects
	 * a different builder.
	 */
	public static Set<INodeBinding<?>> getDataDecoupageDependencies(DecoupageNode<Decoupage> decoupageNode, SabotNode sabotNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decoupageNode);
		dependencies.addAll(getDataDecMonoRectangleDependencies(decoupageNode.getDecMonoNode().getDecMonoRectangleNode()));
		dependencies.addAll(getDataDecMonoCirculaireDependencies(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode()));
		dependencies.addAll(getDataDecMultiLineaireDependecies(decoupageNode.getDecMultiNode().getDecMultiLineaireNode(), sabotNode));
		dependencies.addAll(getDataDecMultiMatricielDependencies(decoupageNode.getDecMultiNode().getDecMultiMatricielNode()));
		return dependencies;
	}
	
	
	//================ découpage SE

	public static long computeDataDecoupageSE(Decoupage decoupage, Sabot sabot) {
		long p;
		if (decoupage instanceof DecMonoRectangle) {
			p = computeDataDecMonoRectangle((DecMonoRectangle)decoupage);
		}		
		else if (decoupage instanceof DecMonoCirculaire) {
			p = computeDataDecMonoCirculaire((DecMonoCirculaire)decoupage);
		}
		else if (decoupage instanceof DecMultiLineaire) {
			p = computeDataDecMultiLineaireSE((DecMultiLineaire)decoupage, sabot);
		}
		else if (decoupage instanceof DecMultiMatriciel) {
			// Matrix cutting in SE mode reads the TRL geometry of the wedge, so a wedge must be
			// present for this branch.
			p = computeDataDecMultiMatricielSE((DecMultiMatriciel)decoupage, sabot.getGeometrieSabot().getTrl());
		}
		else {
			throw new UnsupportedOperationException();
		}
		
		if (p == 0) throw new RuntimeException("computeDataDecoupage");
		return p;
	
	}
	
	
	public static Set<INodeBinding<?>> getDataDecoupageSEDependencies(DecoupageNode<Decoupage> decoupageNode, SabotNode sabotNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decoupageNode);
		dependencies.addAll(getDataDecMonoRectangleDependencies(decoupageNode.getDecMonoNode().getDecMonoRectangleNode()));
		dependencies.addAll(getDataDecMonoCirculaireDependencies(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode()));
		dependencies.addAll(getDataDecMultiLineaireSEDependecies(decoupageNode.getDecMultiNode().getDecMultiLineaireNode(), sabotNode));
		// Reads the TRL node through the wedge node, so a wedge node must exist even when the
		// cutting is not a matrix one.
		dependencies.addAll(getDataDecMultiMatricielSEDependencies(decoupageNode.getDecMultiNode().getDecMultiMatricielNode(), sabotNode.getGeometrieSabotNode().getWedgeTRLNode()));
		return dependencies;
	}
	
	
	

	// =======================================================================
	// === Monoéléments 
	// =======================================================================
	
	public static long computeDataDecMonoRectangle(DecMonoRectangle decoupage) {
		double longueur = decoupage.getLongueur();
		double largeur = decoupage.getLargeur();
		long p = getWL().initDataDecoupageMonoRectangulaire(longueur, largeur);
		if (p == 0) throw new RuntimeException("computeDataDecMonoRectangulaire");
		return p;
	}

	public static Set<INodeBinding<?>> getDataDecMonoRectangleDependencies(DecMonoRectangleNode decMonoRectangleNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decMonoRectangleNode.getLongueurNode());
		dependencies.add(decMonoRectangleNode.getLargeurNode());
		return dependencies;
	}
	
	
	public static long computeDataDecMonoCirculaire(DecMonoCirculaire decoupage) {
		// The library takes a radius, so the stored diameter is halved: a diameter of 12.7 gives
		// 6.35.
		double rayon = decoupage.getDiametre() / 2;
		long p = getWL().initDataDecoupageMonoCirculaire(rayon);
		if (p == 0) throw new RuntimeException("computeDataDecMonoCirculaire");
		return p;
	}
	
	

	public static Set<INodeBinding<?>> getDataDecMonoCirculaireDependencies(DecMonoCirculaireNode decMonoCirculaireNode) {
		// Only the diameter affects this handle, so the set holds that single node.
		Set<INodeBinding<?>> dependencies = Collections.singleton(decMonoCirculaireNode.getDiametreNode());
		return dependencies;
	}

	
	
	

}
