package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldKNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetOnVNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldVNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.TeeWeldTools;
import java.util.HashSet;
import java.util.Set;

/*
 * Computes the data for pieces (cylinders, tees, nozzles, welds) and
 * collects the node bindings those computations depend on.
 */
public class ImpactDataModelServices {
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
    // The inner radius is passed, i.e. outer radius minus thickness; the single thickness is
    // wrapped in a one-element array alongside a one-element material array, one layer.
    p = getWL().initDataPieceCylindrique(rayonExt - epaisseur[0], longueur, secteurAngulaire, 1, epaisseur, p_dataMateriauIsotrope);
    // A 0 handle means the native initialisation failed.
    if (p == 0l) {
      throw new RuntimeException("computeDataPieceCylindrique");
    }
    return p;
  }

  public static long computeDataPieceTeeWeld(
      final PieceTeeWeld pTeeWeld,
      final TeeWeld teeWeld,
      final Materiau materiau) {
    long p = 0;
    final double L2 = pTeeWeld.getL2();
    final double E2 = pTeeWeld.getE2();
    final double L1 = pTeeWeld.getL1();
    boolean backStrip1 = teeWeld.getBackStrip1() != null;
    boolean backStrip2 = teeWeld.getBackStrip2() != null;
    final double h1 = backStrip1 ? teeWeld.getBackStrip1().getH() : 0;
    final double l1 = backStrip1 ? teeWeld.getBackStrip1().getL() : 0;
    final double h2 = backStrip2 ? teeWeld.getBackStrip2().getH() : 0;
    final double l2 = backStrip2 ? teeWeld.getBackStrip2().getL() : 0;
    // A back strip counts only when both its height and length are non-zero; a present strip with
    // a zero dimension is passed on as absent, with its sizes still given.
    backStrip1 = (backStrip1 && h1 != 0 && l1 != 0) ? true : false;
    backStrip2 = (backStrip2 && h2 != 0 && l2 != 0) ? true : false;
    final boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
    final boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
    final double a1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getA() : 0;
    // The chamfer height is forced to 0 when the angle is 0, so a zero-angle chamfer carries no
    // height.
    final double hc1 = chamfer1 ? ((a1 != 0) ? teeWeld.getTeeWeldChamfer1().getHc() : 0) : 0;
    final double a2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getA() : 0;
    final double hc2 = chamfer2 ? ((a2 != 0) ? teeWeld.getTeeWeldChamfer2().getHc() : 0) : 0;
    final double trueE2 = TeeWeldTools.computeTrueE2(pTeeWeld, teeWeld);
    // The first length is extended by half the true E2 and the second shortened by the same
    // amount, so their sum stays L1. For example L1 = 100, L2 = 40, trueE2 = 10 gives 45 and 55.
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
    // NozzleWeldV is checked before NozzleWeldK, and only the set-on V, set-in V and set-in K
    // subtypes are mapped; every other weld class throws.
    if (nozzleWeld instanceof NozzleWeldV) {
      final NozzleWeldV nozzleWeldV = (NozzleWeldV) nozzleWeld;
      // Only V welds have a penetration, so the root outside height stays 0 for K welds, and depth
      // and the second angle stay 0 for V welds.
      weldRootOutsideH = nozzleWeldV.getPenetration();
      final ChamferY chamferY = nozzleWeldV.getChamfer();
      weldAngle1 = chamferY.getAngle();
      weldRootInsideH = chamferY.getS();
      weldRootW = chamferY.getSpacing();
      if (nozzleWeldV instanceof NozzleWeldSetOnV) {
        weldType = 2;
        final NozzleWeldSetOnV nozzleWeldSetOnV = (NozzleWeldSetOnV) nozzleWeldV;
        // Only set-on V welds can have a variable angle; for the other types it stays false.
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
    // Inner radii are passed, computed as outer radius minus thickness.
    p = getWL().initDataPieceSoudurePiquage(hauteurCylPri, epaisseurCylPri, rayonIntCylPri, longueurCylSec, epaisseurCylSec, rayonIntCylSec, weldType,
        weldAngle1, weldAngle2, weldThroat, weldLength, weldDepth, weldRootInsideH, weldRootOutsideH, weldRootW, variableAngle, false,
        computeDataMateriau(materiau));
    if (p == 0l) {
      throw new RuntimeException("computeDataPieceNozzleWeld");
    }
    return p;
  }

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

  public static Set<INodeBinding<?>> getNozzleWeldDependencies(final NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    dependencies.add(nozzleWeldNode);
    dependencies.add(nozzleWeldNode.getLengthNode());
    dependencies.add(nozzleWeldNode.getThroatNode());
    // Both the V and K sub-nodes are walked whatever the actual weld type, so every field that
    // could feed the computation is tracked.
    NozzleWeldVNode<? extends NozzleWeldV> nozzleWeldVNode;
    nozzleWeldVNode = nozzleWeldNode.getNozzleWeldVNode();
    dependencies.add(nozzleWeldVNode.getPenetrationNode());
    NozzleWeldSetOnVNode nozzleWeldSetOnVNode;
    nozzleWeldSetOnVNode = nozzleWeldVNode.getNozzleWeldSetOnVNode();
    dependencies.add(nozzleWeldSetOnVNode.getVariableAngleNode());
    // The returned set-in V node is not added; only the set-on node contributes a dependency.
    nozzleWeldVNode.getNozzleWeldSetInVNode();
    ChamferYNode chamferYNode;
    chamferYNode = nozzleWeldVNode.getChamferNode();
    dependencies.add(chamferYNode.getSpacingNode());
    dependencies.add(chamferYNode.getAngleNode());
    dependencies.add(chamferYNode.getSNode());
    NozzleWeldKNode<? extends NozzleWeldK> nozzleWeldKNode;
    nozzleWeldKNode = nozzleWeldNode.getNozzleWeldKNode();
    // The returned set-in K node is not added to the set.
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
    // Inner radii are passed for both cylinders; fillet radii come from the fillet, which must not
    // be null.
    p = getWL().initDataPiecePiquage(longueur1, epaisseur1, rayonExt1 - epaisseur1, longueur2, epaisseur2, rayonExt2 - epaisseur2, nozzleAngle,
        innerFilletRadius, outerFilletRadius, true, p_dataMateriauIsotrope);
    if (p == 0) {
      throw new RuntimeException("computeDataPieceNozzle");
    }
    return p;
  }

  public static Set<INodeBinding<?>> getDataPieceNozzleDependencies(
      final NozzleNode nozzleNode,
      final MateriauNode materiauNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    // Both cylinders add the material dependencies again; the set removes duplicates.
    dependencies.addAll(ImpactDataModelServices.getDataPieceCylindriqueDependencies(nozzleNode.getFirstCylinderNode(), materiauNode));
    dependencies.addAll(ImpactDataModelServices.getDataPieceCylindriqueDependencies(nozzleNode.getSecondCylinderNode(), materiauNode));
    // Cone and connection nodes are tracked though the computation reads only the fillet and
    // angle.
    dependencies.add(nozzleNode.getInnerConeNode());
    dependencies.add(nozzleNode.getOuterConeNode());
    dependencies.add(nozzleNode.getInnerConnectionNode());
    dependencies.add(nozzleNode.getOuterConnectionNode());
    dependencies.add(nozzleNode.getFilletNode());
    dependencies.add(nozzleNode.getNozzleAngleNode());
    return dependencies;
  }

  public static long computeDataPieceSoudure(final Geometrie geometrie, final WeldSTS weld, final Materiau materiau) {
    // Unlike the other compute methods, the result handle is not checked for 0 here; a 0 HAZ
    // handle from the HAZ step means no HAZ.
    return getWL().initDataPieceSoudureBAB(computeDataButtWeldConfiguration(geometrie, weld), computeDataButtWeldThickness(geometrie),
        computeDataButtWeldChamfer(geometrie, weld), computeDataHazWeldConfiguration(weld, geometrie), computeDataMateriau(materiau));
  }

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

  public static long computeDataHazWeldConfiguration(final WeldSTS weldSTS, final Geometrie geometrie) {
    if (weldSTS.getHaz() != null) {
      double widthHaz = weldSTS.getHaz().getWidth();
      if (geometrie instanceof CylindreExterne) {
        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
          // Along the cylinder, the width becomes an arc length on the inner surface
          final CylindreExterne cylindreExterne = (CylindreExterne) geometrie;
          // For a chord of width w on the outer radius R, alpha is the angle between the chord's
          // half-width and R; e.g. w = 2, R = 2 gives alpha = acos(0.5) = pi/3. A width above 2R
          // makes acos return NaN.
          final double alpha = Math.acos(weldSTS.getHaz().getWidth() / 2.0 / cylindreExterne.getRayonExterne());
          // The arc covered by the chord is pi - 2*alpha; with alpha = pi/3 that is pi/3 radians.
          final double alphaHaz = Math.PI - 2 * alpha;
          // The arc is measured on the inner radius R - thickness, so with R = 2 and thickness 0.5
          // the width becomes pi/3 * 1.5, about 1.57.
          widthHaz = (alphaHaz) * (cylindreExterne.getRayonExterne() - cylindreExterne.getEpaisseur());
        }
      }
      long pWeldHAZ;
      if (weldSTS.getHaz().getHazType() == EnumHazType.ALONG_BEVEL) {
        // HAZ type codes passed on: 1 = along the bevel, 2 = straight. Any other type is rejected
        // below.
        pWeldHAZ = getWL().initButtWeldHeatAffectedArea(1, widthHaz);
      } else if (weldSTS.getHaz().getHazType() == EnumHazType.STRAIGHT) {
        pWeldHAZ = getWL().initButtWeldHeatAffectedArea(2, widthHaz);
      } else {
        throw new RuntimeException("Type de  zone non defini");
      }
      return pWeldHAZ;
    }
    // Without a HAZ the handle is 0, which here means "no heat affected zone" rather than a
    // failure, so no exception is thrown.
    return 0;
  }

  public static Set<INodeBinding<?>> getDataHazDependencies(final WeldSTSNode weldNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    // The HAZ node is dereferenced directly here, even though the computation allows a missing
    // HAZ.
    dependencies.add(weldNode.getHazNode().getHazTypeNode());
    dependencies.add(weldNode.getHazNode().getWidthNode());
    return dependencies;
  }

  public static long computeDataButtWeldConfiguration(final Geometrie geometrie, final WeldSTS weld) {
    long p = 0;
    // Any geometry other than a parallelepiped or cylinder leaves the handle at 0 and throws
    // below.
    if (geometrie instanceof Parallelepipede) {
      final Parallelepipede pa = (Parallelepipede) geometrie;
      p = getWL().initButtWeldConfPlaneParameters(pa.getLongueur(), pa.getLargeur());
    } else if (geometrie instanceof CylindreExterne) {
      final CylindreExterne c = (CylindreExterne) geometrie;
      // Across orientation uses the circumferential-weld parameters; any other orientation, ALONG
      // included, uses the longitudinal ones.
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

  public static Set<INodeBinding<?>> getDataButtWeldConfigurationDependencies(final GeometrieNode geometrieNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    // Both the parallelepiped and cylinder fields are tracked, because the geometry node may
    // switch between the two shapes.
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

  public static long computeDataButtWeldThickness(final Geometrie geometrie) {
    double thickness;
    if (geometrie instanceof Parallelepipede) {
      thickness = ((Parallelepipede) geometrie).getEpaisseur();
    } else if (geometrie instanceof CylindreExterne) {
      thickness = ((CylindreExterne) geometrie).getEpaisseur();
    } else {
      throw new UnsupportedOperationException();
    }
    // The same thickness is given on both sides of the weld, with the remaining parameters 0.
    final long p = getWL().initButtWeldThicknessParameters(true, thickness, thickness, 0, 0, 0);
    if (p == 0l) {
      throw new RuntimeException("getDataButtWeldThickness");
    }
    return p;
  }

  public static Set<INodeBinding<?>> getDataButtWeldThicknessDependencies(final GeometrieNode geometrieNode) {
    final Set<INodeBinding<?>> dependencies = new HashSet<INodeBinding<?>>();
    // Both shapes' thickness nodes are tracked, since either may be the active geometry.
    dependencies.add(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
    dependencies.add(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
    return dependencies;
  }

}
