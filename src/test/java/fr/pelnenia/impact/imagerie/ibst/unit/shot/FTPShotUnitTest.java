package fr.pelnenia.impact.imagerie.ibst.unit.shot;

import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;

import org.junit.Assert;
import org.junit.Test;

/**
 * FTP shot unit: a pixel index shown in millimetres and read back gives the same pixel index.
 */
public class FTPShotUnitTest {

	@Test
	public void displayedPositionReadsBackToTheSamePixel() {
		FtpInfo info = new FtpInfo();
		info.setCountOfPixelX(11);
		FTP ftp = new FTP();
		ftp.setLargeur(10.0);
		ftp.setFtpInfo(info);
		FTPShotUnit unit = new FTPShotUnit(ftp, 3.0);

		// 0 and 10 are the first and last of the 11 pixels and 4 lies between; each must read back
		// unchanged.
		for (double raw : new double[] {0, 4, 10}) {
			Assert.assertEquals(raw, unit.getRaw(unit.getDisplayed(raw)), 1e-9);
		}
	}
}
