/*
 * Maps each measure identity to its indicator implementation, creating a new instance on every
 * call. Identities that have no real indicator, such as specimen coordinates, notes or
 * segmentation values, receive a FakeIndicator. Both availability flags of a FakeIndicator are
 * false, and every other method throws UnsupportedOperationException. An identity matched by no
 * case label reaches a RuntimeException with an empty message. A caller can therefore always
 * obtain an object for a listed identity, but may only go further after a FakeIndicator reports
 * itself available, which it never does.
 */
package fr.pelnenia.impact.measurements.indicators;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGateType;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasLicence;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.ICaptureMeasFactory;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

public final class CaptureIndicatorFactory implements ICaptureMeasFactory<ICaptureIndicator> {

	
	/**
	 * Nothing is cached: two calls with MEASURE_ERS_PEAK return two distinct
	 * CaptureIndicatorErsPeak objects, each fixing its own identity and data type in its
	 * constructor.
	 */
	@Override
	public ICaptureIndicator build(final CaptureMeasIdentite captureMeasIdentite)
    {
        // Switching on a null enum throws NullPointerException before any case is tried.
        switch(captureMeasIdentite)
        {
            case MEASURE_AMP_PEAK:
                return new CaptureIndicatorAmpPeak();
            case MEASURE_DEPTH_PEAK:
                return new CaptureIndicatorDepthPeak();
            case MEASURE_TOF_PEAK:
            	return new CaptureIndicatorTofPeak();
            case MEASURE_RPD_PEAK:
            	return new CaptureIndicatorRpdPeak();
            case MEASURE_WCD_PEAK:
            	return new CaptureIndicatorWcdPeak();
            case MEASURE_DTE_PEAK:
            	return new CaptureIndicatorDtePeak();
            case MEASURE_ALARM_PEAK:
                return new CaptureIndicatorAlarmPeak();
            case MEASURE_ERS_PEAK:
                return new CaptureIndicatorErsPeak();
            case MEASURE_ERS_CURSOR:
            	return new CaptureIndicatorErsCursor();
            case MEASURE_SOUNDPATH_PEAK:
            	return new CaptureIndicatorSoundpathPeak();
            case MEASURE_AMP_CURSOR:
            	return new CaptureIndicatorAmpCursor();
            case MEASURE_DEPTH_CURSOR:
            	return new CaptureIndicatorDepthCursor();
            case MEASURE_INDEX_CURSOR:
            	return new CaptureIndicatorIndexCursor();
            case MEASURE_SCAN_CURSOR:
            	return new CaptureIndicatorScanCursor();
            case MEASURE_TOF_CURSOR:
            	return new CaptureIndicatorTofCursor();
            case MEASURE_SOUNDPATH_CURSOR:
            	return new CaptureIndicatorSoundpathCursor();
            case MEASURE_RPD_CURSOR:
            	return new CaptureIndicatorRpdCursor();
            case MEASURE_WCD_CURSOR:
            	return new CaptureIndicatorWcdCursor();
            case MEASURE_MDR_CSCAN:
            	return new CaptureIndicatorMdrCscan();
            case MEASURE_SCAN_PEAK:
            	return new CaptureIndicatorScanPeak();
            case MEASURE_INDEX_PEAK:
            	return new CaptureIndicatorIndexPeak();
            case MEASURE_AMP_TCG_PEAK:
            	return new CaptureIndicatorAmpTcgPeak();
            case MEASURE_AMP_DAC_PEAK:
            	return new CaptureIndicatorAmpDacPeak();
            case MEASURE_MATERIAL_LOSS_PEAK:
            	return new CaptureIndicatorMaterialLossPeak();
            case MEASURE_AMP_AVG_CSCAN:
            	return new CaptureIndicatorAmpAvgCScan();
            case MEASURE_DEPTH_AVG_CSCAN:
            	return new CaptureIndicatorDepthAvgCScan();
            case MEASURE_DEPTH_MAX_CSCAN:
            	return new CaptureIndicatorDepthMaxCScan();
            case MEASURE_DEPTH_MIN_CSCAN:
            	return new CaptureIndicatorDepthMinCScan();
            case MEASURE_SOUNDPATH_AVG_CSCAN:
            	return new CaptureIndicatorSoundpathAvgScan();
            case MEASURE_TOF_AVG_CSCAN:
            	return new CaptureIndicatorTofAvgScan();
            case MEASURE_DEPTH_MIN_AREA:
            	return new CaptureIndicatorDepthMinArea();
            case MEASURE_INDEX_DEPTH_MIN_AREA:
            	return new CaptureIndicatorIndexDepthMinArea();
            case MEASURE_SCAN_DEPTH_MIN_AREA:
            	return new CaptureIndicatorScanDepthMinArea();
            case MEASURE_DIAGONAL_CURSOR:
            	return new CaptureIndicatorDiagonalCursor();
            case MEASURE_TRUE_DEPTH_PEAK:
                return new CaptureIndicatorTrueDepthPeak();
            case MEASURE_TRUE_DEPTH_CURSOR:
            	return new CaptureIndicatorTrueDepthCursor();
            case MEASURE_AMP_AVG_AREA:
            	return new CaptureIndicatorAmpAvgArea();
            case MEASURE_DEPTH_AVG_AREA:
            	return new CaptureIndicatorDepthAvgArea();
            case MEASURE_DEPTH_MAX_AREA:
            	return new CaptureIndicatorDepthMaxArea();
            case MEASURE_INDEX_DEPTH_MIN_CSCAN:
            	return new CaptureIndicatorIndexDepthMinCscan();
            case MEASURE_SCAN_DEPTH_MIN_CSCAN:
            	return new CaptureIndicatorScanDepthMinCscan();
            case MEASURE_SOUNDPATH_AVG_AREA:
            	return new CaptureIndicatorSoundpathAvgArea();
            case MEASURE_TOF_AVG_AREA:
            	return new CaptureIndicatorTofAvgArea();
            case MEASURE_FREQUENCY_CURSOR:
            	return new CaptureIndicatorFreqCursor();
            // Cas des mesures n'étant pas relatés à un indicateurs, retourne une fake implémentation.
            case MEASURE_ANGLE_PEAK:
            case MEASURE_X_SPECIMEN:
            case MEASURE_Y_SPECIMEN:
            case MEASURE_Z_SPECIMEN:
            case MEASURE_GATE:
            case MEASURE_GROUPE:
            case MEASURE_HEIGHT:
            case MEASURE_LENGTH:
            case MEASURE_WIDTH:
            case MEASURE_ID:
            case MEASURE_TAG:
            case MEASURE_ACCEPTANCE:
            case MEASURE_IMAGES:
            case MEASURE_NOTES:
            case MEASURE_INDEX_START:
            case MEASURE_INDEX_END:
            case MEASURE_SCAN_START:
            case MEASURE_SCAN_END:
            case MEASURE_DEPTH_END:
            case MEASURE_DEPTH_START:
            case MEASURE_SIZING:
            case MEASURE_AUTO_SIZING_CRITERIA:
            case MEASURE_DELTA_TOF:
            case MEASURE_MEASUREMENT_TYPE:
            case MEASURE_TOF_END:
            case MEASURE_TOF_START:
            case MEASURE_TRUE_DEPTH_START:
            case MEASURE_TRUE_DEPTH_END:
            case MEASURE_SHOT:
            case MEASURE_DIAGONAL_DISTANCE:
            case MEASURE_SOUNDPATH_START:
            case MEASURE_SOUNDPATH_END:
            case MEASURE_DELTA_SOUNDPATH:
            case MEASURE_SEGMENTATION_NBSEGMENTS:
            case MEASURE_SEGMENTATION_ELLIPSE_X:
            case MEASURE_SEGMENTATION_ELLIPSE_Y:
            case MEASURE_SEGMENTATION_ELLIPSE_Z:
            case MEASURE_SEGMENTATION_ELLIPSE_TILT:
            case MEASURE_ID_SECOND:
            	return new FakeIndicator();
        }

        // This is reached only for identities with no case label. The message is empty, so the
        // offending identity does not appear in the error.
        throw new RuntimeException("");    
    }
	
