/*
 * Plain mutable bag of inputs read directly by the readback indicator algorithms. It holds the
 * data source and position indices, the gate, sequence and algo type, cursor snapshots, ray paths
 * and frames, display flags, and the retriever callbacks. It has no behaviour.
 * CaptureRelIndicatorContext publishes it through its consign node, and every field an algorithm
 * reads must be set before that algorithm runs.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.CaptureIndicatorAvgSupport;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureIndicatorService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.math.geom3d.Repere3D;

public class CaptureRelIndicatorConsign {
  /**
   * Increment and scan positions passed to every source read in the algorithms.
   */
  public Integer incrementCursorDataIndex;
  public Integer scanningCursorDataIndex;
  public IIBSTSrc src;
  public EnumSignalForm signalForm;
  public EnumUnit unit;
  public RayPath3D localRaypathPeakData;
  public RayPath3D localRaypathData;
  public double ref;
  public Rafale rafale;
  public Integer salvo;
  public Impact currentImpact;
  public EnumAlgoType algoType;
  /**
   * Current sequence. For sources with several sequences and several shots, the algorithms use it
   * as the sequence and to build global shot indices.
   */
  public Integer skewIndex;
  public TransducerPositionning transducerPositionning;
  /**
   * Gate id passed to getTime, which adds the times of the gates it is synchronized on.
   */
  public int gate;
  public Double levelGate;
  public Boolean linkAvgCursor;
  /**
   * Selects which value CaptureRelCursorAlgo computes. It is distinct from the EnumDimension given
   * to that algorithm's constructor, which selects the snapshot.
   */
  public CaptureMeasCurseur cursorType;
  /**
   * Snapshots keyed by cursor dimension. The Shot entry supplies the shot cursor indices used by
   * every algorithm.
   */
  public CaptureMeasUtil.CursorAllSnapShot cursorAllSnapShot;
  public int numInputSegment;
  public RayPath3D localRaypathMeasure;
  public RayPath3D localRaypathReference;
  public double efbh;
  public double efbh2;
  public ICaptureAvg captureAvg;
  public EnumDataType dataType;
  public boolean isTofd;
  public boolean isAtfm;
  public boolean isTcg;
  public double tcgRefPct;
  public double depth;
  public boolean isTwoAxes;
  public boolean isOneAxe;
  public double offsetIndex;
  public double offsetScan;
  public boolean isFtp;
  /**
   * In PEAK mode, unless the source has several sequences and several shots, this forces reading
   * shot 0 of sequence 0.
   */
  public boolean isCarto;

  public EnumModeDetection enumModeDetection;
  public EnumScanType enumScanType;
  public Repere3D repereControlData;
  public Repere3D repereControlMeasure;
  public Repere3D repereControlReference;
  public boolean isBrasSinus;
  public boolean isSnapshot;
  public boolean isWeld;
  public double gain;
  public CaptureIndicatorAvgSupport captureAvgSupport;
  public CaptureIndicatorAvgSupport captureAvgSupport2;
  public EnumTypeSynchronisation enumTypeSynchronisationData;
  public EnumTypeSynchronisation enumTypeSynchronisationCursor;
  public Double radius;
  public EnumUnit enumUnitDataSrc;
  public double gainAnalysis;
  public boolean hasRayPath;
  public boolean isDac;
  public AlgoIndicatorDisplay.IDacComputer dacComputer;
  /**
   * Resolves the source for a salvo and a gate inside getTime.
   */
  public RelectureIndicatorService.ISrcRetreiver srcRetreiver;
  public RelectureIndicatorService.IGridRetreiver gridRetreiver;
  public RayPath3D localRaypathCursorMeasure;
  public RayPath3D localRaypathCursorReference;  
  public boolean isNozzle;


}
