/*
 * Runs SizingAlgo on a 3 by 5 C-scan served by a proxied source and an in-memory accessor. The
 * domain covers every cell. For each sizing type the test checks the peak and the extension found.
 * A last test fills the sizing storage directly at a column boundary and reads one cell back.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Sizing of an indication drawn on a C-scan: the ROI's scan and index ranges give the grid of
 * the data domain, and the indication extends from its maximum over the neighbouring cells that
 * stay above the criterion (dB below the maximum, or against the reference amplitude).
 */
public class SizingAlgoTest {

	/** Amplitudes of the C-scan: 3 index lines (rows) by 5 scan positions (columns), 1 mm apart. */
	private static final double[][] AMPLITUDES = {
		{ 10, 20, 30, 20, 10 },
		{ 20, 60, 100, 55, 20 },
		{ 10, 40, 52, 30, 10 } };

	/**
	 * The proxy gives 3 lines and 5 bursts, with steps of 1 and maxima of 2 and 4, so positions
	 * 0..2 and 0..4 match AMPLITUDES. Any other method answers 0, 0.0 or null, depending on its
	 * return type.
	 */
	private static IIBSTSrc source() {
		final UserFrame3D frame = new UserFrame3D();
		// The one-element array lets the indexation branch pass the proxy itself to the tool,
		// which is built again on each call.
		final IIBSTSrc[] self = new IIBSTSrc[1];
		self[0] = (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(), new Class<?>[] { IIBSTSrc.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getNbLigne": return 3;
			case "getNbRafaleMax": return 5;
			case "getNbSequence":
			case "getNbTir": return 1;
			case "getNumLigne": return (int) Math.round((Double) a[0]);
			case "getNumRafale": return (int) Math.round((Double) a[1]);
			case "getPasIncrementMecanique":
			case "getPasBalayageMecanique": return 1.0;
			case "getIncrementMax": return 2.0;
			case "getBalayageMax": return 4.0;
			case "getGeomCylRadius": return Double.POSITIVE_INFINITY;
			// The AMPLITUDE_REF test takes its percentage of this value.
			case "getAmpReference": return 100.0;
			case "getUserBoundsReference": return frame;
			case "getIndexationTool":
				IIbstSignalDataPart noChannels = (IIbstSignalDataPart) Proxy.newProxyInstance(IIbstSignalDataPart.class.getClassLoader(),
					new Class<?>[] { IIbstSignalDataPart.class }, (q, n, b) -> n.getReturnType() == boolean.class ? false : null);
				return IBSTIndexationTool.buildIndexationTool(noChannels, self[0]);
			default:
				return m.getReturnType() == double.class ? 0.0 : m.getReturnType() == int.class ? 0 : null;
			}
		});
		return self[0];
	}

	private static IIbstAccessor<DataAcquisition> cscan(final IIBSTSrc src) {
		final List<DataAcquisition> samples = new ArrayList<>();
		for (int line = 0; line < 3; line++) {
			for (int scan = 0; scan < 5; scan++) {
				samples.add(new DataAcquisition((short) 0, line, scan, line * 5 + scan, (short) 0, AMPLITUDES[line][scan], 5.0, 0, 0, 0f, null, null));
			}
		}
		return new IIbstAccessor<DataAcquisition>() {
			@Override
			public IIBSTSrc getIBSTSrc() {
				return src;
			}

			@Override
			public IInterruptedIterator<DataAcquisition> getDataIterator() {
				// Each call starts a fresh iterator over the same list, so the data can be read
				// more than once.
				final Iterator<DataAcquisition> it = samples.iterator();
				return new IInterruptedIterator<DataAcquisition>() {
					@Override
					public boolean hasNext() {
						return it.hasNext();
					}

					@Override
					public DataAcquisition next() {
						return it.next();
					}
				};
			}
		};
	}

	private static CaptureSizingUtil.SizingExtension size(Sizing sizing) throws Exception {
		IIBSTSrc src = source();
		// ROI drawn around the whole C-scan, edges on the half steps.
		CaptureDomainDefinition domain = new CaptureDomainDefinition(src, new CaptureInterval(-0.5, 2.5), new CaptureInterval(-0.5, 4.5),
			new CaptureInterval(0, 0), new CaptureInterval(0, 0));
		// Both size tests expect the largest amplitude in the table, 100, as the peak.
		ICaptureSizingMeasure measure = new SizingAlgo(cscan(src), sizing, domain, EIbstTypeView.IncMecBalMecScan, false, 1.0).run();
		Assert.assertEquals(100.0, measure.getCapturePeakMeasure().getAmpMaxValue(), 0.0);
		return measure.getExtension();
	}

	@Test
	public void indicationExtendsOverTheCellsWithinSixDecibelsOfItsMaximum() throws Exception {
		Sizing sizing = new Sizing();
		sizing.setTypeSizing(EnumTypeSizing.AMPLITUDE_MAX);
		sizing.setCriteriaMaxSpatialdB(-6);
		CaptureSizingUtil.SizingExtension extension = size(sizing);
		// 60, 100 and 55 on the middle line, 52 below the maximum; 40 and 30 are more than 6 dB down.
		Assert.assertEquals(1, extension.extXs);
		Assert.assertEquals(3, extension.extXe);
		Assert.assertEquals(1, extension.extYs);
		Assert.assertEquals(2, extension.extYe);
		// 10^(-6/20) is about 0.501, so the threshold is about 50.1. That keeps 52, 55 and 60 and
		// drops 40.
		Assert.assertEquals(100 * Math.pow(10, -6 / 20.0), extension.threshold, 1e-9);
	}

	@Test
	public void againstTheReferenceAmplitudeTheThresholdIsAPartOfTheReference() throws Exception {
		Sizing sizing = new Sizing();
		sizing.setTypeSizing(EnumTypeSizing.AMPLITUDE_REF);
		sizing.setAmpRefPct(20);
		sizing.setCriteriaRefSpatialdB(0);
		// With a 0 dB criterion the threshold stays at 20. The 20s at columns 0 and 4 of the
		// middle line, and row 0's values 20, 30 and 20, reach the left, right and top edges.
		CaptureSizingUtil.SizingExtension extension = size(sizing);
		// 20 % of the reference amplitude 100: the indication reaches every edge of the C-scan.
		Assert.assertEquals(20.0, extension.threshold, 1e-9);
		Assert.assertEquals(0, extension.extXs);
		Assert.assertEquals(4, extension.extXe);
		Assert.assertEquals(0, extension.extYs);
		Assert.assertEquals(2, extension.extYe);
	}

	@Test
	public void aSampleJustPastTheLastColumnIsNotStoredInTheNextRow() {
		// 2 rows by 3 columns, from row 0 and column 0.
		CaptureSizingUtil.DataSizingStorage storage = new CaptureSizingUtil.DataSizingStorage(new CaptureSizingUtil.StatsSizing(2, 3, 0, 0, 6));
		storage.pushEch(1, 0, new DataAcquisition((short) 0, 1, 0, 0, (short) 0, 40.0, 5.0, 0, 0, 0f, null, null));
		// Column 3 is one past the last column. In a row-major layout with 3 columns, both (0, 3)
		// and (1, 0) fall at offset 3, and reading back 40 shows that this push did not overwrite
		// row 1's first cell.
		storage.pushEch(0, 3, new DataAcquisition((short) 0, 0, 3, 0, (short) 0, 90.0, 5.0, 0, 0, 0f, null, null));
		CaptureSizingUtil.Data data = storage.getDataAccesor().getData(1, 0, new CaptureSizingUtil.Data());
		Assert.assertTrue(data.valid);
		Assert.assertEquals(40.0, data.amp, 0.0);
		storage.release();
	}
}
