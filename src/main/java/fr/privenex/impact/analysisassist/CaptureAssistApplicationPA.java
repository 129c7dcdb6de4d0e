/*
 * Gathers, from the global context, the specimen facts and the salvo grouping that assisted
 * analysis needs, and freezes them in an immutable object. build reads the parametric piece from
 * the acquisition layout, or from the preparation/verification node when that piece is missing. It
 * then filters the calibration salvos through the scanning-technique, cutting-class, wave-type,
 * TCG and skew-direction checks. The salvos that survive supply the frequencies, offsets, punctual
 * length and salvo ids from which the 2- and 4-salvo group flags are derived. The static technique
 * checks are shared by build and isSameFrequencyCentral.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistApplicationPA {
  private final double thicknes;
  private final boolean isChamferV;
  private final boolean isChamferX;
  private final boolean isGeometryPlane;
  private final boolean isGeometryCylindricWithWeldCirc;
  /**
   * At most one of the two group flags can be true, because each requires the kept salvo count to
   * be exactly 2 or 4.
   */
  private final boolean group2Pa;
  private final boolean group4Pa;
  /**
   * Stays 10 when no salvo is kept; otherwise it comes from the last kept salvo.
   */
  private final double punctualLength;
  /**
   * Indices into the calibration salvo list of the salvos kept by build, in ascending order.
   */
  private final List<Integer> salvoIds;

  public static CaptureAssistApplicationPA build() {
    PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
    double thickness;
    boolean isChamferV;
    boolean isChamferX;
    boolean isGeometryPlane;
    boolean isGeometryCylindricWithWeldCirc;
    // The layout piece is used only when both the node and its value are non-null; otherwise the
    // fallback branch reads the preparation/verification piece without a null check.
    if (pieceNode != null && pieceNode.getValue() != null) {
      thickness = ImpactTools.getSpecimenThickness(pieceNode.getValue());
      isChamferV = pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode().getValue() != null;
      isChamferX = pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVVNode().getValue() != null;
      PieceNode.SpecimenType specimenType = pieceNode.getSpecimenTypeNode().getValue();
      isGeometryPlane = specimenType == PieceNode.SpecimenType.Plane;
      // The cylinder flag is true only for a Cylinder specimen whose external cylinder orientation
      // is ACROSS; every other type gets false.
      if (specimenType == PieceNode.SpecimenType.Cylinder) {
        EnumOrientation enumOrientation = pieceNode.getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue();
        isGeometryCylindricWithWeldCirc = enumOrientation == EnumOrientation.ACROSS;
      } else {
        isGeometryCylindricWithWeldCirc = false;
      }
    } else {
      pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
      thickness = ImpactTools.getSpecimenThickness(pieceNode.getValue());
      isChamferV = pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode().getValue() != null;
      isChamferX = pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVVNode().getValue() != null;
      PieceNode.SpecimenType specimenType = pieceNode.getSpecimenTypeNode().getValue();
      isGeometryPlane = (specimenType == PieceNode.SpecimenType.Plane);
      if (specimenType == PieceNode.SpecimenType.Cylinder) {
        EnumOrientation enumOrientation = pieceNode.getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue();
        isGeometryCylindricWithWeldCirc = enumOrientation == EnumOrientation.ACROSS;
      } else {
        isGeometryCylindricWithWeldCirc = false;
      }
    }
    // Raw cast of the list node's value; each element is read as a Rafale below.
    List<Rafale> rafales = (List) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();
    List<Double> frequencys = new ArrayList<>();
    List<Orientation> orientations = new ArrayList<>();
    List<Integer> salvoIds = new ArrayList<>();
    double punctualLength = 10.;
    for (int salvoIndex = 0; salvoIndex < rafales.size(); ++salvoIndex) {
      Rafale rafale = rafales.get(salvoIndex);
      // The exact-class comparison excludes subclasses of DecMultiLineaire as well as other
      // cutting types.
      if (!isTechniqueBalayageAvailable(rafale) || rafale.getTransducerEmission().getSonde().getDecoupage().getClass() != DecMultiLineaire.class)
        continue;
      if (!isTechniqueBalayageAvailableUsedOndeT(rafale)) continue;
      if (!ImpactTools.isTcgOn(rafale)) continue;

      Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
      // build returns null, not an object, when this map is missing; the check is reached only
      // after some salvo passes the first three filters.
      if (impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getMapTransducerReference() == null)
        return null;
      double offsetIndex = ImpactTools.computeAnalysisIndexOffset(impact, salvoIndex);
      double skewProbe = ImpactTools.getTransducerOrientation(impact, salvoIndex);

      // Salvos whose skew does not point toward the weld are ignored
      if (offsetIndex < 0.) {
        if (skewProbe != 90. && skewProbe != -270.) continue;
        Orientation orientation = new Orientation();
        orientation.offsetIndex = offsetIndex;
        orientation.skewProbe = skewProbe;
        orientations.add(orientation);
      }
      if (offsetIndex >= 0.) {
        if (skewProbe != -90. && skewProbe != 270.) continue;
        Orientation orientation = new Orientation();
        orientation.offsetIndex = offsetIndex;
        orientation.skewProbe = skewProbe;
        orientations.add(orientation);
      }
      DecMultiLineaire multi = (DecMultiLineaire) rafale.getTransducerEmission().getSonde().getDecoupage();
      // Overwritten for every kept salvo, so the last one wins; for example, a getLargeur of 8
      // gives 8/2 - 0.5 = 3.5.
      punctualLength = multi.getLargeur() / 2. - 0.5;
      frequencys.add(rafale.getTransducerEmission().getSonde().getFreqCentrale());
      salvoIds.add(salvoIndex);
    }
    // Adjacent values are compared with Double.equals, so [5.0, 5.0, 5.0] gives true and [5.0,
    // 5.0, 2.25] gives false; an empty or one-element list leaves the flag true.
    boolean flag = true;
    if (frequencys.size() > 1) {
      for (int i = 0; i < frequencys.size() - 1; ++i) {
        flag = flag && frequencys.get(i).equals(frequencys.get(i + 1));
      }
    }
    boolean group2Pa;
    boolean group4Pa;
    if (flag) {
      // frequencys and orientations grow together, one entry per kept salvo, so their sizes match
      // here.
      group2Pa = (frequencys.size() == 2);
      group4Pa = (frequencys.size() == 4);
      if (group2Pa) {
        boolean amont = false;
        boolean aval = false;
        for (int i = 0; i < orientations.size(); ++i) {
          Orientation orientation = orientations.get(i);
          if (orientation.offsetIndex < 0.) amont = true;
          if (orientation.offsetIndex >= 0.) aval = true;
        }
        // Two salvos form a group only if one has a negative offset and the other a non-negative
        // one; offsets -5 and 5 give true, while -5 and -2 give false.
        group2Pa = (amont && aval);
      }

      if (group4Pa) {
        int countAmont = 0;
        int countAval = 0;
        for (int i = 0; i < orientations.size(); ++i) {
          Orientation orientation = orientations.get(i);
          if (orientation.offsetIndex < 0.) countAmont++;
          if (orientation.offsetIndex >= 0.) countAval++;
        }
        // Four salvos form a group only with exactly two on each side of offset zero.
        group4Pa = (countAmont == 2 && countAval == 2);
      }
    } else {
      group2Pa = false;
      group4Pa = false;
    }
    return new CaptureAssistApplicationPA(thickness, isChamferV, isChamferX, isGeometryPlane, isGeometryCylindricWithWeldCirc, group2Pa, group4Pa, punctualLength, salvoIds);
  }

  /**
   * Per kept salvo, build stores both values, but it reads only offsetIndex when deciding the
   * groups.
   */
  private static class Orientation {
    public double offsetIndex;
    public double skewProbe;
  }

  /**
   * Uses a looser filter than build: only the scanning-technique test, with no cutting, wave, TCG
   * or skew checks. It returns true when fewer than two salvos qualify.
   */
  public static Boolean isSameFrequencyCentral() {
    List<Rafale> rafales = (List) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();
    List<Double> frequencys = new ArrayList<>();
    for (int salvoIndex = 0; salvoIndex < rafales.size(); ++salvoIndex) {
      Rafale rafale = rafales.get(salvoIndex);
      if (!isTechniqueBalayageAvailable(rafale)) continue;
      frequencys.add(rafale.getTransducerEmission().getSonde().getFreqCentrale());
    }
    boolean flag = true;
    if (frequencys.size() > 1) {
      for (int i = 0; i < frequencys.size() - 1; ++i) {
        flag = flag && frequencys.get(i).equals(frequencys.get(i + 1));
      }
    }
    return flag;
  }

  /**
   * True when the salvo uses any one of the sectorial, electronic or compound scanning checks.
   */
  public static boolean isTechniqueBalayageAvailable(Rafale rafale) {
    return ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageElectronique(rafale) || ImpactTools.isBalayageCompound(rafale);
  }

  /**
   * The techniques are tested in a fixed order and the first match decides; a salvo that matches
   * none returns false.
   */
  public static boolean isTechniqueBalayageAvailableUsedOndeT(Rafale rafale) {
    if (ImpactTools.isBalayageSectoriel(rafale))
      return !ImpactTools.isBalayageSectorialTypeOndeL(rafale);
    if (ImpactTools.isBalayageElectronique(rafale))
      return !ImpactTools.isBalayageElectroniqueTypeOndeL(rafale);
    if (ImpactTools.isBalayageCompound(rafale))
      return !ImpactTools.isBalayageCompoundTypeOndeL(rafale);
    return false;
  }

  /**
   * The salvo id list is stored as given, and getSalvoIds returns that same reference.
   */
  public CaptureAssistApplicationPA(double thicknes, boolean isChamferV, boolean isChamferX, boolean isGeometryPlane, boolean isGeometryCylindricWithWeldCirc, boolean group2Pa, boolean group4Pa, double punctualLength, List<Integer> salvoIds) {
    this.thicknes = thicknes;
    this.isChamferV = isChamferV;
    this.isChamferX = isChamferX;
    this.isGeometryPlane = isGeometryPlane;
    this.isGeometryCylindricWithWeldCirc = isGeometryCylindricWithWeldCirc;
    this.group2Pa = group2Pa;
    this.group4Pa = group4Pa;
    this.punctualLength = punctualLength;
    this.salvoIds = salvoIds;
  }

  public List<Integer> getSalvoIds() {
    return salvoIds;
  }

  public double getPunctualLength() {
    return punctualLength;
  }

  public double getThickness() { return thicknes; }
  public boolean isChamferV() { return isChamferV; }
  public boolean isChamferX() { return isChamferX; }
  public boolean isGeometryPlane() { return isGeometryPlane; }
  public boolean isGeometryCylindricWithWeldCirc() { return isGeometryCylindricWithWeldCirc; }
  public boolean isGroup2Pa() { return group2Pa; }
  public boolean isGroup4Pa() { return group4Pa; }
}
