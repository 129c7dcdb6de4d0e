package fr.privenex.impact.analysisassist.algo;

import priroVio.gui.properties.IResourcePropertyKey;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiPeakFromProjectedSignalIterator;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources.General.PopUp.Segmentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * Classifications of the assist analysis (defects, geometries, potential defects), the families
 * they are shown under in the characterization tree, and the check against the opposite probe.
 */
public final class CaptureAssistClassificationUtil {

    /**
     * Holds only static members and is never instantiated.
     */
    private CaptureAssistClassificationUtil() {
    }

    /** Part of the weld a tree node stands for; None for the root. */
    public enum CaptureTypeFamily {
        /**
         * Each classification node carries its family, so a leaf knows which wall it belongs to.
         */
        None, OuterWall, Embedded, InnerWall
    }

    /**
     * The algorithms run in this order, so the catch-all PotentielDefect comes last and takes
     * what the others left unused.
     */
    public enum CaptureTypeClassification {
        /**
         * Arguments: kind, applicable to a V weld, applicable to a double V weld, reversible,
         * label key, algorithm, and paired algorithm or null.
         */
        OutterGeomEcho(Kind.GEOMETRY, true, true, false, Segmentation.LBL_AA_CHARA_OutterGeomEcho, CaptureAssistAlgoOutterGeomEcho::new, null),
        /**
         * Not applicable to a double V weld, where the inner wall uses OutterGeomEcho (see
         * getClassifGeomFromFamily).
         */
        InnerGeomEcho(Kind.GEOMETRY, true, false, false, Segmentation.LBL_AA_CHARA_InnerGeomEcho, CaptureAssistAlgoInnerGeomEcho::new, CaptureAssistAlgoInnerGeomEchoAppaired::new),
        SideWallCrack(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_SideWallCrack, CaptureAssistAlgoSideWallCrack::new, null),
        LackOfSideWallFusion(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_LackOfSideWallFusion, CaptureAssistAlgoLackOfSideWallFusion::new, null),
        CenterLineCrack(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_CenterLineCrack, CaptureAssistAlgoCenterLineCrack::new, null),
        CrackInTheWeldMetal(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_CrackInTheWeldMetal, CaptureAssistAlgoCrackInTheWeldMetal::new, null),
        Porosity(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_Porosity, CaptureAssistAlgoPorosity::new, null),
        LackOfInterRunFusion(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_LackOfInterRunFusion, CaptureAssistAlgoLackOfInterRunFusion::new, null),
        Slag(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_Slag, CaptureAssistAlgoSlag::new, null),
        /**
         * This and RootCrack are not applicable to a double V weld, and buildTreeRootFromWeldX
         * lists neither.
         */
        ExcesOfPenetration(Kind.DEFECT, true, false, true, Segmentation.LBL_AA_CHARA_ExcesOfPenetration, CaptureAssistAlgoExcesOfPenetration::new, null),
        RootCrack(Kind.DEFECT, true, false, true, Segmentation.LBL_AA_CHARA_RootCrack, CaptureAssistAlgoRootCrack::new, null),
        SideWallRoot(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_SideWallRoot, CaptureAssistAlgoSideWallRoot::new, null),
        ToeCrack(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_ToeCrack, CaptureAssistAlgoToeCrack::new, null),
        IncompleteRootPenetration(Kind.DEFECT, true, true, true, Segmentation.LBL_AA_CHARA_IncompleteRootPenetration, CaptureAssistAlgoIncompleteRootPenetration::new, null),
        PotentielDefect(Kind.POTENTIAL, true, true, false, Segmentation.LBL_AA_CHARA_PotentielDefect, CaptureAssistAlgoPotentialDefect::new, CaptureAssistAlgoPotentialDefectAppaired::new);

        private enum Kind { DEFECT, GEOMETRY, POTENTIAL }

        private final Kind kind;
        private final boolean applicableForV;
        private final boolean applicableForX;
        /**
         * False for the geometry echoes and PotentielDefect, so they run with one probe set order
         * only.
         */
        private final boolean reversible;
        private final IResourcePropertyKey labelKey;
        private final Supplier<ICaptureAssistAlgo> algo;
        private final Supplier<ICaptureAssistAlgo> appairedAlgo;

