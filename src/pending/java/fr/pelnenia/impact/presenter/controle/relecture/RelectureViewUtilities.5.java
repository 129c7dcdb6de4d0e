package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.InvalidLazyTask;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanCartoRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanIndexRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ProgressiveGridNodeManager;
import fr.pelnenia.impact.model.data.frame.grid.relecture.SideViewRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.TopViewRelectureGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.access.ITriggerAccess;
import java.util.List;

public class RelectureViewUtilities
{
  /**
   * Grid node manager.
   */
  private final ProgressiveGridNodeManager gridNodeManager = new ProgressiveGridNodeManager();
  
  /**
   * Builds the grid nodes for each control, gate and skew, choosing the grid types from the
   * acquisition layout and the acquisition mode.
   */
  public void installGrids()
  {
    // Controls are visited by index from the control count; each control contributes one set of
    // grids per gate id it declares.
    for (int ctrl : MathUtil.count(getControlNumber()))
    {
      EmbeddedControlUS controlEmb = getControl(ctrl);
      IRONode<ITriggerAccess> triggerAccessNode = controlEmb.getTriggerAccessNode();
      
      for (int gate : controlEmb.getGateIds())
      {
        IRONode<IDataAccess> usDataNode = controlEmb.getDataAccessNode(gate);
        IRONode<IDataAccess> decUsDataNode = controlEmb.getDecimatedDataAccessNode(gate);
        // The indexer node belongs to the control, not the gate, so every gate of a control shares
        // the same indexer dependency.
        IRONode<IIbstDataIndexer> usIndexerNode = controlEmb.getIbstDataIndexerNode();
        
        // The impact and layout do not depend on the gate, yet they are read again on each gate;
        // the rafale is read per control through its own node.
        Impact impact = getImpactNode().getValue();
        LayoutAcquisition layoutAcquisition = impact.getApplication().getFamilleApp().getLayoutAcquisition();
        
        Rafale rafale = getRafaleNode(ctrl).getValue();
        // One set of grid nodes is built per skew index, each keyed by control, gate, skew and
        // scan type, so an empty skew list builds no grid for this gate.
        List<Integer> skewInds = GateTools.buildListSkews(rafale);
        for (int skew : skewInds)
        {
          // The four branches are exclusive and tested in this order: mono first, then carto, then
          // two axes, then the remaining single-axis case. A rafale that is both carto and two
          // axes takes the carto branch.
          if (ImpactTools.isMono(rafale))
          {
            if (ImpactTools.isTwoAxes(impact))
            {
              // The increment cursor index is only read inside the D-scan builder, and it is
              // passed as a dependency so that moving the cursor recomputes that grid.
              IRONode<Integer> incIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Increment).getIndexNode();
              
              // A grid is only built when the layout uses this control and gate for one of the
              // listed scan types; an echo scan reuses the C-scan grid instead of having its own.
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
              {
                // Mono two-axes C-scan reads the full-resolution data node at shot index 0; only
                // the D-scan below reads the decimated node.
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN, 
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess dataAccess = usDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      // Any of the three inputs may still be null while its source node is
                      // unresolved; the grid then yields an invalid lazy task instead of failing,
                      // and is rebuilt once a listed dependency changes.
                      return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() :
                             CScanIndexRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, 0, skew);
                    },
                    triggerAccessNode, usDataNode, usIndexerNode);
              }
              
              
              // A mechanical B-scan is served by the D-scan grid, so both types share one node
              // under the D_SCAN key.
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN, EnumScanType.B_SCAN_MECA))
              {
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                        return InvalidLazyTask.build();
                      
                      // Read after the null check so a moving cursor never triggers a build on
                      // missing inputs; the shot index is fixed at 0 in mono mode.
                      int incremenIndex = incIdxNode.getValue();
                      
                      return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incremenIndex, 0, skew);
                    }, 
                    triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
              }
              
              
            }
            else
            {
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
              {
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN, 
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess dataAccess = usDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                             CScanRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                    }, 
                    triggerAccessNode, usDataNode, usIndexerNode);  
              }
              
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN, EnumScanType.B_SCAN_MECA))
              {
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      // Single-axis mono mode has no increment or shot cursor, so both indexes are
                      // fixed at 0 and the grid has no cursor dependency.
                      return (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                        DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, 0, skew);  
                    }, 
                    triggerAccessNode, decUsDataNode, usIndexerNode);  
              }
            }
          }
          else if (ImpactTools.isCarto(impact, getRafaleNode(ctrl).getValue()))
          {
            
            // Carto grids use the scan cursor for the increment B-scan and the increment cursor
            // for the D-scan, each declared as a dependency of the grid that reads it.
            IRONode<Integer> scanIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Scan).getIndexNode();
            IRONode<Integer> incIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Increment).getIndexNode();
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                            CScanCartoRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode);
            }
            
            // Unlike the other branches, carto mode does not map the mechanical B-scan onto the
            // D-scan grid.
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int incrementIndex = incIdxNode.getValue();
                    
                    return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, 0, skew);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.B_SCAN_INC))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.B_SCAN_INC,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int scanningIndex = scanIdxNode.getValue();
                    
                    return DScanIncRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, scanningIndex, 0, skew);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, scanIdxNode);
            }
            
            // Cumulative grids take no cursor index, so they are recomputed only when the data
            // sources change.
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN_CUMUL))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN_CUMUL,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    return (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() :
                      DScanCumulRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, skew); 
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            } 
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.B_SCAN_INC_CUMUL))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.B_SCAN_INC_CUMUL,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    return (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() :
                      DScanIncCumulRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, skew); 
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            }
          }
          else if (ImpactTools.isTwoAxes(impact))
          {
            IRONode<Integer> incIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Increment).getIndexNode();
            IRONode<Integer> shotIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Shot).getIndexNode();
            
            // The fixed-shot C-scan is rebuilt whenever the shot cursor moves, since the shot
            // index is one of its inputs.
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN_TIR_FIXE))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN_TIR_FIXE, 
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    if (triggerAccess == null || dataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int shotIndex = shotIdxNode.getValue();
                    
                    return CScanIndexRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, shotIndex, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode, shotIdxNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN_CUMUL))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN_CUMUL, 
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                      CScanCumulRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode);
              
            }
           
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                        return InvalidLazyTask.build();
                      
                      int incrementIndex = incIdxNode.getValue();
                      int shotIndex = shotIdxNode.getValue();
                      
                      return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, shotIndex, skew);
                    }, 
                    triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode, shotIdxNode);
            } 
            
            // This B-scan is built from the full-resolution data node, not the decimated one,
            // using the same D-scan grid type with both cursor indexes.
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.B_SCAN_INC))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.B_SCAN_INC,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || dataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int incrementIndex = incIdxNode.getValue();
                    int shotIndex = shotIdxNode.getValue();
                    
                    return DScanRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, incrementIndex, shotIndex, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode, incIdxNode, shotIdxNode);
            } 
            
            // Top and side views depend on the increment cursor but not on the shot cursor, so
            // moving the shot alone does not rebuild them.
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.TOP_VIEW))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.TOP_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    // The part is cast to a parametric part; the specimen speed comes from its
                    // material and from the wave type of the rafale, and it is narrowed to float
                    // for the view grid.
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    int incrementIndex = incIdxNode.getValue();
                    
                    return TopViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
            }  
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.SIDE_VIEW))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.SIDE_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    int incrementIndex = incIdxNode.getValue();
                    
                    return SideViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
            }  
            
          }
          else
          {           
            // Without an increment axis, only the shot cursor drives the D-scan; the increment
            // index is fixed at 0.
            IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Shot).getIndexNode();
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN, 
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    if (triggerAccess == null || dataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    return CScanRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode, usIndexerNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN, EnumScanType.B_SCAN_MECA))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int shotIndex = shotIndexNode.getValue();
                    
                    return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, shotIndex, skew);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, shotIndexNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.TOP_VIEW))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.TOP_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    // The increment index is fixed at 0 in this branch, so the top view depends
                    // only on the data sources.
                    return TopViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            }  
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.SIDE_VIEW))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.SIDE_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    return SideViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            }  
          }   
        }
      }
      
    }
  }
}
