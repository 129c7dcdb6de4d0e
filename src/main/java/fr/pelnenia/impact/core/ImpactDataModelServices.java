/*
 * Builds native data handles, returned as long values by the wrap library that getWL() fetches,
 * for an ultrasonic inspection set-up: sweep channel lists, element cutting, wedges, reference
 * signal, materials, specimen geometry and welds, probe position and focal laws. Each computeData
 * method reads UI model objects, picks a branch by instanceof on their concrete type and passes
 * plain numbers and other handles to one init call, so composite handles such as
 * computeDataUtilisationTraducteur are built bottom-up from smaller ones. Many builders have a
 * matching get...Dependencies method that returns the node bindings whose change must invalidate
 * that handle. These sets usually cover every variant a node could take, not just the active one.
 * Many builders turn a zero handle into a RuntimeException. ProfilComputer caches the 2D profile
 * for each instance, and computeLandingSpecimen derives a simplified copy of a specimen.
 */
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
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.SectorialSweepNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.DecMonoCirculaireNode;
import fr.pelnenia.impact.core.node.model.DecMonoRectangleNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.apiCivaUT.IAPIDataProfile;
import fr.pelnenia.apiCivaUT.ModelExtrusionCyl;
import fr.pelnenia.apiCivaUT.ModelExtrusionPlane;
import fr.pelnenia.impact.core.node.model.Cao2D5CylNode;
import fr.pelnenia.impact.core.node.model.Cao2D5PlaneNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldKNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetOnVNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldVNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.util.TeeWeldTools;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.Sweep;
import fr.pelnenia.math.geom3d.Repere3D;
import java.util.Objects;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.FocalisationDistanceNode;
import fr.pelnenia.impact.core.node.model.FocalisationParcoursUTNode;
import fr.pelnenia.impact.core.node.model.FocalisationProfondeurNode;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumModeDesorientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Point;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.core.node.model.ProfondeurBENode;
import fr.pelnenia.impact.util.FTPTools;
import java.util.Collection;
import fr.pelnenia.apiCivaUT.ADataModelCivaUT;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.uimodel.EnumControlType;

/*
 * Computes the data for pieces (cylinders, tees, nozzles, welds) and
 * collects the node bindings those computations depend on.
 */
public class ImpactDataModelServices {

	/**
	 * Most native calls in this class go through this accessor. Nothing is stored in a field here:
	 * each call asks APICivaUTModel for the wrap library again.
	 */
	private static APICivaLibrary getWL() {
		return APICivaUTModel.getWrapLibrary();
	}

	/**
	 * Shared material passed to computeProfilPieceInternal, which only needs the piece shape and
	 * so uses neither the specimen's material nor its dependencies. The static block below
	 * configures it once, and nothing else in this class writes to it.
	 */
	private static final Materiau DEFAULT_MATERIAU = new Materiau();

	// Default material: steel with its longitudinal and transverse wave velocities
	static {
		DEFAULT_MATERIAU.setIdNom("Steel");
		DEFAULT_MATERIAU.setVitesseOndeL(5900.0);
		DEFAULT_MATERIAU.setVitesseOndeT(3230.0);
	}

	/**
	 * Integer codes sent to the native library through getValue(). The library receives the
	 * declared code, not ordinal(). Of these constants the builders here use only EXTERIEUR, in
	 * the cylindrical and nozzle position configurations and in the control handles of non-TeeWeld
	 * pieces.
	 */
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

	/**
	 * Face codes for TeeWeld specimens. computeDataPositionConfigurationTeeWeld and
	 * computeDataPieceTeeWeldCtrl map each EnumInspectionFace to one of them. In the control
	 * handle the face code goes into the same argument of initDataPieceCtrl that other geometries
	 * fill with an EnumTypeControle code.
	 */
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

	/**
	 * Usage codes for a transducer. The contact and SE transducer builders both send
	 * EMETTEUR_RECEPTEUR.
	 */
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

	/**
	 * Surface focusing type codes. computeDataFocalisationSurface sends PASTILLE.
	 */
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

	/**
	 * Excitation type codes for initDataTradSE, which receives SANS. The other constants are not
	 * selected anywhere in this class.
	 */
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

	/**
	 * Wedge part codes. The values have a gap (no constant carries 1), so ordinal() would send the
	 * wrong number for the two halves: SABOT_GAUCHE has ordinal 1 but code 2. Go through
	 * getValue() or the value field. COMPLET is sent for single wedges and water wedges.
	 * SABOT_DROITE and SABOT_GAUCHE are sent for the two halves of an SE transducer.
	 */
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

	/**
	 * Reference point codes sent as the last argument of initDataUtilisationTraducteur.
	 * computeDataUtilisationTraducteur chooses the impact midpoint for two-probe configurations
	 * and otherwise follows the wedge reference of the transducer. REFERENCEPOINT_PROBE_CENTER is
	 * never chosen in this class.
	 */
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

	/**
	 * Inspection plane codes. Every position configuration built here sends OBLIQUE and carries
	 * the actual probe direction in its separate angle argument, which is derived from the skew.
	 */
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

	/**
	 * Inspection direction codes. POSITIF is sent for plates, cylinders, Cao2D5 pieces and
	 * nozzles, NEGATIF for TeeWeld pieces, and NO_SENS is not used.
	 */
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

	/**
	 * Cylinder axis codes, needed only by the nozzle position configuration, which sends
	 * AUTOUR_CONGE.
	 */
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

	/** Gestion Balayage electronique... **/
	private enum EnumTypeAlgoLoiRetard {
		/**
		 * Delay-law algorithm codes. DIRECT is used by the sectorial and electronic scan builders,
		 * TEMPS_MINIMUM by the FTP, ATFM and imported-law builders, and NO_ALGO by the
		 * single-element law. The compound builders pass raw integers instead of these constants.
		 */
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

	/**
	 * Amplitude-law codes. The enum-based builders in this class send UNIFORME only.
	 */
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

	/**
	 * Type de calcul de la loi de retard
	 * Données :
	 *	  - 0 pas de calcul, 1 point focal, 2 déviation angulaire, 3 angle et profondeur optimisés, 4 angle et profondeur géométriques, 5 angle et profondeur optimisés locaux, 6 angle et profondeur géométriques locaux
	 */
	private enum EnumTypeCalculLoiRetard {
		/**
		 * Chosen per builder: DEVIATION_ANGULAIRE for unfocused angular laws,
		 * ANGLE_ET_PROFONDEUR_OPTIMISE for depth focusing, ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE
		 * for UT-path focusing, the optimised local variant for electronic depth focusing on
		 * TeeWeld pieces, and NO_CALCUL for elementary FTP, ATFM, imported and single-element
		 * laws.
		 */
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

	/**
	 * Type de balayage
	 * Données :
	 *	  - 0 pas de type, 1 2D, 2 3D
	 */
	private enum EnumTypeBalayage {
		/**
		 * Every sweep focal law built here sends TYPE_BALAYAGE_3D. NO_TYPE is sent only by
		 * computeDataMonoFocalisation.
		 */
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

	/**
	 * Contact shape codes for initDataSabotCylindrique. All cylindrical wedges built in this
	 * class, which arise only on CylindreExterne pieces, are sent as CONCAVE.
	 */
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

	/**
	 * Wedge orientation codes for initDataSabotCylindrique. The mapping from the cylinder's
	 * ALONG/ACROSS orientation is reversed between the single-wedge builders (ALONG gives
	 * PERPENDICULAIRE) and the SE builders (ALONG gives PARALLELE).
	 */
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
	 * Picks the channel-list builder from the concrete type of the calibration sweep, passing the
	 * transmission transducer for channel mapping and disabled elements. An FTP whose emission
	 * sweep is sectorial becomes a plane-wave set-up. Any other FTP becomes a full-matrix capture
	 * limited to its aperture, and ATFM becomes a full-matrix capture over the whole probe.
	 * Without a CalibrationBalayage the single-channel list is used only when ImpactTools.isMono
	 * agrees. Otherwise, as for an unknown sweep type, UnsupportedOperationException is thrown.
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
	 * active one, so that a change of type or of any parameter triggers a recompute. The mono
	 * parameter nodes are not added here.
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
		dependencies.add(balayageNode.getFTPNode().getEmissionSweepNode());
		dependencies.addAll(getDataBalayageFMCDependencies(balayageNode.getFTPNode(), transducerNode));
		dependencies.addAll(getDataBalayagePWIDependencies(balayageNode.getFTPNode(), balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode(), transducerNode));
		dependencies.addAll(getDataBalayageImportCivaDependecies(balayageNode.getBalayageImportCivaLawsNode()));
		
		return dependencies;
	}
	/**
	 * One shot that fires and receives on channel 0: one group of one channel each way, one focal
	 * law on each side and one sequence. No model value is read, so the matching dependency set is
	 * empty.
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
		// All sweep builders share this native call. Its arguments are the flags, focal law and
		// sequence counts, then for each side a group-size array followed by the concatenated
		// channel indices, and finally the pattern flag and the two pattern counts.
		long p = getWL().initDataBalayageQuelconque(
				idemEmission, bijectionEmiRec, 
				nbFocalisationsEmission, nbFocalisationsReception,
				nb_sequences, 
				nbvoiesE, voiesE, 
				nbvoiesR, voiesR, 
				motifIdentiqueER, 
				nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) throw new RuntimeException("computeDataBalayageMono");
		return p;
	}

	/**
	 * Returns an empty, mutable HashSet because the single-channel list reads no model value.
	 */
	public static Set<INodeBinding<?>> getDataBalayageMonoDependencies() {
		return new HashSet<>();
	}

