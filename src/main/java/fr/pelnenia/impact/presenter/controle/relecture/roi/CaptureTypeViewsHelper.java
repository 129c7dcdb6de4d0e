/*
 * Static predicates that classify EIbstTypeView values by the axis quantity codes of their X and Y
 * axes and by their specimen type, plus checks against a salvo and its gates. The X code comes
 * from getXAxis, whose fallback matches no code set, so a view with fewer than two axis quantities
 * fails every axis test. isMapXYView builds on isCScanView and the rafale's scan type.
 * isAllGateSameTypeForSalvo reads the global context's impact node and compares the synchro gate,
 * the soft gates and the listed gates with one detection mode.
 */
package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.ListModel;

public final class CaptureTypeViewsHelper {

  private CaptureTypeViewsHelper() {
  }

  /**
   * Scans every enum constant, so the set holds exactly those passing isTrueCScanView; it is
   * rebuilt on each call.
   */
  public static Set<EIbstTypeView> getTrueCScanViews() {
    return Arrays.stream(EIbstTypeView.values()).filter(typeView -> CaptureTypeViewsHelper.isTrueCScanView(
      typeView)).collect(Collectors.toSet());
  }

  public static Set<EIbstTypeView> getMechanicalTimeAxisViews() {
    return Arrays.stream(EIbstTypeView.values()).filter(typeView -> CaptureTypeViewsHelper.isMechanicalAxisTimeView(
      typeView)).collect(Collectors.toSet());
  }

  public static boolean isCScanView(final EIbstTypeView typeView) {
    // Both axes must carry mechanical or electronic codes (6, 7, 2 or 3) and the specimen type
    // must be NOT_SPECIMEN; for example, X 6 with Y 2 passes, while X 6 with Y 10 does not.
    return CaptureTypeViewsHelper.isIBSTAxisQuantity(CaptureTypeViewsHelper.getXAxis(typeView)) &&
           CaptureTypeViewsHelper.isIBSTAxisQuantity(typeView.getYAxis()) &&
           typeView.getSpecimenType() == EIbstTypeView.ESpecimenType.NOT_SPECIMEN;
  }