	/**
	 * A stateless placeholder for measures that are not indicators. Only the two availability
	 * methods return normally, and every other method throws UnsupportedOperationException. Code
	 * holding one of these must branch on isAvailableAcquisition or isAvailableRelecture before
	 * asking for names, units, cursors or algorithms.
	 */
	private static class FakeIndicator implements ICaptureIndicator {

	    @Override
	    public CaptureMeasIdentite getIdentite() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public List<CaptureMeasCategory> getCategories() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public List<EnumUnit> getEnumUnits() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public List<CaptureMeasCurseur> getCursors() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public List<CaptureMeasGateType> getTypeGate() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public CaptureMeasOrder getMeasOrder() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public IResourcePropertyKey getBundleKeyDescription(final CaptureMeasDestination destination, final CaptureMeasCurseur cursor) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public IResourcePropertyKey getBundleKeyName() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public String getIdentifiant() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public boolean isAvailableAcquisition() {
	        // Returning false here keeps this measure out of acquisition without an exception
	        // being raised.
	        return false;
	    }

	    @Override
	    public boolean isAvailableRelecture() {
	        // Returning false here likewise keeps the measure out of review.
	        return false;
	    }

	    @Override
	    public EnumDataType getEnumDataType() {
	        throw new UnsupportedOperationException();
	    }

	    /**
	     * Neither algorithm builder works, so no computation can ever run for a placeholder
	     * measure.
	     */
	    @Override
	    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public String buildGateName(final ICaptureIndicatorContext captureGateContext) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public String buildTranslatedGateName(final int idTypeGate) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public ILocalizedString buildShortKeyName(final ICaptureIndicatorContext captureGateContext) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public IResourcePropertyKey getBundleKeyIndicatorMainName() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public IResourcePropertyKey getBundleKeyIndicatorSecName() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public IResourcePropertyKey getBundleKeyTableName() {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public List<CaptureMeasApplication> getApplications(final CaptureMeasDestination destination) {
	        throw new UnsupportedOperationException();
	    }

	    /**
	     * Both getPriority overloads throw alike, so neither the application nor the category form
	     * can be used to rank a placeholder measure.
	     */
	    @Override
	    public int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasApplication value) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasCategory category) {
	        throw new UnsupportedOperationException();
	    }

	    @Override
	    public List<CaptureMeasLicence> getPlatform() {
	        throw new UnsupportedOperationException();
	    }
	}
}
