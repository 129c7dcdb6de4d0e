/*
 * Checks the cursor measurements of the review's measurement table by building a review consign by
 * hand, running the scan or amplitude algorithm on it and reading the single result value. The
 * helpers share a fixed setup: a proxied one-shot source, a placed cursor snapshot for the
 * measured dimension beside an empty Shot snapshot, and skew index 0. Each assertion's expected
 * number is worked out from the cursor values given to the helper.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

/**
 * Cursor measurements of the review's measurement table: the value between two of the data (D),
 * measure (M) and reference (R) cursors, in the unit the table asks for.
 */
public class CaptureIndicatorCursorMeasureTest {

	private static final double EPS = 1e-9;

	/** Review consign of a one-shot source with the cursors of one dimension placed. */
	private static CaptureRelIndicatorConsign consign(EnumDimension dimension, CaptureMeasUtil.CursorSnapShot cursors,
			CaptureMeasCurseur between, EnumUnit unit) {
		CaptureRelIndicatorConsign consign = new CaptureRelIndicatorConsign();
		// Any source method returning int answers 1, so every count the algorithm asks for is 1,
		// and every other method answers null.
		consign.src = (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(), new Class<?>[] { IIBSTSrc.class },
			(p, m, a) -> m.getReturnType() == int.class ? 1 : null);
		consign.cursorAllSnapShot = new CaptureMeasUtil.CursorAllSnapShot();
		consign.cursorAllSnapShot.mapCursor.put(dimension, cursors);
		// The Shot dimension always gets a default, unplaced snapshot beside the measured one.
		consign.cursorAllSnapShot.mapCursor.put(EnumDimension.Shot, new CaptureMeasUtil.CursorSnapShot());
		consign.cursorType = between;
		consign.unit = unit;
		consign.skewIndex = 0;
		return consign;
	}

	private static CaptureMeasUtil.CursorSnapShot cursors(int count, double data, double reference, double measure, EnumUnit unit) {
		CaptureMeasUtil.CursorSnapShot cursors = new CaptureMeasUtil.CursorSnapShot();
		cursors.valid = true;
		cursors.cursorCount = count;
		// Chained assignments give the displayed and raw cursor values the same number, so a case
		// only diverges where a test changes a field afterwards.
		cursors.cursorData = cursors.cursorRawData = data;
		cursors.cursorReference = cursors.cursorRawReference = reference;
		cursors.cursorMeasure = cursors.cursorRawMeasure = measure;
		cursors.cursorUnit = cursors.cursorRawUnit = unit;
		return cursors;
	}

	private static Double scan(CaptureMeasUtil.CursorSnapShot cursors, CaptureMeasCurseur between, EnumUnit unit, Double radius) throws Exception {
		CaptureRelIndicatorConsign consign = consign(EnumDimension.Scan, cursors, between, unit);
		consign.radius = radius;
		ICaptureRelIndicatorResult result = new CaptureIndicatorScanCursor().buildRelAlgo(consign).run();
		return result.getResultValue();
	}

	@Test
	public void scanDistanceBetweenMeasureAndReferenceInTheAskedUnit() throws Exception {
		CaptureMeasUtil.CursorSnapShot mm = cursors(3, 10.0, 30.0, 55.4, EnumUnit.MILIMETER);
		// Measure 55.4 minus reference 30 gives 25.4 mm.
		Assert.assertEquals(25.4, scan(mm, CaptureMeasCurseur.M_R, EnumUnit.MILIMETER, null), EPS);
		// The same 25.4 mm is exactly 1 inch.
		Assert.assertEquals(1.0, scan(mm, CaptureMeasCurseur.M_R, EnumUnit.INCH, null), EPS);
		// The 25.4 mm arc on a 200 mm radius is 0.127 rad, turned into degrees.
		Assert.assertEquals(Math.toDegrees(25.4 / 200.0), scan(mm, CaptureMeasCurseur.M_R, EnumUnit.DEGREE, 200.0), EPS);
		// Degrees need the part's radius.
		Assert.assertNull(scan(mm, CaptureMeasCurseur.M_R, EnumUnit.DEGREE, null));
		// A scan recorded in inches measured in millimetres.
		CaptureMeasUtil.CursorSnapShot inch = cursors(3, 1.0, 0.0, 3.0, EnumUnit.INCH);
		// Measure 3 in minus data 1 in is 2 in, or 50.8 mm.
		Assert.assertEquals(50.8, scan(inch, CaptureMeasCurseur.M_D, EnumUnit.MILIMETER, null), EPS);
	}

	@Test
	public void withTwoCursorsTheSecondIsTheMeasureAndThereIsNoReference() throws Exception {
		CaptureMeasUtil.CursorSnapShot two = cursors(2, 10.0, 30.0, 99.0, EnumUnit.MILIMETER);
		// With two cursors the value held in the reference field (30) is read as the measure, and
		// the 99 in the measure field is ignored.
		Assert.assertEquals(30.0, scan(two, CaptureMeasCurseur.M, EnumUnit.MILIMETER, null), EPS);
		// Measure 30 minus data 10 gives 20.
		Assert.assertEquals(20.0, scan(two, CaptureMeasCurseur.M_D, EnumUnit.MILIMETER, null), EPS);
		Assert.assertNull(scan(two, CaptureMeasCurseur.M_R, EnumUnit.MILIMETER, null));
		Assert.assertNull(scan(two, CaptureMeasCurseur.R, EnumUnit.MILIMETER, null));
	}

	@Test
	public void amplitudeBetweenMeasureAndReferenceInDecibelsAndPercent() throws Exception {
		// Raw amplitudes of the cursors, shown against the reference amplitude of the review.
		CaptureMeasUtil.CursorSnapShot amplitudes = cursors(3, 80.0, 25.0, 50.0, EnumUnit.NONE);
		// Only the displayed unit changes: the raw values stay unitless amplitudes.
		amplitudes.cursorUnit = EnumUnit.PERCENT;
		CaptureRelIndicatorConsign decibel = consign(EnumDimension.Amplitude, amplitudes, CaptureMeasCurseur.M_R, EnumUnit.DECIBEL);
		decibel.ref = 100.0;
		// Measure 50 over reference 25 is a ratio of 2, so about 6.02 dB.
		Assert.assertEquals(20 * Math.log10(2), new CaptureIndicatorAmpCursor().buildRelAlgo(decibel).run().getResultValue(), 1e-6);

		CaptureRelIndicatorConsign percent = consign(EnumDimension.Amplitude, amplitudes, CaptureMeasCurseur.M_R, EnumUnit.PERCENT);
		percent.ref = 200.0;
		// The consign holds this same snapshot object, so changing its unit after building the
		// consign still reaches the run; the 25 raw-unit difference is 12.5 % of the reference
		// 200.
		amplitudes.cursorUnit = EnumUnit.DECIBEL;
		Assert.assertEquals(12.5, new CaptureIndicatorAmpCursor().buildRelAlgo(percent).run().getResultValue(), EPS);
	}
}
