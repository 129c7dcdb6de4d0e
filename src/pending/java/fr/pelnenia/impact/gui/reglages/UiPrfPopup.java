/*
 * Configuration popup that passes the LBL_PRF_EDITION label and the value 450 to its base and adds
 * nothing else.
 */
package fr.pelnenia.impact.gui.reglages;

import fr.pelnenia.impact.gui.tools.navigation.UiPrfConfigBasePopup;
import priroVio.gui.lang.LocalizedResources;

public class UiPrfPopup extends UiPrfConfigBasePopup {

    public UiPrfPopup() {
        super(LocalizedResources.Specific.Configuration.LBL_PRF_EDITION, 450);
    }


}
