package fr.pelnenia.impact.core;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.Sweep;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ImpactDataModelServices {

	private final static Materiau DEFAULT_MATERIAU = new Materiau();
	
	/**
	 * The int values are passed directly to the native library and must keep these numbers.
	 */
	private enum EnumTypeControle {
		
		NO_CONTROLE(0),
		INTERIEUR(1),
		EXTERIEUR(2);
		
	    private final int value;
	    
	    private EnumTypeControle(int v) {value = v;}
	    public int getValue() {return value;}
	}
	
	/**
	 * The int values are passed to the native library; their order differs from the order of the
	 * constant names.
	 */
	private enum EnumFaceControle {
		
		NO_CONTROLE(0),
		P1B(1),
		P1A(2),
		P2B(3),
		P2A(4);
		
	    private final int value;
	    
	    private EnumFaceControle(int v) {value = v;}
	    public int getValue() {return value;}
	}
	
	public static long computeDataPieceCao2D5PlaneCtrl()
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		// Every piece except the tee weld uses an external inspection.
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
	
	public static long computeDataPieceTeeWeldCtrl(EnumInspectionFace inspectionFace)
	{
		long p_dataMateriau_envi = computeDataMateriauEau();
		long p_dataMateriau_coup = computeDataMateriauEau();
		long p_dataMateriau_fond = computeDataMateriauEau();
		EnumFaceControle faceControle;
		// Only the four P faces are mapped; any other inspection face throws.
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
		// The face value is passed where the other pieces pass an inspection type.
		return getWL().initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, faceControle.getValue());
	}
	
	public static Set<INodeBinding<?>> getDataPieceTeeWeldCtrlDependencies(INodeBinding<EnumInspectionFace> inspectionFaceNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(inspectionFaceNode);
		dependencies.addAll(getDataMateriauEauDependencies());
		return dependencies;
	}
	
	public static class ProfilComputer {

		private Geometrie lastGeometrie;
		private double lastSpecimenThickness;
		private Weld lastWeld;
		private List<Dxf> lastDxfList;
		private EnumInspectionFace lastInspectionFace;
		private Repere3D lastRepere3D;
		private double[][] lastProfile;
		private long last_print = 0;
		private double max_duration = 0.;
		
		/**
		 * Keeps the last inputs and result so that repeated calls with unchanged parameters return
		 * the same array without calling the native library again.
		 */
		public double[][] computeProfilPiece(
				Repere3D repere3D,
				Geometrie geometrie,
				Weld weld, 
				List<Dxf> dxfList,
				EnumInspectionFace inspectionFace) {
			/* Le profil n'est recalculé que si les paramètres ont changé depuis le dernier appel. */
			boolean compute = false;
			double specimenThickness = ImpactTools.getSpecimenThickness(geometrie, inspectionFace);
			// The cached profile is reused only when the geometry, weld, list and face are the
			// same instances, the thickness is equal and the frame matches; for a 2.5D CAD piece
			// the orientation alone is enough, which also requires a previous frame to exist.
			if (geometrie==lastGeometrie &&
					((ImpactTools.isCao2D5(geometrie) && Objects.equals(repere3D.getOrientation(), lastRepere3D.getOrientation())) ||
					Objects.equals(repere3D, lastRepere3D)) &&
					specimenThickness==lastSpecimenThickness &&
					weld==lastWeld &&
					dxfList==lastDxfList &&
					dxfList.size()==lastDxfList.size() &&
					lastInspectionFace==inspectionFace) {
				// Same list instance and same size, so the elements are compared by identity; a
				// replaced Dxf entry forces a recomputation.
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
				// Elapsed time in milliseconds; only runs longer than 50 ms are tracked.
				double t = (t1-t0)/1000./1000.;
				if (t>50.) {
					if (max_duration<t) {
						max_duration = t;
					}
					// The maximum is printed at most once every 5 seconds (5e9 ns), then reset, so
					// slow calls in between only raise the recorded maximum.
					if (t1-last_print>5000000000l) {
						last_print = t1;
						LogSettings.printLn("Calcul du profil = "+max_duration+"ms (max value during 5 seconds period)");
						max_duration = 0;
					}
				}
				// The cache keys are stored only after a successful computation, so a throwing
				// call leaves the previous state in place.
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
	
	private static double[][] computeProfilPieceInternal(
			Repere3D repere3D,
			Geometrie geometrie,
			Weld weld, 
			List<Dxf> dxfList,
			EnumInspectionFace inspectionFace) {
		// The profile uses the default material rather than the piece's own, since only the shape
		// is needed.
		long dataPiece = computeDataPiece(geometrie, weld, DEFAULT_MATERIAU);
		long dataPieceCtrl = computeDataPieceCtrl(geometrie, inspectionFace);
		long modPieceView = getWL().buildModPiece(dataPiece, dataPieceCtrl);
		// Every Dxf gets a zero position triple; only its description is passed on individually,
		// and the arrays stay aligned by index i.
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
		// A copy of 12 values is taken so the offset below never changes the array built from the
		// frame.
		double[] rep = Arrays.copyOf(repere, 12);
		/* Léger décalage des trois premières composantes du repère. */
		rep[0] = rep[0] + 0.001;
		rep[1] = rep[1] + 0.001;
		rep[2] = rep[2] + 0.001;
		// The default deflection for every geometry other than a nozzle.
		double deflection = 0.01;
	    if (geometrie instanceof Nozzle) {
	        Nozzle nozzle = (Nozzle)geometrie;
	        deflection = 0.2;
	        double angle = nozzle.getNozzleAngle();
            // At exactly 90° the base deflection of 0.2 is kept as is, which is also what the line
            // gives at that angle.
            if (angle != 90) {
                /* Interpolation linéaire pour les autres angles de 45° à 90°. */
                double x1 = 90; // angle pour y1
                double y1 = 0.2; // déflexion pour x1
                double x2 = 45; // angle pour y2
                double y2 = 1.0; // déflexion pour x2
                // The two end points are (90°, 0.2) and (45°, 1.0), so the slope is -0.8/45 and,
                // for example, a 60° nozzle gets a deflection of about 0.733; angles outside
                // 45°–90° are extrapolated along the same line.
                double a = (y2 - y1) / (x2 - x1);
                double b = y1 - a * x1;
                deflection = a * angle + b;
            }
	    }
		Pointer profilDesc = getWL().buildProfilPiece2D_3(modPieceView, deflection, dxfList.size(), positions, descriptions, rep);
		// A null descriptor yields zero segments here, but the read on the next line still
		// dereferences it.
		int nSegments = profilDesc==null?0:(int)profilDesc.getDouble(0);
		// The native block starts with the segment count stored as a double, so the segment data
		// is read from one double-width offset onward, as nSegments*4 values; two segments read 8
		// doubles after the count.
		double[] profilDescArray = profilDesc.getDoubleArray(Native.getNativeSize(double.class), nSegments*4);
		double[][] profil = new double[nSegments][4];
		for (int i=0;i<nSegments;i++) {
			profil[i] = Arrays.copyOfRange(profilDescArray, i*4, (i+1)*4);
		}
		// The native piece model and the profile descriptor are released only after the segments
		// have been copied into Java arrays; freeing them earlier would leave nothing valid to
		// read.
		getWL().deleteModPiece(modPieceView);
		getWL().freeProfilPiece2D_2(profilDesc);
		// The filtering builds a new array, so the number of segments returned can be smaller than
		// the count reported by the native side.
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
	
	public static Set<INodeBinding<?>> getProfilPieceDepedencies(
			GeometrieNode geometrieNode,
			WeldNode<Weld> weldNode,
			IListRONode<Dxf> dxfListNode,
			INodeBinding<EnumInspectionFace> inspectionFaceNode) {
			// A detached material node stands in for the default material used in the computation,
			// so the material of the piece adds no dependency.
			MateriauNode materiauNode = new MateriauNode(null, null, Materiau.class);
			Set<INodeBinding<?>> dependencies = new HashSet<>();
			dependencies.addAll(getDataPieceDependencies(geometrieNode, weldNode, materiauNode));
			dependencies.addAll(getDataPieceCtrlDependencies(geometrieNode, inspectionFaceNode));
			// Only the list size is tracked; changes to the Dxf entries themselves are caught by
			// the identity check in the cache.
			dependencies.add(dxfListNode.getSizeNode());
			return dependencies;
		}

	public static long computeDataLiaisonSouple(Transducer transducer,
			Rafale rafale,
			PieceParametrique piece,
			double pcs) {
		long p = 0;
		// A flexible link is only built for TOFD or pitch-catch transducers with a burst;
		// otherwise 0 is returned.
		if (rafale!=null && (ImpactTools.isTOFD(transducer) || ImpactTools.isPitchCatch(transducer))) {
			if (ImpactTools.isCylinderLongi(piece)) {
				double r = ((CylindreExterne) (piece.getGeometrie())).getRayonExterne();
				// On a longitudinal cylinder the straight distance is turned into an arc length on
				// the outer radius: with r = 100 and pcs = 100, the result is 2*100*asin(0.5) ≈
				// 104.7. A pcs larger than 2r gives NaN.
				pcs = 2*r*Math.asin(pcs/(2*r));				
			}	
			p = getWL().initDataLiaisonSouple(pcs);			
		}
		return p;
	}
	
	public static Set<INodeBinding<?>> getDataLiaisonSoupleDependencies(ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode) {
		// Returns an immutable empty set, so callers cannot add to it.
		Set<INodeBinding<?>> dependencies = Collections.emptySet();
		return dependencies;
	}

	public static long computeDataMonoFocalisation() {
		boolean rebond = false;
		boolean conversion = false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.NO_ALGO;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.NO_TYPE;
		int typeOnde = 1;
        
        final long p = getWL().initDataFocalisationAucune(rebond, conversion, typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue());
		// A zero handle from the native call is treated as a failure.
		if (p == 0) {
            throw new RuntimeException("computeDataMonoFocalisation");
        }
        return p;
	}
	
	public static Set<INodeBinding<?>> getDataMonoFocalisationDependencies() {
		return Collections.emptySet();
	}
	
	/**
	 * Picks the focusing data by scan type; a null scan falls back to single focusing, and an FTP
	 * whose emission sweep is neither elementary nor sectorial is rejected.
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

	public static Set<INodeBinding<?>> getDataFocalisationEmissionDependencies(
			BalayageNode<Balayage> balayageNode,
			GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageNode);
		// Emission also depends on the FTP emission sweep node, because the dispatch above depends
		// on the sweep's type.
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
	 * Uses the same dispatch as emission, including the FTP emission sweep.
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

	public static Set<INodeBinding<?>> getDataFocalisationReceptionDependencies(
			BalayageNode<Balayage> balayageNode,
			GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageNode);
		dependencies.addAll(getDataBalayageSectorielFocalisationDependencies(balayageNode.getBalayageSectorielNode()));
		dependencies.addAll(getDataBalayageElectroniqueFocalisationDependencies(balayageNode.getBalayageElectroniqueNode(), geometrieNode));
		dependencies.addAll(getDataBalayageCompoundFocalisationDependencies(balayageNode.getBalayageCompoundNode()));
		dependencies.addAll(getDataFTPElementarySweepFocalisationDependencies(balayageNode.getFTPNode()));
		dependencies.addAll(getDataATFMFocalisationDependencies(balayageNode.getATFMNode()));
		dependencies.addAll(getDataBalayageImportCivaEmissionFocalisationDependecies(balayageNode.getBalayageImportCivaLawsNode()));
		return dependencies;
	}
	
	private enum EnumTypeAlgoLoiRetard {
		NO_ALGO(0),
		TEMPS_MINIMUM(1),
		INTERCORRELATION(2),
		ENVELOPPE(3),
		DIRECT(4);
		
	    private final int value;
	    
	    private EnumTypeAlgoLoiRetard(int v) {value = v;}
	    public int getValue() {return value;}
	}

	private enum EnumTypeAlgoLoiAmplitude {
		UNIFORME(0),
		HANNING(1),
		HANNINGINVERSE(2);
		
	    private final int value;
	    
	    private EnumTypeAlgoLoiAmplitude(int v) {value = v;}
	    public int getValue() {return value;}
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
	    
	    private EnumTypeCalculLoiRetard(int v) {value = v;}
	    public int getValue() {return value;}
	}
	
	private enum EnumTypeBalayage {
		NO_TYPE(0),
		TYPE_BALAYAGE_2D(1),
		TYPE_BALAYAGE_3D(2);
		
	    private final int value;
	    
	    private EnumTypeBalayage(int v) {value = v;}
	    public int getValue() {return value;}
	}
	
}
