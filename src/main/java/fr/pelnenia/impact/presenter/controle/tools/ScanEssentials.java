/*
 * Bundles what is needed to reach one scan's parameters: the ScanNode, its layered pane, numRaf
 * with its RafaleNode, and the selected gate. ScanEssentials exposes public, non-final fields that
 * callers read and may overwrite. The nested GateSelection is fixed once built.
 */
package fr.pelnenia.impact.presenter.controle.tools;

import priroVio.presenter.inspection.ViewScanProvider;

import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

/**
 * Essential nodes to get access to the parameters of a scan.
 */
public class ScanEssentials {

  /**
   * The constructor stores its arguments as given, without null checks, and any holder of the
   * object can reassign them later.
   */
  public ScanNode scanNode;
  public IScanLayeredPane scanPane;
  public int numRaf;
  public GateSelection gateSelection;
  public RafaleNode rafaleNode;

  /**
   * Immutable gate description made of a tab index, idSoft and a ViewScanProvider.GATE_TYPE, all
   * set at construction and exposed only through getters.
   */
  public static class GateSelection {

    //------------------------------------------------------------------------------------------------------------------
    private final int tabIndex;
    private final int idSoft;
    private final ViewScanProvider.GATE_TYPE type;

    //------------------------------------------------------------------------------------------------------------------
    public GateSelection(final int tabIndex, final int idSoft, ViewScanProvider.GATE_TYPE type) {
      this.tabIndex = tabIndex;
      this.idSoft = idSoft;
      this.type = type;
    }

    //------------------------------------------------------------------------------------------------------------------
    public int getTabIndex() {
      return this.tabIndex;
    }

    //------------------------------------------------------------------------------------------------------------------
    public int getIdSoft() {
      return this.idSoft;
    }

    //------------------------------------------------------------------------------------------------------------------
    public ViewScanProvider.GATE_TYPE getType() {
      return this.type;
    }

  }

  //------------------------------------------------------------------------------------------------------------------
  public ScanEssentials(final ScanNode scanNode,
                        final IScanLayeredPane scanPane,
                        final int numRaf,
                        final GateSelection gateSelection,
                        final RafaleNode rafaleNode) {
    this.scanNode = scanNode;
    this.scanPane = scanPane;
    this.numRaf = numRaf;
    this.gateSelection = gateSelection;
    this.rafaleNode = rafaleNode;
  }

}
