package fr.pelnenia.impact.core;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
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
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.WeldSTS;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImpactDataModelServices {

    /**
     * Builds the native butt-weld chamfer description for a plate or an external cylinder and
     * returns its non-zero handle. Any other geometry throws UnsupportedOperationException before
     * any native call is made.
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
        
        if(geometrie instanceof Parallelepipede p2) {
        	thickness = p2.getEpaisseur();
        } else if(geometrie instanceof CylindreExterne c) {
        	thickness = c.getEpaisseur();
        } else {
        	throw new UnsupportedOperationException();
        }

        // Each branch builds one native handle per chamfer side and leaves the other side at 0.
        // The leftover height is the thickness minus the heights already accounted for. Example:
        // thickness 20, S 2, H 8 on a K chamfer gives a top part of 20 - 1 - 8 = 11 and a bottom
        // part of 8 - 1 = 7.
        if (chamfer instanceof AsymmetricChamfer ac) {
            isSymetric = false;
            rootFaceHeight = ac.getS();
            // The asymmetric root face height is the full S, so a single-sided J part spans
            // thickness - S. This differs from the K and X cases, which take S / 2 from each side.
            if (ac instanceof ChamferJ cj) {
                top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cj.getAngle()}, new double[]{cj.getR()}, new double[]{thickness - cj.getS()});
            } else if (ac instanceof ChamferY cy) {
                top = getWL().initButtWeldChamferPartVParameters(1, new double[]{cy.getAngle()}, new double[]{thickness - cy.getS()});
            } else {
                // Any asymmetric chamfer that is neither J nor Y is cast to ChamferK. A new
                // asymmetric subtype must be tested before this cast, otherwise the cast throws
                // ClassCastException.
                ChamferK ck = (ChamferK) ac;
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
                    // This is the fallback for a plain ChamferK (V on both sides). It must stay
                    // after the KUU, KUV and KVU tests, because those are subtypes checked first.
                    top = getWL().initButtWeldChamferPartVParameters(1, new double[]{ck.getAngle1()}, new double[]{thickness - ck.getS() / 2 - ck.getH()});
                    bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{ck.getAngle2()}, new double[]{ck.getH() - ck.getS() / 2});
                }
            }
        } else {
            SymmetricChamfer sc = (SymmetricChamfer) chamfer;
            if (sc instanceof ChamferNotStraight cns) {
                rootFaceHeight = cns.getS();
                if (cns instanceof ChamferDoubleU cdu) {
                    // Two stacked U parts on one side. The first height runs from the top down to
                    // H2 and the second from H2 down to the root face. Example: thickness 30, H2
                    // 10, S 2 gives heights 20 and 8.
                    top = getWL().initButtWeldChamferPartUParameters(2, new double[]{cdu.getAngle1(), cdu.getAngle2()},
                            new double[]{cdu.getR1(), cdu.getR2()},
                            new double[]{thickness - cdu.getH2(), cdu.getH2() - cdu.getS()});
                } else if (cns instanceof ChamferDoubleV cdv) {
                    top = getWL().initButtWeldChamferPartVParameters(2, new double[]{cdv.getAngle1(), cdv.getAngle2()},
                            new double[]{thickness - cdv.getH2(), cdv.getH2() - cdv.getS()});
                } else if (cns instanceof ChamferU cu) {
                    top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cu.getAngle()}, new double[]{cu.getR()}, new double[]{thickness - cu.getS()});
                }  else if (cns instanceof ChamferV cv) {
                    top = getWL().initButtWeldChamferPartVParameters(1, new double[]{cv.getAngle()}, new double[]{thickness - cv.getS()});
                } else {
                    // Any remaining not-straight symmetric chamfer is assumed to be a ChamferX.
                    // The ChamferXUUU, XUUV, XVVU and XVVV variants must be matched in this chain
                    // before any parent type they extend.
                    ChamferX cx = (ChamferX) cns;
                    {
                        if (cx instanceof ChamferXUU) {
                            ChamferXUU cxuu = (ChamferXUU) cns;
                            top = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxuu.getAngle1()}, new double[]{cxuu.getR1()},
                                    new double[]{thickness - cxuu.getS() / 2 - cxuu.getH()});
                            bottom = getWL().initButtWeldChamferPartUParameters(1, new double[]{cxuu.getAngle2()}, new double[]{cxuu.getR2()},
                                    new double[]{cxuu.getH() - cxuu.getS() / 2});
                        } else if (cx instanceof ChamferXUUU) {
                            ChamferXUUU cxuuu = (ChamferXUUU) cns;
                            // For three-floor X chamfers, the top side has two parts and the
                            // bottom side has one. The heights are thickness - H, then H - H2 -
                            // S/2, then H2 - S/2. Example: thickness 40, H 25, H2 10, S 2 gives
                            // 15, 14 and 9.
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
                            // If no X subtype matches, top and bottom both stay 0. The chamfer is
                            // then passed on with neither side present.
                            bottom = getWL().initButtWeldChamferPartVParameters(1, new double[]{cxvvv.getAngle3()}, new double[]{cxvvv.getH2() - cxvvv.getS() / 2});
                        }
                    }
                }
            }
        }
        // A handle of 0 means that side was never built, so the flags follow from the handles. A
        // part-init call that returns 0 is therefore treated as an absent side rather than an
        // error.
        withTop = top != 0;
        withBot = bottom != 0;
        // For a straight symmetric chamfer, rootFaceHeight stays 0 and both sides stay 0, so only
        // the spacing is meaningful here.
        p = getWL().initButtWeldChamferParameters(rootFaceHeight, s, isSymetric, withTop, withBot, top, bottom);
        // A 0 handle from the native layer signals that creation failed.
        if (p == 0) {
            throw new RuntimeException("getDataButtWeldChamfer");
        }
        return p;
    }

    /**
     * Lists every node that computeDataButtWeldChamfer may read, covering every chamfer subtype
     * whichever one is currently selected. Both plate and cylinder thickness are included, so
     * switching geometry also triggers a recomputation. A getter added to the compute method needs
     * its node added here as well.
     */
    public static Set<INodeBinding<?>> getDataButtWeldChamferDependencies(GeometrieNode geometrieNode, WeldSTSNode weldNode) {
        // NB: all the geometry stuff is initialized in computeDataPieceCtrl
        Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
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
        // Angle3 and H2 are shared by the three-floor X variants and are registered once on the
        // common node.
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
        String nom = "Materiau piece";
        double tVelocity = materiau.getVitesseOndeT();
        double lVelocity = materiau.getVitesseOndeL();
        double density = materiau.getDensity();

        // The velocities are passed with T before L, unlike the order used in the dependency list.
        // Keep this argument order when editing.
        long p = getWL().initDataMateriauIsotrope(nom, tVelocity, lVelocity, density);
        if (p == 0) {
            throw new RuntimeException("getDataMateriau");
        }
        return p;
    }

    /**
     * These must cover exactly the three values read by computeDataMateriau.
     */
    public static Set<INodeBinding<?>> getDataMateriauDependencies(MateriauNode materiauNode) {
        Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
        dependencies.add(materiauNode.getVitesseOndeLNode());
        dependencies.add(materiauNode.getVitesseOndeTNode());
        dependencies.add(materiauNode.getDensityNode());
        return dependencies;
    }

    /**
     * Creates the fluid coupling medium from fixed constants. Nothing here depends on user input,
     * so its dependency set is empty.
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

    /**
     * The returned set is immutable, so callers must not add to it.
     */
    public static Set<INodeBinding<?>> getDataMateriauEauDependencies() {
        Set<INodeBinding<?>> dependencies = Collections.emptySet();
        return dependencies;
    }

    /**
     * Dispatches by concrete geometry type. Each Cao2D5 case must be one of the two listed
     * subtypes, otherwise it throws, as does any unknown geometry. Only the tee-weld case uses
     * inspectionFace.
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
     * Registers the union of all branch dependencies plus the geometry node itself. A change of
     * geometry type therefore recomputes the result even though only one branch runs.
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

}