  /**
   * Retourne si la vue est une map XY. Cela dépend du type de balayage de la rafale.
   */
  public static boolean isMapXYView(final EIbstTypeView typeView, final int salvoId,
                                    final Impact impact) {
    // salvoId is used as a list index, so it must lie within the rafale list or get throws
    // IndexOutOfBoundsException. Every accepting branch also requires isTwoAxes(impact), so a
    // one-axis impact always yields false.
    final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
    if (CaptureTypeViewsHelper.isCScanView(typeView)) {
      // Balayage sectoriel
      if (ImpactTools.isBalayageSectoriel(rafale) && ImpactTools.isTwoAxes(impact)) {
        return true;
      }
      // Balayages electroniques
      else if (ImpactTools.isBalayageCompound(rafale) && ImpactTools.isTwoAxes(impact)) {
        return true;
      }
      else if (ImpactTools.isBalayageElectronique(rafale) && !ImpactTools.isBalayageL0(rafale) &&
               ImpactTools.isTwoAxes(impact)) {
        return true;
      }
      else if (ImpactTools.isBalayageImportCivaLaws(rafale) && ImpactTools.isTwoAxes(impact)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isTrueCScanView(final EIbstTypeView typeView) {
    // Unlike isCScanView, both axes must carry specimen codes (17, 18, 19, 20 or 22), and the
    // specimen type must differ from NOT_SPECIMEN.
    return CaptureTypeViewsHelper.isSpecimenAxisQuantity(CaptureTypeViewsHelper.getXAxis(typeView)) &&
           CaptureTypeViewsHelper.isSpecimenAxisQuantity(typeView.getYAxis()) && typeView.getSpecimenType() !=
                                                                                 EIbstTypeView.ESpecimenType.NOT_SPECIMEN;
  }

  public static boolean isMechanicalAxisTimeView(final EIbstTypeView typeView) {
    // Only X is tested for a mechanical code and only Y for the time code 10; the specimen type is
    // not checked.
    return CaptureTypeViewsHelper.isMechanicalAxisQuantity(CaptureTypeViewsHelper.getXAxis(typeView)) &&
           CaptureTypeViewsHelper.isTimeAxisQuantity(typeView.getYAxis());
  }

  private static boolean isMechanicalAxisQuantity(final int axisQte) {
    return axisQte == 6 || axisQte == 7;
  }

  private static boolean isElectronicalAxisQuantity(final int axisQte) {
    return axisQte == 2 || axisQte == 3;
  }

  private static boolean isSpecimenAxisQuantity(final int axisQte) {
    return axisQte == 17 || axisQte == 18 || axisQte == 19 || axisQte == 22 || axisQte == 20;
  }

  private static boolean isIBSTAxisQuantity(final int axisQte) {
    return CaptureTypeViewsHelper.isMechanicalAxisQuantity(axisQte) ||
           CaptureTypeViewsHelper.isElectronicalAxisQuantity(axisQte);
  }

  private static boolean isTimeAxisQuantity(final int axisQte) {
    return axisQte == 10;
  }

  private static int getXAxis(final EIbstTypeView typeView) {
    // Requires at least two entries, an X and a Y. Otherwise it returns the sentinel
    // -Integer.MAX_VALUE, which no predicate here accepts.
    if (typeView.getAxisQuantities() != null && typeView.getAxisQuantities().length > 1) {
      return typeView.getAxisQuantities()[0];
    }
    return -Integer.MAX_VALUE;
  }

  /**
   * Teste que la vue vient d'une porte numérique.
   */
  public static boolean isViewFromDigitGate(final int salvoId, final int gateId) {
    if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
      //voie numérique
      return true;
    }
    return false;
  }

  /**
   * Indique si toutes les portes d'une rafale ont le même mode de détection passé en paramètre
   */
  public static boolean isAllGateSameTypeForSalvo(final int salvoId,
                                                  final EnumModeDetection detection) {

    //Récupère la rafale courante
    final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
    // The salvo is fetched from the global context by index, and the cast assumes that node is a
    // RafaleNode.
    final RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(
      Rafale.class, salvoId);

    //Récupère le mode de détection de la porte synchro
    final PorteNode porteSynchroNode = rafaleNode.getPortesNode().getPorteSynchroNode();
    // Each of the three sources below returns false on the first gate whose mode is set and
    // differs from detection. Gates with a null mode count as matching, so a salvo with no modes
    // set yields true.
    if (porteSynchroNode != null) {
      final IRONode<EnumModeDetection> modeDetectionNode = porteSynchroNode.getDetectionNode();
      if (modeDetectionNode != null && modeDetectionNode.getValue() != null) {
        if (modeDetectionNode.getValue() != detection) {
          return false;
        }
      }
    }

    //Récupère le mode de détection de la porte soft si elle existe
    final SoftGateMap softGateMap = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().getValue();
    if (softGateMap != null) {
      for (final SoftGate softGate : softGateMap.getSoftGate()) {
        if (softGate.getDetection() != null && softGate.getDetection() != detection) {
          return false;
        }
      }
    }

    //Récupère le mode de détection des autres portes
    final ListPropertyNode<Porte> portesListNode = rafaleNode.getPortesNode().getListPorteNode();
    // A missing list node or list model ends the check with true, since only the earlier sources
    // could have failed.
    if (portesListNode == null) {
      return true;
    }

    final ListModel<Porte> list = portesListNode.getListModel();
    if (list == null) {
      return true;
    }

    for (int i = 0, size = list.getSize(); i < size; ++i) {
      final Porte porte = list.getElementAt(i);
      if (porte != null) {
        if (porte.getDetection() != null) {
          if (porte.getDetection() != detection) {
            return false;
          }
        }
      }
    }
    return true;
  }

}
