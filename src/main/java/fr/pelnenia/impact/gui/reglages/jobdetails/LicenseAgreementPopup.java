/*
 * Popup showing the license agreement PDF in a scroll pane, with an optional checkbox below it
 * that must be ticked before OK is enabled. The constructor lays out the central panel through
 * initComponent, whose row heights come from getPdfHeight, then defers a resize to the event
 * queue. hasCheckBox decides whether the checkbox row and its padding take up space; the view-only
 * subclass turns it off.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.checkbox.CheckBoxResourceManager;
import priroVio.gui.checkbox.ICheckBoxResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.swing.panel.CapturePdfPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public class LicenseAgreementPopup extends ACVPopup  {

    private ACVCheckBox updateCheckBox;
    private CapturePdfPanel pdfPanel;

    public LicenseAgreementPopup() {
        this(createLS(LocalizedResources.Specific.Home.PopUpLicenseAgreement.TITLE_LICENSE_AGREEMENT));
    }

    public LicenseAgreementPopup(ILocalizedString lsTitle) {
        // Width and height are fixed at pdfWidth and GeneralInfo.HEIGHT, and the PDF area is
        // derived from them.
        super(lsTitle, pdfWidth, GeneralInfo.HEIGHT);
        setPreferredSize(new Dimension(pdfWidth, GeneralInfo.HEIGHT));
        // initComponent calls the overridable hasCheckBox during construction, so an override runs
        // before its own subclass fields are set and must not depend on them.
        initComponent();
        // Deferred until queued events have run, which is after construction has finished.
        SwingUtilities.invokeLater(() -> {
            updateSize();
        });

        // OK starts disabled and is enabled only by ticking the checkbox.
        getBtnOk().setEnabled(false);
    }

    public ACVCheckBox getCheckBox() {
        if (updateCheckBox == null) {
            updateCheckBox = this.createCheckBox(createLS(LocalizedResources.Specific.Home.PopUpLicenseAgreement.LBL_UPDATE), pdfWidth);
            updateCheckBox.setSelected(false);
            // Keeps OK enabled exactly while the box is ticked; unticking it disables OK again.
            updateCheckBox.addActionListener(e -> {
                if (updateCheckBox.isSelected()) {
                    getBtnOk().setEnabled(true);
                } else {
                    getBtnOk().setEnabled(false);
                }
            });
        }
        return updateCheckBox;
    }

    public int getPdfHeight() {
        int paddingHeight = 0;
        int chbHeight = 0;
        if (hasCheckBox()) {
            paddingHeight = (int)PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingHeight);
            chbHeight = (int)CheckBoxResourceManager.getSingleton().getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height) ;
        }

        // Example: popup 800, ribbon 60, title 40, checkbox 30 and padding 10 give 800-60-40-30-20
        // = 650. Without the checkbox, both extras are 0, which gives 700.
        return getPopupHeight() - getFourthRibbonHeight() - getTitlePanelHeight() - chbHeight - paddingHeight * 2;
    }

    private void initComponent() {
        int paddingHeight = 0;
        int chbHeight = 0;
        if (hasCheckBox()) {
            paddingHeight = (int)PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingHeight);
            chbHeight = (int)CheckBoxResourceManager.getSingleton().getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height) ;
        }
        int paddingWidth = (int)PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingWidth);

        getBtnCancel().setVisible(true);

        // Two columns, the first being a left padding, so the checkbox in column 1 is indented
        // while the scroll pane spans both columns.
        int[] cols = {paddingWidth, pdfWidth - paddingWidth};
        // Four rows: PDF area, padding, checkbox and padding. Without the checkbox, the last three
        // rows are 0 high.
        int[] rows = {getPdfHeight(), paddingHeight, chbHeight, paddingHeight};
        double[] cw = {1, 1};
        double[] rw = {1, 1, 1, 1};
        getCentralPanel().setBorder(null);
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setLayout(cols, rows, cw, rw);

        getCentralPanel().addComponent(getScrollPane()         , 0, 0, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        if (hasCheckBox()) {
            getCentralPanel().addComponent(getCheckBox()        , 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        }
    }

    public int getChbxWidth () {
        return 900;
    }

    protected boolean hasCheckBox() {
        return true;
    }

    @Override
    public CVScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(getPdfPanel(), GekkoUtil.getFrame().getNumericPopup(), false);
            // Sized 2 pixels below the PDF height computed when the pane is first built.
            scrollPane.setPreferredSize(new Dimension(pdfWidth, getPdfHeight() - 2));
            scrollPane.setBounds(new Rectangle(pdfWidth, getPdfHeight() - 2));
            scrollPane.setShowButton(true);
        }

        return scrollPane;
    }

    public CapturePdfPanel getPdfPanel() {
        if (pdfPanel == null) {
            // The agreement lies under the internal resources directory.
            pdfPanel = new CapturePdfPanel(GekkoUtil.getApplication().getAppProperties().getInternalResourcesDirPath()  + "/LicenseAgreement/Software-Subscription-Agreement.pdf");
        }
        return pdfPanel;
    }
}