        CaptureTypeClassification(Kind kind, boolean applicableForV, boolean applicableForX, boolean reversible,
                IResourcePropertyKey labelKey, Supplier<ICaptureAssistAlgo> algo, Supplier<ICaptureAssistAlgo> appairedAlgo) {
            this.kind = kind;
            this.applicableForV = applicableForV;
            this.applicableForX = applicableForX;
            this.reversible = reversible;
            this.labelKey = labelKey;
            this.algo = algo;
            this.appairedAlgo = appairedAlgo;
        }

        public boolean isDefect() {
            return kind == Kind.DEFECT;
        }

        public boolean isGeometry() {
            return kind == Kind.GEOMETRY;
        }

        public boolean isPotential() {
            return kind == Kind.POTENTIAL;
        }

        public boolean isApplicableForV() {
            return applicableForV;
        }

        public boolean isApplicableForX() {
            return applicableForX;
        }

        /** The pairing algorithms are also run with the two probe sets swapped. */
        public boolean isReversible() {
            return reversible;
        }

        public boolean hasAppairedAlgo() {
            return appairedAlgo != null;
        }

        public ICaptureAssistAlgo build() {
            // Each call returns a new algorithm instance, because the supplier is a constructor
            // reference.
            return algo.get();
        }

        public ICaptureAssistAlgo buildAppairedAlgo() {
            // Only InnerGeomEcho and PotentielDefect have one. On any other constant this throws
            // NullPointerException, so check hasAppairedAlgo first.
            return appairedAlgo.get();
        }

        /** The localized label, as shown in the tree and written in the indication notes. */
        @Override
        public String toString() {
            // The label follows the current language. Saved lists are read back with valueOf in
            // transformList, so they must store name(), not this text.
            return label(labelKey);
        }
    }

    /** A node of the characterization tree: a family, or one classification inside a family. */
    public static class DefectTreeNode extends AImpactTreeNode {

        private final CaptureTypeFamily captureTypeFamily;
        private final CaptureTypeClassification captureTypeClassification;
        private final IResourcePropertyKey labelKey;
        private final List<AImpactTreeNode> defectChildren = new ArrayList<>();

        public DefectTreeNode(DefectTreeNode parent, CaptureTypeFamily captureTypeFamily,
                CaptureTypeClassification captureTypeClassification, IResourcePropertyKey labelKey) {
            // Nodes carry no file; the null file is why equals falls back to identity.
            super(parent, null);
            this.captureTypeFamily = captureTypeFamily;
            this.captureTypeClassification = captureTypeClassification;
            this.labelKey = labelKey;
            // A child adds itself to its parent, so creating the nodes in order builds the tree.
            // Only the root has no parent.
            if (parent != null) {
                parent.defectChildren.add(this);
            }
        }

        public CaptureTypeFamily getCaptureTypeFamily() {
            return captureTypeFamily;
        }

        /** Null for the root and the family nodes. */
        public CaptureTypeClassification getCaptureTypeClassification() {
            return captureTypeClassification;
        }

        @Override
        public List<AImpactTreeNode> getChildren() {
            // The live list, in the order the children were created.
            return defectChildren;
        }

        @Override
        public String getName() {
            // Classification nodes have a null labelKey and show the classification's label.
            return captureTypeClassification != null ? captureTypeClassification.toString() : label(labelKey);
        }

        /** Nodes have no file, so they are told apart by identity (the tree looks children up by equality). */
        @Override
        public boolean equals(Object obj) {
            return this == obj;
        }

        @Override
        public int hashCode() {
            // Identity hash, to match equals.
            return System.identityHashCode(this);
        }
    }

    private static String label(IResourcePropertyKey key) {
        // Looked up on every call, so labels follow a change of language.
        return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(key);
    }

    private static DefectTreeNode family(DefectTreeNode root, CaptureTypeFamily family, IResourcePropertyKey key,
            CaptureTypeClassification... classifications) {
        DefectTreeNode node = new DefectTreeNode(root, family, null, key);
        for (CaptureTypeClassification classification : classifications) {
            // One node per classification under this family. The family node is returned, and its
            // leaves are reached through getChildren.
            new DefectTreeNode(node, family, classification, null);
        }
        return node;
    }

