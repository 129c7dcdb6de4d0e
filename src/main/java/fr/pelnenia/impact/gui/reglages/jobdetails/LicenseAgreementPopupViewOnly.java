/*
 * View-only license popup: there is no checkbox row, Cancel is hidden and OK is enabled from the
 * start.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.lang.LocalizedResources;

public class LicenseAgreementPopupViewOnly extends LicenseAgreementPopup {

    public LicenseAgreementPopupViewOnly() {
        super(createLS(LocalizedResources.Specific.Home.PopUpLicenseAgreement.TITLE_LICENSE_AGREEMENT));
        getBtnCancel().setVisible(false);
        // getCheckBox still creates the box lazily; it is hidden, though it was never laid out.
        getCheckBox().setVisible(false);
        getBtnOk().setEnabled(true);
    }

    @Override
    protected boolean hasCheckBox() {
        return false;
    }
}