	/**
	 * Builds one channel group used for every angle of a sectorial sweep. The aperture fires and
	 * receives as a single group, and nbTirs focal laws are applied to it within one sequence.
	 */
	public static long computeDataBalayageSectoriel(BalayageSectoriel balayageSectoriel, Transducer transducer) {
		List<Integer> disabledElements;
		// Element numbers here are zero-based. Elements listed as disabled by the equilibrage are
		// left out of both lists, which shrinks the aperture rather than leaving gaps.
		if (transducer.getEquilibrage() != null)
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
		else
			disabledElements = Collections.emptyList();
		List<Integer> channelIndexEmissionList = new ArrayList<Integer>();
		List<Integer> channelIndexReceptionList = new ArrayList<Integer>();

		// Exact class comparison: an aperture of any other class, subclasses included, matches
		// neither branch and leaves both channel lists empty.
		if (balayageSectoriel.getAperture().getClass() == StandardAperture.class) {
			StandardAperture standardAperture = (StandardAperture)balayageSectoriel.getAperture();
			for (int i : MathUtil.count(standardAperture.getElementCount())) {
				// getFirstElement is one-based. For example, a first element of 5 with a count of
				// 3 gives zero-based elements 4, 5 and 6, each mapped to its emission and
				// reception channel.
				int elementNumber = standardAperture.getFirstElement() - 1 + i;
				if (!disabledElements.contains(elementNumber)) {
					channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
					channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
				}
			}
		} else if (balayageSectoriel.getAperture().getClass() == CustomAperture.class) {
			CustomAperture customAperture = (CustomAperture)balayageSectoriel.getAperture();
			// The emission and reception lists of a custom aperture are independent and may differ
			// in length. Each one-based number is made zero-based before the disabled check and
			// the channel mapping.
			for (int elementNumber : customAperture.getEmissionElements()) {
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

		// IntAdaptedList exposes the boxed list through its size and getter so that
		// IntListTools.copy can produce the primitive array the native call expects.
		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = new int[]{ channelIndexEmissionList.size() };
		int[] voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
		int[] nbvoiesR = new int[]{ channelIndexReceptionList.size() };
		boolean idemEmission = true;
		boolean bijectionEmiRec = true;
		// nbTirs comes from ImpactTools.computeNbTirs. One focal law per shot is applied to the
		// same channel group, so this count sets both focal law counts while the sequence count
		// stays 1.
		int nbTirs = ImpactTools.computeNbTirs(balayageSectoriel);
		int nbFocalisationsEmission = nbTirs;
		int nbFocalisationsReception = nbTirs;
		int nb_sequences = 1;
		// Emission and reception patterns are declared identical only when both lists have the
		// same length and no TRL wedge is present. With a TRL wedge the reception channels are
		// mapped to different numbers than the emission channels.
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

	/**
	 * Lists both aperture variants whatever the current one is, so switching between a standard
	 * and a custom aperture invalidates the handle. The wedge and TRL nodes matter through
	 * motifIdentiqueER and through the channel mapping.
	 */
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
	 * Sliding-aperture sweep in which every shot is its own sequence with its own channel group.
	 * nbvoiesE and nbvoiesR hold the size of each group, one entry per shot, and voiesE and voiesR
	 * hold all groups end to end.
	 */
	public static long computeDataBalayageCompound(BalayageCompound balayageCompound, Transducer transducer) {
		int nbTir = ImpactTools.computeNbTirs(balayageCompound);
		EnumResolution resolution = balayageCompound.getResolution();
		
		int[] voiesE = null;
		int[] nbvoiesE = new int[nbTir];
		int[] voiesR = null;
		int[] nbvoiesR = new int[nbTir];
		// The capacities are only hints. Disabled elements leave the lists shorter than nbTir
		// times the aperture.
		List<Integer> channelIndexEmissionList = new ArrayList<>(nbTir * balayageCompound.getOuverture());
		List<Integer> channelIndexReceptionList = new ArrayList<>(nbTir * balayageCompound.getOuverture());
		
		int nbMotifBalayageEmission = 1;
		int nbMotifBalayageReception = 1;
		List<Integer> disabledElements;
		if (transducer.getEquilibrage() != null) {
			disabledElements = transducer.getEquilibrage().getDisabledChannels();
			// A non-empty disabled list sets both pattern counts to 0. The FINE branch then keeps
			// them at 0 rather than raising them to 2.
			if (!disabledElements.isEmpty()) {
				nbMotifBalayageEmission = 0;
				nbMotifBalayageReception = 0;
			}
		} else {
			disabledElements = Collections.emptyList();
		}
		
		int step = 1;
		
		// FINE resolution writes two shots per start position: one with the full aperture from
		// start, then one with aperture - 1 elements from start + 1. With aperture 4 and start 0
		// the pair uses elements 0 to 3 and then 1 to 3.
		if (resolution == EnumResolution.FINE) {
			int id_nbvoie = 0;
			if (nbMotifBalayageEmission != 0 && nbMotifBalayageReception != 0) {
				nbMotifBalayageEmission = 2;
				nbMotifBalayageReception = 2;
			}
			// The lower bound is the zero-based first element. The upper bound, dernier -
			// ouverture, is the zero-based start whose aperture ends on the one-based last
			// element: with dernier 8 and ouverture 4, start 4 covers zero-based elements 4 to 7.
			for (int start : MathUtil.range(balayageCompound.getPremierElement() - 1, balayageCompound.getDernierElement() - balayageCompound.getOuverture(), step)) {
				nbvoiesE[id_nbvoie] = balayageCompound.getOuverture();
				// id_nbvoie is advanced as the count is written, so a disabled element in the loop
				// below decrements entry id_nbvoie - 1, the shot being filled.
				nbvoiesR[id_nbvoie++] = balayageCompound.getOuverture();
				for (int i : MathUtil.count(balayageCompound.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						nbvoiesE[id_nbvoie - 1]--;
						nbvoiesR[id_nbvoie - 1]--;
					}
				}
				// Second, narrower shot of the pair. It starts one element later and holds one
				// element fewer, so the pair alternates between even and odd aperture centres.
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
			// COARSE steps by two elements. Any other resolution that is not FINE steps by one.
			// Each shot starts with the full aperture count.
			if (resolution == EnumResolution.COARSE) {
				step = 2;
			}
			Arrays.fill(nbvoiesE, balayageCompound.getOuverture());
			Arrays.fill(nbvoiesR, balayageCompound.getOuverture());
			// Same bounds as the FINE branch. With step 2, premier 1, dernier 8 and ouverture 4,
			// the starts are 0, 2 and 4.
			for (int start : MathUtil.range(balayageCompound.getPremierElement() - 1, balayageCompound.getDernierElement() - balayageCompound.getOuverture(), step)) {
				for (int i : MathUtil.count(balayageCompound.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						// The shot index is recovered from the start position as (start - (premier
						// - 1)) / step. With premier 1, step 2 and start 4 this is shot 2, which
						// loses one count for each disabled element in its aperture.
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
		// Each shot is its own sequence and has its own focal law, so nbTir sets the sequence
		// count and both focal law counts.
		int nb_sequences = nbTir;
		// Emission and reception here are filled from the same elements and decremented together,
		// so their lengths always match. Only the TRL wedge decides whether the patterns are
		// declared identical.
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

	/**
	 * Covers the aperture, element range, angles and resolution of the compound sweep, plus the
	 * wedge, the TRL wedge and the nodes behind both channel mappings.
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
	 * Linear electronic scan: the aperture slides along the probe with one sequence per shot. A
	 * single focal law is declared for the whole scan, whereas the compound sweep declares one per
	 * shot.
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
				nbMotifBalayageEmission = 0;
				nbMotifBalayageReception = 0;
			}
		} else {
			disabledElements = Collections.emptyList();
		}

		List<Integer> channelIndexEmissionList = new ArrayList<>(nbShot * balayageElectronique.getOuverture());
		List<Integer> channelIndexReceptionList = new ArrayList<>(nbShot * balayageElectronique.getOuverture());
		// The step may be fractional. A step ending in .5 switches to the interleaved layout
		// below.
		double step = balayageElectronique.getPas();
		int first = balayageElectronique.getPremierElement() - 1;
		int last = balayageElectronique.getDernierElement() - balayageElectronique.getOuverture();
		// (step × 2) mod 2 equals 1 exactly for steps 0.5, 1.5, 2.5 and so on: 1.5 gives 3 mod 2 =
		// 1, while steps 1.0 and 2.0 give 0 and take the integer branch.
		if (((step*2.0)%2.0)==1.0) { // Pas X.5 -> interleaving
			if ((nbMotifBalayageEmission != 0) && (nbMotifBalayageReception != 0)) {
				nbMotifBalayageEmission = 2;
				nbMotifBalayageReception = 2;
			}

			int id_nbvoie = 0;

			// The start advances by twice the step, so step 0.5 moves one element per pair of
			// shots and step 1.5 moves three. Each iteration writes two count entries, so the
			// arrays sized from ImpactTools.computeNbTirs must hold two shots per start.
			for (int start = first; start <= last; start = (int) (start + 2.0*step)) {

				nbvoiesE[id_nbvoie] = balayageElectronique.getOuverture();
				nbvoiesR[id_nbvoie++] = balayageElectronique.getOuverture();

				// The full-aperture shot of the pair: aperture elements from start, skipping
				// disabled ones and decrementing the current count for each of them.
				for (int i : MathUtil.count(balayageElectronique.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						nbvoiesE[id_nbvoie-1]--;
						nbvoiesR[id_nbvoie-1]--;
					}
				}

				// The second shot of the pair holds aperture - 1 elements from start + 1, as in
				// the FINE compound layout.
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

			// Integer steps: every shot starts with the full aperture count, and disabled elements
			// are subtracted as they are met.
			Arrays.fill(nbvoiesE, balayageElectronique.getOuverture());
			Arrays.fill(nbvoiesR, balayageElectronique.getOuverture());

			// start + step is truncated to int. With step 2 and first 0 the starts are 0, 2, 4 and
			// so on, up to and including last.
			for (int start = first; start <= last; start = (int) (start + step)) {
				for (int i : MathUtil.count(balayageElectronique.getOuverture())) {
					int elementNumber = start + i;
					if (!disabledElements.contains(elementNumber)) {
						channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
						channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
					} else {
						// The shot index is (start - first) / step, truncated: with step 2 and
						// first 0, start 4 is shot 2.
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

		// One focal law for the whole scan, with one sequence per shot. This matches
		// computeDataBalayageElectroniqueFocalisationAucune, which builds a single deviation law.
		int nbFocalisationsEmission = 1;
		int nbFocalisationsReception = 1;

		int nbSequences = nbShot;

		// The lists are filled in step as in the compound sweep, so only the presence of a TRL
		// wedge makes the patterns non-identical.
		boolean motifIdentiqueER = (transducer.getSabot()==null)||(transducer.getSabot().getGeometrieSabot().getTrl()==null);

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nbSequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageElectronique");
		}
		return p;
	}

	/**
	 * Lists the scan geometry nodes (shot count, aperture, element range, step), the wedge and TRL
	 * nodes, and the nodes behind both channel mappings.
	 */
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
	 * Full-matrix capture over every element of a multi-element probe: each enabled element fires
	 * alone in its own sequence, and all enabled elements receive for each shot. Mono-element
	 * cuttings throw UnsupportedOperationException.
	 */
	public static long computeDataBalayageFMC(Transducer transducer) {
		Decoupage decoupage = transducer.getSonde().getDecoupage();

		int elementCount;
		if (decoupage instanceof DecMultiLineaire) {
			elementCount = ((DecMultiLineaire) decoupage).getNbElements();
		} else if (decoupage instanceof DecMultiMatriciel) {
			// A matrix probe counts width times length elements, for example 8 × 4 = 32.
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
		// Element numbers run from 0 to elementCount - 1, zero-based like the disabled list they
		// are checked against.
		for (int elementNumber : MathUtil.count(elementCount)) {
			if (!disabledElements.contains(elementNumber)) {
				channelIndexEmissionList.add(elementNumber2EmissionChannelIndex(transducer, elementNumber));
				channelIndexReceptionList.add(elementNumber2ReceptionChannelIndex(transducer, elementNumber));
			}
		}

		// One emission channel per sequence: nbvoiesE is all ones, so sequence k fires voiesE[k]
		// alone.
		int[] voiesE = IntListTools.copy(new IntAdaptedList(channelIndexEmissionList.size(), channelIndexEmissionList::get));
		int[] nbvoiesE = new int[channelIndexEmissionList.size()];
		Arrays.fill(nbvoiesE, 1);

		// voiesR repeats the whole reception list once per sequence. With enabled channels [0, 1,
		// 2] it becomes [0,1,2,0,1,2,0,1,2] and nbvoiesR is [3, 3, 3]. Its size grows with the
		// square of the channel count.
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

		// The sequence count equals the number of enabled elements, one shot per emitter.
		int nb_sequences = channelIndexReceptionList.size();

		// Emission groups of one channel and reception groups of every channel differ in shape,
		// and the pattern is declared non-identical.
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

	/**
	 * Lists both multi-element cutting variants and the equilibrage, because the element count and
	 * the disabled set fix the size of every array built above.
	 */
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
	 * Same full-matrix layout as the transducer-wide overload, restricted to the FTP aperture.
	 * firstElement is one-based, so firstElement 3 and aperture 4 give the zero-based bounds 2 and
	 * 5 computed below.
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
		// The bounds firstElement - 1 and firstElement + nbElement - 2 are the zero-based first
		// and last elements of the aperture.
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

	/**
	 * Lists the FTP aperture bounds, the equilibrage and the nodes behind both channel mappings.
	 * The cutting type is not read by this overload.
	 */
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
	 * Plane-wave imaging: the whole FTP aperture fires and receives as one group in a single
	 * sequence, and one focal law per angle of the sectorial emission sweep is declared on each
	 * side.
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
		// A single group that holds every enabled channel, on each side.
		int[] nbvoiesE = new int[]{ voiesE.length };

		int[] voiesR = IntListTools.copy(new IntAdaptedList(channelIndexReceptionList.size(), channelIndexReceptionList::get));
		int[] nbvoiesR = new int[]{ voiesR.length };

		// Number of angles including both ends: from -10 to 10 in steps of 5 gives 5 shots. The
		// step count is rounded, as in the sectorial focal law, so both counts agree.
		int nbTir = (int) Math.round((sectorialSweep.getFinalAngle() - sectorialSweep.getInitialAngle()) / sectorialSweep.getAngleStep()) + 1;

		// idemEmission is false here. This is the only channel builder in this class that sets it
		// so.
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

	/**
	 * Adds the sectorial sweep's three angle nodes, which decide the focal law count, to the
	 * aperture, equilibrage and channel-mapping nodes.
	 */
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
	 * Rebuilds channel groups from imported settings. For each of the getNs() shots, the imported
	 * emission and reception channel lists are appended in order, and their lengths are recorded
	 * as the group sizes.
	 */
	public static long computeDataBalayageImportCiva(BalayageImportCivaLaws balayageImportCiva) {
		// A settings object that is not a Reglages raises ClassCastException here. A null value is
		// accepted and handled in the loop.
		Reglages reg = (Reglages) balayageImportCiva.getImportReglages();

		List<Integer> channelIndexEmissionList = new ArrayList<>();
		List<Integer> channelCountEmissionList = new ArrayList<>(balayageImportCiva.getNs());
		List<Integer> channelIndexReceptionList = new ArrayList<>();
		List<Integer> channelCountReceptionList = new ArrayList<>(balayageImportCiva.getNt());

		for (int shot : MathUtil.count(balayageImportCiva.getNs())) {
			// Without imported settings, shot k uses the single one-based channel k + 1 on both
			// sides, so for example shot 0 uses channel 1.
			int[] listVoiesEmissions = reg != null ? reg.getListVoiesEmissions(0, shot) : new int[]{ shot + 1 };
			for (int channel : listVoiesEmissions) {
				// Imported channel numbers are one-based and are stored as zero-based indices:
				// channel 1 becomes 0.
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

		// Each shot is its own sequence, and getNt() sets both pattern counts.
		int nb_sequences = balayageImportCiva.getNs();

		boolean motifIdentiqueER = false;
		int nbMotifBalayageEmission = balayageImportCiva.getNt();
		int nbMotifBalayageReception = balayageImportCiva.getNt();

		long p = getWL().initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nb_sequences,
				nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
		if (p == 0) {
			throw new RuntimeException("computeDataBalaygeImportCiva");
		}
		return p;
	}

	// =======================================================================
	// === Import CIVA
	// =======================================================================
	

	public static Set<INodeBinding<?>> getDataBalayageImportCivaDependecies(BalayageImportCivaLawsNode balayageImportCivaLawsNode) {
		return Collections.singleton(balayageImportCivaLawsNode);
	}

    // =======================================================================
	// ===  Transducteur
	// =======================================================================
	
	private static int elementNumber2EmissionChannelIndex(Transducer transducer, int elementNumber) {
		// Maps a zero-based element number to its emission channel. Only a linear probe on a TRL
		// wedge in CONTINUOUS numbering is remapped, through the first row of
		// ImpactTools.computeEmissionElementNumbers. Every other case returns the element number
		// unchanged, matrix probes included.
		Decoupage dec = transducer.getSonde().getDecoupage();	
		WedgeTRL trl = transducer.getSabot() != null ? transducer.getSabot().getGeometrieSabot().getTrl() : null;
		if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) transducer.getSonde().getDecoupage();
			int elementCount = decLin.getNbElements();
			if (trl != null && trl.getNumberingMode() == EnumNumberingDual.CONTINUOUS) {
				int[][] emissionNumbers = ImpactTools.computeEmissionElementNumbers(transducer);
				// With X inversion the table is read from the far end: for 16 elements, element 0
				// reads entry 15 and element 15 reads entry 0.
				if (decLin.isXinversion()) {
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
	 * Matches what elementNumber2EmissionChannelIndex reads (linear cutting, element count, wedge,
	 * TRL wedge and its numbering mode) and adds the inversion and transposition flags of the
	 * cutting.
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

	/**
	 * Maps a zero-based element number to its reception channel. Without a TRL wedge it is the
	 * element number itself. With one, a CONTINUOUS linear probe reads
	 * ImpactTools.computeReceptionElementNumbers, mirrored under X inversion, while other
	 * numbering modes and matrix probes place reception after the emission block: element 3 of a
	 * 16-element probe receives on channel 19. Mono-element cuttings throw.
	 */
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
						return receptionNumbers[0][elementCount - elementNumber - 1];
					} else {
						return receptionNumbers[0][elementNumber];
					}
				} else {
					return elementCount + elementNumber;
				}				
			} else {
				return elementNumber;
			}			
		} else if (dec instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMat = (DecMultiMatriciel) dec;
			int elementCount = decMat.getNbEltLongueur() * decMat.getNbEltLargeur();
			if (trl != null) {
				return elementCount + elementNumber;
			} else {
				return elementNumber;
			}			
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Like the emission mapping's dependencies, with the matrix cutting and its two element counts
	 * added, since the reception offset of a matrix probe is its element total.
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
	 * Convenience overload that takes the probe centre separation from the positioning via
	 * getPcs().
	 */
	public static long computeDataUtilisationTraducteur(PieceParametrique piece, Transducer transducer, Rafale rafale, TransducerPositionning transducerPositionning, Point3D pos, double skew) {
		return computeDataUtilisationTraducteur(piece, transducer, rafale, transducerPositionning, pos, transducerPositionning.getPcs(), skew);
	}

	/**
	 * Assembles the full transducer-use handle from six sub-handles built in turn: transducer,
	 * position configuration from the skew, coordinates from pos, piece with weld and material,
	 * piece control, and liaison souple from pcs. The liaison souple handle is 0 unless the set-up
	 * is TOFD or pitch-catch with a rafale.
	 */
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
		// Two-probe configurations (TOFD and pitch-catch) are referenced at the midpoint between
		// their two impact points. A single probe follows the wedge reference of the transducer:
		// AVANT, ARRIERE or EMERGENCE, with any other value throwing
		// UnsupportedOperationException.
		if ((transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
		 || (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch)) {
			referencePoint = EnumReferencePoint.REFERENCEPOINT_PROBES_IMPACT_MIDPOINT;
			
		} else {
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
		
		long p = getWL().initDataUtilisationTraducteur(
				dataTraducteur, 
				dataPositionConfiguration, 
				dataCoordinates, 
				dataPiece, 
				dataPieceCtrl, 
				dataLiaisonSouple, 
				referencePoint.getValue());
		
		if (p == 0) throw new RuntimeException("computeDataPiece");
		return p;
	}

	/**
	 * Gathers the dependencies of the transducer, position, coordinate, piece and control
	 * sub-handles. The third axis value serves as the skew node and the first two as coordinate
	 * nodes. The configuration and wedge-reference nodes are added because they choose the
	 * reference point.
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

	/**
	 * A TRL probe configuration selects the dual-element SE builder, and every other configuration
	 * selects the contact builder. The zero check here covers both builders, which return their
	 * handles directly.
	 */
	public static long computeDataTraducteur(Transducer transducer, Geometrie geometrie) {
		long p;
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
	 * Lists the probe configuration node, which picks the builder, and the dependencies of both
	 * builders whatever the current configuration.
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
		// Surface focusing uses fixed values (see computeDataFocalisationSurface). The cutting
		// handle just above receives the wedge because a linear cutting numbers its elements from
		// it.
		long dataFocalSurface = computeDataFocalisationSurface();	
		long dataSignalQuelconque = computeDataSignalQuelconque(transducer.getSonde(), transducer.getReglageHardTransducer());
		long dataSignalVoie = 0;
		// With no wedge, computeDataSabot substitutes the water wedge, so a wedge handle is passed
		// to initDataTradContact in every case.
		long dataSabot = computeDataSabot(transducer,geometrie);

		long p_dataTradContact= getWL().initDataTradContact(
				typeEmetteurRecepteur.getValue(),  // Type d'utilisation du transducteur (émetteur/récepteur)
				dataDecoupage,             	// Data de découpage
				dataFocalSurface,           // Data de focalisation en surface
				dataSignalQuelconque, 	    // Data pour signal quelconque
				0,                          // Data pour signal voie
				dataSabot);       			// Data de sabot (si présent)
						

		return p_dataTradContact;
		
	}

	/**
	 * Combines the cutting, focusing, signal, signal-voie and wedge dependencies. The focusing and
	 * signal-voie sets are empty but keep the structure parallel to the SE case.
	 */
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
		// Dual-element transducer: the same sub-handles as the contact case, plus a signal-voie
		// handle and two wedge halves. The right half is built first and placed first in the wedge
		// array, with the left half second.
		long dataFocalSurface = computeDataFocalisationSurface();	
		long dataSignalQuelconque = computeDataSignalQuelconque(transducer.getSonde(), transducer.getReglageHardTransducer());		
		long dataSignalVoie = computeDataSignalVoie();
		long dataSabotDroite = computeDataSabotSE(transducer,geometrie, EnumPartieSabot.SABOT_DROITE);
		long dataSabotGauche = computeDataSabotSE(transducer,geometrie, EnumPartieSabot.SABOT_GAUCHE);
		EnumTypeSollicitation typeSollicitation = EnumTypeSollicitation.SANS;

		// The two wedge handles go in one array with an explicit count of 2, and the excitation
		// code is SANS.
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

	/**
	 * Same structure as the contact dependencies, using the SE cutting and SE wedge variants,
	 * which add TRL numbering, roof, squint and gap nodes.
	 */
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
		// Dispatches on the cutting type. Only the linear multi-element cutting needs the wedge,
		// to number its elements. Unknown cuttings throw UnsupportedOperationException, and a zero
		// handle throws RuntimeException.
		long p = 0;
		if (decoupage instanceof DecMonoRectangle) {
			p = computeDataDecMonoRectangle((DecMonoRectangle)decoupage);
		}		
		else if (decoupage instanceof DecMonoCirculaire) {
			p = computeDataDecMonoCirculaire((DecMonoCirculaire)decoupage);
		}
		else if (decoupage instanceof DecMultiLineaire) {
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
	 * Lists the cutting node and all four cutting variants, so a change of cutting type or of any
	 * variant's parameters rebuilds the handle.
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
		// SE variant: the multi-element cuttings carry twice the elements, an emission block
		// followed by a reception block. The matrix branch reads the TRL of the wedge, so an SE
		// matrix probe needs a wedge here.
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
			p = computeDataDecMultiMatricielSE((DecMultiMatriciel)decoupage, sabot.getGeometrieSabot().getTrl());
		}
		else {
			throw new UnsupportedOperationException();
		}
		
		if (p == 0) throw new RuntimeException("computeDataDecoupage");
		return p;
	
	}

	/**
	 * Same layout as the contact cutting dependencies, with the SE linear variant adding the
	 * numbering mode and the SE matrix variant the TRL invertDec flag.
	 */
	public static Set<INodeBinding<?>> getDataDecoupageSEDependencies(DecoupageNode<Decoupage> decoupageNode, SabotNode sabotNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decoupageNode);
		dependencies.addAll(getDataDecMonoRectangleDependencies(decoupageNode.getDecMonoNode().getDecMonoRectangleNode()));
		dependencies.addAll(getDataDecMonoCirculaireDependencies(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode()));
		dependencies.addAll(getDataDecMultiLineaireSEDependecies(decoupageNode.getDecMultiNode().getDecMultiLineaireNode(), sabotNode));
		dependencies.addAll(getDataDecMultiMatricielSEDependencies(decoupageNode.getDecMultiNode().getDecMultiMatricielNode(), sabotNode.getGeometrieSabotNode().getWedgeTRLNode()));
		return dependencies;
	}

	// =======================================================================
	// === Monoéléments 
	// =======================================================================
	
	public static long computeDataDecMonoRectangle(DecMonoRectangle decoupage) {
		// Rectangular single element: length and width are passed unchanged.
		double longueur = decoupage.getLongueur();
		double largeur = decoupage.getLargeur();
		long p = getWL().initDataDecoupageMonoRectangulaire(longueur, largeur);
		if (p == 0) throw new RuntimeException("computeDataDecMonoRectangulaire");
		return p;
	}

	/**
	 * The two dimensions read by the rectangular builder.
	 */
	public static Set<INodeBinding<?>> getDataDecMonoRectangleDependencies(DecMonoRectangleNode decMonoRectangleNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(decMonoRectangleNode.getLongueurNode());
		dependencies.add(decMonoRectangleNode.getLargeurNode());
		return dependencies;
	}

	/**
	 * The native call takes a radius, so the stored diameter is halved: a diameter of 10 becomes
	 * 5.
	 */
	public static long computeDataDecMonoCirculaire(DecMonoCirculaire decoupage) {
		double rayon = decoupage.getDiametre() / 2;
		long p = getWL().initDataDecoupageMonoCirculaire(rayon);
		if (p == 0) throw new RuntimeException("computeDataDecMonoCirculaire");
		return p;
	}

	/**
	 * A singleton of the diameter node, the only input read.
	 */
	public static Set<INodeBinding<?>> getDataDecMonoCirculaireDependencies(DecMonoCirculaireNode decMonoCirculaireNode) {
		return Collections.singleton(decMonoCirculaireNode.getDiametreNode());
	}

	// Decoupage lineaire
	public static long computeDataDecMultiLineaire(DecMultiLineaire decoupage, Sabot sabot) {
		// Linear array: the active element width along the incidence axis is the pitch minus the
		// inter-element gap, so pitch 0.6 and gap 0.1 give 0.5. Both orthogonal dimensions take
		// the element width, and the length comes from DecMultiLineaireNode.computeLongueur.
		double espaceInterIncid = decoupage.getEspaceInter();
		// The curvature radius is a fixed value for every linear cutting built here.
		double rayonCourbure = 100;
		double largeurIncid = decoupage.getPitch() - espaceInterIncid;
		double longueurIncid = DecMultiLineaireNode.computeLongueur(decoupage);
		double largeurOrtho = decoupage.getLargeur();
		double longueurOrtho = decoupage.getLargeur();

		int nbElement = decoupage.getNbElements();
		// The first row of the emission numbering gives each element's id, while elts lists
		// positions 0 to n - 1. The wedge is an input of that numbering.
		int[][] numbers = ImpactTools.computeEmissionElementNumbers(decoupage, sabot, 0);
		int[] ids = new int[nbElement];
		int[] elts = new int[nbElement];
		for (int i = 0; i < nbElement; i++) {
			elts[i] = i;
			ids[i] = numbers[0][i];
		}
		long p = getWL().initDataDecoupageMultiLineaire(espaceInterIncid, rayonCourbure, largeurIncid, longueurIncid,
				largeurOrtho, longueurOrtho, nbElement, ids.length, ids, elts);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiLineaire");
		return p;
	}

	/**
	 * Lists the cutting dimensions, the inversion and transposition flags, and the wedge geometry
	 * node, which stands for the wedge passed to the numbering.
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

	/**
	 * SE linear array: the geometry is the same as in the single version, but ids and elts hold 2n
	 * entries, with the emission block first and the reception block from index n.
	 */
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
		int[] ids = new int[2 * nbElement];
		int[] elts = new int[2 * nbElement];
		for (int i = 0; i < nbElement; i++) {
			// In CONTINUOUS numbering the reception ids come straight from the reception table. In
			// INDEPENDANT numbering they are shifted by n, so with 16 elements a reception number
			// 0 becomes id 16. Positions n + i are the same in both modes, and any other mode
			// throws.
			switch (trl.getNumberingMode()) {
			case CONTINUOUS:
				elts[i] = i;
				ids[i] = emissionNumbers[0][i];
				elts[nbElement + i] = nbElement + i;
				ids[nbElement + i] = receptionNumbers[0][i];
				break;

			case INDEPENDANT:
				elts[i] = i;
				ids[i] = emissionNumbers[0][i];
				elts[nbElement + i] = nbElement + i;
				ids[nbElement + i] = nbElement + receptionNumbers[0][i];
				break;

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

	/**
	 * The single-version nodes plus the TRL numbering mode, which chooses between the two id
	 * layouts.
	 */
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
		dependencies.add(sabotNode.getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode());

		return dependencies;
	}

	// Decoupage matriciel
	public static long computeDataDecMultiMatriciel(DecMultiMatriciel decoupage) {
		// Matrix array: along each axis the active element size is the pitch minus the gap, and
		// the overall length and width come from DecMultiMatricielNode.
		double espaceInterIncidM = decoupage.getEspaceInterLongueur();
		double largeurIncidM = decoupage.getPitchLongueur() - espaceInterIncidM;
		double longueurIncidM = DecMultiMatricielNode.computeLongueur(decoupage);
		double espaceInterOrthoM = decoupage.getEspaceInterLargeur();
		double largeurOrthoM = decoupage.getPitchLargeur() - espaceInterOrthoM;
		double longueurOrthoM = DecMultiMatricielNode.computeLargeur(decoupage);

		int nbLignesM = decoupage.getNbEltLongueur();
		int nbCol = decoupage.getNbEltLargeur();
		int[][] numbers = ImpactTools.computeEmissionElementNumbers(decoupage, 0);
		// Every row holds nbCol elements, so ligsM gives the same count to each of the nbLignesM
		// rows.
		int[] ligsM = new int[nbLignesM];
		for (int i = 0; i < ligsM.length; i++) {
			ligsM[i] = nbCol;
		}
		int[] idsM = new int[nbLignesM * nbCol];
		int[] eltsM = new int[nbLignesM * nbCol];
		// n walks the matrix row by row while the element position is column-major: with 2 rows
		// and 3 columns, row 0 column 1 is n = 1 and element 2. The numbering table is indexed
		// column first, hence numbers[j][i].
		for (int i = 0; i < nbLignesM; i++) {
			for (int j = 0; j < nbCol; j++) {
				int n = i * nbCol + j;
				eltsM[n] = i + (j * nbLignesM);
				idsM[n] = numbers[j][i];
			}
		}

		long p = getWL().initDataDecoupageMultiMatriciel(espaceInterIncidM, largeurIncidM, longueurIncidM,
				espaceInterOrthoM, largeurOrthoM, longueurOrthoM, nbLignesM * nbCol, idsM, eltsM, nbLignesM, ligsM);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiMatriciel");
		return p;
	}

	/**
	 * Lists the pitch, gap and count along both axes and the inversion and transposition flags.
	 */
	public static Set<INodeBinding<?>> getDataDecMultiMatricielDependencies(DecMultiMatricielNode decMultiMatricielNode) {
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
		return dependencies;
	}

	/**
	 * SE matrix: a second block of nbElement entries follows the emission block, with positions
	 * and ids both shifted by nbElement. The reception numbering also takes the TRL's invertDec
	 * flag.
	 */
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
		int[][] numbersR = ImpactTools.computeReceptionElementNumbers(decoupage, trl.isInvertDec(), 0);

		int[] ligsM = new int[nbLignesM];
		for (int i = 0; i < ligsM.length; i++) {
			ligsM[i] = nbCol;
		}
		int[] idsM = new int[2 * nbLignesM * nbCol];
		int[] eltsM = new int[2 * nbLignesM * nbCol];
		for (int i = 0; i < nbLignesM; i++) {
			for (int j = 0; j < nbCol; j++) {
				int n = i * nbCol + j;
				eltsM[n] = i + (j * nbLignesM);
				idsM[n] = numbersE[j][i];

				// With 2 rows and 3 columns (6 elements), row 0 column 1 is placed at reception
				// position 6 + 2 = 8 and gets id 6 plus its reception number.
				eltsM[nbElement + n] = nbElement + i + (j * nbLignesM);
				idsM[nbElement + n] = nbElement + numbersR[j][i];
			}
		}

		long p = getWL().initDataDecoupageMultiMatriciel(espaceInterIncidM, largeurIncidM, longueurIncidM,
				espaceInterOrthoM, largeurOrthoM, longueurOrthoM, 2 * nbLignesM * nbCol, idsM, eltsM, nbLignesM, ligsM);
		if (p == 0)
			throw new RuntimeException("computeDataDecMultiMatriciel");
		return p;
	}

	/**
	 * The matrix nodes plus the TRL invertDec flag read by the reception numbering.
	 */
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
		// Surface focusing is fixed: no inclination, a radius of 200 and the PASTILLE type, so its
		// dependency set is empty.
		double inclinaison = 0;
		double rayon = 200.0;
		EnumTypeFocalisation typeFocalisation = EnumTypeFocalisation.PASTILLE;

		long p = getWL().initDataModeleFocalisationSurfacePlane(inclinaison, rayon, typeFocalisation.getValue());
		if (p == 0)
			throw new RuntimeException("computeDataFocalisationSurface");
		return p;
	}

	public static Set<INodeBinding<?>> getDataFocalisationSurfaceDependencies() {
		return Collections.emptySet();
	}

	// Reference signal
	public static long computeDataSignalQuelconque(Sonde sonde, ReglageHardTransducer reglageHardTransducer) {
		// Builds the reference signal handle for the transducer builders. The samples are always
		// computed from the probe and the reference signal settings, whereas the Transducer
		// overload at the end of the class prefers stored samples.
		ReferenceSignal referenceSignal = reglageHardTransducer.getReferenceSignal();
		double[] sig = ServicesCivaModel.computeReferenceSignal(sonde, referenceSignal);

		boolean reference = true;
		// The sample spacing is the inverse of the sampling frequency: 100 gives 0.01.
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

	/**
	 * The probe's centre frequency and the whole reference signal node.
	 */
	public static Set<INodeBinding<?>> getDataSignalQuelconqueDependencies(SondeNode sondeNode,
			ReglageHardTransducerNode reglageHardTransducerNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(sondeNode.getFreqCentraleNode());

		dependencies.add(reglageHardTransducerNode.getReferenceSignalNode());
		return dependencies;
	}

	/**
	 * Parameterless handle that only the SE transducer builder requests.
	 */
	public static long computeDataSignalVoie() {
		long p = getWL().initDataSignalVoie();
		if (p == 0)
			throw new RuntimeException("computeDataSignalVoie");
		return p;
	}

	public static Set<INodeBinding<?>> getDataSignalVoieDependencies() {
		return Collections.emptySet();
	}

	// Sabot
	public static long computeDataSabot(Transducer transducer, Geometrie geometrie) {
		// Chooses the wedge handle. No wedge gives the water wedge, and a flat or inclined wedge
		// goes to its own builder together with the piece geometry, which makes it cylindrical on
		// a CylindreExterne. Any other wedge geometry throws.
		long p;
		if (transducer.getSabot() == null) {
			p = computeDataSabotEau(transducer.getSonde());
		} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
			SabotPlat sabotPlat = (SabotPlat) transducer.getSabot().getGeometrieSabot();
			p = computeDataSabotPlat(sabotPlat, geometrie);
		} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
			p = computeDataSabotIncline(sabotIncline, geometrie);
		} else {
			throw new UnsupportedOperationException();
		}
		if (p == 0)
			throw new RuntimeException("computeDataSabot");
		return p;
	}

	/**
	 * Lists the water-wedge inputs and both wedge shapes whatever the current wedge is, so adding,
	 * removing or changing the wedge rebuilds the handle.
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
	 * Same dispatch as computeDataSabot, passing the wedge-half code to the SE builders. The water
	 * wedge ignores it and is always sent as COMPLET.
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

	/**
	 * Same structure as getDataSabotDependencies, with the SE variants adding the TRL roof, squint
	 * and gap nodes.
	 */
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
		// A flat wedge with all angles at zero and a height of 0.01. It takes the cutting's own
		// width and length, split evenly front and back (a length of 20 gives 10 and 10), and it
		// is made of the water material.
		boolean adapte = true;
		double angleIncidence = 0;
		double angleDesorientation = 0;
		double angleToit = 0;
		double angleBigle = 0;
		double angleRotation = 0;
		double hauteur = 0.01;
		double largeur = ImpactTools.computeDecoupageWidth(sonde.getDecoupage());
		double longueur = ImpactTools.computeDecoupageLength(sonde.getDecoupage());
		double longueurArriere = longueur / 2;
		double longueurAvant = longueur / 2;
		EnumPartieSabot partieSabot = EnumPartieSabot.COMPLET;
		double ecartPastille = -1.0;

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

	/**
	 * Lists the size nodes of every cutting variant, since ImpactTools derives the width and
	 * length from whichever cutting is active.
	 */
	public static Set<INodeBinding<?>> getDataSabotEauDependencies(SondeNode sondeNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();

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

    /**
     * Flat wedge: all angles at zero and the wedge's height, width and length, with half the
     * length on each side. On a CylindreExterne it becomes a cylindrical wedge on the outer
     * radius, with ALONG sent as PERPENDICULAIRE and ACROSS as PARALLELE.
     */
    public static long computeDataSabotPlat(SabotPlat sabotPlat, Geometrie geometrie) {
        final boolean adapte = true;
        final double angleIncidence = 0.0;
        final double angleDesorientation = 0.0;
        final double angleToit = 0.0;
        final double angleBigle = 0.0;
        final double angleRotation = 0.0;
        final double ecartPastille = -1.0;
        final double hauteur = sabotPlat.getHauteur();
        final double largeur = sabotPlat.getLargeur();
        final double longueur = sabotPlat.getLongueur();
        final double longueurArriere = longueur / 2;
        final double longueurAvant = longueur / 2;
        final ImpactDataModelServices.EnumPartieSabot partieSabot = ImpactDataModelServices.EnumPartieSabot.COMPLET;
        // The wedge material handle is built before the geometry branch, and both native calls use
        // it.
        final long dataMateriau = computeDataMateriauSabot(sabotPlat);

        final long result;

        if (geometrie instanceof CylindreExterne) {
            final CylindreExterne cylindre = (CylindreExterne) geometrie;
            final double radius = cylindre.getRayonExterne();
            final EnumTypeGeometrieSabot typeGeometrie = ImpactDataModelServices.EnumTypeGeometrieSabot.CONCAVE;
            final EnumOrientatitonSabot orientation;
            switch (cylindre.getOrientation()) {
                case ALONG:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PERPENDICULAIRE;
                    break;
                case ACROSS:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PARALLELE;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            result = getWL().initDataSabotCylindrique(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant,
                    ecartPastille, partieSabot.value, dataMateriau, radius, typeGeometrie.value, orientation.value);
        } else {
            result = getWL().initDataSabotPlan(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant, ecartPastille, partieSabot.value, dataMateriau);
        }
        if (result == 0L) throw new RuntimeException("computeDataSabotPlat");

        return result;
    }

    /**
     * Lists the cylinder nodes even for plane pieces, so switching the geometry to a cylinder
     * rebuilds the wedge.
     */
    public static Set<INodeBinding<?>> getDataSabotPlatDependencies(SabotPlatNode sabotPlatNode, GeometrieNode geometrieNode) {
        final Set<INodeBinding<?>> dependencies = new HashSet<>();

        // Géométrie
        dependencies.add(sabotPlatNode.getHauteurNode());
        dependencies.add(sabotPlatNode.getLargeurNode());
        dependencies.add(sabotPlatNode.getLongueurNode());
        dependencies.add(geometrieNode.getCylindreExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getOrientationNode());

        // Matériau
        dependencies.addAll(getDataMateriauSabotDepedencies(sabotPlatNode));

        return dependencies;
    }

    /**
     * Inclined wedge: the incidence is the wedge angle, the front length is A and the back length
     * is the rest. A length of 40 with A 30 gives 30 in front and 10 behind.
     */
    public static long computeDataSabotIncline(SabotIncline sabotIncline, Geometrie geometrie) {
        final boolean adapte = true;
        final double angleIncidence = sabotIncline.getAngle();
        final double angleDesorientation = 0.0;
        final double angleToit = 0.0;
        final double angleBigle = 0.0;
        final double angleRotation = 0.0;
        final double ecartPastille = -1.0;
        final double hauteur = sabotIncline.getHa();
        final double largeur = sabotIncline.getLargeur();
        final double longueur = sabotIncline.getLongueur();
        final double longueurArriere = longueur - sabotIncline.getA();
        final double longueurAvant = sabotIncline.getA();
        final ImpactDataModelServices.EnumPartieSabot partieSabot = ImpactDataModelServices.EnumPartieSabot.COMPLET;
        final long dataMateriau = computeDataMateriauSabot(sabotIncline);

        final long result;
        if (geometrie instanceof CylindreExterne) {
            final CylindreExterne cylindre = (CylindreExterne) geometrie;
            final double radius = cylindre.getRayonExterne();
            final EnumTypeGeometrieSabot typeGeometrie = ImpactDataModelServices.EnumTypeGeometrieSabot.CONCAVE;
            final EnumOrientatitonSabot orientation;
            switch (cylindre.getOrientation()) {
                case ALONG:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PERPENDICULAIRE;
                    break;
                case ACROSS:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PARALLELE;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            // On a cylinder the incidence is increased by asin(offset / radius) in degrees, the
            // offset being the front length minus half the length. With length 40, A 30 and radius
            // 100 this is asin(0.1), about 5.74 degrees. An offset larger than the radius gives
            // NaN.
            final double deltaAngle = Math.toDegrees(Math.asin((longueurAvant - longueur / 2) / radius));
            result = getWL().initDataSabotCylindrique(adapte, angleIncidence + deltaAngle, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant,
                    ecartPastille, partieSabot.value, dataMateriau, radius, typeGeometrie.value, orientation.value);
        } else {
            result = getWL().initDataSabotPlan(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant, ecartPastille, partieSabot.value, dataMateriau);
        }
        if (result == 0L) throw new RuntimeException("computeDataSabotIncline");

        return result;
    }

    /**
     * Adds the A node, which sets the front and back lengths and the cylindrical correction, to
     * the size, cylinder and material nodes.
     */
    public static Set<INodeBinding<?>> getDataSabotInclineDependencies(SabotInclineNode sabotInclineNode, GeometrieNode geometrieNode) {
        final Set<INodeBinding<?>> dependencies = new HashSet<>();

        // Géométrie
        dependencies.add(sabotInclineNode.getHaNode());
        dependencies.add(sabotInclineNode.getLargeurNode());
        dependencies.add(sabotInclineNode.getLongueurNode());
        dependencies.add(sabotInclineNode.getANode());
        dependencies.add(geometrieNode.getCylindreExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getOrientationNode());

        // Matériau
        dependencies.addAll(getDataMateriauSabotDepedencies(sabotInclineNode));

        return dependencies;
    }

    /**
     * SE flat wedge half: the TRL supplies the roof angle, the squint (sent as the rotation angle)
     * and the gap, and the half code comes from the caller. On a cylinder, ALONG maps to
     * PARALLELE, the reverse of computeDataSabotPlat.
     */
    public static long computeDataSabotPlatSE(SabotPlat sabotPlat, Geometrie geometrie, ImpactDataModelServices.EnumPartieSabot partieSabot) {
        // The wedge must carry a TRL: its roof angle, squint and gap are read directly.
        final WedgeTRL trl = sabotPlat.getTrl();
        final boolean adapte = true;
        final double angleIncidence = 0.0;
        final double angleDesorientation = 0.0;
        final double angleToit = trl.getRoofAngle();
        final double angleBigle = 0.0;
        final double angleRotation = trl.getSquint();
        final double ecartPastille = trl.getGap();
        final double hauteur = sabotPlat.getHauteur();
        final double largeur = sabotPlat.getLargeur();
        final double longueur = sabotPlat.getLongueur();
        final double longueurArriere = longueur / 2;
        final double longueurAvant = longueur / 2;
        final long dataMateriau = computeDataMateriauSabot(sabotPlat);

        final long result;

        if (geometrie instanceof CylindreExterne) {
            final CylindreExterne cylindre = (CylindreExterne) geometrie;
            final double radius = cylindre.getRayonExterne();
            final EnumTypeGeometrieSabot typeGeometrie = ImpactDataModelServices.EnumTypeGeometrieSabot.CONCAVE;
            final EnumOrientatitonSabot orientation;
            switch (cylindre.getOrientation()) {
                case ALONG:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PARALLELE;
                    break;
                case ACROSS:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PERPENDICULAIRE;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            result = getWL().initDataSabotCylindrique(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant,
                    ecartPastille, partieSabot.value, dataMateriau, radius, typeGeometrie.value, orientation.value);
        } else {
            result = getWL().initDataSabotPlan(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant, ecartPastille, partieSabot.value, dataMateriau);
        }
        if (result == 0L) throw new RuntimeException("computeDataSabotPlatSE");

        return result;
    }

    /**
     * The TRL angle and gap nodes, the wedge size nodes, the cylinder nodes and the wedge
     * material.
     */
    public static Set<INodeBinding<?>> getDataSabotPlatSEDependencies(SabotPlatNode sabotPlatNode, GeometrieNode geometrieNode) {
        final Set<INodeBinding<?>> dependencies = new HashSet<>();

        // TRL
        dependencies.add(sabotPlatNode.getWedgeTRLNode().getRoofAngleNode());
        dependencies.add(sabotPlatNode.getWedgeTRLNode().getSquintNode());
        dependencies.add(sabotPlatNode.getWedgeTRLNode().getGapNode());

        // Géométrie
        dependencies.add(sabotPlatNode.getHauteurNode());
        dependencies.add(sabotPlatNode.getLargeurNode());
        dependencies.add(sabotPlatNode.getLongueurNode());
        dependencies.add(geometrieNode.getCylindreExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getOrientationNode());

        // Matériau
        dependencies.addAll(getDataMateriauSabotDepedencies(sabotPlatNode));

        return dependencies;
    }

    /**
     * SE inclined wedge half: the wedge angle, the A split and the cylindrical incidence
     * correction are the same as in computeDataSabotIncline, and the roof, squint and gap come
     * from the TRL as in the flat SE case.
     */
    public static long computeDataSabotInclineSE(SabotIncline sabotIncline, Geometrie geometrie, ImpactDataModelServices.EnumPartieSabot partieSabot) {
        final boolean adapte = true;
        final double angleIncidence = sabotIncline.getAngle();
        final double angleDesorientation = 0.0;
        final WedgeTRL trl = sabotIncline.getTrl();
        final double angleToit = trl.getRoofAngle();
        final double angleBigle = 0.0;
        final double angleRotation = trl.getSquint();
        final double ecartPastille = trl.getGap();
        final double hauteur = sabotIncline.getHa();
        final double largeur = sabotIncline.getLargeur();
        final double longueur = sabotIncline.getLongueur();
        final double longueurArriere = longueur - sabotIncline.getA();
        final double longueurAvant = sabotIncline.getA();
        final long dataMateriau = computeDataMateriauSabot(sabotIncline);

        final long result;
        if (geometrie instanceof CylindreExterne) {
            final CylindreExterne cylindre = (CylindreExterne) geometrie;
            final double radius = cylindre.getRayonExterne();
            final EnumTypeGeometrieSabot typeGeometrie = ImpactDataModelServices.EnumTypeGeometrieSabot.CONCAVE;
            final EnumOrientatitonSabot orientation;
            switch (cylindre.getOrientation()) {
                case ALONG:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PARALLELE;
                    break;
                case ACROSS:
                    orientation = ImpactDataModelServices.EnumOrientatitonSabot.PERPENDICULAIRE;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            final double deltaAngle = Math.toDegrees(Math.asin((longueurAvant - longueur / 2) / radius));
            result = getWL().initDataSabotCylindrique(adapte, angleIncidence + deltaAngle, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant,
                    ecartPastille, partieSabot.value, dataMateriau, radius, typeGeometrie.value, orientation.value);
        } else {
            result = getWL().initDataSabotPlan(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant, ecartPastille, partieSabot.value, dataMateriau);
        }
        if (result == 0L) throw new RuntimeException("computeDataSabotInclineSE");

        return result;
    }

    /**
     * Adds the wedge angle node to the TRL, size, cylinder and material nodes.
     */
    public static Set<INodeBinding<?>> getDataSabotInclineSEDependencies(SabotInclineNode sabotInclineNode, GeometrieNode geometrieNode) {
        final Set<INodeBinding<?>> dependencies = new HashSet<>();

        // TRL
        dependencies.add(sabotInclineNode.getAngleNode());
        dependencies.add(sabotInclineNode.getWedgeTRLNode().getRoofAngleNode());
        dependencies.add(sabotInclineNode.getWedgeTRLNode().getSquintNode());
        dependencies.add(sabotInclineNode.getWedgeTRLNode().getGapNode());

        // Géométrie
        dependencies.add(sabotInclineNode.getHaNode());
        dependencies.add(sabotInclineNode.getLargeurNode());
        dependencies.add(sabotInclineNode.getLongueurNode());
        dependencies.add(sabotInclineNode.getANode());
        dependencies.add(geometrieNode.getCylindreExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getOrientationNode());

        // Matériau
        dependencies.addAll(getDataMateriauSabotDepedencies(sabotInclineNode));

        return dependencies;
    }

    /**
     * Wedge material: the longitudinal velocity is the wedge's velocity, and the shear velocity is
     * that value divided by the application's speed ratio, so 2700 with a ratio of 2 gives 1350.
     * The density also comes from the application properties, and the native call takes the shear
     * velocity first.
     */
    public static long computeDataMateriauSabot(GeometrieSabot sabot) {
        final String nom = "Plexiglas";
        final double velocityLW = sabot.getVitesse();
        final double velocitySW = sabot.getVitesse() / GekkoUtil.getApplication().getAppProperties().getSpeedRatio();
        final double density = GekkoUtil.getApplication().getAppProperties().getWedgeDensity();

        final long result = getWL().initDataMateriauIsotrope(nom, velocitySW, velocityLW, density);
        if (result == 0L) throw new RuntimeException("computeDataMateriauSabot");

        return result;
    }

    /**
     * Only the wedge velocity is a node. The ratio and density come from application properties
     * outside the node tree.
     */
    public static Set<INodeBinding<?>> getDataMateriauSabotDepedencies(GeometrieSabotNode<? extends GeometrieSabot> sabotNode) {
        final Set<INodeBinding<?>> dependencies = Collections.singleton(sabotNode.getVitesseNode());

        return dependencies;
    }

    /**
     * Dispatches on geometry to the position configuration builders, which differ in the angle
     * derived from the skew and in the codes sent. Only the TeeWeld builder needs the inspection
     * face.
     */
    public static long computeDataPositionConfiguration(PieceParametrique piece, EnumInspectionFace inspectionFace, double skew) {
        final Geometrie geometrie = piece.getGeometrie();
        final long result;
        if (geometrie instanceof Parallelepipede) {
            result = computeDataPositionConfigurationPlane((Parallelepipede) geometrie, skew);
        } else if (geometrie instanceof CylindreExterne) {
            result = computeDataPositionConfigurationCylindrique((CylindreExterne) geometrie, skew);
        } else if (geometrie instanceof Nozzle) {
            result = computeDataPositionConfigurationPiquage((Nozzle) geometrie, skew);
        } else if (geometrie instanceof PieceTeeWeld) {
            result = computeDataPositionConfigurationTeeWeld((PieceTeeWeld) geometrie, inspectionFace, skew);
        } else if (geometrie instanceof Cao2D5) {
            if (geometrie instanceof Cao2D5Plane)
                result = computeDataPositionConfigurationCao2D5Plane((Cao2D5Plane) geometrie, skew);
            else if (geometrie instanceof Cao2D5Cyl)
                result = computeDataPositionConfigurationCao2D5Cyl((Cao2D5Cyl) geometrie, skew);
            else {
                throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }
        if (result == 0L) throw new RuntimeException("computeDataPositionConfiguration");
        return result;
    }

    /**
     * Cao2D5 pieces have no entry here. Their builders read only the skew, which reaches the set
     * through the plane variant's singleton.
     */
    public static Set<INodeBinding<?>> getDataPositionConfigurationDependencies(PieceParametriqueNode pieceNode, INodeBinding<EnumInspectionFace> inspectionFaceNode, INodeBinding<Double> skewNode) {
        final Set<INodeBinding<?>> dependencies = new HashSet<>();

        dependencies.addAll(getDataPositionConfigurationPlaneDependencies(pieceNode.getGeometrieNode().getParallelepipedeNode(), skewNode));
        dependencies.addAll(getDataPositionConfigurationCylindriqueDependencies(pieceNode.getGeometrieNode().getCylindreExterneNode(), skewNode));
        dependencies.addAll(getDataPositionConfigurationPiquageDependencies(pieceNode.getGeometrieNode().getNozzleNode(), skewNode));
        dependencies.addAll(getDataPositionConfigurationTeeWeldDependencies(pieceNode.getGeometrieNode().getPieceTeeWeldNode(), inspectionFaceNode, skewNode));

        return dependencies;
    }

    // PLAN
    public static long computeDataPositionConfigurationPlane(Parallelepipede parallelepipede, double skew) {
        // The angle sent is 90 - skew: skew 0 gives 90 and skew 30 gives 60.
        final double angle = 90.0 - skew;
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPiecePlane(angle, planControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationPlane");
        return result;
    }

    /**
     * Same values as the parallelepiped case.
     */
    public static long computeDataPositionConfigurationCao2D5Plane(Cao2D5Plane cao2D5Plane, double skew) {
        final double angle = 90.0 - skew;
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPiecePlane(angle, planControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationCao2D5Plane");
        return result;
    }

    /**
     * Only the skew is read, so the immutable singleton holds just that node. Callers copy it with
     * addAll.
     */
    public static Set<INodeBinding<?>> getDataPositionConfigurationPlaneDependencies(ParallelepipedeNode parallelepipedeNode, INodeBinding<Double> skewNode) {
        final Set<INodeBinding<?>> dependencies = Collections.singleton(skewNode);

        return dependencies;
    }

    // CYLINDRIQUE
    public static long computeDataPositionConfigurationCao2D5Cyl(Cao2D5Cyl cao2D5Cyl, double skew) {
        // Cao2D5 cylinders use skew - 90, like a CylindreExterne oriented ACROSS.
        final double angle = skew - 90.0;
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPieceCylindrique(angle, planControle.getValue(), typeControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationCao2D5Cyl");
        return result;
    }

    /**
     * The angle depends on the cylinder orientation. ALONG sends -skew (skew 30 gives -30), ACROSS
     * sends skew - 90 (skew 30 gives -60), and any other orientation throws.
     */
    public static long computeDataPositionConfigurationCylindrique(CylindreExterne cylindre, double skew) {
        final double angle;
        switch (cylindre.getOrientation()) {
            case ALONG:
                angle = -skew;
                break;
            case ACROSS:
                angle = skew - 90.0;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPieceCylindrique(angle, planControle.getValue(), typeControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationCylindrique");
        return result;
    }

	/**
	 * The orientation chooses the formula, and the skew feeds it.
	 */
	public static Set<INodeBinding<?>> getDataPositionConfigurationCylindriqueDependencies(CylindreExterneNode cylindreNode, INodeBinding<Double> skewNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(cylindreNode.getOrientationNode());
		dependencies.add(skewNode);
		return dependencies;
	}

	/**
	 * Crée l'objet natif de configuration de position pour une pièce piquage,
	 * contenant la position du couple [traducteur/palpeur]
	 */
	public static long computeDataPositionConfigurationPiquage(Nozzle nozzle, double skew) {
		// On gère le cas où la rotation du traducteur par rapport à la position de contrôle est non nulle
		double angle = skew + 90.;
		// The nozzle angle is skew + 90, so skew 0 gives 90. The cylinder code is AUTOUR_CONGE.
		EnumTypeCylindre typeCylindre = EnumTypeCylindre.AUTOUR_CONGE;
		EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		EnumSensControle sensControle = EnumSensControle.POSITIF;
		long p = getWL().initDataPositionConfigurationPiecePiquage(angle, typeCylindre.getValue(), planControle.getValue(), typeControle.getValue(), sensControle.getValue());
		if (p == 0L)
			throw new RuntimeException("computeDataPositionConfigurationPiquage");
		return p;
	}

	/**
	 * @see #computeDataPositionConfigurationPiquage(Nozzle, double)
	 */
	public static Set<INodeBinding<?>> getDataPositionConfigurationPiquageDependencies(NozzleNode nozzleNode, INodeBinding<Double> skewNode) {
		// The nozzle node is not read. Only the skew matters.
		return Collections.singleton(skewNode);
	}

	/**
	 * Crée l'objet natif de configuration de position pour une pièce TeeWeld,
	 * contenant la position du couple [traducteur/palpeur]
	 */
	public static long computeDataPositionConfigurationTeeWeld(PieceTeeWeld pieceTeeWeld, EnumInspectionFace inspectionFace, double skew) {
		// Each face gets its own code and angle: P_1_A sends -skew - 90, P_1_B skew + 90, P_2_A
		// -skew + 90 and P_2_B skew - 90. With skew 10 these are -100, 100, 80 and -80.
		EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
		EnumSensControle sensControle = EnumSensControle.NEGATIF;
		EnumFaceControle faceControle = null;
		double angle = 0.;

		switch (inspectionFace) {
		case P_1_A:
			faceControle = EnumFaceControle.P1A;
			angle = -skew - 90.;
			break;

		case P_1_B:
			faceControle = EnumFaceControle.P1B;
			angle = skew + 90.;
			break;

		case P_2_A:
			faceControle = EnumFaceControle.P2A;
			angle = -skew + 90.;
			break;

		case P_2_B:
			faceControle = EnumFaceControle.P2B;
			angle = skew - 90.;
			break;

		default:
			throw new UnsupportedOperationException();
		}

		long p = 0;
		p = getWL().initDataPositionConfigurationPieceTeeWeld(angle, planControle.getValue(), faceControle.getValue(), sensControle.getValue());
		if (p == 0L)
			throw new RuntimeException("computeDataPositionConfigurationPieceTeeWeld");
		return p;
	}

	/**
	 * @see #computeDataPositionConfigurationTeeWeld(PieceTeeWeld, EnumInspectionFace, double)
	 */
	public static Set<INodeBinding<?>> getDataPositionConfigurationTeeWeldDependencies(PieceTeeWeldNode pieceTeeWeldNode,
			INodeBinding<EnumInspectionFace> inspectionFaceNode,
			INodeBinding<Double> skewNode) {
		// The face selects the formula and code, and the skew feeds the angle.
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(inspectionFaceNode);
		dependencies.add(skewNode);
		return dependencies;
	}

	/**
	 * Crée l'objet natif contenant les coordonnées de la position pos,
	 * selon le type de géométrie de la pièce.
	 */
	public static long computeDataCoordinates(PieceParametrique piece, EnumInspectionFace inspectionFace, Point3D pos) {
		// Plane and TeeWeld pieces get Cartesian coordinates, cylinders and nozzles get
		// cylindrical ones. A Cao2D5 of another subtype, or any other geometry, throws
		// UnsupportedOperationException.
		Geometrie geometrie = piece.getGeometrie();
		long p;

		if (geometrie instanceof Parallelepipede) {
			p = computeDataCoordinatesPlane((Parallelepipede) geometrie, pos);
		} else if (geometrie instanceof CylindreExterne) {
			p = computeDataCoordinatesCylindrique((CylindreExterne) geometrie, pos);
		} else if ((Object) geometrie instanceof Nozzle) {
			p = computeDataCoordinatesPiquage((Nozzle) (Object) geometrie, pos);
		} else if ((Object) geometrie instanceof PieceTeeWeld) {
			p = computeDataCoordinatesTeeWeld((PieceTeeWeld) (Object) geometrie, inspectionFace, pos);
		} else if (geometrie instanceof Cao2D5) {
			if (geometrie instanceof Cao2D5Plane) {
				p = computeDataCoordinatesCao2D5Plane((Cao2D5Plane) geometrie, pos);
			} else if (geometrie instanceof Cao2D5Cyl) {
				p = computeDataCoordinatesCao2D5Cyl((Cao2D5Cyl) geometrie, pos);
			} else {
				throw new UnsupportedOperationException();
			}
		} else {
			throw new UnsupportedOperationException();
		}

		if (p == 0L)
			throw new RuntimeException("computeDataCoordinates");
		return p;
	}

	/**
	 * @see #computeDataCoordinates(PieceParametrique, EnumInspectionFace, Point3D)
	 */
	public static Set<INodeBinding<?>> getDataCoordinatesDependencies(PieceParametriqueNode pieceNode,
			INodeBinding<EnumInspectionFace> inspectionFaceNode,
			INodeBinding<Double> firstAxisValueNode,
			INodeBinding<Double> secondAxisValueNode) {
		// Cao2D5 pieces have no entry. Their axis nodes reach the set through the other variants,
		// which all list the first two axis values.
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataCoordinatesPlaneDependencies(pieceNode.getGeometrieNode().getParallelepipedeNode(), firstAxisValueNode, secondAxisValueNode));
		dependencies.addAll(getDataCoordinatesCylindriqueDependencies(pieceNode.getGeometrieNode().getCylindreExterneNode(), firstAxisValueNode, secondAxisValueNode));
		dependencies.addAll(getDataCoordinatesPiquageDependencies(pieceNode.getGeometrieNode().getNozzleNode(), firstAxisValueNode, secondAxisValueNode));
		dependencies.addAll(getDataCoordinatesTeeWeldDependencies(pieceNode.getGeometrieNode().getPieceTeeWeldNode(), inspectionFaceNode, firstAxisValueNode, secondAxisValueNode));
		return dependencies;
	}

	/**
	 * Crée l'objet natif contenant les coordonnées planes de la position pos.
	 */
	public static long computeDataCoordinatesPlane(Parallelepipede parallelepipede, Point3D pos) {
		// The point is sent unchanged as x, y and z.
		long p = getWL().initDataCoordPlanes(pos.getX(), pos.getY(), pos.getZ()) ;
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesPlane");
		return p;
	}

	/**
	 * @see #computeDataCoordinatesPlane(Parallelepipede, Point3D)
	 */
	public static long computeDataCoordinatesCao2D5Plane(Cao2D5Plane cao2D5Plane, Point3D pos) {
		// Same as computeDataCoordinatesPlane.
		long p = getWL().initDataCoordPlanes(pos.getX(), pos.getY(), pos.getZ()) ;
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesCao2D5Plane");
		return p;
	}

	/**
	 * @see #computeDataCoordinatesPlane(Parallelepipede, Point3D)
	 */
	public static Set<INodeBinding<?>> getDataCoordinatesPlaneDependencies(ParallelepipedeNode parallelepipedeNode,
			INodeBinding<Double> firstAxisValueNode,
			INodeBinding<Double> secondAxisValueNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(firstAxisValueNode);
		dependencies.add(secondAxisValueNode);
		return dependencies;
	}

	/**
	 * Same conversion as computeDataCoordinatesCylindrique.
	 */
	public static long computeDataCoordinatesCao2D5Cyl(Cao2D5Cyl cao2D5Cyl, Point3D pos) {
		double x = pos.getX(), y = pos.getY(), z = pos.getZ();

		double radius = Math.hypot(x, z);
		double theta = Math.atan2(-x, -z);
		long p = getWL().initDataCoordCylindriques(Math.toDegrees(theta), y, radius);
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesCao2D5Cyl");
		return p;
	}

	/**
	 * Crée l'objet natif contenant les coordonnées cylindriques (angle, y, rayon)
	 * de la position pos, l'axe du cylindre étant Y.
	 */
	public static long computeDataCoordinatesCylindrique(CylindreExterne cylindre, Point3D pos) {
		// The cylinder axis is Y: the radius is the distance in the X-Z plane and the angle is
		// atan2(-x, -z) in degrees. A point at x 0, z -100 gives angle 0 and radius 100, and x
		// -100, z 0 gives 90.
		double x = pos.getX(), y = pos.getY(), z = pos.getZ();

		double radius = Math.hypot(x, z);
		double theta = Math.atan2(-x, -z);
		long p = getWL().initDataCoordCylindriques(Math.toDegrees(theta), y, radius);
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesCylindrique");
		return p;
	}

	/**
	 * @see #computeDataCoordinatesCylindrique(CylindreExterne, Point3D)
	 */
	public static Set<INodeBinding<?>> getDataCoordinatesCylindriqueDependencies(CylindreExterneNode cylindreNode,
			INodeBinding<Double> firstAxisValueNode,
			INodeBinding<Double> secondAxisValueNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(firstAxisValueNode);
		dependencies.add(secondAxisValueNode);
		return dependencies;
	}

	/**
	 * Idem computeDataCoordinatesCylindrique
	 */
	public static long computeDataCoordinatesPiquage(Nozzle nozzle, Point3D pos) {
		// x is clamped before the conversion, so a point beyond the bound keeps its y and z but
		// moves to the edge. With a first-cylinder radius of 100, x 120 becomes 95 and x -120
		// becomes -95.
		double x = pos.getX(), y = pos.getY(), z = pos.getZ();

		// Limitation de X à 95 % du rayon externe du premier cylindre
		if (x > 0.95*nozzle.getFirstCylinder().getRayonExterne())
			x = 0.95*nozzle.getFirstCylinder().getRayonExterne();
		else if (x < -0.95*nozzle.getFirstCylinder().getRayonExterne())
			x = -0.95*nozzle.getFirstCylinder().getRayonExterne();

		double radius = Math.hypot(x, z);
		double theta = Math.atan2(-x, -z);
		long p = getWL().initDataCoordCylindriques(Math.toDegrees(theta), y, radius);
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesPiquage");
		return p;
	}

	/**
	 * @see #computeDataCoordinatesPiquage(Nozzle, Point3D)
	 */
	public static Set<INodeBinding<?>> getDataCoordinatesPiquageDependencies(NozzleNode nozzleNode,
			INodeBinding<Double> firstAxisValueNode,
			INodeBinding<Double> secondAxisValueNode) {
		// Only the two axis values are listed. The first cylinder radius used by the clamp is not.
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(firstAxisValueNode);
		dependencies.add(secondAxisValueNode);
		return dependencies;
	}

	/**
	 * Face 1 coordinates are sent unchanged. Face 2 coordinates are first passed through a
	 * rotation about Y by minus the tee angle, converted to radians, and then sent as plane
	 * coordinates. Any other face throws.
	 */
	public static long computeDataCoordinatesTeeWeld(PieceTeeWeld teeWeld, EnumInspectionFace inspectionFace, Point3D pos) {
		Transformation3D transform;
		switch (inspectionFace) {
		case P_1_A:
		case P_1_B:
			transform = Transformation3D.identity();
			break;

		case P_2_A:
		case P_2_B:
			transform = Transformation3D.rotation(Vecteur3D.VY, -Math.toRadians(teeWeld.getAngle()));
			break;

		default:
			throw new UnsupportedOperationException();
		}

		double[] coords = pos.toArray();
		transform.applyOnPoints(coords, 0, 1, 4);
		long p = getWL().initDataCoordPlanes(coords[0], coords[1], coords[2]) ;
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesTeeWeld");
		return p;
	}

	public static Set<INodeBinding<?>> getDataCoordinatesTeeWeldDependencies(PieceTeeWeldNode teeWeldNode,
			INodeBinding<EnumInspectionFace> inspectionFaceNode,
			INodeBinding<Double> firstAxisValueNode,
			INodeBinding<Double> secondAxisValueNode) {
		// The tee angle is listed because it drives the face-2 rotation.
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(teeWeldNode.getAngleNode());
		dependencies.add(inspectionFaceNode);
		dependencies.add(firstAxisValueNode);
		dependencies.add(secondAxisValueNode);
		return dependencies;
	}

	/**
	 * Crée l'objet natif contenant les données de la pièce,
	 * selon sa géométrie et sa soudure éventuelle
	 */
	public static long computeDataPiece(Geometrie geometrie, Weld weld, Materiau materiau) {
		// With a weld, a TeeWeld on a PieceTeeWeld and a NozzleWeld on a Nozzle get their own
		// builders, and any other weld is cast to WeldSTS for the butt-weld builder. Without a
		// weld, a PieceTeeWeld, an unknown geometry or a Cao2D5 of another subtype leaves p at 0,
		// which the final check turns into RuntimeException.
		long p = 0;

		if (weld != null) {
			if ((Object) geometrie instanceof PieceTeeWeld && weld instanceof TeeWeld) {
				p = computeDataPieceTeeWeld((PieceTeeWeld) (Object) geometrie, (TeeWeld) weld, materiau);
			} else if ((Object) geometrie instanceof Nozzle && weld instanceof NozzleWeld) {
				p = computeDataPieceNozzleWeld((Nozzle) (Object) geometrie, (NozzleWeld) weld, materiau);
			} else {
				p = computeDataPieceSoudure(geometrie, (WeldSTS) weld, materiau);
			}
		} else {
			if (geometrie instanceof Parallelepipede)
				p = computeDataPiecePlane((Parallelepipede) geometrie, materiau);
			else if (geometrie instanceof CylindreExterne)
				p = computeDataPieceCylindrique((CylindreExterne) geometrie, materiau);
			else if ((Object) geometrie instanceof Nozzle)
				p = computeDataPieceNozzle((Nozzle) (Object) geometrie, materiau);
			else if (geometrie instanceof Cao2D5) {
				if (geometrie instanceof Cao2D5Plane)
					p = computeDataPieceCao2D5Plane((Cao2D5Plane) geometrie, materiau);
				else if (geometrie instanceof Cao2D5Cyl)
					p = computeDataPieceCao2D5Cyl((Cao2D5Cyl) geometrie, materiau);
			}
		}

		if (p == 0L)
			throw new RuntimeException("computeDataPiece");
		return p;
	}

	/**
	 * @see #computeDataPiece(Geometrie, Weld, Materiau)
	 */
	public static long computeDataPieceCao2D5Plane(Cao2D5Plane cao2D5Plane, Materiau materiau) {
		// The DXF profile is parsed first, and the method throws if it is not valid. The profile
		// is then extruded along the piece direction over getDimExtrusion(), and the handle is
		// built by APICivaUTModel rather than through getWL().
		IAPIDataProfile apiDataProfile = APICivaUTModel.buildAPIDataProfile(cao2D5Plane.getDxfContent());
		if (!apiDataProfile.isValid())
			throw new RuntimeException("computeDataPieceCao2D5Plane");
		ModelExtrusionPlane modelExtrusionPlane = new ModelExtrusionPlane(cao2D5Plane.getDirection(), cao2D5Plane.getDimExtrusion());
		long p_dataMateriau = computeDataMateriau(materiau);
		return APICivaUTModel.initDataPieceCAO2D5Plane(apiDataProfile, modelExtrusionPlane, p_dataMateriau);
	}

	/**
	 * @see #computeDataPiece(Geometrie, Weld, Materiau)
	 */
	public static long computeDataPieceCao2D5Cyl(Cao2D5Cyl cao2D5Cyl, Materiau materiau) {
		// Same as the plane case, but the profile is revolved with the piece's revolution radius
		// over its angular sector.
		IAPIDataProfile apiDataProfile = APICivaUTModel.buildAPIDataProfile(cao2D5Cyl.getDxfContent());
		if (!apiDataProfile.isValid())
			throw new RuntimeException("computeDataPieceCao2D5Cyl");
		ModelExtrusionCyl modelExtrusionCyl = new ModelExtrusionCyl(cao2D5Cyl.getRayonRevol(), cao2D5Cyl.getSecteurAngulaire());
		long p_dataMateriau = computeDataMateriau(materiau);
		return APICivaUTModel.initDataPieceCAO2D5Cyl(apiDataProfile, modelExtrusionCyl, p_dataMateriau);
	}

	/**
	 * @see #computeDataPiece(Geometrie, Weld, Materiau)
	 */
	public static Set<INodeBinding<?>> getDataPieceDependencies(GeometrieNode geometrieNode,
			WeldNode<Weld> weldNode,
			MateriauNode materiauNode) {
		// Lists every geometry and weld variant together with the three parent nodes, so a change
		// of geometry type, weld type or material rebuilds the piece.
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataPiecePlaneDependencies(geometrieNode.getParallelepipedeNode(), materiauNode));
		dependencies.addAll(getDataPieceCylindriqueDependencies(geometrieNode.getCylindreExterneNode(), materiauNode));
		dependencies.addAll(getDataPieceNozzleDependencies(geometrieNode.getNozzleNode(), materiauNode));
		dependencies.addAll(getDataPieceSoudureDependencies(geometrieNode, weldNode.getWeldSTSNode(), materiauNode));
		dependencies.addAll(getDataPieceTeeWeldDependencies(geometrieNode.getPieceTeeWeldNode(), weldNode.getTeeWeldNode(), materiauNode));
		dependencies.addAll(getDataPieceCao2D5PlaneDependencies(geometrieNode.getCao2D5PlaneNode(), materiauNode));
		dependencies.addAll(getDataPieceCao2D5CylDependencies(geometrieNode.getCao2D5CylNode(), materiauNode));
		dependencies.add(geometrieNode);
		dependencies.add(weldNode);
		dependencies.add(materiauNode);
		return dependencies;
	}

	/**
	 * A single layer: the thickness and material arrays each hold one entry, and the layer count
	 * is 1.
	 */
	public static long computeDataPiecePlane(Parallelepipede parallelepipede, Materiau materiau) {
		long p = 0;
		long[] p_dataMateriauIsotrope = new long[1];
		p_dataMateriauIsotrope[0] = computeDataMateriau(materiau);

		double longueur = parallelepipede.getLongueur();
		double largeur = parallelepipede.getLargeur();
		double[] epaisseur = new double[1];
		epaisseur[0] = parallelepipede.getEpaisseur();

		p = getWL().initDataPiecePlane(longueur, largeur, 1, epaisseur, p_dataMateriauIsotrope);
		if (p == 0L)
			throw new RuntimeException("computeDataPiecePlane");
		return p;
	}

	/**
	 * The DXF content, extrusion direction and extrusion length, plus the material.
	 */
	public static Set<INodeBinding<?>> getDataPieceCao2D5PlaneDependencies(Cao2D5PlaneNode cao2D5PlaneNode, MateriauNode materiauNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(cao2D5PlaneNode.getDxfContentNode());
		dependencies.add(cao2D5PlaneNode.getDirectionNode());
		dependencies.add(cao2D5PlaneNode.getDimExtrusionNode());
		dependencies.addAll(getDataMateriauDependencies(materiauNode));
		return dependencies;
	}

	/**
	 * The DXF content, revolution radius and angular sector, plus the material.
	 */
	public static Set<INodeBinding<?>> getDataPieceCao2D5CylDependencies(Cao2D5CylNode cao2D5CylNode, MateriauNode materiauNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(cao2D5CylNode.getDxfContentNode());
		dependencies.add(cao2D5CylNode.getRayonRevolNode());
		dependencies.add(cao2D5CylNode.getSecteurAngulaireNode());
		dependencies.addAll(getDataMateriauDependencies(materiauNode));
		return dependencies;
	}

	/**
	 * The material and the three plate dimensions.
	 */
	public static Set<INodeBinding<?>> getDataPiecePlaneDependencies(ParallelepipedeNode parallelepipedeNode, MateriauNode materiauNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauDependencies(materiauNode));
		dependencies.add(parallelepipedeNode.getLongueurNode());
		dependencies.add(parallelepipedeNode.getLargeurNode());
		dependencies.add(parallelepipedeNode.getEpaisseurNode());
		return dependencies;
	}

  /**
   * A single-layer cylinder described by its inner radius, the outer radius minus the thickness:
   * 100 and 10 give 90.
   */
  public static long computeDataPieceCylindrique(
      final CylindreExterne cylindreExterne,
      final Materiau materiau) {
    long p = 0;
    final long[] p_dataMateriauIsotrope = new long[1];
    p_dataMateriauIsotrope[0] = computeDataMateriau(materiau);
    final double longueur = cylindreExterne.getLongueur();
    final double secteurAngulaire = cylindreExterne.getSecteurAngulaire();
    final double rayonExt = cylindreExterne.getRayonExterne();
    final double[] epaisseur = { cylindreExterne.getEpaisseur() };
    p = getWL().initDataPieceCylindrique(rayonExt - epaisseur[0], longueur, secteurAngulaire, 1, epaisseur, p_dataMateriauIsotrope);
    if (p == 0l) {
      throw new RuntimeException("computeDataPieceCylindrique");
    }
    return p;
  }

  /**
   * TeeWeld piece: builds configuration, chamfer and back-strip parameter handles, then combines
   * them with the material handle into the piece.
   */
  public static long computeDataPieceTeeWeld(
      final PieceTeeWeld pTeeWeld,
      final TeeWeld teeWeld,
      final Materiau materiau) {
    long p = 0;
    final double L2 = pTeeWeld.getL2();
    final double E2 = pTeeWeld.getE2();
    final double L1 = pTeeWeld.getL1();
    // A back strip counts only when it is present with non-zero height and length. Otherwise its
    // flag is cleared, while the sizes read are still sent.
    boolean backStrip1 = teeWeld.getBackStrip1() != null;
    boolean backStrip2 = teeWeld.getBackStrip2() != null;
    final double h1 = backStrip1 ? teeWeld.getBackStrip1().getH() : 0;
    final double l1 = backStrip1 ? teeWeld.getBackStrip1().getL() : 0;
    final double h2 = backStrip2 ? teeWeld.getBackStrip2().getH() : 0;
    final double l2 = backStrip2 ? teeWeld.getBackStrip2().getL() : 0;
    backStrip1 = (backStrip1 && h1 != 0 && l1 != 0) ? true : false;
    backStrip2 = (backStrip2 && h2 != 0 && l2 != 0) ? true : false;
    final boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
    final boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
    final double a1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getA() : 0;
    // A chamfer height is used only when the chamfer exists and its angle is non-zero. Otherwise
    // it is sent as 0.
    final double hc1 = chamfer1 ? ((a1 != 0) ? teeWeld.getTeeWeldChamfer1().getHc() : 0) : 0;
    final double a2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getA() : 0;
    final double hc2 = chamfer2 ? ((a2 != 0) ? teeWeld.getTeeWeldChamfer2().getHc() : 0) : 0;
    final double trueE2 = TeeWeldTools.computeTrueE2(pTeeWeld, teeWeld);
    // The first two lengths split L1 around the corrected thickness from TeeWeldTools. With L1
    // 200, L2 80 and true E2 20 they are 80 + 10 = 90 and 120 - 10 = 110, which add back to L1.
    final long p_PieceTeeWeldConfigurationParameters = getWL().initTeeWeldConfigurationParameters(
        ((L2 + trueE2 / 2.0)), (((L1 - L2) - trueE2 / 2.0)), pTeeWeld.getL4(), pTeeWeld.getL3(),
        pTeeWeld.getE1(), E2, pTeeWeld.getAngle());
    final long p_PieceTeeWeldChamferParameters = getWL().initTeeWeldChamferParameters(a1, a2, hc1, hc2);
    final long p_PieceTeeWeldBackStripParameters = getWL().initTeeWeldBackStripParameters(backStrip1, backStrip2, h1, l1, h2, l2, teeWeld.getE());
    p = getWL().initDataPieceTeeWeld(p_PieceTeeWeldConfigurationParameters, p_PieceTeeWeldChamferParameters, p_PieceTeeWeldBackStripParameters,
        computeDataMateriau(materiau));
    if (p == 0l) {
      throw new RuntimeException("computeDataPiecePieceTeeWeld");
    }
    return p;
  }

  /**
   * Nozzle with weld: both cylinders are described by length, thickness and inner radius, and the
   * weld by a type code and the values of its chamfer family. Values of the other family stay 0.
   */
  public static long computeDataPieceNozzleWeld(
      final Nozzle nozzle,
      final NozzleWeld nozzleWeld,
      final Materiau materiau) {
    long p = 0;
    final CylindreExterne cylindre1 = nozzle.getFirstCylinder();
    final CylindreExterne cylindre2 = nozzle.getSecondCylinder();
    final double hauteurCylPri = cylindre1.getLongueur();
    final double epaisseurCylPri = cylindre1.getEpaisseur();
    final double rayonIntCylPri = cylindre1.getRayonExterne() - cylindre1.getEpaisseur();
    final double longueurCylSec = cylindre2.getLongueur();
    final double epaisseurCylSec = cylindre2.getEpaisseur();
    final double rayonIntCylSec = cylindre2.getRayonExterne() - cylindre2.getEpaisseur();
    double weldAngle1 = 0;
    double weldAngle2 = 0;
    final double weldThroat = nozzleWeld.getThroat();
    final double weldLength = nozzleWeld.getLength();
    double weldDepth = 0;
    double weldRootInsideH;
    double weldRootOutsideH = 0;
    final double weldRootW;
    // Weld type codes: 0 = set-in K, 1 = set-in V, 2 = set-on V
    int weldType;
    boolean variableAngle = false;
    final boolean simplificationCylindrique = false;
    // V welds read the penetration and a Y chamfer with one angle. A set-on V weld also reads the
    // variable-angle flag, a set-in V weld leaves it false, and any other V kind throws.
    if (nozzleWeld instanceof NozzleWeldV) {
      final NozzleWeldV nozzleWeldV = (NozzleWeldV) nozzleWeld;
      weldRootOutsideH = nozzleWeldV.getPenetration();
      final ChamferY chamferY = nozzleWeldV.getChamfer();
      weldAngle1 = chamferY.getAngle();
      weldRootInsideH = chamferY.getS();
      weldRootW = chamferY.getSpacing();
      if (nozzleWeldV instanceof NozzleWeldSetOnV) {
        weldType = 2;
        final NozzleWeldSetOnV nozzleWeldSetOnV = (NozzleWeldSetOnV) nozzleWeldV;
        variableAngle = nozzleWeldSetOnV.isVariableAngle();
      } else if (nozzleWeldV instanceof NozzleWeldSetInV) {
        weldType = 1;
      } else {
        throw new UnsupportedOperationException();
      }
    } else if (nozzleWeld instanceof NozzleWeldK) {
      final NozzleWeldK nozzleWeldK = (NozzleWeldK) nozzleWeld;
      final ChamferK chamferK = nozzleWeldK.getChamfer();
      weldAngle1 = chamferK.getAngle1();
      weldAngle2 = chamferK.getAngle2();
      weldDepth = chamferK.getH();
      weldRootInsideH = chamferK.getS();
      weldRootW = chamferK.getSpacing();
      if (nozzleWeldK instanceof NozzleWeldSetInK) {
        weldType = 0;
      } else {
        throw new UnsupportedOperationException();
      }
    } else {
      throw new UnsupportedOperationException();
    }
    // The inner radii were computed above as the outer radius minus the thickness of each
    // cylinder.
    p = getWL().initDataPieceSoudurePiquage(hauteurCylPri, epaisseurCylPri, rayonIntCylPri, longueurCylSec, epaisseurCylSec, rayonIntCylSec, weldType,
        weldAngle1, weldAngle2, weldThroat, weldLength, weldDepth, weldRootInsideH, weldRootOutsideH, weldRootW, variableAngle, false,
        computeDataMateriau(materiau));
    if (p == 0l) {
      throw new RuntimeException("computeDataPieceNozzleWeld");
    }
    return p;
  }

  /**
   * The material and the four cylinder dimensions. Nozzles reuse it for each of their cylinders.
   */
  public static Set<INodeBinding<?>> getDataPieceCylindriqueDependencies(
      final CylindreExterneNode cylindreExterneNode,
      final MateriauNode materiauNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.addAll(ImpactDataModelServices.getDataMateriauDependencies(materiauNode));
    dependencies.add(cylindreExterneNode.getLongueurNode());
    dependencies.add(cylindreExterneNode.getSecteurAngulaireNode());
    dependencies.add(cylindreExterneNode.getRayonExterneNode());
    dependencies.add(cylindreExterneNode.getEpaisseurNode());
    return dependencies;
  }

  /**
   * Delegates the piece and weld parts to DependenciesTools and adds the material.
   */
  public static Set<INodeBinding<?>> getDataPieceTeeWeldDependencies(
      final PieceTeeWeldNode pieceTeeWeldNode,
      final TeeWeldNode chamferTNode,
      final MateriauNode materiauNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.addAll(ImpactDataModelServices.getDataMateriauDependencies(materiauNode));
    dependencies.addAll(DependenciesTools.getPieceTeeWeldDependencies(pieceTeeWeldNode));
    dependencies.addAll(DependenciesTools.getTeeWeldDependencies(chamferTNode));
    return dependencies;
  }

  /**
   * Combines the material, bare nozzle and nozzle weld dependencies.
   */
  public static Set<INodeBinding<?>> getDataPieceNozzleWeldDependencies(
      final NozzleWeldNode<NozzleWeld> nozzleWeldNode,
      final NozzleNode nozzleNode,
      final MateriauNode materiauNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.addAll(ImpactDataModelServices.getDataMateriauDependencies(materiauNode));
    dependencies.addAll(ImpactDataModelServices.getDataPieceNozzleDependencies(nozzleNode, materiauNode));
    dependencies.addAll(ImpactDataModelServices.getNozzleWeldDependencies(nozzleWeldNode));
    return dependencies;
  }

  /**
   * Lists nodes of both weld families (V and K) and their chamfers whatever the current weld, so a
   * change of weld type or of any weld parameter invalidates the piece.
   */
  public static Set<INodeBinding<?>> getNozzleWeldDependencies(final NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.add(nozzleWeldNode);
    dependencies.add(nozzleWeldNode.getLengthNode());
    dependencies.add(nozzleWeldNode.getThroatNode());
    NozzleWeldVNode<? extends NozzleWeldV> nozzleWeldVNode;
    nozzleWeldVNode = nozzleWeldNode.getNozzleWeldVNode();
    dependencies.add(nozzleWeldVNode.getPenetrationNode());
    NozzleWeldSetOnVNode nozzleWeldSetOnVNode;
    nozzleWeldSetOnVNode = nozzleWeldVNode.getNozzleWeldSetOnVNode();
    dependencies.add(nozzleWeldSetOnVNode.getVariableAngleNode());
    nozzleWeldVNode.getNozzleWeldSetInVNode();
    ChamferYNode chamferYNode;
    chamferYNode = nozzleWeldVNode.getChamferNode();
    dependencies.add(chamferYNode.getSpacingNode());
    dependencies.add(chamferYNode.getAngleNode());
    dependencies.add(chamferYNode.getSNode());
    NozzleWeldKNode<? extends NozzleWeldK> nozzleWeldKNode;
    nozzleWeldKNode = nozzleWeldNode.getNozzleWeldKNode();
    nozzleWeldKNode.getNozzleWeldSetInKNode();
    ChamferKNode<ChamferK> chamferKNode;
    chamferKNode = nozzleWeldKNode.getChamferNode();
    dependencies.add(chamferKNode.getSpacingNode());
    dependencies.add(chamferKNode.getAngle1Node());
    dependencies.add(chamferKNode.getAngle2Node());
    dependencies.add(chamferKNode.getSNode());
    dependencies.add(chamferKNode.getHNode());
    return dependencies;
  }

  /**
   * Bare nozzle: each cylinder passes its length, thickness and inner radius (outer radius minus
   * thickness), followed by the nozzle angle and the fillet's inner and outer radii.
   */
  public static long computeDataPieceNozzle(final Nozzle nozzle, final Materiau materiau) {
    long p = 0;
    final long p_dataMateriauIsotrope = computeDataMateriau(materiau);
    final CylindreExterne firstCylinder = nozzle.getFirstCylinder();
    final double longueur1 = firstCylinder.getLongueur();
    final double rayonExt1 = firstCylinder.getRayonExterne();
    final double epaisseur1 = firstCylinder.getEpaisseur();
    final CylindreExterne secondCylinder = nozzle.getSecondCylinder();
    final double longueur2 = secondCylinder.getLongueur();
    final double rayonExt2 = secondCylinder.getRayonExterne();
    final double epaisseur2 = secondCylinder.getEpaisseur();
    final double nozzleAngle = nozzle.getNozzleAngle();
    final double innerFilletRadius = nozzle.getFillet().getInnerRadius();
    final double outerFilletRadius = nozzle.getFillet().getOuterRadius();
    p = getWL().initDataPiecePiquage(longueur1, epaisseur1, rayonExt1 - epaisseur1, longueur2, epaisseur2, rayonExt2 - epaisseur2, nozzleAngle,
        innerFilletRadius, outerFilletRadius, true, p_dataMateriauIsotrope);
    if (p == 0) {
      throw new RuntimeException("computeDataPieceNozzle");
    }
    return p;
  }

  /**
   * Both cylinders' dimensions (with the material), the cone, connection and fillet nodes, and the
   * nozzle angle.
   */
  public static Set<INodeBinding<?>> getDataPieceNozzleDependencies(
      final NozzleNode nozzleNode,
      final MateriauNode materiauNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.addAll(ImpactDataModelServices.getDataPieceCylindriqueDependencies(nozzleNode.getFirstCylinderNode(), materiauNode));
    dependencies.addAll(ImpactDataModelServices.getDataPieceCylindriqueDependencies(nozzleNode.getSecondCylinderNode(), materiauNode));
    dependencies.add(nozzleNode.getInnerConeNode());
    dependencies.add(nozzleNode.getOuterConeNode());
    dependencies.add(nozzleNode.getInnerConnectionNode());
    dependencies.add(nozzleNode.getOuterConnectionNode());
    dependencies.add(nozzleNode.getFilletNode());
    dependencies.add(nozzleNode.getNozzleAngleNode());
    return dependencies;
  }

  /**
   * Butt-weld piece assembled from the configuration, thickness, chamfer, heat-affected zone and
   * material handles. The zone handle is 0 when the weld has none.
   */
  public static long computeDataPieceSoudure(final Geometrie geometrie, final WeldSTS weld, final Materiau materiau) {
    return getWL().initDataPieceSoudureBAB(computeDataButtWeldConfiguration(geometrie, weld), computeDataButtWeldThickness(geometrie),
        computeDataButtWeldChamfer(geometrie, weld), computeDataHazWeldConfiguration(weld, geometrie), computeDataMateriau(materiau));
  }

  /**
   * Combines the configuration, thickness, chamfer, material and heat-affected-zone dependencies.
   */
  public static Set<INodeBinding<?>> getDataPieceSoudureDependencies(
      final GeometrieNode geometrieNode,
      final WeldSTSNode weldNode,
      final MateriauNode materiauNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.addAll(ImpactDataModelServices.getDataButtWeldConfigurationDependencies(geometrieNode));
    dependencies.addAll(ImpactDataModelServices.getDataButtWeldThicknessDependencies(geometrieNode));
    dependencies.addAll(ImpactDataModelServices.getDataButtWeldChamferDependencies(geometrieNode, weldNode));
    dependencies.addAll(ImpactDataModelServices.getDataMateriauDependencies(materiauNode));
    dependencies.addAll(ImpactDataModelServices.getDataHazDependencies(weldNode));
    return dependencies;
  }

  /**
   * Returns 0 when the weld has no heat-affected zone. On a cylinder welded ALONG, the width is
   * turned into an arc on the inner surface.
   */
  public static long computeDataHazWeldConfiguration(final WeldSTS weldSTS, final Geometrie geometrie) {
    if (weldSTS.getHaz() != null) {
      double widthHaz = weldSTS.getHaz().getWidth();
      if (geometrie instanceof CylindreExterne) {
        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
          // Along the cylinder, the width becomes an arc length on the inner surface
          final CylindreExterne cylindreExterne = (CylindreExterne) geometrie;
          // alpha is the angle whose cosine is half the width over the outer radius, so π - 2α
          // equals 2·asin(w / 2R). With width 20, outer radius 100 and thickness 10 the angle is
          // about 0.2003 rad and the width becomes about 0.2003 × 90 ≈ 18.03. A width over twice
          // the radius makes acos return NaN.
          final double alpha = Math.acos(weldSTS.getHaz().getWidth() / 2.0 / cylindreExterne.getRayonExterne());
          final double alphaHaz = Math.PI - 2 * alpha;
          widthHaz = (alphaHaz) * (cylindreExterne.getRayonExterne() - cylindreExterne.getEpaisseur());
        }
      }
      long pWeldHAZ;
      // ALONG_BEVEL is sent as zone type 1 and STRAIGHT as 2. Any other type throws.
      if (weldSTS.getHaz().getHazType() == EnumHazType.ALONG_BEVEL) {
        pWeldHAZ = getWL().initButtWeldHeatAffectedArea(1, widthHaz);
      } else if (weldSTS.getHaz().getHazType() == EnumHazType.STRAIGHT) {
        pWeldHAZ = getWL().initButtWeldHeatAffectedArea(2, widthHaz);
      } else {
        throw new RuntimeException("Type de  zone non defini");
      }
      return pWeldHAZ;
    }
    return 0;
  }

  /**
   * The zone type and width nodes.
   */
  public static Set<INodeBinding<?>> getDataHazDependencies(final WeldSTSNode weldNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.add(weldNode.getHazNode().getHazTypeNode());
    dependencies.add(weldNode.getHazNode().getWidthNode());
    return dependencies;
  }

  /**
   * Plates pass their length and width. Cylinders pass inner radius, length and sector, with a
   * full-turn flag set when the sector is exactly 360. ACROSS selects
   * initButtWeldConfCylinderParameters and any other orientation
   * initButtWeldConfLongitudinalParameters. Other geometries leave p at 0 and throw.
   */
  public static long computeDataButtWeldConfiguration(final Geometrie geometrie, final WeldSTS weld) {
    long p = 0;
    if (geometrie instanceof Parallelepipede) {
      final Parallelepipede pa = (Parallelepipede) geometrie;
      p = getWL().initButtWeldConfPlaneParameters(pa.getLongueur(), pa.getLargeur());
    } else if (geometrie instanceof CylindreExterne) {
      final CylindreExterne c = (CylindreExterne) geometrie;
      if (c.getOrientation() == EnumOrientation.ACROSS) {
        p = getWL().initButtWeldConfCylinderParameters(c.getRayonExterne() - c.getEpaisseur(), c.getLongueur(), c.getSecteurAngulaire(),
            c.getSecteurAngulaire() == 360);
      } else {
        p = getWL().initButtWeldConfLongitudinalParameters(c.getRayonExterne() - c.getEpaisseur(), c.getLongueur(), c.getSecteurAngulaire(),
            c.getSecteurAngulaire() == 360);
      }
    }
    if (p == 0l) {
      throw new RuntimeException("getDataButtWeldConfiguration");
    }
    return p;
  }

  /**
   * Lists the geometry node and the plate and cylinder dimensions, including the orientation that
   * chooses the cylinder builder.
   */
  public static Set<INodeBinding<?>> getDataButtWeldConfigurationDependencies(final GeometrieNode geometrieNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.add(geometrieNode);
    dependencies.add(geometrieNode.getParallelepipedeNode().getLongueurNode());
    dependencies.add(geometrieNode.getParallelepipedeNode().getLargeurNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getLongueurNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getOrientationNode());
    return dependencies;
  }

  /**
   * The thickness is sent twice, after a true flag and before three zeros. Geometries other than
   * plates and cylinders throw.
   */
  public static long computeDataButtWeldThickness(final Geometrie geometrie) {
    double thickness;
    if (geometrie instanceof Parallelepipede) {
      thickness = ((Parallelepipede) geometrie).getEpaisseur();
    } else if (geometrie instanceof CylindreExterne) {
      thickness = ((CylindreExterne) geometrie).getEpaisseur();
    } else {
      throw new UnsupportedOperationException();
    }
    final long p = getWL().initButtWeldThicknessParameters(true, thickness, thickness, 0, 0, 0);
    if (p == 0l) {
      throw new RuntimeException("getDataButtWeldThickness");
    }
    return p;
  }

  /**
   * The thickness nodes of both supported geometries.
   */
  public static Set<INodeBinding<?>> getDataButtWeldThicknessDependencies(final GeometrieNode geometrieNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.add(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
    return dependencies;
  }

    /**
     * Describes the bevel as a root face of height S plus up to two stacks of U or V parts, top
     * and bottom. Each part is given by an angle, a radius for U parts, and a height. Every branch
     * derives the heights from the piece thickness so that the parts and the root face add up to
     * it.
     */
    public static long computeDataButtWeldChamfer(Geometrie geometrie, WeldSTS weld) {
        long p = 0;
        Chamfer chamfer = weld.getChamfer();
        double rootFaceHeight = 0;
        double s = chamfer.getSpacing();
        boolean isSymetric = true;
        boolean withTop = true;
        boolean withBot = true;
        long top = 0;
        long bottom = 0;
        double thickness;
        
        // Only plates and cylinders have a thickness here. Other geometries throw before any
        // chamfer handle is built.
        if(geometrie instanceof Parallelepipede p2) {
        	thickness = p2.getEpaisseur();
        } else if(geometrie instanceof CylindreExterne c) {
        	thickness = c.getEpaisseur();
        } else {
        	throw new UnsupportedOperationException();
        }

        // Asymmetric bevels: J and Y have a single top part, while K variants have a top and a
        // bottom part split around H. isSymetric is false only on this side.
        if (chamfer instanceof AsymmetricChamfer ac) {
            isSymetric = false;
            rootFaceHeight = ac.getS();
            if (ac instanceof ChamferJ cj) {
                top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cj.getAngle()}, new double[]{cj.getR()}, new double[]{thickness - cj.getS()});
            } else if (ac instanceof ChamferY cy) {
                top = getWL().initButtWeldChamferPartVParameters(1, new double[]{cy.getAngle()}, new double[]{thickness - cy.getS()});
            } else {
                ChamferK ck = (ChamferK) ac;
                // For K bevels the root face is centred on H. With thickness 20, S 2 and H 8 the
                // top part is 20 - 1 - 8 = 11 high and the bottom 8 - 1 = 7, and 11 + 2 + 7 = 20.
                if (ck instanceof ChamferKUU ckuu) {
                    top = getWL().initButtWeldChamferPartUParameters(1, new double[]{ckuu.getAngle1()}, new double[]{ckuu.getR1()}, new double[]{thickness - ckuu.getS() / 2 - ckuu.getH()});
                    bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{ckuu.getAngle2()}, new double[]{ckuu.getR2()}, new double[]{ckuu.getH() - ckuu.getS() / 2});
                } else if (ck instanceof ChamferKUV ckuv) {
                    top = getWL().initButtWeldChamferPartUParameters(1, new double[]{ckuv.getAngle1()}, new double[]{ckuv.getR()}, new double[]{thickness - ckuv.getS() / 2 - ckuv.getH()});
                    bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{ckuv.getAngle2()}, new double[]{ckuv.getH() - ckuv.getS() / 2});
                } else if (ck instanceof ChamferKVU ckvu) {
                    top = getWL().initButtWeldChamferPartVParameters(1, new double[]{ckvu.getAngle1()}, new double[]{thickness - ckvu.getS() / 2 - ckvu.getH()});
                    bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{ckvu.getAngle2()}, new double[]{ckvu.getR()}, new double[]{ckvu.getH() - ckvu.getS() / 2});
                } else {
                    top = getWL().initButtWeldChamferPartVParameters(1, new double[]{ck.getAngle1()}, new double[]{thickness - ck.getS() / 2 - ck.getH()});
                    bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{ck.getAngle2()}, new double[]{ck.getH() - ck.getS() / 2});
                }
            }
        } else {
            // A symmetric bevel that is not a ChamferNotStraight leaves top, bottom and the root
            // face height at 0, so both part flags end up false.
            SymmetricChamfer sc = (SymmetricChamfer) chamfer;
            if (sc instanceof ChamferNotStraight cns) {
                rootFaceHeight = cns.getS();
                if (cns instanceof ChamferDoubleU cdu) {
                    // Double U and double V stack two parts in the top only. With thickness 20, H2
                    // 8 and S 2 their heights are 12 and 6.
                    top = getWL().initButtWeldChamferPartUParameters(2, new double[]{cdu.getAngle1(), cdu.getAngle2()},
                            new double[]{cdu.getR1(), cdu.getR2()},
                            new double[]{thickness - cdu.getH2(), cdu.getH2() - cdu.getS()});
                } else if (cns instanceof ChamferDoubleV cdv) {
                    top = getWL().initButtWeldChamferPartVParameters(2, new double[]{cdv.getAngle1(), cdv.getAngle2()},
                            new double[]{thickness - cdv.getH2(), cdv.getH2() - cdv.getS()});
                } else if (cns instanceof ChamferU cu) {
                    // Single U and V bevels have one top part of height thickness - S: with
                    // thickness 20 and S 2 it is 18.
                    top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cu.getAngle()}, new double[]{cu.getR()}, new double[]{thickness - cu.getS()});
                }  else if (cns instanceof ChamferV cv) {
                    top = getWL().initButtWeldChamferPartVParameters(1, new double[]{cv.getAngle()}, new double[]{thickness - cv.getS()});
                } else {
                    ChamferX cx = (ChamferX) cns;
                    {
                        // X bevels split around the centred root face like K bevels. The
                        // three-floor variants put two parts on top and one below: with thickness
                        // 30, H 20, H2 8 and S 2 the heights are 10, 11 and 7.
                        if (cx instanceof ChamferXUU) {
                            ChamferXUU cxuu = (ChamferXUU) cns;
                            top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxuu.getAngle1()}, new double[]{cxuu.getR1()},
                                    new double[]{thickness - cxuu.getS() / 2 - cxuu.getH()});
                            bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxuu.getAngle2()}, new double[]{cxuu.getR2()},
                                    new double[]{cxuu.getH() - cxuu.getS() / 2});
                        } else if (cx instanceof ChamferXUUU) {
                            ChamferXUUU cxuuu = (ChamferXUUU) cns;
                            top = getWL().initButtWeldChamferPartUParameters(2, new double[]{cxuuu.getAngle1(), cxuuu.getAngle2()}, new double[]{cxuuu.getR1(), cxuuu.getR2()},
                                    new double[]{thickness - cxuuu.getH(), cxuuu.getH() - cxuuu.getH2() - cxuuu.getS() / 2});
                            bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxuuu.getAngle3()}, new double[]{cxuuu.getR3()}, new double[]{cxuuu.getH2() - cxuuu.getS() / 2});
                        } else if (cx instanceof ChamferXUUV) {
                            ChamferXUUV cxuuv = (ChamferXUUV) cns;
                            top = getWL().initButtWeldChamferPartUParameters(2, new double[]{cxuuv.getAngle1(), cxuuv.getAngle2()}, new double[]{cxuuv.getR1(), cxuuv.getR2()},
                                    new double[]{thickness - cxuuv.getH(), cxuuv.getH() - cxuuv.getH2() - cxuuv.getS() / 2});
                            bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxuuv.getAngle3()}, new double[]{cxuuv.getH2() - cxuuv.getS() / 2});
                        } else if (cx instanceof ChamferXUV) {
                            ChamferXUV cxuv = (ChamferXUV) cns;
                            top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxuv.getAngle1()}, new double[]{cxuv.getR()},
                                    new double[]{thickness - cxuv.getS() / 2 - cxuv.getH()});
                            bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxuv.getAngle2()}, new double[]{cxuv.getH() - cxuv.getS() / 2});
                        } else if (cx instanceof ChamferXVU) {
                            ChamferXVU cxvu = (ChamferXVU) cns;
                            top = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxvu.getAngle1()},
                                    new double[]{thickness - cxvu.getS() / 2 - cxvu.getH()});
                            bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxvu.getAngle2()}, new double[]{cxvu.getR()},
                                    new double[]{cxvu.getH() - cxvu.getS() / 2});
                        } else if (cx instanceof ChamferXVV) {
                            ChamferXVV cxvv = (ChamferXVV) cns;
                            top = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxvv.getAngle1()}, new double[]{thickness - cxvv.getS() / 2 - cxvv.getH()});
                            bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxvv.getAngle2()}, new double[]{cxvv.getH() - cxvv.getS() / 2});
                        } else if (cx instanceof ChamferXVVU) {
                            ChamferXVVU cxvvu = (ChamferXVVU) cns;
                            top = getWL().initButtWeldChamferPartVParameters(2, new double[]{cxvvu.getAngle1(), cxvvu.getAngle2()},
                                    new double[]{thickness - cxvvu.getH(), cxvvu.getH() - cxvvu.getH2() - cxvvu.getS() / 2});
                            bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxvvu.getAngle3()}, new double[]{cxvvu.getR()},
                                    new double[]{cxvvu.getH2() - cxvvu.getS() / 2});
                        } else if (cx instanceof ChamferXVVV) {
                            ChamferXVVV cxvvv = (ChamferXVVV) cns;
                            top = getWL().initButtWeldChamferPartVParameters(2, new double[]{cxvvv.getAngle1(), cxvvv.getAngle2()},
                                    new double[]{thickness - cxvvv.getH(), cxvvv.getH() - cxvvv.getH2() - cxvvv.getS() / 2});
                            bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxvvv.getAngle3()}, new double[]{cxvvv.getH2() - cxvvv.getS() / 2});
                        }
                    }
                }
            }
        }
        // The part flags follow whether a handle was built, so any branch that creates no bottom
        // part sends false for it.
        withTop = top != 0;
        withBot = bottom != 0;
        p = getWL().initButtWeldChamferParameters(rootFaceHeight, s, isSymetric, withTop, withBot, top, bottom);
        if (p == 0) {
            throw new RuntimeException("getDataButtWeldChamfer");
        }
        return p;
    }

    public static Set<INodeBinding<?>> getDataButtWeldChamferDependencies(GeometrieNode geometrieNode, WeldSTSNode weldNode) {
        // NB: all the geometry stuff is initialized in computeDataPieceCtrl
        Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
        // Every chamfer variant's nodes are listed whatever the current bevel, together with the
        // thickness of both geometries.
        dependencies.add(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
        dependencies.add(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
        dependencies.add(weldNode.getChamferNode());
        dependencies.add(weldNode.getChamferNode().getSpacingNode());

        // Asymmetric chamfer
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getSNode());

        // Enter initButtWeldChamferPartUParameters or initButtWeldChamferPartVParameters
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferJNode().getAngleNode());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferJNode().getRNode());

        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferYNode().getAngleNode());

        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getHNode());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getAngle1Node());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getAngle2Node());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getChamferKUUNode().getR1Node());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getChamferKUUNode().getR2Node());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getChamferKUVNode().getRNode());
        dependencies.add(weldNode.getChamferNode().getAsymmetricChamferNode().getChamferKNode().getChamferKVUNode().getRNode());

        // Symmetric chamfer
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getSNode());
        // Enter initButtWeldChamferPartUParameters or initButtWeldChamferPartVParameters
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode().getAngle1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode().getAngle2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode().getR1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode().getR2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode().getH2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleVNode().getAngle1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleVNode().getAngle2Node());

        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferUNode().getAngleNode());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferUNode().getRNode());

        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode().getAngleNode());

        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getAngle1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getAngle2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getHNode());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXUUNode().getR1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXUUNode().getR2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXUVNode().getRNode());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVUNode().getRNode());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getAngle3Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getH2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getR1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getR2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getR3Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode().getR1Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode().getR2Node());
        dependencies.add(weldNode.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode().getRNode());

        return dependencies;
    }

    /**
     * Generic functions
     */

    public static long computeDataMateriau(Materiau materiau) {
        // Isotropic piece material. The native call takes the transverse velocity before the
        // longitudinal one, the same order computeDataMateriauSabot uses.
        String nom = "Materiau piece";
        double tVelocity = materiau.getVitesseOndeT();
        double lVelocity = materiau.getVitesseOndeL();
        double density = materiau.getDensity();

        long p = getWL().initDataMateriauIsotrope(nom, tVelocity, lVelocity, density);
        if (p == 0) {
            throw new RuntimeException("getDataMateriau");
        }
        return p;
    }

    /**
     * The two velocities and the density.
     */
    public static Set<INodeBinding<?>> getDataMateriauDependencies(MateriauNode materiauNode) {
        Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
        dependencies.add(materiauNode.getVitesseOndeLNode());
        dependencies.add(materiauNode.getVitesseOndeTNode());
        dependencies.add(materiauNode.getDensityNode());
        return dependencies;
    }

    /**
     * A fluid with fixed velocity 1483 and density 1.0, so its dependency set is empty.
     */
    public static long computeDataMateriauEau() {
        String nom = "eau";
        double velocity = 1483;
        double density = 1.0;

        long p = getWL().initDataMateriauFluide(nom, velocity, density);
        if (p == 0) {
            throw new RuntimeException("computeDataMateriauEau");
        }
        return p;
    }

    public static Set<INodeBinding<?>> getDataMateriauEauDependencies() {
        return Collections.emptySet();
    }

    /**
     * Dispatches on geometry. Every variant builds the control handle from water materials, and
     * only the TeeWeld variant reads the inspection face.
     */
    public static long computeDataPieceCtrl(Geometrie geometrie, EnumInspectionFace inspectionFace) {
        if (geometrie instanceof Parallelepipede) {
            return computeDataPiecePlaneCtrl();
        } else if (geometrie instanceof CylindreExterne) {
            return computeDataPieceCylindriqueCtrl();
        } else if (geometrie instanceof Nozzle) {
            return computeDataPieceNozzleCtrl();
        } else if (geometrie instanceof PieceTeeWeld) {
            return computeDataPieceTeeWeldCtrl(inspectionFace);
        } else if (geometrie instanceof Cao2D5) {
            if (geometrie instanceof Cao2D5Plane) {
                return computeDataPieceCao2D5PlaneCtrl();
            } else if (geometrie instanceof Cao2D5Cyl) {
                return computeDataPieceCao2D5CylCtrl();
            } else throw new UnsupportedOperationException();
        } else throw new UnsupportedOperationException();
    }

    /**
     * Lists the geometry node and every variant's set. Only the TeeWeld set holds a node, the
     * inspection face.
     */
    public static Set<INodeBinding<?>> getDataPieceCtrlDependencies(GeometrieNode geometrieNode, INodeBinding<EnumInspectionFace> inspectionFaceNode) {
        Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
        dependencies.add(geometrieNode);
        dependencies.addAll(getDataPiecePlaneCtrlDependencies());
        dependencies.addAll(getDataPieceCylindriqueCtrlDependencies());
        dependencies.addAll(getDataPieceNozzleCtrlDependencies());
        dependencies.addAll(getDataPieceTeeWeldCtrlDependencies(inspectionFaceNode));
        dependencies.addAll(getDataPieceCao2D5PlaneCtrlDependencies());
        dependencies.addAll(getDataPieceCao2D5CylCtrlDependencies());
        return dependencies;
    }

	/**
	 * The three material slots each receive their own water handle, and the last argument is
	 * EXTERIEUR. The plate, cylinder and nozzle variants below are identical.
	 */
	public static long computeDataPieceCao2D5PlaneCtrl()
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle.getValue());
	}

	public static Set<INodeBinding<?>> getDataPieceCao2D5PlaneCtrlDependencies() {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}

	public static long computeDataPieceCao2D5CylCtrl()
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle.getValue());
	}

	public static Set<INodeBinding<?>> getDataPieceCao2D5CylCtrlDependencies() {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}

	public static long computeDataPiecePlaneCtrl()
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle.getValue());
	}

	public static Set<INodeBinding<?>> getDataPiecePlaneCtrlDependencies() {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}

	public static long computeDataPieceCylindriqueCtrl()
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle.getValue());
	}

	public static Set<INodeBinding<?>> getDataPieceCylindriqueCtrlDependencies() {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}

	public static long computeDataPieceNozzleCtrl()
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle.getValue());
	}

	public static Set<INodeBinding<?>> getDataPieceNozzleCtrlDependencies() {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}

	/**
	 * Maps each inspection face to its face code and sends it where the other pieces send
	 * EXTERIEUR. Any other face throws.
	 */
	public static long computeDataPieceTeeWeldCtrl(EnumInspectionFace inspectionFace)
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumFaceControle faceControle;
		switch (inspectionFace) {
		case P_1_A:
			faceControle = EnumFaceControle.P1A;
			break;
		case P_1_B:
			faceControle = EnumFaceControle.P1B;
			break;
		case P_2_A:
			faceControle = EnumFaceControle.P2A;
			break;
		case P_2_B:
			faceControle = EnumFaceControle.P2B;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, faceControle.getValue());
	}

	/**
	 * The inspection face, which chooses the code sent.
	 */
	public static Set<INodeBinding<?>> getDataPieceTeeWeldCtrlDependencies(INodeBinding<EnumInspectionFace> inspectionFaceNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(inspectionFaceNode);
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}

	/**
	 * Holds the inputs of the last profile computation and its result, so that repeated calls with
	 * the same inputs return the cached array. Each instance keeps its own cache.
	 */
	public static class ProfilComputer {

		private Geometrie lastGeometrie;
		private double lastSpecimenThickness;
		private Weld lastWeld;
		private List<Dxf> lastDxfList;
		private EnumInspectionFace lastInspectionFace;
		private Repere3D lastRepere3D;
		private double[][] lastProfile;
		/**
		 * last_print and max_duration throttle the timing log: the slowest computation over 50 ms
		 * is printed at most once every five seconds, and the maximum is reset after each print.
		 */
		private long last_print = 0;
		private double max_duration = 0.;
		
		/**
		 * Returns the profile as segments of four values. The returned array is the cached one
		 * itself, so callers share it across calls with the same inputs.
		 */
		public double[][] computeProfilPiece(
				Repere3D repere3D,
				Geometrie geometrie,
				Weld weld, 
				List<Dxf> dxfList,
				EnumInspectionFace inspectionFace) {
			/* Le profil n'est recalculé que si les paramètres ont changé depuis le dernier appel. */
			boolean compute = false;
			// The thickness is compared by value because the geometry is compared by reference. A
			// change made inside the same Geometrie object is seen only through this thickness.
			double specimenThickness = ImpactTools.getSpecimenThickness(geometrie, inspectionFace);
			// For a Cao2D5 piece only the frame orientation has to match, so moving its origin
			// reuses the cached profile. For other pieces the whole frame must be equal.
			if (geometrie==lastGeometrie &&
					((ImpactTools.isCao2D5(geometrie) && Objects.equals(repere3D.getOrientation(), lastRepere3D.getOrientation())) ||
					Objects.equals(repere3D, lastRepere3D)) &&
					specimenThickness==lastSpecimenThickness &&
					weld==lastWeld &&
					dxfList==lastDxfList &&
					dxfList.size()==lastDxfList.size() &&
					lastInspectionFace==inspectionFace) {
				int max = lastDxfList.size();
				for (int i=0;i<max;i++) {
					if (lastDxfList.get(i) != dxfList.get(i)) {
						compute = true;
						break;
					}
				}
			} else {
				compute = true;
			}
			if (compute) {
				long t0 = System.nanoTime();
				lastProfile = computeProfilPieceInternal(
						repere3D,
						geometrie,
						weld,
						dxfList,
						inspectionFace);
				long t1 = System.nanoTime();
				// Nanoseconds to milliseconds: 75,000,000 ns is 75 ms.
				double t = (t1-t0)/1000./1000.;
				if (t>50.) {
					if (max_duration<t) {
						max_duration = t;
					}
					if (t1-last_print>5000000000l) {
						last_print = t1;
						LogSettings.printLn("Calcul du profil = "+max_duration+"ms (max value during 5 seconds period)");
						max_duration = 0;
					}
				}
				// The inputs are stored only after a computation returns, so an exception leaves
				// the previous cache in place.
				lastRepere3D = repere3D;
				lastGeometrie = geometrie;
				lastSpecimenThickness = specimenThickness;
				lastWeld = weld;
				lastInspectionFace = inspectionFace;
				lastDxfList = dxfList;
			}
			return lastProfile;
		}
	}

	/**
	 * Builds a temporary piece model with the default material, asks the library for the 2D
	 * profile in the given frame, copies it into Java arrays of four values per segment, and
	 * releases both native objects.
	 */
	private static double[][] computeProfilPieceInternal(
			Repere3D repere3D,
			Geometrie geometrie,
			Weld weld, 
			List<Dxf> dxfList,
			EnumInspectionFace inspectionFace) {
		long dataPiece = computeDataPiece(geometrie, weld, DEFAULT_MATERIAU);
		long dataPieceCtrl = computeDataPieceCtrl(geometrie, inspectionFace);
		long modPieceView = getWL().buildModPiece(dataPiece, dataPieceCtrl);
		// Each DXF entry contributes a zero position and its description.
		double[] positions = new double[dxfList.size() * 3];
		String[] descriptions = new String[dxfList.size()];
		for (int i = 0; i < dxfList.size(); i++) {
			Dxf dxf = dxfList.get(i);
			positions[3 * i] = 0;
			positions[3 * i + 1] = 0;
			positions[3 * i + 2] = 0;
			descriptions[i] = dxf.getDescription();
		}
		double[] repere = Repere3D.toArray(repere3D);
		double[] rep = Arrays.copyOf(repere, 12);
		/* Léger décalage des trois premières composantes du repère. */
		rep[0] = rep[0] + 0.001;
		rep[1] = rep[1] + 0.001;
		rep[2] = rep[2] + 0.001;
		// The deflection defaults to 0.01. Nozzles use 0.2 at 90 degrees and otherwise the line
		// through (90, 0.2) and (45, 1.0), with a = -0.8 / 45 ≈ -0.0178 and b = 1.8, so 60 degrees
		// gives about 0.733.
		double deflection = 0.01;
	    if (geometrie instanceof Nozzle) {
	        Nozzle nozzle = (Nozzle)geometrie;
	        deflection = 0.2;
	        double angle = nozzle.getNozzleAngle();
            if (angle != 90) {
                /* Interpolation linéaire pour les autres angles de 45° à 90°. */
                double x1 = 90; // angle pour y1
                double y1 = 0.2; // déflexion pour x1
                double x2 = 45; // angle pour y2
                double y2 = 1.0; // déflexion pour x2
                double a = (y2 - y1) / (x2 - x1);
                double b = y1 - a * x1;
                deflection = a * angle + b;
            }
	    }
		Pointer profilDesc = getWL().buildProfilPiece2D_3(modPieceView, deflection, dxfList.size(), positions, descriptions, rep);
		// The native block starts with the segment count stored as a double, followed by four
		// doubles per segment, so the array is read starting one double in.
		int nSegments = profilDesc==null?0:(int)profilDesc.getDouble(0);
		double[] profilDescArray = profilDesc.getDoubleArray(Native.getNativeSize(double.class), nSegments*4);
		double[][] profil = new double[nSegments][4];
		for (int i=0;i<nSegments;i++) {
			profil[i] = Arrays.copyOfRange(profilDescArray, i*4, (i+1)*4);
		}
		// Both native objects are released once the values have been copied into Java arrays.
		getWL().deleteModPiece(modPieceView);
		getWL().freeProfilPiece2D_2(profilDesc);
		if (geometrie instanceof CylindreExterne) {
			/* Cylindre externe : seuls les segments dont la composante [1] est inférieure au rayon externe sont gardés. */
			double radius = ((CylindreExterne)geometrie).getRayonExterne();
			List<double[]> partList = new ArrayList<>();
			for (double[] part : profil) {
				if (part[1] < radius) partList.add(part);
			}
			profil = new double[partList.size()][];
			int cnt = 0;
			for (double[] part : partList) profil[cnt++] = part;
		}
		return profil;
	}

	/**
	 * A MateriauNode built with null arguments stands in for the material, because the profile
	 * uses DEFAULT_MATERIAU. The DXF list contributes its size node.
	 */
	public static Set<INodeBinding<?>> getProfilPieceDepedencies(
			GeometrieNode geometrieNode,
			WeldNode<Weld> weldNode,
			IListRONode<Dxf> dxfListNode,
			INodeBinding<EnumInspectionFace> inspectionFaceNode) {
			MateriauNode materiauNode = new MateriauNode(null, null, Materiau.class);
			Set<INodeBinding<?>> dependencies = new HashSet<>();
			dependencies.addAll(getDataPieceDependencies(geometrieNode, weldNode, materiauNode));
			dependencies.addAll(getDataPieceCtrlDependencies(geometrieNode, inspectionFaceNode));
			dependencies.add(dxfListNode.getSizeNode());
			return dependencies;
		}

	/**
	 * Returns 0, meaning no handle, unless a rafale is given and the transducer is TOFD or
	 * pitch-catch. On a longitudinal cylinder the straight separation becomes the arc of that
	 * chord on the outer radius: radius 100 and pcs 100 give 200·asin(0.5) ≈ 104.72. A separation
	 * over the diameter gives NaN.
	 */
	public static long computeDataLiaisonSouple(Transducer transducer,
			Rafale rafale,
			PieceParametrique piece,
			double pcs) {
		long p = 0;
		if (rafale!=null && (ImpactTools.isTOFD(transducer) || ImpactTools.isPitchCatch(transducer))) {
			if (ImpactTools.isCylinderLongi(piece)) {
				double r = ((CylindreExterne) (piece.getGeometrie())).getRayonExterne();
				pcs = 2*r*Math.asin(pcs/(2*r));				
			}	
			p = getWL().initDataLiaisonSouple(pcs);			
		}
		return p;
	}

	/**
	 * Returns an empty set. The parameter is not read.
	 */
	public static Set<INodeBinding<?>> getDataLiaisonSoupleDependencies(ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode) {
		return Collections.emptySet();
	}

	/**
	 * No focusing: the no-algorithm, no-calculation and no-type codes with wave code 1, the value
	 * the builders below send for ONDE_L.
	 */
	public static long computeDataMonoFocalisation() {
		boolean rebond = false;
		boolean conversion = false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.NO_ALGO;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.NO_TYPE;
		int typeOnde = 1;
        
        final long p = getWL().initDataFocalisationAucune(rebond, conversion, typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue());
		if (p == 0) {
            throw new RuntimeException("computeDataMonoFocalisation");
        }
        return p;
	}

	public static Set<INodeBinding<?>> getDataMonoFocalisationDependencies() {
		return Collections.emptySet();
	}

	/**
	 * Chooses the focal law builder from the sweep type, and a null sweep means a single-element
	 * law. FTP sweeps branch again on the emission sweep, elementary or sectorial, and anything
	 * else throws.
	 */
	public static long computeDataFocalisationEmission(
			Balayage balayage,
			Geometrie geometrie) {
		if (balayage instanceof BalayageSectoriel) {
			return computeDataBalayageSectorielFocalisation((BalayageSectoriel)balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return computeDataBalayageElectroniqueFocalisation((BalayageElectronique)balayage, geometrie);
		} else if (balayage instanceof	BalayageCompound) {
			return computeDataBalayageCompoundFocalisation((BalayageCompound)balayage);
		} else if (balayage instanceof	FTP) {
			FTP ftp = (FTP)balayage;
			Sweep emissionSweep = ftp.getEmissionSweep();
			if (emissionSweep instanceof ElementarySweep) {
				return computeDataFTPElementarySweepFocalisation(ftp);
			} else if (emissionSweep instanceof SectorialSweep) {
				return computeDataFTPSectorialSweepFocalisation(ftp, (SectorialSweep)emissionSweep);
			} else {
				throw new UnsupportedOperationException();
			}
		} else if (balayage instanceof	ATFM) {
			return computeDataATFMFocalisation((ATFM)balayage);
		} else if (balayage instanceof BalayageImportCivaLaws) {
			return computeDataBalayageImportCivaLawsFocalisation((BalayageImportCivaLaws)balayage);
		} else if (balayage==null) {
			return computeDataMonoFocalisation();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Lists every variant's dependencies, including the FTP emission sweep node that chooses
	 * between the two FTP builders.
	 */
	public static Set<INodeBinding<?>> getDataFocalisationEmissionDependencies(
			BalayageNode<Balayage> balayageNode,
			GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageNode);
		dependencies.add(balayageNode.getFTPNode().getEmissionSweepNode());
		dependencies.addAll(getDataBalayageSectorielFocalisationDependencies(balayageNode.getBalayageSectorielNode()));
		dependencies.addAll(getDataBalayageElectroniqueFocalisationDependencies(balayageNode.getBalayageElectroniqueNode(), geometrieNode));
		dependencies.addAll(getDataBalayageCompoundFocalisationDependencies(balayageNode.getBalayageCompoundNode()));
		dependencies.addAll(getDataFTPElementarySweepFocalisationDependencies(balayageNode.getFTPNode()));
		dependencies.addAll(getDataFTPSectorialSweepFocalisationDependencies(balayageNode.getFTPNode(), balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode()));
		dependencies.addAll(getDataATFMFocalisationDependencies(balayageNode.getATFMNode()));
		dependencies.addAll(getDataBalayageImportCivaEmissionFocalisationDependecies(balayageNode.getBalayageImportCivaLawsNode()));
		return dependencies;
	}

	/**
	 * Uses the same dispatch as computeDataFocalisationEmission, the FTP emission sweep included,
	 * so reception laws match emission laws for every sweep type.
	 */
	public static long computeDataFocalisationReception(
			Balayage balayage,
			Geometrie geometrie) {
		if (balayage instanceof BalayageSectoriel) {
			return computeDataBalayageSectorielFocalisation((BalayageSectoriel)balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return computeDataBalayageElectroniqueFocalisation((BalayageElectronique)balayage, geometrie);
		} else if (balayage instanceof	BalayageCompound) {
			return computeDataBalayageCompoundFocalisation((BalayageCompound)balayage);
		} else if (balayage instanceof	FTP) {
			FTP ftp = (FTP)balayage;
			Sweep emissionSweep = ftp.getEmissionSweep();
			if (emissionSweep instanceof ElementarySweep) {
				return computeDataFTPElementarySweepFocalisation(ftp);
			} else if (emissionSweep instanceof SectorialSweep) {
				return computeDataFTPSectorialSweepFocalisation(ftp, (SectorialSweep)emissionSweep);
			} else {
				throw new UnsupportedOperationException();
			}
		} else if (balayage instanceof	ATFM) {
			return computeDataATFMFocalisation((ATFM)balayage);
		} else if (balayage instanceof BalayageImportCivaLaws) {
			return computeDataBalayageImportCivaLawsFocalisation((BalayageImportCivaLaws)balayage);
		} else if (balayage==null) {
			return computeDataMonoFocalisation();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The same nodes as the emission set, added in a different order.
	 */
	public static Set<INodeBinding<?>> getDataFocalisationReceptionDependencies(
			BalayageNode<Balayage> balayageNode,
			GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageNode);
		dependencies.add(balayageNode.getFTPNode().getEmissionSweepNode());
		dependencies.addAll(getDataFTPSectorialSweepFocalisationDependencies(balayageNode.getFTPNode(), balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode()));
		dependencies.addAll(getDataBalayageSectorielFocalisationDependencies(balayageNode.getBalayageSectorielNode()));
		dependencies.addAll(getDataBalayageElectroniqueFocalisationDependencies(balayageNode.getBalayageElectroniqueNode(), geometrieNode));
		dependencies.addAll(getDataBalayageCompoundFocalisationDependencies(balayageNode.getBalayageCompoundNode()));
		dependencies.addAll(getDataFTPElementarySweepFocalisationDependencies(balayageNode.getFTPNode()));
		dependencies.addAll(getDataATFMFocalisationDependencies(balayageNode.getATFMNode()));
		dependencies.addAll(getDataBalayageImportCivaEmissionFocalisationDependecies(balayageNode.getBalayageImportCivaLawsNode()));
		return dependencies;
	}

	/**
	 * No focalisation object means pure angular deviation. The other three subtypes focus at a
	 * depth, along a UT path, or through explicit points, and any other subtype throws.
	 */
	public static long computeDataBalayageSectorielFocalisation(BalayageSectoriel balayageSectoriel) {
		Focalisation focalisation = balayageSectoriel.getFocalisation();
		if (focalisation == null) {
			return computeDataBalayageSectorielFocalisationAucune(balayageSectoriel);
		} else if (focalisation instanceof FocalisationProfondeur) {
			return computeDataBalayageSectorielFocalisationProfondeur(balayageSectoriel, (FocalisationProfondeur) focalisation);
		} else if (focalisation instanceof FocalisationParcoursUT) {
			return computeDataBalayageSectorielFocalisationParcours(balayageSectoriel, (FocalisationParcoursUT) focalisation);
		} else if (focalisation instanceof FocalisationDistance) {
			return computeDataBalayageSectorielFocalisationDistance(balayageSectoriel, (FocalisationDistance) focalisation);
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Every focalisation variant is listed whatever the current one, so a switch of focalisation
	 * type rebuilds the law.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationDependencies(BalayageSectorielNode balayageSectorielNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataBalayageSectorielFocalisationAucuneDependencies(balayageSectorielNode));
		dependencies.addAll(getDataBalayageSectorielFocalisationProfondeurDependencies(balayageSectorielNode, balayageSectorielNode.getFocalisationNode().getFocalisationProfondeurNode()));
		dependencies.addAll(getDataBalayageSectorielFocalisationParcoursDependencies(balayageSectorielNode, balayageSectorielNode.getFocalisationNode().getFocalisationParcoursUTNode()));
		dependencies.addAll(getDataBalayageSectorielFocalisationDistanceDependencies(balayageSectorielNode, balayageSectorielNode.getFocalisationNode().getFocalisationDistanceNode()));
		return dependencies;
	}

	/** Box CIVA Focalisation Angulaire **/
	/**
	 * Service de determination de data optimisant la focalisation angulaire
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel (type d'onde, angles, pas, desorientation)
	 * @return la donnee
	 */
	public static long computeDataBalayageSectorielFocalisationAucune(BalayageSectoriel balayageSectoriel) {

		// Angular sweep without focusing. nb_pas rounds the angle span over the step: -10 to 10 by
		// 5 gives 4, while 0 to 10 by 3 rounds 3.33 to 3, so the end angle is rebuilt as 0 + 3 × 3
		// = 9 degrees.
		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.DEVIATION_ANGULAIRE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// boolean focalisation balayage à point par point
		boolean angleParAngle = false;
		// surcharge direction déviation dans le plan Y
		int vecteurZ = 1;
		// parametre type ouverture de la forme
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre angle de depart de la focalisation en radians
		double angleDepart = Math.toRadians(balayageSectoriel.getAngleDebut());
		// parametre angle d'arrivé de la focalisation en radians
		double angleArrivee = angleDepart + Math.toRadians(nb_pas * balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// get donnee
		long p;


		// A zero step count means a single angle, which goes through the deviation builder instead
		// of the angular sweep builder.
		if (nb_pas == 0) {
			p = getWL().initDataFocalisationDevAngulaire(
					rebond, conversion, 
					typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, 
					typeCalculLoiRetards.getValue(), typeBalayage.getValue(), 0, angleDepart, vecteurZ
					);
		} else {
			p = getWL().initDataFocalisationBalayageAng(
					rebond, conversion, 
					typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, 
					typeCalculLoiRetards.getValue(), typeBalayage.getValue(), 
					angleDepart, angleArrivee, nb_pas, angleParAngle, vecteurZ, p_dataOrientationPlan
					);
		}
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationAucune");
		}
		return p;
	}

	/**
	 * The wave type, the angle range and step, and the desorientation.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationAucuneDependencies(BalayageSectorielNode balayageSectorielNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}

	/** Box CIVA Focalisation profondeur **/
	/**
	 * Service de determination de data optimisant la focalisation en profondeur
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel
	 * @param focalisationProfondeur caracteristique de la focalisation
	 * @return la data
	 */
	public static long computeDataBalayageSectorielFocalisationProfondeur(BalayageSectoriel balayageSectoriel, FocalisationProfondeur focalisationProfondeur) {

		// Depth focusing over the angular sweep. The start and end depths are sent twice, as focal
		// depths and as Z values, with version 0 and all start and end coordinates at zero.
		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_OPTIMISE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// boolean focalisation balayage à point par point
		boolean pointParPoint = false;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre angle de depart de la focalisation en radians
		double angleDepart = Math.toRadians(balayageSectoriel.getAngleDebut());
		// parametre angle d'arrivé de la focalisation en radians
		double angleArrivee = angleDepart + Math.toRadians(nb_pas * balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// Coordonnees de la focalisation en x
		double departCoord1 = 0;
		double departCoord2 = 0;
		double departCoord3 = 0;
		// Coordonnees de la focalisation en z
		double profondeurDepart = focalisationProfondeur.getProfondeurDebut();
		// Coordonnees de la focalisation en x
		double arriveeCoord1 = 0;
		double arriveeCoord2 = 0;
		double arriveeCoord3 = 0;
		// Coordonnees de la focalisation en z
		double profondeurArrivee = focalisationProfondeur.getProfondeurFin();

		double profondeur_depart_Z = focalisationProfondeur.getProfondeurDebut();
		double profondeur_arrivee_Z = focalisationProfondeur.getProfondeurFin();

		int version = 0;

		// get donnee
		long p = getWL().initDataFocBalAngProf(rebond, conversion, 
				typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue(),
				departCoord1, departCoord2, departCoord3, 
				angleDepart, profondeurDepart, 
				arriveeCoord1,arriveeCoord2,arriveeCoord3, 
				angleArrivee, profondeurArrivee, 
				pointParPoint, nb_pas, p_dataOrientationPlan,
				profondeur_depart_Z, profondeur_arrivee_Z, version
				);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationProfondeur");
		}
		return p;
	}

	/**
	 * The angular sweep nodes plus both depths and the desorientation.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationProfondeurDependencies(BalayageSectorielNode balayageSectorielNode, FocalisationProfondeurNode focalisationProfondeurNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.add(focalisationProfondeurNode.getProfondeurDebutNode());
		dependencies.add(focalisationProfondeurNode.getProfondeurFinNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}

	/** Box CIVA Focalisation parcours UT **/
	/**
	 * Service de determination de la data optimisant la focalisation en
	 * parcours ultrason
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel
	 * @param focalisationParcours caracteristique de la focalisation
	 * @return la data
	 */
	public static long computeDataBalayageSectorielFocalisationParcours(BalayageSectoriel balayageSectoriel, FocalisationParcoursUT focalisationParcours) {

		// UT-path focusing: the same path depth is used at the start and the end, with the local
		// geometric calculation mode.
		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		// Type local de calcul des lois (dependance de profondeur et angle locaux)
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// boolean focalisation balayage à point par point
		boolean pointParPoint = false;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre angle de depart de la focalisation en radians
		double angleDepart = Math.toRadians(balayageSectoriel.getAngleDebut());
		// parametre angle d'arrivé de la focalisation en radians
		double angleArrivee = angleDepart + Math.toRadians(nb_pas * balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// Coordonnees de la focalisation en x
		double departCoord1 = 0;
		double departCoord2 = 0;
		double departCoord3 = 0;
		// Profondeur de focalisation le long du trajet
		double profondeurDepart = focalisationParcours.getProfondeurTrajet();
		// Coordonnees de la focalisation en x
		double arriveeCoord1 = 0;
		double arriveeCoord2 = 0;
		double arriveeCoord3 = 0;
		// Profondeur de focalisation le long du trajet
		double profondeurArrivee = focalisationParcours.getProfondeurTrajet();

		// get donnee
		long p = getWL().initDataFocBalAngProfRepCapteur(
				rebond, conversion, typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde,
				typeCalculLoiRetards.getValue(), typeBalayage.getValue(), departCoord1, departCoord2, departCoord3,
				angleDepart, profondeurDepart, arriveeCoord1, arriveeCoord2, arriveeCoord3, angleArrivee,
				profondeurArrivee, pointParPoint, nb_pas, p_dataOrientationPlan
				);

		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationParcours");
		}
		return p;
	}

	/**
	 * The angular sweep nodes, the path depth and the desorientation.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationParcoursDependencies(BalayageSectorielNode balayageSectorielNode, FocalisationParcoursUTNode focalisationParcoursNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.add(focalisationParcoursNode.getProfondeurTrajetNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}

	/** Box CIVA Focalisation distance **/
	/**
	 * Service de determination de la data optimisant la focalisation en
	 * distance
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel
	 * @param focalisationDistance caracteristique de la focalisation
	 * @return la data
	 */
	public static long computeDataBalayageSectorielFocalisationDistance(BalayageSectoriel balayageSectoriel, FocalisationDistance focalisationDistance) {

		// Point focusing: one focal point handle is built per listed point, in order, and their
		// array goes to initDataFocalisationDiffPoints with the step count derived from the
		// angles.
		boolean rebond = false;
		boolean conversion = false;

		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		// boolean focalisation balayage à point par point
		boolean pointParPoint = false;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// ******************* TEMPORAIRE PLACE EN DUR PAR WL *****************************

		int typeCoord = 1; // (CD_DES)
		int vecteurZ = 1; // (CD_RIGHT)
		int typeRepere = 1;
		int typeDefinition = 0; // definit le pt boolean faux -> fct definirPosDef()

		List<Point> points = focalisationDistance.getPointsFocalisation();
		int nb_point = points.size();
		long[] p_data_point_focal = new long[nb_point];
		for (int i = 0; i < nb_point; i++) {
			p_data_point_focal[i] = getWL().initDataPointFocal(points.get(i).getX(), points.get(i).getY(), points.get(i).getZ(), 1, 1, 1);
		}

		// get donnee
		long p = getWL().initDataFocalisationDiffPoints(rebond, conversion, typeAlgoLoiAmplitudes.getValue(),
				typeOnde, nb_pas, pointParPoint, 0, p_data_point_focal, p_dataOrientationPlan);

		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationDistance");
		}
		return p;
	}

	/**
	 * The angular sweep nodes, the start distance, the inclination and the desorientation.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationDistanceDependencies(BalayageSectorielNode balayageSectorielNode, FocalisationDistanceNode focalisationDistanceNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.add(focalisationDistanceNode.getDistanceDebutNode());
		dependencies.add(focalisationDistanceNode.getAngleInclinaisonNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}

	/**
	 * Service permetttant de retourner la desorientation avec un angle des pas
	 * 
	 * @param desorientation la desorientation, ou null pour aucune
	 * @return la donnee d'orientation du plan
	 */
	public static long computeDataOrientationPlan(Desorientation desorientation) {
		// With no desorientation, all ranges are zero with unit steps. In SKEW or BIGLE mode the
		// range starts at the smaller of the two angles and spans getNbPlan - 1 steps, and a zero
		// step is replaced by 1.0 radian. With angles 10 and -10, step 5 and five planes, the
		// range runs from -10 to 10 degrees, sent in radians.
		double skewDepart = 0;
		double skewArrivee = 0;
		double pasSkew = 1.0;
		double bigleDepart = 0;
		double bigleArrivee = 0;
		double pasBigle = 1.0;

		if (desorientation != null) {
			EnumModeDesorientation mode = desorientation.getMode();
			switch (mode) {
			case SKEW:
				skewDepart = Math.toRadians(Math.min(desorientation.getAngleDebut(), desorientation.getAngleFin()));
				pasSkew = Math.toRadians(desorientation.getPasAngulaire());
				if (pasSkew==0.0) {
					pasSkew=1.0;
				}
				skewArrivee = skewDepart + (pasSkew * ((double) ImpactTools.getNbPlan(desorientation) - 1.0));
				break;
				
			case BIGLE:
				bigleDepart = Math.toRadians(Math.min(desorientation.getAngleDebut(), desorientation.getAngleFin()));
				pasBigle = Math.toRadians(desorientation.getPasAngulaire());
				if (pasBigle==0.0) {
					pasBigle=1.0;
				}
				bigleArrivee = bigleDepart + (pasBigle * ((double) ImpactTools.getNbPlan(desorientation) - 1.0));
				break;
			}
		}
		long p_dataOrientationPlan = getWL().initDataOrientationPlan(skewDepart, skewArrivee, pasSkew, bigleDepart, bigleArrivee, pasBigle);
		if (p_dataOrientationPlan == 0) {
			throw new RuntimeException("computeDataOrientationPlan");
		}
		return p_dataOrientationPlan;
	}

	/**
	 * The mode, both angles and the step.
	 */
	public static Set<INodeBinding<?>> getDataOrientationPlanDependencies(DesorientationNode desorientationNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(desorientationNode.getModeNode());
		dependencies.add(desorientationNode.getAngleDebutNode());
		dependencies.add(desorientationNode.getAngleFinNode());
		dependencies.add(desorientationNode.getPasAngulaireNode());
		return dependencies;
	}

	/*--------------------------------------------------------------------------*/
	/*----- Balayage electronique Loi focalisation -----------------------------*/
	/*--------------------------------------------------------------------------*/


	/**
	 * Service de determination de la data optimisant la focalisation pour le balayage electronique, quelque soit le mode de focalisation
	 * 
	 * @param balayageElectronique caracteristique du balayageElectronique
	 * @param geometrie la geometrie
	 * @return p_dataBalayageElectroniqueFocalisation
	 */
	public static long computeDataBalayageElectroniqueFocalisation(BalayageElectronique balayageElectronique, Geometrie geometrie) {
		// A null ProfondeurBE means deviation only. Otherwise the beam is focused at that depth.
		ProfondeurBE profondeur = balayageElectronique.getProfondeurBE();
		if (profondeur == null) {
			return computeDataBalayageElectroniqueFocalisationAucune(balayageElectronique);
		} else {
			return computeDataBalayageElectroniqueFocalisationProfondeur(balayageElectronique, profondeur, geometrie);
		}
	}

	/**
	 * Both variants are listed whatever the current one.
	 */
	public static Set<INodeBinding<?>> getDataBalayageElectroniqueFocalisationDependencies(BalayageElectroniqueNode balayageElectroniqueNode, GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataBalayageElectroniqueFocalisationAucuneDependencies(balayageElectroniqueNode));
		dependencies.addAll(getDataBalayageElectroniqueFocalisationProfondeurDependencies(balayageElectroniqueNode, balayageElectroniqueNode.getProfondeurBENode(), geometrieNode));
		return dependencies;
	}

	/** Box CIVA Balayage Electronique **/
	/**
	 * service de determination de la data optimisant un balayage electronique
	 * 
	 * @param balayageElectronique caracteristique du balayageElectronique
	 * @return la data
	 */
	public static long computeDataBalayageElectroniqueFocalisationAucune(BalayageElectronique balayageElectronique) {

		// A single deviation angle, converted to radians, applied to the whole linear scan.
		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.DEVIATION_ANGULAIRE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageElectronique.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// parametre angle de depart de la focalisation en radians
		double angleDeviation = Math.toRadians(balayageElectronique.getAngle());

		// get donnee
		long p = getWL().initDataFocalisationDevAngulaire(
				rebond, conversion, 
				typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, 
				typeCalculLoiRetards.getValue(), typeBalayage.getValue(), 0, angleDeviation, 1
				);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageElectroniqueFocalisationAucune");
		}
		return p;
	}

	/**
	 * The wave type and the deviation angle.
	 */
	public static Set<INodeBinding<?>> getDataBalayageElectroniqueFocalisationAucuneDependencies(BalayageElectroniqueNode balayageElectroniqueNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageElectroniqueNode.getTypeOndeNode());
		dependencies.add(balayageElectroniqueNode.getAngleNode());
		return dependencies;
	}

	/**
	 * The TeeWeld node is listed because the calculation mode switches to its local variant on
	 * TeeWeld pieces.
	 */
	public static Set<INodeBinding<?>> getDataBalayageElectroniqueFocalisationProfondeurDependencies(
		BalayageElectroniqueNode		balayageElectroniqueNode,
		ProfondeurBENode 				profondeurBENode,
		GeometrieNode 					geometrieNode)
	{
		Set<INodeBinding<?>> 			dependencies 							= new HashSet<>();

		dependencies.add(balayageElectroniqueNode.getTypeOndeNode());
		dependencies.add(balayageElectroniqueNode.getAngleNode());
		dependencies.add(profondeurBENode.getProfondeurNode());

		dependencies.add(geometrieNode.getPieceTeeWeldNode());

		return dependencies;
	}

	/**
	 * Génération des données pour la "focalisation" en profondeur des balayages électroniques.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageElectroniqueFocalisationProfondeur(
		BalayageElectronique		balayageElectronique,
		ProfondeurBE 				profondeurBE,
		Geometrie 					geometrie)
	{
		// The calculation mode switches to ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE on a TeeWeld piece.
		// The depth is sent as both profondeur and profondeur_Z, with version 1 where the
		// sectorial depth builders send 0.
		boolean rebond 							= false;
		boolean conversion 						= false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards 				= EnumTypeAlgoLoiRetard.DIRECT;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes 				= EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards 				= (geometrie instanceof PieceTeeWeld) ? EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE : EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_OPTIMISE;
		EnumTypeBalayage typeBalayage 				= EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde 							= (balayageElectronique.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		double angleDeviation 					= Math.toRadians(balayageElectronique.getAngle());
		double centreAbsCoord1 					= 0;
		double centreAbsCoord2 					= 0;
		double centreAbsCoord3					= 0;
		double profondeur 						= profondeurBE.getProfondeur();
		double profondeur_Z 					= profondeurBE.getProfondeur();
		int version 							= 1;

		long p = getWL().initDataFocalisationProfAngle(
							rebond, conversion, typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(),
							typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue(), centreAbsCoord1,
							centreAbsCoord2, centreAbsCoord3, angleDeviation, profondeur, profondeur_Z, version);
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageElectroniqueFocalisationProfondeur");
		}
		return p;
	}

	/**
	 * Every focalisation variant of the compound sweep is listed whatever the current one.
	 */
	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationDependencies(
		BalayageCompoundNode					balayageCompoundNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.addAll(getDataBalayageCompoundFocalisationAucuneDependencies(balayageCompoundNode));
		dependencies.addAll(getDataBalayageCompoundFocalisationProfondeurDependencies(balayageCompoundNode, balayageCompoundNode.getFocalisationNode().getFocalisationProfondeurNode()));
		dependencies.addAll(getDataBalayageCompoundFocalisationParcoursDependencies(balayageCompoundNode, balayageCompoundNode.getFocalisationNode().getFocalisationParcoursUTNode()));
		dependencies.addAll(getDataBalayageCompoundFocalisationDistanceDependencies(balayageCompoundNode, balayageCompoundNode.getFocalisationNode().getFocalisationDistanceNode()));

		return dependencies;
	}

	/**
	 * Sélectionne la bonne méthode de génération en fonction du type de focalisation
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisation(BalayageCompound balayageCompound)
	{
		// A null focalisation selects the unfocused builder. Only an unknown subtype throws.
		Focalisation focalisation = balayageCompound.getFocalisation();
		if (focalisation == null)
		{
			return computeDataBalayageCompoundFocalisationAucune(balayageCompound);
		}
		else if (focalisation instanceof FocalisationProfondeur)
		{
			return computeDataBalayageCompoundFocalisationProfondeur(balayageCompound, (FocalisationProfondeur) focalisation);
		}
		else if (focalisation instanceof FocalisationParcoursUT)
		{
			return computeDataBalayageCompoundFocalisationParcours(balayageCompound, (FocalisationParcoursUT) focalisation);
		}
		else if (focalisation instanceof FocalisationDistance)
		{
			return computeDataBalayageCompoundFocalisationDistance(balayageCompound, (FocalisationDistance) focalisation);
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The wave type, the element range, aperture and resolution, which give the shot count, and
	 * the two angles.
	 */
	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationAucuneDependencies(
		BalayageCompoundNode					balayageCompoundNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		return dependencies;
	}

	/**
	 * Génération des données pour la "focalisation" 'AUCUNE' et balayage sectoriel compound.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationAucune(
		BalayageCompound balayageCompound)
	{
		// Codes are passed as plain integers rather than through the enums, and angleParAngle is
		// true where the sectorial builder passes false. The step count comes from
		// ImpactTools.computeNbShot over the element range, aperture and resolution, not from the
		// angles.
		boolean rebond 							= false;
		boolean conversion 						= false;
		int typeAlgoLoiRetards 							= 4;
		int typeAlgoLoiAmplitudes 						= 0;
		int typeCalculLoiRetards 							= 2;
		int typeBalayage 							= 2;
		boolean angleParAngle 						= true;
		int vecteurZ_nb_coord 						= 1;
		int typeOnde 							= balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		int nbShot 		= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas 								=  nbShot - 1;
		// The angle difference is divided by nb_pas before the conversion to radians. When nbShot
		// is 1, nb_pas is 0 and the step is taken as 0, so the sweep stays at the start angle.
		double pasAngulaire 					= nb_pas == 0 ? 0 : Math.toRadians((balayageCompound.getAngleFin() - balayageCompound.getAngleDebut()) / nb_pas);
		double angleDepart 					= Math.toRadians(balayageCompound.getAngleDebut()) ;
		// With start 0, end 30 and four shots, nb_pas is 3, the step is 10 degrees and the end is
		// 30 degrees, all sent in radians.
		double angleArrivee 					= angleDepart + nb_pas * pasAngulaire;
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		long p = getWL().initDataFocalisationBalayageAng(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes,
									typeOnde, typeCalculLoiRetards, typeBalayage, angleDepart, angleArrivee, nb_pas,
									angleParAngle, vecteurZ_nb_coord, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageCompoundFocalisationAucune");
		}
		return p;
	}

	/**
	 * The compound sweep nodes plus both depths.
	 */
	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationProfondeurDependencies(
		BalayageCompoundNode					balayageCompoundNode,
		FocalisationProfondeurNode 				focalisationProfondeurNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		dependencies.add(focalisationProfondeurNode.getProfondeurDebutNode());
		dependencies.add(focalisationProfondeurNode.getProfondeurFinNode());

		return dependencies;
	}

	/**
	 * Génération des données pour la "focalisation" profondeur et balayage sectoriel compound,
	 * de la profondeur de début à la profondeur de fin.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationProfondeur(
		BalayageCompound 					balayageCompound,
		FocalisationProfondeur				focalisationProfondeur)
	{
		// Depth focusing for each shot of the compound sweep, point by point. The step derivation
		// is the same as in computeDataBalayageCompoundFocalisationAucune, and the depths are sent
		// twice as in the sectorial case.
		boolean rebond 							= false;
		boolean conversion 						= false;
		int typeAlgoLoiRetards 					= 4;
		int typeAlgoLoiAmplitudes 				= 0;
		int typeCalculLoiRetards 				= 3;
		int typeBalayage 						= 2;
		boolean pointParPoint 					= true;
		int typeOnde							= (balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		int nbShot 				= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas								=  nbShot - 1;
		double pasAngulaire 					= nb_pas == 0 ? 0 : Math.toRadians((balayageCompound.getAngleFin() - balayageCompound.getAngleDebut()) / nb_pas);
		double angleDepart 						= Math.toRadians(balayageCompound.getAngleDebut()) ;
		double angleArrivee 					= angleDepart + nb_pas * pasAngulaire;
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		double departCoord1 					= 0;
		double departCoord2 					= 0;
		double departCoord3 					= 0;
		double profondeurDepart 				= focalisationProfondeur.getProfondeurDebut();
		double arriveeCoord1 					= 0;
		double arriveeCoord2 					= 0;
		double arriveeCoord3 					= 0;
		double profondeurArrivee 				= focalisationProfondeur.getProfondeurFin();
		double profondeur_depart_Z 				= focalisationProfondeur.getProfondeurDebut();
		double profondeur_arrivee_Z 			= focalisationProfondeur.getProfondeurFin();
		int version         					= 0;

		long p = getWL().initDataFocBalAngProf(	rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde,
												typeCalculLoiRetards, typeBalayage, departCoord1, departCoord2,
												departCoord3, angleDepart, profondeurDepart, arriveeCoord1,
												arriveeCoord2, arriveeCoord3, angleArrivee, profondeurArrivee,
												pointParPoint, nb_pas, p_dataOrientationPlan,
												profondeur_depart_Z, profondeur_arrivee_Z, version);
		if (p == 0)
		{
			throw new RuntimeException("computeDataFocBalAngProf");
		}
		return p;
	}

	/**
	 * The compound sweep nodes plus the path depth.
	 */
	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationParcoursDependencies(
		BalayageCompoundNode					balayageCompoundNode,
		FocalisationParcoursUTNode 				focalisationParcoursNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		dependencies.add(focalisationParcoursNode.getProfondeurTrajetNode());

		return dependencies;
	}

	/**
	 * Génération des données pour la "focalisation" trajet ultrasonore et balayage sectoriel compound,
	 * à profondeur de trajet constante.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationParcours(
		BalayageCompound 					balayageCompound,
		FocalisationParcoursUT				focalisationParcours)
	{
		// UT-path focusing for each compound shot at a constant path depth, using the same angle
		// derivation as the other compound builders.
		boolean rebond 							= false;
		boolean conversion 						= false;
		int typeAlgoLoiRetards 					= 4;
		int typeAlgoLoiAmplitudes 				= 0;
		int typeCalculLoiRetards 				= 6;
		int typeBalayage 						= 2;
		boolean pointParPoint 					= true;
		int typeOnde 							= (balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		int nbShot 				= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas								=  nbShot - 1;
		double pasAngulaire 						= nb_pas == 0 ? 0 : Math.toRadians((balayageCompound.getAngleFin() - balayageCompound.getAngleDebut()) / nb_pas);
		double angleDepart 							= Math.toRadians(balayageCompound.getAngleDebut()) ;
		double angleArrivee 						= angleDepart + nb_pas * pasAngulaire;
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		double departCoord1 					= 0;
		double departCoord2 					= 0;
		double departCoord3 					= 0;
		double profondeurDepart 				= focalisationParcours.getProfondeurTrajet();
		double arriveeCoord1 					= 0;
		double arriveeCoord2 					= 0;
		double arriveeCoord3 					= 0;
		double profondeurArrivee 				= focalisationParcours.getProfondeurTrajet();

		long p = getWL().initDataFocBalAngProfRepCapteur(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes,
												typeOnde, typeCalculLoiRetards, typeBalayage, departCoord1,
												departCoord2, departCoord3, angleDepart,
												profondeurDepart, arriveeCoord1, arriveeCoord2,
												arriveeCoord3, angleArrivee, profondeurArrivee,
												pointParPoint, nb_pas, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageCompoundFocalisationParcours");
		}
		return p;
	}

	/**
	 * The compound sweep nodes plus the start distance and inclination.
	 */
	public static Collection<? extends INodeBinding<?>> getDataBalayageCompoundFocalisationDistanceDependencies(
		BalayageCompoundNode					balayageCompoundNode,
		FocalisationDistanceNode				focalisationDistanceNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		dependencies.add(focalisationDistanceNode.getDistanceDebutNode());
		dependencies.add(focalisationDistanceNode.getAngleInclinaisonNode());

		return dependencies;
	}

	/**
	 * Génération des données pour la "focalisation" distance et balayage sectoriel compound,
	 * un point focal étant créé pour chaque point de focalisation.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationDistance(
		BalayageCompound 					balayageCompound,
		FocalisationDistance				focalisationDistance)
	{
		// Point-by-point focusing with one focal point per listed point. nb_pas is the shot count
		// minus one, which does not depend on the number of points.
		boolean rebond						= false;
		boolean conversion					= false;
		int typeAlgoLoiAmplitudes					= 0;
		boolean pointParPoint				= true;
		int typeOnde							= (balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		int nbShot				= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas								= nbShot - 1;
		long   p_dataOrientationPlan		= computeDataOrientationPlan(null);
		int typeCoord									= 1;
		int vecteurZ									= 1;
		int typeRepere									= 1;
		int typeDefinition								= 0;

		// The array holds one focal-point handle per point of the list, in list order.
		List<Point> points                                 = focalisationDistance.getPointsFocalisation();
		int nb_point                                    = points.size();
		long []p_data_point_focal                      = new long[nb_point];
		for (int counter=0; counter < nb_point; counter++)
		{
			p_data_point_focal [counter] = getWL().initDataPointFocal(
				points.get(counter).getX(), points.get(counter).getY(), points.get(counter).getZ(),
				typeCoord, vecteurZ, typeRepere);
		}
		// As in the other generators, a zero handle is turned into an exception.
		long p = getWL().initDataFocalisationDiffPoints(rebond, conversion, typeAlgoLoiAmplitudes, typeOnde,
			nb_pas, pointParPoint, typeDefinition, p_data_point_focal, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageCompoundFocalisationDistance");
		}
		return p;
	}

	/**
	 * Only the wave type node.
	 */
	public static Set<INodeBinding<?>> getDataFTPElementarySweepFocalisationDependencies(
		FTPNode							ftpNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(ftpNode.getTypeOndeNode());

		return dependencies;
	}

	/**
	 * Génération des données pour la "focalisation" des FTP élémentaires
	 * @return pointeurs de focalisation
	 */
	public static long computeDataFTPElementarySweepFocalisation(
		FTP							ftp)
	{
		// No delay-law calculation for elementary FTP shots. The wave code comes from the first
		// wave of the FTP mode, through FTPTools.
		boolean rebond 							= false;
		boolean conversion 						= false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards 				= EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes 				= EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards 				= EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage 				= EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde 							= (FTPTools.getTypeOfFirstWave(ftp.getMode()) == EnumTypeOnde.ONDE_L) ? 1 : 2;

		long p = getWL().initDataFocalisationAucune(rebond, conversion, typeAlgoLoiRetards.getValue(),
											typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.
											getValue(), typeBalayage.getValue());
		if (p == 0)
		{
			throw new RuntimeException("computeDataFTPElementarySweepFocalisation");
		}
		return p;
	}

	/**
	 * Génération des données pour la "focalisation" des FTP sectoriels,
	 * de l'angle initial vers l'angle final par pas angulaire.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataFTPSectorialSweepFocalisation(
		FTP							ftp,
		SectorialSweep				sectorialSweep)
	{
		// Angular sweep from the initial angle in rounded steps, with the end angle rebuilt from
		// the step count, so 0 to 10 by 3 ends at 9 degrees. The rounding matches the focal law
		// count in computeDataBalayagePWI.
		boolean rebond 							= false;
		boolean conversion 						= false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards 				= EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes 				= EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards 				= EnumTypeCalculLoiRetard.DEVIATION_ANGULAIRE;
		EnumTypeBalayage typeBalayage 				= EnumTypeBalayage.TYPE_BALAYAGE_3D;
		boolean angleParAngle 						= false;
		int vecteurZ_nb_coord 						= 1;
		int typeOnde 							= (FTPTools.getTypeOfFirstWave(ftp.getMode()) == EnumTypeOnde.ONDE_L) ? 1 : 2;

		int nb_pas 								= (int) Math.round((sectorialSweep.getFinalAngle() - sectorialSweep.getInitialAngle()) / sectorialSweep.getAngleStep());
		double angleDepart 					= Math.toRadians(sectorialSweep.getInitialAngle());
		double angleArrivee 					= Math.toRadians(sectorialSweep.getInitialAngle() + (nb_pas * sectorialSweep.getAngleStep()));
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		long p = getWL().initDataFocalisationBalayageAng(rebond, conversion, typeAlgoLoiRetards.getValue(),
									typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.getValue(),
									typeBalayage.getValue(), angleDepart, angleArrivee, nb_pas, angleParAngle,
									vecteurZ_nb_coord, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataFocBalAngulaire");
		}
		return p;
	}

	/**
	 * The FTP wave type and the three sectorial angle nodes.
	 */
	public static Set<INodeBinding<?>> getDataFTPSectorialSweepFocalisationDependencies(FTPNode ftpNode, SectorialSweepNode sectorialSweepNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(ftpNode.getTypeOndeNode());
		dependencies.add(sectorialSweepNode.getInitialAngleNode());
		dependencies.add(sectorialSweepNode.getFinalAngleNode());
		dependencies.add(sectorialSweepNode.getAngleStepNode());
		return dependencies;
	}

	/**
	 * ATFM uses no delay-law calculation, with the minimum-time algorithm and wave code 1 whatever
	 * the ATFM settings.
	 */
	public static long computeDataATFMFocalisation(ATFM atfm)
	{
		boolean rebond = false;
		boolean conversion = false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde = 1;

		long handle = getWL().initDataFocalisationAucune(rebond, conversion,
		        typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(),
		        typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue());

		if (handle == 0)
		{
			throw new RuntimeException("computeDataATFMEmissionFocalisation");
		}

		return handle;
	}

	/**
	 * Empty, because the builder reads nothing from the ATFM.
	 */
	public static Set<INodeBinding<?>> getDataATFMFocalisationDependencies(ATFMNode atfmNode)
	{
		return Collections.emptySet();
	}

	/**
	 * Imported laws get the same no-calculation handle as ATFM, and nothing is read from the
	 * imported sweep.
	 */
	public static long computeDataBalayageImportCivaLawsFocalisation(BalayageImportCivaLaws balayage)
	{
		boolean rebond = false;
		boolean conversion = false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde = 1;

		long handle = getWL().initDataFocalisationAucune(rebond, conversion,
		        typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(),
		        typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue());

		if (handle == 0)
		{
			throw new RuntimeException("computeDataATFMEmissionFocalisation");
		}

		return handle;
	}

	/**
	 * Empty, because the builder reads nothing from the node.
	 */
	public static Collection<? extends INodeBinding<?>> getDataBalayageImportCivaEmissionFocalisationDependecies(BalayageImportCivaLawsNode balayageImportCivaLawsNode)
	{
		return Collections.emptySet();
	}

	/**
	 * Overload that reads the probe and reference signal from the transducer and prefers stored
	 * samples: a non-empty stored signal is unboxed into the array, and an empty one is computed
	 * as in the other overload.
	 */
	public static long computeDataSignalQuelconque(Transducer transducerEmission)
	{
		Sonde sonde = transducerEmission.getSonde();

		ReferenceSignal referenceSignal = transducerEmission.getReglageHardTransducer().getReferenceSignal();

		// Use the stored signal when there is one, otherwise compute it from the probe
		double[] sig;
		if (!referenceSignal.getSignal().isEmpty())
		{
			sig = new double[referenceSignal.getSignal().size()];
			for (int i = 0; i < sig.length; i++)
				sig[i] = referenceSignal.getSignal().get(i);
		}
		else
		{
			sig = ServicesCivaModel.computeReferenceSignal(sonde, referenceSignal);
		}

		boolean reference = true;
		// The sample spacing is the inverse of the sampling frequency, for example 1 / 50 = 0.02.
		double deltaT = 1d / referenceSignal.getSamplingFrequency();
		double duree = 0d;
		int domaine = 1;
		int type = 0;
		int nbEchantPow2 = 0;
		int len = referenceSignal.getSampleCount();

		long handle = getWL().initDataSignalQuelconque(reference,
		        referenceSignal.getPhase(),
		        referenceSignal.getDelay(),
		        deltaT,
		        0.0,
		        referenceSignal.getBandWidth(),
		        referenceSignal.getGain(),
		        referenceSignal.getNoise(),
		        referenceSignal.getSamplingFrequency(),
		        sonde.getFreqCentrale(),
		        domaine,
		        type,
		        referenceSignal.getSampleCount(),
		        0,
		        sig,
		        len);

		if (handle == 0)
		{
			throw new RuntimeException("computeDataSabotPlan");
		}

		return handle;
	}

	/**
	 * Maps a piece to the library's geometry enum. Any weld gives Soudure first, then plates,
	 * cylinders and nozzles are checked, with a nozzle reported as PiecePlane. Other geometries,
	 * including a Cao2D5 or a PieceTeeWeld without weld, throw.
	 */
	public static ADataModelCivaUT.EnumGeometriePiece computeTypeGeometriePiece(Geometrie geometrie, Weld weld)
	{
		ADataModelCivaUT.EnumGeometriePiece result = ADataModelCivaUT.EnumGeometriePiece.Aucun;
		if (weld != null)
			result = ADataModelCivaUT.EnumGeometriePiece.Soudure;
		else if (geometrie instanceof Parallelepipede)
			result = ADataModelCivaUT.EnumGeometriePiece.PiecePlane;
		else if (geometrie instanceof CylindreExterne)
			result = ADataModelCivaUT.EnumGeometriePiece.Cylindre;
		else if ((Object) geometrie instanceof Nozzle)
			result = ADataModelCivaUT.EnumGeometriePiece.PiecePlane;
		else
			throw new UnsupportedOperationException();
		return result;
	}

	public static final PieceParametrique computeLandingSpecimen(PieceParametrique specimen)
	{
		// Returns either the given specimen or a deep clone that is modified afterwards, so the
		// caller's specimen is never changed.
		Geometrie geometrie = specimen.getGeometrie();

		if ((Object) geometrie instanceof Nozzle nozzle)
		{
			// For SECOND control of a nozzle, the clone's geometry becomes a full-turn cylinder
			// with the second cylinder's outer radius and thickness, a length of 100000 and ACROSS
			// orientation, and its weld is removed.
			if (nozzle.getControlType() == EnumControlType.SECOND)
			{
				CylindreExterne landingGeometry = new CylindreExterne();
				landingGeometry.setLongueur(100_000.0);
				landingGeometry.setSecteurAngulaire(360.0);
				landingGeometry.setRayonExterne(nozzle.getSecondCylinder().getRayonExterne());
				landingGeometry.setEpaisseur(nozzle.getSecondCylinder().getEpaisseur());
				landingGeometry.setOrientation(EnumOrientation.ACROSS);

				PieceParametrique landingSpecimen = specimen.deepClone();
				landingSpecimen.setGeometrie(landingGeometry);
				landingSpecimen.setWeld(null);
				return landingSpecimen;
			}
			else if (specimen.getWeld() != null)
			{
				PieceParametrique landingSpecimen = specimen.deepClone();
				landingSpecimen.setWeld(null);
				return landingSpecimen;
			}
			return specimen;
		}
		else if (geometrie instanceof Cao2D5)
		{
			if (geometrie instanceof Cao2D5Plane)
			{
				// Cao2D5 pieces keep their profile: a plane extrusion is stretched to 100000, and
				// a revolved one is made a full 360-degree turn. Other Cao2D5 subtypes throw.
				PieceParametrique landingSpecimen = specimen.deepClone();
				Cao2D5Plane cao2D5Plane = (Cao2D5Plane) landingSpecimen.getGeometrie();
				cao2D5Plane.setDimExtrusion(100_000.0);
				return landingSpecimen;

			}
			else if (geometrie instanceof Cao2D5Cyl)
			{
				PieceParametrique landingSpecimen = specimen.deepClone();
				Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) landingSpecimen.getGeometrie();
				cao2D5Cyl.setSecteurAngulaire(360.0);
				return landingSpecimen;
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		else
		{
			// Every other geometry is returned unchanged.
			return specimen;
		}
	}
}