    /** Defects of a single V weld: cap side, body and root side. */
    public static DefectTreeNode buildTreeRootFromWeldV() {
        DefectTreeNode root = new DefectTreeNode(null, CaptureTypeFamily.None, null, Segmentation.LBL_AA_CHARACTERIZATION);
        // Families appear in the tree in the order they are added here.
        family(root, CaptureTypeFamily.OuterWall, Segmentation.LBL_AA_CHARA_OUTERWALL,
                CaptureTypeClassification.ToeCrack);
        family(root, CaptureTypeFamily.Embedded, Segmentation.LBL_AA_CHARA_EMBEDDED,
                CaptureTypeClassification.SideWallCrack, CaptureTypeClassification.LackOfSideWallFusion,
                CaptureTypeClassification.CenterLineCrack, CaptureTypeClassification.CrackInTheWeldMetal,
                CaptureTypeClassification.Porosity, CaptureTypeClassification.LackOfInterRunFusion,
                CaptureTypeClassification.Slag);
        family(root, CaptureTypeFamily.InnerWall, Segmentation.LBL_AA_CHARA_INNERWALL,
                CaptureTypeClassification.ExcesOfPenetration, CaptureTypeClassification.RootCrack,
                CaptureTypeClassification.SideWallRoot, CaptureTypeClassification.IncompleteRootPenetration);
        return root;
    }

    /** Defects of a double V weld: both walls are caps, the root lies in the body. */
    public static DefectTreeNode buildTreeRootFromWeldX() {
        DefectTreeNode root = new DefectTreeNode(null, CaptureTypeFamily.None, null, Segmentation.LBL_AA_CHARACTERIZATION);
        // Both walls of a double V weld are caps, so each holds only ToeCrack. The two ToeCrack
        // nodes stay distinct because equality is by identity.
        family(root, CaptureTypeFamily.OuterWall, Segmentation.LBL_AA_CHARA_OUTERWALL,
                CaptureTypeClassification.ToeCrack);
        // SideWallRoot and IncompleteRootPenetration move into the body, where the root of a
        // double V weld lies.
        family(root, CaptureTypeFamily.Embedded, Segmentation.LBL_AA_CHARA_EMBEDDED,
                CaptureTypeClassification.SideWallCrack, CaptureTypeClassification.LackOfSideWallFusion,
                CaptureTypeClassification.CenterLineCrack, CaptureTypeClassification.CrackInTheWeldMetal,
                CaptureTypeClassification.Porosity, CaptureTypeClassification.LackOfInterRunFusion,
                CaptureTypeClassification.Slag, CaptureTypeClassification.SideWallRoot,
                CaptureTypeClassification.IncompleteRootPenetration);
        family(root, CaptureTypeFamily.InnerWall, Segmentation.LBL_AA_CHARA_INNERWALL,
                CaptureTypeClassification.ToeCrack);
        return root;
    }

    /**
     * Geometry echoes of a wall: the cap echo on the outer wall, and on the inner wall the root
     * echo of a V weld or the second cap echo of a double V weld. The body has none.
     */
    public static List<CaptureTypeClassification> getClassifGeomFromFamily(CaptureTypeFamily family, boolean chamferV) {
        switch (family) {
            case OuterWall:
                return Collections.singletonList(CaptureTypeClassification.OutterGeomEcho);
            case InnerWall:
                // On a double V weld the inner wall is a cap too, so it gets the cap echo
                // OutterGeomEcho.
                return Collections.singletonList(chamferV ? CaptureTypeClassification.InnerGeomEcho : CaptureTypeClassification.OutterGeomEcho);
            default:
                // Embedded and None get an empty list. Like the singleton lists above, it cannot
                // be modified.
                return Collections.emptyList();
        }
    }

    /** Classifications saved by name, in the saved order. */
    public static List<CaptureTypeClassification> transformList(List<String> names) {
        List<CaptureTypeClassification> list = new ArrayList<>();
        for (String name : names) {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a constant stops saved lists from loading.
            list.add(CaptureTypeClassification.valueOf(name));
        }
        return list;
    }

