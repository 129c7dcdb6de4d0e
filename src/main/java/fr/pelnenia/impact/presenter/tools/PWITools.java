/*
 * Validates an FTP that ImpactTools reports as PWI: its emission shot count must be above 1 and at
 * most the platform's getCountOfPAChannelMax value.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.ImpactTools;

public final class PWITools {

    /**
     * Fonction qui verifie qu'une FTP en PWI est valide.
     *
     * @return
     */
	public static boolean checkNbShotPWIValidity(FTP ftp) {
		// A null FTP and any non-PWI FTP count as valid, so only a PWI setup can fail this check.
		if (ftp != null) {
			if (ImpactTools.isPWI(ftp)) {
				int nbShot = ImpactTools.computeNbShotEmission(ftp);
				int nbShotMax = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax();
				return (nbShot > 1) && (nbShot <= nbShotMax);
			}
		}

		return true;
    }

}
