/*
 * Reports the time of flight at the cursor, for acquisition and review, through cursor algorithms
 * built on the sound-path dimension. Both variants override transformSnapShot. Each copies the
 * incoming snapshot, stamps the requested unit on the copy, and fills the displayed data,
 * reference and measure from their raw values. Only a raw unit of microseconds with a requested
 * unit of microseconds is accepted; every other combination throws RuntimeException. ATFM and FTP
 * scans get NaN in all three fields. The acquisition variant passes values through an identity
 * unit and the review variant copies them directly, so both give the same numbers.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Time Of Flight for the cursor at the cursor reference.
 * @ingroup Impact
 */
public class CaptureIndicatorTofCursor extends ACaptureIndicator
{
    /** Constructor */
    public CaptureIndicatorTofCursor()
    {
        // Registers the measure identity and data type this indicator produces.
        super(CaptureMeasIdentite.MEASURE_TOF_CURSOR, EnumDataType.TIME_OF_FLIGHT_CURSOR);
    }
    
    @Override
	public boolean isAvailableAcquisition() { return true; }

    @Override
	public boolean isAvailableRelecture() { return true; }

    @Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign)
    {
        // The base cursor algorithm is built on the sound-path dimension with the given indicator
        // and consign; only its snapshot conversion is replaced here.
        return new CaptureAcqCursorAlgo(EnumDimension.Soundpath, peakIndicator, consign)
            {
	            @Override
	            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit)
                {
	                // The fields set below go onto this new copy, not onto snapShotTmp.
	                CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
	                cursorSnapShot.setEqualTo(snapShotTmp);
		            
                    // The unit is stamped before the checks, but if a check throws, the copy is
                    // never returned.
                    cursorSnapShot.cursorUnit = unit;
	                
                    if (snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS)
                    {
                        if (unit ==  EnumUnit.MICROSECONDS)
                        {
	                        // identity unit: values stay in microseconds
	                        IUnit unitLocal = new IUnit()
	                        {
		                        public double getRaw(double displayed)
		                        {
			                        return displayed;
		                        }

		                        public String getName()
		                        {
			                        return "";
		                        }

		                        public double getDisplayed(double raw)
		                        {
			                        return raw;
		                        }
	                        };

	                        // no value for ATFM and FTP
                            if (consign.isATFM || consign.isFTP)
                            {
                                // Reference and measure are cleared along with the data, so none
                                // of the three keeps a raw value.
                                cursorSnapShot.cursorData = Double.NaN;
                                cursorSnapShot.cursorReference = Double.NaN;
                                cursorSnapShot.cursorMeasure = Double.NaN;
                            }
                            else
                            {
	                            // With the identity unit, each displayed field equals its raw
	                            // field.
	                            cursorSnapShot.cursorData = unitLocal.getDisplayed(cursorSnapShot.cursorRawData);
	                            cursorSnapShot.cursorReference = unitLocal.getDisplayed(cursorSnapShot.cursorRawReference);
	                            cursorSnapShot.cursorMeasure = unitLocal.getDisplayed(cursorSnapShot.cursorRawMeasure);
                            }

                        }
                        else
                        {
                            // MILIMETER is not allowed
                            throw new RuntimeException();
                        }
                    }
                    else
                    {
                        // invalid raw unit
                        throw new RuntimeException();
                    }

                    // Reached only when both the raw and the requested unit are microseconds.
                    return cursorSnapShot;
                }
            };
    }

    @Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign)
    {
        // Review gives the same conversion, using the consign's isAtfm and isFtp flags.
        return new CaptureRelCursorAlgo(EnumDimension.Soundpath, consign)
        {
	        @Override
	        protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit)
            {
		        // The fields set below go onto this new copy, not onto snapShotTmp.
		        CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
		        cursorSnapShot.setEqualTo(snapShotTmp);

                cursorSnapShot.cursorUnit = unit;

                if (snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS)
                {
                    if (unit == EnumUnit.MICROSECONDS)
		            {
                        // no value for ATFM and FTP
                        if (consign.isAtfm || consign.isFtp)
                        {
			                cursorSnapShot.cursorData = Double.NaN;
			                cursorSnapShot.cursorReference = Double.NaN;
			                cursorSnapShot.cursorMeasure = Double.NaN;
                        }
                        else
                        {
	                        // Raw microsecond values go straight into the displayed fields,
	                        // matching the identity conversion of the acquisition variant.
	                        cursorSnapShot.cursorData = cursorSnapShot.cursorRawData;
	                        cursorSnapShot.cursorReference = cursorSnapShot.cursorRawReference;
	                        cursorSnapShot.cursorMeasure = cursorSnapShot.cursorRawMeasure;
                        }
                    }
                    else
                    {
	                    // other units are not allowed
	                    throw new RuntimeException();
                    }
                }
                else
                {
	                // invalid raw unit
	                throw new RuntimeException();
                }

                // Reached only on the microsecond-to-microsecond route, because every other route
                // throws first.
                return cursorSnapShot;
            }
        };
    }
}
