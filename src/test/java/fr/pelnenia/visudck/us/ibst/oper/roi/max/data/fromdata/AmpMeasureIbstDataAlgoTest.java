/*
 * Runs the amplitude measure over three acquisitions served by a hand-built accessor and checks
 * the maximum, average, shot number and time it reports. The source, signal part and grid part are
 * dynamic proxies answering numeric queries with constants; the indexation tool is built from the
 * last two before the measure is built and run.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.data.fromdata;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMeasure;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class AmpMeasureIbstDataAlgoTest {

	/** A proxy answering value to every int or double query and false to the others. */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(final Class<T> type, final double value) {
		// Each call is answered by its return type alone: proxy(type, 0.5) gives 0 to int queries,
		// since the cast truncates, 0.5 to double ones, false to boolean ones and null to any
		// other.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			if (m.getReturnType() == int.class) {
				return (int) value;
			}
			if (m.getReturnType() == double.class) {
				return value;
			}
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	private static DataAcquisition sample(final long index, final double amp, final double tof) {
		return new DataAcquisition((short) 0, 10. * index, 0., index, (short) 0, amp, tof, 0, 0, 0f, null, null);
	}

	@Test
	public void maximumAndAverageOfTheRegion() throws Exception {
		// Amplitudes 20, 80 and 50 give a maximum of 80 at shot 5 and an average of (20 + 80 + 50)
		// / 3 = 50.
		final List<DataAcquisition> samples = Arrays.asList(sample(0, 20., 1.), sample(5, 80., 2.), sample(3, 50., 3.));
		final IIBSTSrc src = proxy(IIBSTSrc.class, 0.5);
		final IIbstAccessor<DataAcquisition> accessor = new IIbstAccessor<DataAcquisition>() {
			@Override
			public IIBSTSrc getIBSTSrc() {
				return src;
			}

			@Override
			public IInterruptedIterator<DataAcquisition> getDataIterator() {
				// Each call builds a fresh iterator, so the list can be read more than once.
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
		// 1 line, 1 burst, 1 sequence, 8 shots: the flat index is the shot number
		final IBSTIndexationTool indexTool = IBSTIndexationTool.buildIndexationTool(
				proxy(IIbstSignalDataPart.class, 1), new IIbstGridPartFor8Shots().get());

		// The measure is run once, and every assertion below reads that same result.
		final IAmpMeasure measure = AmpMeasureIbstDataAlgo.build(accessor, indexTool).run();
		Assert.assertEquals(80., measure.getAmpMaxValue(), 0.);
		Assert.assertEquals(50., measure.getAverageAmpValue(), 1e-12);
		Assert.assertEquals(50., measure.getIncrement(), 0.);
		Assert.assertEquals(5, measure.getNumTir());
		// time of flight plus the source time offset
		Assert.assertEquals(2.5, measure.getTps(), 1e-12);
		Assert.assertTrue(Double.isNaN(measure.getAmpMaxX()));
	}

	private static final class IIbstGridPartFor8Shots {
		IIbstGridPart get() {
			// getNbTir answers 8 and other int queries answer 1; every other query gets null,
			// booleans included, unlike the shared proxy helper.
			return (IIbstGridPart) Proxy.newProxyInstance(IIbstGridPart.class.getClassLoader(),
					new Class<?>[] {IIbstGridPart.class},
					(p, m, a) -> m.getName().equals("getNbTir") ? 8 : (m.getReturnType() == int.class ? 1 : null));
		}
	}
}
