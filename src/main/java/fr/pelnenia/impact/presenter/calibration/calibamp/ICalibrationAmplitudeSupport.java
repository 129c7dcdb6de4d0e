package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;

/**
 *  to support the IU calibration amplitude / view 
 */
public interface ICalibrationAmplitudeSupport extends IReleaseResources {

  /**
   * @param grid the grid used by the persistence
   */
  void setPersistenceGrid(IFrameGrid grid);
 
  /**
   * start the presistence
   */
  void startPersistence();
  
  /**
   * stop the persistence
   */
  void stopPersistence();
  
  /**
   * reset the persistence
   */
  void resetPersistence();
  
  /**
   * Persistence state that callers can write, unlike the read-only enable and valid nodes below.
   */
  INode<EnumPersistenceState> getPersistenceStateNode();
  
  IRONode<Boolean> getPersistenceStartValidNode();
  
  IRONode<Boolean> getPersistenceStopValidNode();
  
  IRONode<Boolean> getPersistenceResetEnabledNode();
 
  IRONode<Boolean> getPersistenceStartEnabledNode();
  
  IRONode<Boolean> getPersistenceStopEnabledNode();
  
  IRONode<Boolean> getResetDacEnabledNode();
  
  IRONode<Boolean> getNextEnabledNode();
   
  IRONode<Boolean> getNextDetectValidNode();
  
  INode<Boolean> getListDacEnabledNode();
  
  INode<Boolean> getListGrObjValidNode();
  
  IRONode<Boolean> getComputeDacValidNode();
  /**
   * @return the control node giving the facility to compute the DAC
   */
  IRONode<Boolean> getComputeDacEnabledNode();
  
  /**
   * @return the control node to authorize/forbid the application of DAC to the saturation panels
   */
  IRONode<Boolean> getApplyDacValidNode(); 
  
  /**
   * @return the control node giving the facility to apply DAC to the saturation and ASCAN/TCG panels
   */
  IRONode<Boolean> getApplyDacEnableNode(); 
  
  IRONode<Boolean> getEnabledGainNode();
  
  IRONode<Boolean> getEnabledDelayDepthNode();
  
  IRONode<Boolean> getEditableNode();

  /**
   * To test the validity of the 'save TCG' button.
   * Giving the possibility to save a TCG curve.
   * 
   * @return the control node giving the facility to save the TCG curve
   */
  IRONode<Boolean> getSaveTcgEnabledNode();

  /**
   * @return the display node
   */
  INode<Boolean> getDisplayTcgNode();
  
  /**
   * @return the display TCG available state 
   */
  INode<Boolean> getDisplayTcgValidNode();
  
  INumberNode<Double> getT0SynchroNode();
  
  INumberNode<Double> getT0Node();
  
  INumberNode<Double> getTcgStartPointNode();
  
  INumberNode<Double> getRangeNode();
  
  INumberNode<Double> getRangeScaleNode();
  
  /**
   * Time step of the samples.
   */
  double getDt();
  
  /**
   * reset the current tcg
   */
  void clear();
  
  /**
   * set the current view context
   * 
   * @param viewCtx the view context to use
   */
  void setViewCtx(IIbstViewContext viewCtx);
  
  /**
   * @return the current ibt view context
   */
  IIbstViewContext getViewCtx(); 
  
  IRONode<IUnitFormatter> getTofFormatterNode();
  
  IRONode<IUnitFormatter> getAmpFormatterNode();
  
  IRONode<IUnitFormatter> getCellAmpFormatterNode();
  
  /**
   * Converts a value given in the given unit to a raw amplitude.
   */
  double getRawAmp(IUnit unit, double value);
  
  boolean isPercent();
  
  boolean isInside(double value);
  
  double getMaxTof();
  
  double getMinTof();
  
  int getCountPointTcgMax();
  
  IRONode<Boolean> getEnabledAddGrObjNode();
  
  /**
   * @return the node giving the synchronization peak
   */
  IRONode<IPeak> getSynchroPeakNode();
  
  AComputeNode<Double> getSynchronizingTimeNode();
  
  IRONode<Boolean> getSynchroPeakValidNode(); 
 
  /** To manage the grobj for synchronizing TCG.
   * @return the control node for the display of tcg
   */
  IRONode<Boolean> getTcgSynchroValidNode();
  
  /**
   * @return <code>true</code> if the tcg has a synchronisation point <code>false</code> else.
   */
  boolean hasTcgSynchro();
  
  /**
   * @return <code>true</code> if the tcg is linearized <code>false</code> else.
   */
  boolean isLinearized();

  void installNodes();

  /**
   * The value passed in is used as the decimation factor.
   */
  void setDecimationFactor(int performance);

  /**
   * whether the DAC has been computed
   */
  public enum EnumComputedDac {
    /**
     * Whether the DAC has been computed or not.
     */
    COMPUTED, NOT_COMPUTED;
  }
}
