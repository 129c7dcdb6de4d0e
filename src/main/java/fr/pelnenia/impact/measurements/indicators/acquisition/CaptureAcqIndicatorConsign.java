/*
 * Public, mutable set of inputs handed to the acquisition indicator algorithms, with no behaviour
 * of its own. It names the salvo, gate, shot and skew to measure, the frame reader and model to
 * read from, the display unit and signal form, and the alarm, DAC, cursor and ATFM profile
 * settings. Callers fill it before the algorithm runs.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.CaptureIndicatorAvgSupport;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.math.geom3d.Repere3D;

public class CaptureAcqIndicatorConsign {

    public int gate;
    public Porte porte;
    /**
     * Shot index used by getSynchroTime to read the synchro gate peaks.
     */
    public int shot;
    /**
     * Copied into Peak.skewIndex and reported as the indicator's skew by the cursor algorithm.
     */
    public int skewIndex;

    public int salvo;
    public EnumSignalForm signalForm;
    /**
     * Unit that cursor snapshots are converted to before their value is read.
     */
    public EnumUnit unit;
    public EnumAlgoType algoType;

    public boolean isATFM, isFTP;
    public IImmutableModelImpact modelImmutable;

    public int inputSegment;

    /**
     * Modulus for cursor shot indices, so it must not be zero when a D, M or R cursor kind has
     * enough cursors placed.
     */
    public int shotCount;
    public FrameReaderManager frameReaderManager;

    public Impact model;

    public AlgoIndicatorDisplay.AContext alarmContext;
    /**
     * Gates scanned by computeAllGatesMaxPeak, which throws when this is null.
     */
    public Integer[] gatesAlarm;
    public double thresholdAlarm;
    public AlgoIndicatorDisplay.MDRContext mdrContext;

    /**
     * Gives the synchro gate id and the linearized check used by getSynchroTime.
     */
    public Rafale rafale;

    public Balayage balayage;

    /**
     * Divisor in the ATFM depth formula; it is unboxed there, so it must be set for ATFM.
     */
    public Double waterSpeed;
    public double waterHeight;
    /**
     * Together with columnSpecimenCount, scales a specimen column to a profile column, so
     * columnSpecimenCount must not be zero.
     */
    public int columnProfileCount;
    public int columnSpecimenCount;

    public Double dynamic;

    public TransducerPositionning transducerPositionning;
    public Boolean linkAvgCursor;
    public ICaptureAvg captureAvg;
    public CaptureIndicatorAvgSupport captureAvgSupport;
    public CaptureIndicatorAvgSupport captureAvgSupport2;

    /** Cursor targeted **/
    public CaptureMeasUtil.CursorAllSnapShot cursorAllSnapShot;
    /**
     * Selects which cursor value or distance the cursor algorithm reports.
     */
    public CaptureMeasCurseur cursorType;

    public double efbh;
    public double efbh2;
    public boolean isTofd;
    public boolean isTcg;
    public Double thickness;
    public EnumModeDetection enumModeDetection;
    public IPositionExtractor scanningPositionExtractor;
    public IPositionExtractor incrementPositionExtractor;
    public IAxisPositionAccessor incrementPositionAccessor;

    public double tcgRefPct;
    public boolean isTwoAxes;

    public boolean isOneAxe;

    public boolean isBrasSinus;
    public boolean isSnapshot;
    public boolean isWeld;

    public double gain;

    public EnumTypeSynchronisation enumTypeSynchronisationData;
    public EnumTypeSynchronisation enumTypeSynchronisationCursor;

    public double offsetIndex;

    public Double radius;
    public EnumUnit firstAxisUnitDataSrc, secondAxisUnitDataSrc;
    public boolean ascanSynchro;

    /** Ray path **/
    public boolean hasRayPath;

    public boolean isDac;
    public AlgoIndicatorDisplay.IDacComputer dacComputer;

    public Repere3D repereControl;

    public boolean isNozzle;

}