    /**
     * Whether the opposite probe set also sees an echo above the detection threshold around the
     * indication: a square of half side the axial tolerance around the ellipse centre (weld
     * centre line and depth) is projected on the opposite skew's ray paths, and its signals are
     * read along the scan axis within the same tolerance of the indication's maximum. Amplitudes are
     * compared in dB of the indication's reference. An invalid opposite set has no data.
     */
    public static boolean existDataOppositePa(CaptureAssistIndicationInput ai, AssistAnalysisInput algoInput,
            CaptureAssistAnalysisInputUser userInput, CaptureAssistAlgoInput.OppositePA opposite) {
        // Returns false before any data is read.
        if (!opposite.valid) {
            return false;
        }
        final double tolerance = userInput.getAxialTolerance();
        // x is taken through the opposite set's position; the depth z is used as is.
        final double x = opposite.position.fromWCL(ai.getxEllipse());
        final double z = ai.getzEllipse();
        // For example, a tolerance of 2 around (10, 5) gives x from 8 to 12 and z from 3 to 7.
        final ICaptureRoiInstance roi = CaptureRoiRectangleInstance.build(x - tolerance, z - tolerance, x + tolerance, z + tolerance);

        // Ray paths are laid out skew by skew in equal blocks.
        final int shotCount = opposite.rayListFull.size() / opposite.skewCount;
        // skewCount must be above 0. With 96 paths and 3 skews, each skew has 32, and skewId 1
        // takes paths 32 to 63. Any remainder from the integer division is never used.
        final List<RayPath> rays = opposite.rayListFull.subList(opposite.skewId * shotCount, (opposite.skewId + 1) * shotCount);
        final List<CaptureInterval1D> times = new ArrayList<>();
        for (RayPath rayPath : rays) {
            List<Double> intersect = new CaptureRoiXZProjector(roi, rayPath).times();
            // A ray that meets the square fewer than twice gets an invalid interval, so the list
            // keeps one entry per ray, in ray order.
            times.add(intersect.size() > 1
                    ? new CaptureInterval1D(intersect.get(0), intersect.get(intersect.size() - 1))
                    : CaptureInterval1D.buildInvalid());
        }

        // dB of the indication's reference = dB of 1 minus the reference's own level.
        final double refLevel = ai.getResult().getAmpMax() - ai.getResult().getAmpMaxRef();
        try {
            final int nbSeq = opposite.src.getNbSequence();
            final int nbTir = opposite.src.getNbTir();
            // Covers the full increment range, a scan span of plus or minus the tolerance around
            // the indication's maximum, and all sequences and shots (bounds 0 to n - 1).
            final CaptureDomainDefinition domain = new CaptureDomainDefinition(opposite.src,
                    new CaptureInterval(opposite.src.getIncrementMin(), opposite.src.getIncrementMax()),
                    new CaptureInterval(ai.getBalMecAmpMax() - tolerance, ai.getBalMecAmpMax() + tolerance),
                    new CaptureInterval(0, nbSeq - 1), new CaptureInterval(0, nbTir - 1), true);
            final CaptureRoiPeakFromProjectedSignalIterator iterator = new CaptureRoiPeakFromProjectedSignalIterator(
                    opposite.src, domain, opposite.gatePeakDetection, new CaptureMultiInterval1D(times));
            while (iterator.hasNext()) {
                DataAcquisition acquisition = iterator.next();
                // For example, ampMax 20 and ampMaxRef 8 give refLevel 12, so a peak at 18 dB of 1
                // counts as 6 dB of reference. The test is strict: a peak exactly at the threshold
                // does not count. The first peak above it ends the search.
                if (AmplitudeDbUnit.rawToDisplayed(acquisition.getAmpAlongMax(), 1) - refLevel > userInput.getDetectionThreshold()) {
                    return true;
                }
            }
            // No peak rose above the threshold.
            return false;
        } catch (InterruptedException e) {
            // An interruption surfaces as a RuntimeException that wraps it.
            throw new RuntimeException(e);
        }
    }
}
