package fr.pelnenia.impact.core;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImpactDataModelServices {

    /**
     * The numeric values are the codes passed to the native WL calls, so they must not be
     * renumbered.
     */
    private enum EnumTypeControle {
        NO_CONTROLE(0),
        INTERIEUR(1),
        EXTERIEUR(2);

        private final int value;

        private EnumTypeControle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Code 1 is not used. SABOT_GAUCHE and SABOT_DROITE are 2 and 3 to match the native codes.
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

        private final int value;

        private EnumSensControle(int value) {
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

        private EnumTypeGeometrieSabot(int value) {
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

        private EnumOrientatitonSabot(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Builds the data handle of a flat wedge, used whole (COMPLET) with zero angles and
     * ecartPastille -1. The front and back lengths are each half the length, so the contact point
     * sits in the middle. A cylindrical native object is built only for CylindreExterne, and every
     * other geometry goes to the plane variant. A 0 handle is turned into a RuntimeException.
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
        final long dataMateriau = computeDataMateriauSabot(sabotPlat);

        final long result;

        if (geometrie instanceof CylindreExterne) {
            final CylindreExterne cylindre = (CylindreExterne) geometrie;
            final double radius = cylindre.getRayonExterne();
            final EnumTypeGeometrieSabot typeGeometrie = ImpactDataModelServices.EnumTypeGeometrieSabot.CONCAVE;
            final EnumOrientatitonSabot orientation;
            // ALONG maps to PERPENDICULAIRE and ACROSS to PARALLELE here. The SE variants use the
            // opposite mapping, so keep each pairing as it is when editing one of them.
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
        // The native init calls signal failure with 0, so the handle is never returned as 0.
        if (result == 0L) throw new RuntimeException("computeDataSabotPlat");

        return result;
    }

    /**
     * The dependency set always includes the cylinder nodes, even when the geometry is not a
     * CylindreExterne. This keeps the set a superset of what computeDataSabotPlat reads.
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
     * Builds an inclined wedge: the incidence comes from the wedge angle, the front length is A,
     * and the back length is the length minus A.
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
        // With length 40 and A 25, the back length is 15 and the front length is 25. Their sum
        // always equals the length.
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
            // Same orientation pairing as computeDataSabotPlat (ALONG gives PERPENDICULAIRE), and
            // the reverse of the SE variants.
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
            // Angle correction for a wedge on a cylinder whose front length A is off-centre:
            // asin((A - L/2) / R) in degrees. Example: L = 40, A = 25, R = 50 gives asin(5/50) ≈
            // 5.74°, so 5.74 is added to the incidence. When A = L/2 the correction is 0. If |A -
            // L/2| exceeds R, asin yields NaN, and that NaN is passed on as the incidence.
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
     * The A node is needed because A sets both lengths and, on a cylinder, the incidence
     * correction.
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
     * Split-element version of the flat wedge. Roof angle, squint and gap come from the TRL, and
     * the caller chooses which half (partieSabot) is described.
     */
    public static long computeDataSabotPlatSE(SabotPlat sabotPlat, Geometrie geometrie, ImpactDataModelServices.EnumPartieSabot partieSabot) {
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
            // In the SE variant ALONG maps to PARALLELE and ACROSS to PERPENDICULAIRE, which is
            // the reverse of computeDataSabotPlat. Any other orientation value throws.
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
     * Split-element version of the inclined wedge. It combines the TRL angles, the A-based lengths
     * and, on a cylinder, the asin incidence correction.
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
            // Same orientation pairing as computeDataSabotPlatSE (ALONG gives PARALLELE), and the
            // reverse of the non-SE variants.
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
            // Same off-centre correction as the full-wedge version: asin((A - L/2) / R) in
            // degrees. It is 0 when A = L/2 and NaN when |A - L/2| > R.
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
     * The wedge angle node is listed under the TRL group, but it feeds angleIncidence.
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
     * Wedge material is isotropic and always named "Plexiglas". The longitudinal velocity is the
     * wedge speed, and the shear velocity is that speed divided by the application speed ratio.
     * For example, 2730 with ratio 2 gives 1365. The speed ratio and density are read from
     * application properties, which are not listed as dependencies.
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
     * Only the velocity node is returned. Changes to the speed ratio or density will not trigger a
     * recompute through this set.
     */
    public static Set<INodeBinding<?>> getDataMateriauSabotDepedencies(GeometrieSabotNode<? extends GeometrieSabot> sabotNode) {
        final Set<INodeBinding<?>> dependencies = Collections.singleton(sabotNode.getVitesseNode());

        return dependencies;
    }


    /**
     * Dispatches on the concrete geometry class. Cao2D5 is tested for its Plane and Cyl
     * subclasses, and any other geometry throws UnsupportedOperationException. inspectionFace is
     * used only by the tee-weld branch.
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
            // Cao2D5 shapes other than Plane and Cyl are rejected here, before the generic
            // fallback.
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
     * Collects the dependencies of every geometry branch, whatever the actual geometry is. The
     * Cao2D5 branches add nothing beyond the skew node, which the plane branch already
     * contributes.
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
        // The oblique plane angle is measured from the other axis. For example, skew 30 gives an
        // angle of 60, and skew 0 gives 90.
        final double angle = 90.0 - skew;
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPiecePlane(angle, planControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationPlane");
        return result;
    }

    public static long computeDataPositionConfigurationCao2D5Plane(Cao2D5Plane cao2D5Plane, double skew) {
        final double angle = 90.0 - skew;
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPiecePlane(angle, planControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationCao2D5Plane");
        return result;
    }

    /**
     * The parallelepiped node is not used. Only skew affects the plane configuration.
     */
    public static Set<INodeBinding<?>> getDataPositionConfigurationPlaneDependencies(ParallelepipedeNode parallelepipedeNode, INodeBinding<Double> skewNode) {
        final Set<INodeBinding<?>> dependencies = Collections.singleton(skewNode);

        return dependencies;
    }

    // CYLINDRIQUE
    public static long computeDataPositionConfigurationCao2D5Cyl(Cao2D5Cyl cao2D5Cyl, double skew) {
        // For a Cao2D5 cylinder the sign is reversed compared with the plane: skew 30 gives -60,
        // the same formula as the ACROSS cylinder.
        final double angle = skew - 90.0;
        final EnumPlanControle planControle = EnumPlanControle.OBLIQUE;
        final EnumTypeControle typeControle = EnumTypeControle.EXTERIEUR;
        final EnumSensControle sensControle = EnumSensControle.POSITIF;

        final long result = getWL().initDataPositionConfigurationPieceCylindrique(angle, planControle.getValue(), typeControle.getValue(), sensControle.getValue());
        if (result == 0L) throw new RuntimeException("computeDataPositionConfigurationCao2D5Cyl");
        return result;
    }

    public static long computeDataPositionConfigurationCylindrique(CylindreExterne cylindre, double skew) {
        final double angle;
        // ALONG uses -skew, so skew 30 gives -30. ACROSS uses skew - 90, so skew 30 gives -60. Any
        // other orientation throws.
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

}
