/*
 * Builds a TCG accessor over a proxy TFM grid of 11 rows in which every sample reads 5. It checks
 * the amplitude for a zone inside the grid's depth and for a zone below it. The helper registers
 * the grid under indices 0, 0 as an S-scan in a data accessor provider. It describes the grid
 * through an FTP 2 wide and 10 high from depth 0 with origin top, and uses a zone spanning x from
 * -5 to 5 over the chosen depth range.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Zone2D;

/**
 * The TCG amplitude read in a zone of a TFM grid: 3 columns from x = -1 to 1, 11 rows from depth 0
 * to 10 mm, every sample of amplitude 5.
 */
public class EchoShotTfmTcgAccessorTest {

	private static EchoShotTfmTcgAccessor accessor(double zoneStartY, double zoneLengthY) {
		// Each proxy answers only the methods it names and returns null for any other call, which
		// throws if that method's return type is primitive.
		ISampleData sample = (ISampleData) Proxy.newProxyInstance(ISampleData.class.getClassLoader(),
				new Class<?>[] { ISampleData.class }, (proxy, method, args) -> method.getName().equals("getValue") ? 5f : null);
		IFrameGrid grid = (IFrameGrid) Proxy.newProxyInstance(IFrameGrid.class.getClassLoader(),
				new Class<?>[] { IFrameGrid.class }, (proxy, method, args) -> method.getName().equals("getYSize") ? (Object) 11
						: method.getName().equals("getSampleAt") ? sample : null);
		DataAccessorProvider provider = new DataAccessorProvider.Builder().build();
		provider.putGrid(0, 0, EnumScanType.S_SCAN, grid);
		FtpInfo info = new FtpInfo();
		info.setCountOfPixelX(3);
		info.setCountOfPixelY(11);
		FTP ftp = new FTP();
		ftp.setFtpInfo(info);
		ftp.setOrigin(EnumFTPOrigin.TOP);
		ftp.setLargeur(2);
		ftp.setHauteur(10);
		ftp.setProfondeur(0);
		ftp.setOffsetX(0);
		Zone2D zone = new Zone2D();
		zone.setStartX(-5);
		zone.setLengthX(10);
		zone.setStartY(zoneStartY);
		zone.setLengthY(zoneLengthY);
		return new EchoShotTfmTcgAccessor(provider, 0, 0, ftp, zone);
	}

	@Test
	public void zoneBelowTheGridDepthGivesNoAmplitude() {
		// A zone from 2 to 5 mm lies within rows 0 to 10 mm, so every sample it covers reads 5.
		assertEquals(5.0, accessor(2, 3).getAmp(1), 1e-9);
		// From 20 to 30 mm, under the grid's last row at 10 mm: no sample lies in the zone.
		assertTrue(Double.isNaN(accessor(20, 10).getAmp(1)));
	}
}
