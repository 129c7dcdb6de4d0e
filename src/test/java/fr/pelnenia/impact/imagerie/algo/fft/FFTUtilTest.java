/*
 * Runs an FFT magnitude on 64 zero samples and checks that it returns 32 values, half the input
 * length, each exactly zero rather than NaN.
 */
package fr.pelnenia.impact.imagerie.algo.fft;

import fr.m2m.capture.collection.list.tools.FloatListTools;

import org.junit.Assert;
import org.junit.Test;

public class FFTUtilTest
{
    @Test
    public void silentSignalGivesAFlatSpectrumWithoutNaN()
    {
        final FFTUtil.FFTResult result = FFTUtil.fftMag(FloatListTools.nplicate(0f, 64), 100, 0, 0.01, new FFTUtil.FFTComputerIn());

        Assert.assertEquals(32, result.fft.length);
        for (final double value : result.fft)
        {
            Assert.assertEquals(0, value, 0);
        }
    }
}
