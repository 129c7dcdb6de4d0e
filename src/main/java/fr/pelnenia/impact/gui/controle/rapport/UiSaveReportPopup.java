/*
 * Popup for saving a report: a name field beside its label, and a PDF or Excel selector in the
 * bottom-left band. Components are built lazily by their getters. resetFtfName fills the name from
 * the current control data file, overwriting any typed text.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.selectors.CVSelectorGroup;

import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.border.EmptyBorder;

public class UiSaveReportPopup extends CVMessagePopup {

    private JFormattedTextField ftfName;
    private CVSelectorGroup<EnumRapportSelectExport> btnReportSelectExport;

    public UiSaveReportPopup() {
        super(createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_TITLE), 250);
        initComponents();
    }

    private void initComponents() {
        initContentPanel();
        initButtonPanel();
    }

    private void initContentPanel() {
        getCentralPanel().setDefaultInsets(getCentralInsets());
        // A 100-pixel label column next to a 400-pixel column that matches the width given to the
        // name field.
        int[] cols = new int[] { 100, 400 };
        int[] rows = new int[] { 0 };
        getCentralPanel().setLayout(cols, rows);

        getCentralPanel().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_NAME)), 0, 0);
        getCentralPanel().addComponent(getFtfName(), 1, 0);

    }
    private void initButtonPanel() {
        // The horizontal gap between band items is twice the fourth-ribbon padding, and the top
        // and bottom insets come from the fourth-ribbon inset.
        int padding = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
        int inset = getFourthRibbonInset();

        // Left button Panel
        getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, padding * 2, 0));
        getBottomLeftButtonBand().setBorder(new EmptyBorder(new Insets(inset, 0, inset, 0)));

        getBottomLeftButtonBand().add(getBtnReportExport());
    }

    public JFormattedTextField getFtfName() {
        if (ftfName == null) {
            ftfName = createTextField(400, 40);
        }
        return ftfName;
    }

    public CVSelectorGroup<EnumRapportSelectExport> getBtnReportExport() {
        if (btnReportSelectExport == null) {
            // Both export choices are added in order, PDF first, then Excel, to the same group
            // built once here.
            btnReportSelectExport = createSelectorGroup(EnumRapportSelectExport.class, IGui.ESize.FLEX, IGui.EAlignment.RIGHT, false);
            btnReportSelectExport.addButton(EnumRapportSelectExport.PDF, createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_SELECT_PDF));
            btnReportSelectExport.addButton(EnumRapportSelectExport.EXCEL, createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_SELECT_EXCEL));
        }
        return btnReportSelectExport;
    }

    public ICVButtonGroup<EnumRapportSelectExport> getBtnReportExportSelector() {
        // Exposes the underlying button group so callers can read or follow the selected export
        // type.
        return getBtnReportExport().getGroupButtons();
    }


    public void resetFtfName() {
        // The file name without decoration becomes the default report name.
        String repositoryFullName = UiRelecturePr.getCurrentControlImpactDataFile().getNameWithoutDecoration();
        getFtfName().setValue(repositoryFullName);

    }

}
