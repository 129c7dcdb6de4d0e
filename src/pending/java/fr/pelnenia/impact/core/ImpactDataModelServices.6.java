package fr.pelnenia.impact.core;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.IAPIDataProfile;
import fr.pelnenia.apiCivaUT.ModelExtrusionCyl;
import fr.pelnenia.apiCivaUT.ModelExtrusionPlane;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.Cao2D5CylNode;
import fr.pelnenia.impact.core.node.model.Cao2D5PlaneNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImpactDataModelServices
{

	/**
	 * The numeric values are passed as plain ints to the native initialisers, so each value must
	 * keep its current number. Renaming or reordering the constants is harmless as long as the
	 * number is kept.
	 */
	private enum EnumTypeControle {
		NO_CONTROLE(0),
		INTERIEUR(1),
		EXTERIEUR(2);

		private final int value ;

		private EnumTypeControle(int value) {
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

		private final int value ;

		private EnumFaceControle(int value) {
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

		private final int value ;

		private EnumPlanControle(int value) {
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

		private final int value ;

		private EnumSensControle(int value) {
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

		private final int value ;

		private EnumTypeCylindre(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}


	/**
	 * Only the orientation and the skew are tracked. The radius and the other cylinder fields are
	 * not dependencies.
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
		// The cylinder type, plane, control type and direction are fixed for a nozzle; only the
		// angle varies. This is why the dependencies below list the skew alone.
		EnumTypeCylindre typeCylindre = EnumTypeCylindre.AUTOUR_CONGE;
		EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
		EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
		EnumSensControle sensControle = EnumSensControle.POSITIF;
		long p = getWL().initDataPositionConfigurationPiecePiquage(angle, typeCylindre.getValue(), planControle.getValue(), typeControle.getValue(), sensControle.getValue());
		// A returned handle of 0 is treated as failure everywhere in this class and is turned into
		// a RuntimeException named after the method.
		if (p == 0L)
			throw new RuntimeException("computeDataPositionConfigurationPiquage");
		return p;
	}

	/**
	 * @see #computeDataPositionConfigurationPiquage(Nozzle, double)
	 */
	public static Set<INodeBinding<?>> getDataPositionConfigurationPiquageDependencies(NozzleNode nozzleNode, INodeBinding<Double> skewNode) {
		// Only the skew is tracked, because the computation reads nothing from the nozzle itself.
		Set<INodeBinding<?>> dependencies = Collections.singleton(skewNode);
		return dependencies;
	}


	/**
	 * Crée l'objet natif de configuration de position pour une pièce TeeWeld,
	 * contenant la position du couple [traducteur/palpeur]
	 */
	public static long computeDataPositionConfigurationTeeWeld(PieceTeeWeld pieceTeeWeld, EnumInspectionFace inspectionFace, double skew) {
		EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
		EnumSensControle sensControle = EnumSensControle.NEGATIF;
		EnumFaceControle faceControle = null;
		double angle = 0.;

		// Each face gets its own face code and angle formula. With skew 10, P_1_A gives -100,
		// P_1_B gives 100, P_2_A gives 80 and P_2_B gives -80. The plane and direction settings
		// are the same for all four faces.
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
		// The PieceTeeWeld node is not listed; the result depends only on the face and the skew.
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
		Geometrie geometrie = piece.getGeometrie();
		long p;

		// Nozzle and PieceTeeWeld are tested through an Object cast. Any geometry not matched
		// here, including a Cao2D5 of another subtype, raises UnsupportedOperationException.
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
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		// The set is the union of every geometry branch, so the cached result is invalidated
		// whichever geometry is currently active. Branches not listed add no dependency.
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
		long p = getWL().initDataCoordPlanes(pos.getX(), pos.getY(), pos.getZ()) ;
		if (p == 0L)
			throw new RuntimeException("computeDataCoordinatesPlane");
		return p;
	}

	/**
	 * @see #computeDataCoordinatesPlane(Parallelepipede, Point3D)
	 */
	public static long computeDataCoordinatesCao2D5Plane(Cao2D5Plane cao2D5Plane, Point3D pos) {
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

	public static long computeDataCoordinatesCao2D5Cyl(Cao2D5Cyl cao2D5Cyl, Point3D pos) {
		double x = pos.getX(), y = pos.getY(), z = pos.getZ();

		// Y is the cylinder axis here, so only X and Z contribute to the radius. Y is passed
		// through unchanged as the axial coordinate.
		double radius = Math.hypot(x, z);
		// Theta is measured from the -Z direction, so a point at (0, y, -10) gives theta 0 and
		// radius 10, and a point at (-10, y, 0) gives atan2(10, 0), which is 90 degrees. The angle
		// is sent in degrees, in the range (-180, 180]. Changing the argument signs rotates or
		// mirrors every angular position.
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
		double x = pos.getX(), y = pos.getY(), z = pos.getZ();

		double radius = Math.hypot(x, z);
		// The same convention as computeDataCoordinatesCao2D5Cyl: theta 0 lies on -Z, the value is
		// converted to degrees, and Y is axial. Both methods must stay in step.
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
		// X is clamped before the polar conversion, so both radius and theta use the limited
		// value. With an external radius of 100, an X of 120 becomes 95 and an X of -120 becomes
		// -95. Y and Z are never altered.
		double x = pos.getX(), y = pos.getY(), z = pos.getZ();

		// Limitation de X à 95 % du rayon externe du premier cylindre
		if (x > 0.95*nozzle.getFirstCylinder().getRayonExterne())
			x = 0.95*nozzle.getFirstCylinder().getRayonExterne();
		else if (x < -0.95*nozzle.getFirstCylinder().getRayonExterne())
			x = -0.95*nozzle.getFirstCylinder().getRayonExterne();

		double radius = Math.hypot(x, z);
		// This uses the same angular convention as the other cylindrical coordinates, with theta 0
		// on -Z, in degrees.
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
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(firstAxisValueNode);
		dependencies.add(secondAxisValueNode);
		return dependencies;
	}


	public static long computeDataCoordinatesTeeWeld(PieceTeeWeld teeWeld, EnumInspectionFace inspectionFace, Point3D pos) {
		Transformation3D transform;
		// Face 1 positions are sent unchanged. Face 2 positions are first rotated about Y by minus
		// the tee angle, so they depend on that angle as well as on the face.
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

		// The rotation is applied in place on the array copy of pos. Only its first three entries
		// are then passed as plane coordinates.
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
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		// The angle node is listed because the face 2 rotation reads teeWeld.getAngle().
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
		long p = 0;

		// When a weld is present, a tee geometry with a TeeWeld and a nozzle with a NozzleWeld get
		// dedicated handling. Every other weld goes to the generic weld path as a WeldSTS.
		if (weld != null) {
			if ((Object) geometrie instanceof PieceTeeWeld && weld instanceof TeeWeld) {
				p = computeDataPieceTeeWeld((PieceTeeWeld) (Object) geometrie, (TeeWeld) weld, materiau);
			} else if ((Object) geometrie instanceof Nozzle && weld instanceof NozzleWeld) {
				p = computeDataPieceNozzleWeld((Nozzle) (Object) geometrie, (NozzleWeld) weld, materiau);
			} else {
				p = computeDataPieceSoudure(geometrie, (WeldSTS) weld, materiau);
			}
		} else {
			// Without a weld, a geometry matching none of these branches, including a Cao2D5 of
			// another subtype, leaves p at 0. It then fails below with RuntimeException rather
			// than UnsupportedOperationException.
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
		// The profile is checked before the material handle is created, so an invalid profile
		// fails without allocating material data.
		IAPIDataProfile apiDataProfile = APICivaUTModel.buildAPIDataProfile(cao2D5Plane.getDxfContent());
		if (!apiDataProfile.isValid())
			throw new RuntimeException("computeDataPieceCao2D5Plane");
		ModelExtrusionPlane modelExtrusionPlane = new ModelExtrusionPlane(cao2D5Plane.getDirection(), cao2D5Plane.getDimExtrusion());
		long p_dataMateriau = computeDataMateriau(materiau);
		// The result is returned without the zero-handle check that the other initialisers apply.
		return APICivaUTModel.initDataPieceCAO2D5Plane(apiDataProfile, modelExtrusionPlane, p_dataMateriau);
	}

	/**
	 * @see #computeDataPiece(Geometrie, Weld, Materiau)
	 */
	public static long computeDataPieceCao2D5Cyl(Cao2D5Cyl cao2D5Cyl, Materiau materiau) {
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
		// The branch sets are merged and then the geometry, weld and material nodes themselves are
		// added. Swapping the geometry type or weld kind therefore also invalidates the result,
		// not just changes to the fields.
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

	public static long computeDataPiecePlane(Parallelepipede parallelepipede, Materiau materiau) {
		long p = 0;
		// The native call takes arrays with one entry per layer. Here there is a single layer: the
		// count is 1, with one thickness and one material, and these three must stay equal.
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

	public static Set<INodeBinding<?>> getDataPieceCao2D5PlaneDependencies(Cao2D5PlaneNode cao2D5PlaneNode, MateriauNode materiauNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(cao2D5PlaneNode.getDxfContentNode());
		dependencies.add(cao2D5PlaneNode.getDirectionNode());
		dependencies.add(cao2D5PlaneNode.getDimExtrusionNode());
		dependencies.addAll(getDataMateriauDependencies(materiauNode));
		return dependencies;
	}

	public static Set<INodeBinding<?>> getDataPieceCao2D5CylDependencies(Cao2D5CylNode cao2D5CylNode, MateriauNode materiauNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(cao2D5CylNode.getDxfContentNode());
		dependencies.add(cao2D5CylNode.getRayonRevolNode());
		dependencies.add(cao2D5CylNode.getSecteurAngulaireNode());
		dependencies.addAll(getDataMateriauDependencies(materiauNode));
		return dependencies;
	}

	public static Set<INodeBinding<?>> getDataPiecePlaneDependencies(ParallelepipedeNode parallelepipedeNode, MateriauNode materiauNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataMateriauDependencies(materiauNode));
		dependencies.add(parallelepipedeNode.getLongueurNode());
		dependencies.add(parallelepipedeNode.getLargeurNode());
		dependencies.add(parallelepipedeNode.getEpaisseurNode());
		return dependencies;
	}
}
