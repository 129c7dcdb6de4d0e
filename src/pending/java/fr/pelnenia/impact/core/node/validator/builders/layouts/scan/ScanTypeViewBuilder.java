/*
 * Builds, for each scan-type node, a validator that decides whether the chosen scan type is
 * allowed. It weighs the scan's gate and salvo numbers, the salvo's scan settings, the impact
 * configuration and the scan types already chosen across all layouts. create resolves the
 * enclosing acquisition, scan and layout nodes and defines the check as an anonymous
 * AValidatorNode. It then registers many model nodes as dependencies, so the result recomputes
 * when any of them changes. Two private checks walk the layouts to enforce limits that span scans:
 * at most one 3D view overall, and a per-salvo cap on distinct gates shown in D scan.
 */
package fr.pelnenia.impact.core.node.validator.builders.layouts.scan;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ScanTypeViewBuilder extends ABuilder<EnumScanType>
{
  /**
   * Created on the first getSingleton call and shared by every caller afterwards; the private
   * constructor prevents other instances.
   */
  private static ScanTypeViewBuilder singleton = null;

  public static ScanTypeViewBuilder getSingleton()
  {
    if (singleton == null)
    {
      singleton = new ScanTypeViewBuilder();
    }
    return singleton;
  }

  private ScanTypeViewBuilder()
  {
  }

  @Override
  public IValidatorNode<EnumScanType> create(final INode<EnumScanType> node)
  {
    // Resolved once when the validator is built and captured by the anonymous class below.
    final LayoutAcquisitionNode layoutAcquisitionNode = RootNodeUtilities.getRootNode(node, LayoutAcquisitionNode.class);
    final ScanNode currentScanNode = RootNodeUtilities.getRootNode(node, ScanNode.class);
    final LayoutNode<?> currentLayoutNode = RootNodeUtilities.getRootNode(node, LayoutNode.class);
    // Checks run in a fixed order and the first that decides returns at once; for example, a
    // VIEW_3_D type never reaches the D scan or two-axes checks.
    AValidatorNode<EnumScanType> val = new AValidatorNode<EnumScanType>(node)
    {
      @Override
      public boolean verify(EnumScanType scanType)
      {
        // Si le num porte est invalide (ou non défini) on ne peut pas déterminer le type de scan
        if (!currentScanNode.getNumPorteNode().getValidatorNode().getValue())
        {
          return false;
        }

        if (scanType == null)
        {
          // Cas particulier : si le scan est vide alors le type peut etre null
          if (currentScanNode.getValue() == null)
          {
            return true;
          }
          // En revanche si le scan n'est pas null, un type null est invalide
          return false;
        }
        else if (scanType == EnumScanType.UNDEFINED)
        {
          // Un type qui n'est autorisé dans aucun cas
          return false;
        }
        else
        {
          // Gets the scan through the validated node's root node, cast to ScanNode, for the salvo
          // and gate checks below.
          ScanNode scanNode = (ScanNode) getNode().getRootNode();
          //En revanche si l'un de ces node est absent, ca pose un problème
          if (scanNode.getNumRafaleNode().getValidatorNode().getValue() && scanNode.getNumPorteNode().getValidatorNode().getValue())
          {
            Impact impact = getImpactNode().getValue();
            Integer numRafale = scanNode.getNumRafaleNode().getValue();
            // The salvo number indexes the impact's salvo list and is used only after its
            // validator has reported true.
            RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, numRafale);
            Rafale rafale = rafaleNode.getValue();

            // Types not offered for this impact and salvo fail here, before any layout-wide check.
            List<EnumScanType> scanTypes = ImpactModelUtilities.getScanTypeAvailable(impact, numRafale, false);
            if (!scanTypes.contains(scanType))
            {
              return false;
            }
            ListPropertyNode<Layout> layoutListNode = layoutAcquisitionNode.getLayoutsNode();
            // On ne peut trouver 2 vues 3D sur l'ensemble des layouts
            if (scanType == EnumScanType.VIEW_3_D)
            {
              // Returns the layout-wide result directly, so a 3D view skips every remaining check.
              return checkView3DValidity(layoutListNode);
            }
            // Le nombre de portes en D scan par rafale est limité
            // dans le cas d'enregistrement porte numérisé et FTP/ATFM on n'a pas cette limitation
            if (!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale) && !rafale.getPortes().isEnregistrementPorteNum() && scanType == EnumScanType.D_SCAN)
            {
              // For a qualifying D scan the layout-wide cap decides alone; the two-axes and
              // cumulative checks are not reached.
              return checkDScanValidity(layoutListNode);
            }
            if (ImpactTools.isTwoAxes(impact))
            {
              // Si on est en two axe et que la sonde est en balayage FTP 1 seul echo possible
              if (ImpactTools.isBalayageFTP(rafale))
              {
                return (scanType != EnumScanType.ECHO_H) || scanType == EnumScanType.ECHO_V;
              }
            }
            else
            {
              // Hors config à 2 axes, le D scan cumulé n'est possible qu'en codeur mécanique ou balayage FTP/ATFM
              if (scanType == EnumScanType.D_SCAN_CUMUL)
              {
                return ImpactTools.isCodeurMeca(impact) ||ImpactTools.isBalayageFTP(rafale)||ImpactTools.isBalayageATFM(rafale);
              }
            }
            // A type that passed every applicable check is accepted.
            return true;
          }
        }
        // Reached only when the salvo or gate validator is false for a non-null, defined type.
        return false;
      }
    };
    // Dependencies make the validator recompute when any listed node changes, including scans in
    // other layouts, since the 3D and D scan checks read them.
    val.addDependency(currentScanNode.getNumPorteNode().getValidatorNode());
    val.addDependency(layoutAcquisitionNode);
    val.addDependency(currentLayoutNode);
    val.addDependency(currentLayoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());
    val.addDependency(currentScanNode.getNumRafaleNode());
    val.addDependency(currentScanNode.getNumPorteNode());
    // Registers dependencies for layouts 0 to 3 and, in each, scans 0 to 8, including the first
    // limitation entry of each scan.
    for (int layoutIdx = 0; layoutIdx < 4; layoutIdx++)
    {
      LayoutNode<?> layoutNode = (LayoutNode<?>) layoutAcquisitionNode.getLayoutsNode().getNodeAt(Layout.class, layoutIdx);
      val.addDependency(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());
      for (int scanIdx = 0; scanIdx < 9; scanIdx++)
      {
        ScanNode scanNode = (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx);
        val.addDependency(scanNode.getScanTypeNode());
        val.addDependency(scanNode.getScanLimitationsNode());
        val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode());
        val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0));
        val.addDependency(scanNode.getNumRafaleNode());
        val.addDependency(scanNode.getNumPorteNode());
      }
    }
    // Adds dependencies for each salvo index below the application's configured maximum salvo
    // count, covering calibration, sweep, transducer and cutting nodes.
    for (int rafaleIdx = 0; rafaleIdx < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); rafaleIdx++)
    {
      RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, rafaleIdx);
      val.addDependency(rafaleNode.getCalibrationTirsNode());
      val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
      val.addDependency(rafaleNode.getTransducerEmissionNode());
      val.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
      val.addDependency(rafaleNode.getTransducerReceptionNode());
      val.addDependency(rafaleNode);
    }
    // Also depends on the encoder axis list and on the trajectory's first and second axes, taken
    // from the application's impact node.
    val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeListNode());
    val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode());
    val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode());
    return val;
  }

  /**
   * Reads the impact node from the global default context on each call, not from the validated
   * node's tree.
   */
  private ImpactNode getImpactNode()
  {
    return DefaultContext.getGlobalContext().getImpactNode();
  }

  private ListPropertyNode<Rafale> getListRafaleNode()
  {
    return getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
  }

  /**
   * Verifie la validité de l'agencement des vues 3D
   * On ne peut trouver plus d'une vue 3D
   * sur l'ensemble des layouts
   */

  private boolean checkView3DValidity(ListPropertyNode<Layout> layoutListNode)
  {
    // Set by the first 3D view found; a second one makes the check fail at once.
    boolean view3DPresent = false;

    for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue()))
    {
      LayoutNode<?> layoutNode = (LayoutNode<?>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
      ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
      // Layouts with no configurable value are skipped, and only as many scans as the configured
      // layout type allows are inspected. Example: a 3D view in scan 2 of layout 0 and another in
      // scan 0 of layout 1 gives false.
      if (layoutNode.getLayoutConfigurableNode().getValue() != null)
      {
        int countOfScan = ImpactModelUtilities.countOfScan(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue());
        for (int i = 0; i < countOfScan; i++)
        {
          ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, i);
          if (scanNode.getScanTypeNode().getValue() == EnumScanType.VIEW_3_D)
          {
            if (view3DPresent)
            {
              return false;
            }
            else
            {
              view3DPresent = true;
            }
          }
        }
      }
    }

    return true;
  }

  /**
   * Counts, per salvo number, the distinct gate numbers used by D scans across every scan of every
   * layout, and fails if any salvo exceeds the application's maximum. Example with a maximum of 2:
   * D scans on salvo 1 with gates 3, 5, 5 and 7 give the set {3, 5, 7}, whose size of 3 makes the
   * check false.
   */
  private boolean checkDScanValidity(ListPropertyNode<Layout> layoutListNode)
  {

    // Maps each salvo number to its set of gate numbers; the set makes a repeated gate count once.
    final Map<Integer, Set<Integer>> dscanMap = new TreeMap<>();
    for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue()))
    {
      LayoutNode<?> layoutNode = (LayoutNode<?>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
      ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
      // Unlike the 3D check, every scan in the list is inspected, not only those covered by the
      // layout's configured type.
      for (int sacnIndex : MathUtil.count(scanListNode.getSizeNode().getValue()))
      {
        ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, sacnIndex);
        if (scanNode.getScanTypeNode().getValue() == EnumScanType.D_SCAN)
        {
          // A D scan whose salvo or gate number is not yet set is not counted.
          Integer salvoId = scanNode.getNumRafaleNode().getValue();
          Integer gateId = scanNode.getNumPorteNode().getValue();
          if (salvoId == null || gateId == null)
          {
            continue;
          }
          Set<Integer> set = dscanMap.get(salvoId);
          if (set == null)
          {
            set = new HashSet<>();
            dscanMap.put(salvoId, set);
          }
          set.add(gateId);
        }
      }
    }
    for (Set<Integer> set : dscanMap.values())
    {
      // A salvo exactly at the maximum passes; only a strictly larger count fails.
      if (set.size() > GekkoUtil.getApplication().getAppProperties().getMaxDScanBySalvoCount())
      {
        return false;
      }
    }

    return true;
  }

}
