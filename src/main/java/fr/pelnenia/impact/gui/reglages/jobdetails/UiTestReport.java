/*
 * Lays out the test report tab as a grid of three columns and four rows. A bold job details
 * selector with its label and an edit button sits on top, and a scroll pane holding the job
 * information panel fills the stretchable second row. An auto-build report check box and a preview
 * button follow, with an insert-table check box at the bottom. Each component is made by its
 * getter on first use and cached, so initComponents and outside callers share the same instances.
 * The preview popup is not placed in the layout and is built only when its getter is first called.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.application.GekkoUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JCheckBox;

public class UiTestReport extends CVPanel {
    private CVBoolSelector<Boolean> selectJobDetailsBtn;

    private JButton btnEdit;

    private UiJobInformation uiJobInformation;

    private JCheckBox chbInsertTable;

    private JCheckBox chbBuildAutoReport;

    private JButton btnPreview;

    private PreviewReportPopup previewReportPopup;

    private CVScrollPane slider;

    /**
     * Constructor.
     */
    public UiTestReport() {
        initComponents();
    }

    /**
     * Initialize the components.
     */
    private void initComponents() {
        // Column widths total 210 + 230 + 56 = 496, and every column weight below is 0.0, so the
        // columns keep these sizes when the panel is resized.
        final int[] col = new int[3];
        col[0] = 210;
        col[1] = 230;
        col[2] = 56;

        final int[] row = new int[4];
        row[0] = 56;
        row[1] = 330;
        row[2] = 56;
        row[3] = 56;

        final double[] colWeights = new double[3];
        colWeights[0] = 0.0;
        colWeights[1] = 0.0;
        colWeights[2] = 0.0;

        // Only row 1 (330 high, holding the scroll pane) has weight 1.0 and takes any extra
        // vertical space; rows 0, 2 and 3 stay at 56.
        final double[] rowWeights = new double[4];
        rowWeights[0] = 0.0;
        rowWeights[1] = 1.0;
        rowWeights[2] = 0.0;
        rowWeights[3] = 0.0;

        // The default insets are set after the layout so that each addComponent call below uses
        // them until they are changed.
        setLayout(col, row, colWeights, rowWeights);
        setDefaultInsets(getCentralInsets());
        setBackground(getCentralBackground());

        // #0-0
        addComponent(getSelectJobDetailsSelector().getLbl(),  0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);

        // #1-0
        addComponent(getSelectJobDetailsSelector(),  1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        // #2-0
        addComponent(getBtnEdit(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);

        // #0-1
        setEmptyInsets();
        // Insets are cleared only for the scroll pane, which spans all three columns with no
        // margin, and are restored right after for the remaining rows. Moving the restore would
        // either pad the scroll pane or leave later components without insets.
        addComponent(getSlider(),  0, 1, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        setDefaultInsets(getCentralInsets());

        // #0-2
        addComponent(getChbBuildAutoReport(), 0, 2, 2, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);

        // #2-2
        addComponent(getBtnPreview(), 2, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);

        // #0-3
        addComponent(getChbInsertTable(), 0, 3, 3, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
    }

    /**
     * Scroll pane panel.
     * @return scroll pane panel
     */
    public CVScrollPane getSlider() {
        if (slider == null) {
            // The scroll pane is built with the frame's numeric popup. Its preferred height of 330
            // matches the height of row 1, where it is placed.
            slider = ScrollPaneFactory.getSingleton().createScrollPane(GekkoUtil.getFrame().getNumericPopup());
            slider.setViewportView(getUiJobInformation());
            slider.setPreferredSize(new Dimension(getFixedWidth(), 330));
        }
        return slider;
    }

    /**
     * Job information panel.
     * @return job information panel
     */
    public UiJobInformation getUiJobInformation() {
        if (uiJobInformation == null) {
            uiJobInformation = new UiJobInformation();
        }
        return uiJobInformation;
    }

    /**
     * Select button for job details panel.
     * @return select button for job details panel
     */
    public CVBoolSelector<Boolean> getSelectJobDetailsSelector() {
        if (selectJobDetailsBtn == null) {
            // The selector offers FALSE and TRUE as its two values. Its bold label is a separate
            // component that initComponents places in column 0.
            selectJobDetailsBtn = createCentralLeftSelector(
                    createLabelParameterBold(
                            createLS(LocalizedResources.Specific.Configuration.LBL_JOB_DETAILS)),
                    Boolean.FALSE,
                    Boolean.TRUE);
        }
        return selectJobDetailsBtn;
    }

    /**
     * Exposes the selector's Boolean button group, so callers reach the choice without handling
     * the selector itself.
     */
    public ICVButtonGroup<Boolean> getSelectJobDetailsBtn() {
        return getSelectJobDetailsSelector().getGroupButtons();
    }

    /**
     * Edit button.
     * @return edit button
     */
    public JButton getBtnEdit() {
        if (btnEdit == null) {
            btnEdit = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
        }
        return btnEdit;
    }

    /**
     * Insert table in report check box.
     * @return insert table in report check box
     */
    public JCheckBox getChbInsertTable() {
        if (chbInsertTable == null) {
            // Both check boxes are created with the same width argument of 180.
            chbInsertTable = createCheckBox(
                            createLS(LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_INSERT_TABLE),
                                    180);
        }
        return chbInsertTable;
    }

    /**
     * Build report automatically check box.
     * @return build report automatically check box
     */
    public JCheckBox getChbBuildAutoReport() {
        if (chbBuildAutoReport == null) {
            chbBuildAutoReport = createCheckBox(
                            createLS(LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_SAVE_REPORT_AUTO),
                                    180);
        }
        return chbBuildAutoReport;
    }

    /**
     * Preview button.
     * @return preview button
     */
    public JButton getBtnPreview() {
        if (btnPreview == null) {
            btnPreview = createCentralIconButton(IconResources.FileFolderPopup.FileSearch);
        }
        return btnPreview;
    }

    /**
     *  Preview report popup.
     * @return preview report popup
     */
    public PreviewReportPopup getPreviewReportPopup() {
        if (previewReportPopup == null) {
            // Built on demand with its localized title; nothing in this class places or shows it.
            previewReportPopup = new PreviewReportPopup(
                    createLS(LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.PopUpReportPreview.LBL_PREVIEW_REPORT_TITLE));
        }
        return previewReportPopup;
    }
}
