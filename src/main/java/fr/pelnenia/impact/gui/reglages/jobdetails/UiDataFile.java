/*
 * Job recording settings panel that lays out, on a fixed grid, the inspection file name, the
 * auto-numbering type, a read-only destination folder with a browse button, and the recording
 * mode. Each component is created lazily by its getter, and initComponents places them through
 * those getters, so callers later receive the same instances. Pressing an editable inspection-name
 * field publishes on the event bus a proxy text field that reads and writes the real field.
 * ERecordingMode ties each recording mode to its label key, an active flag and a license check for
 * the FMC mode.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVStringTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.m2m.capture.license.LICFeature;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import org.bushe.swing.event.EventBus;

/**
 * <b>Name:</b> UiDataFile
 */
public class UiDataFile extends CVPanel {
    
    //*****************  ENUM RECORDING MODE  *****************
    public enum ERecordingMode implements IActivable, IResourcePropertyKey, ILicenseInfo {
        /**
         * Each constant pairs a core recording mode with the resource key of its label.
         */
        NUM_SIGNALS(EnumRecordingMode.NUM_SIGNALS, LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_ALL),
        GATE_PEAKS(EnumRecordingMode.GATE_PEAKS, LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_PEAK),
        TFM(EnumRecordingMode.TFM, LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM),
        TFM_FMC(EnumRecordingMode.TFM_FMC, LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM_FMC);
        
        // FIELDS
        private final EnumRecordingMode mode;
        /**
         * Enum constants are single shared instances, so a setActive call changes this flag for
         * every caller that uses the constant. All constants start active.
         */
        private boolean active = true;
        private final IResourcePropertyKey key;
        
        // CONSTRUCTORS
        ERecordingMode(EnumRecordingMode mode, IResourcePropertyKey key) {
            this.mode = mode;
            this.key = key;
        }
        
        public boolean isActive() {
            return this.active;
        }
        public void setActive(boolean active) {
            this.active = active;
        }
        
        /**
         * Returns the key of the label given to the constructor.
         */
        @Override
        public String getResourceKey() {
            return this.key.getResourceKey();
        }
        
        public EnumRecordingMode getMode() {
            return this.mode;
        }
        
        /**
         * Only TFM_FMC consults the license manager, casting the value of the FMC acquisition
         * validator to Boolean; every other mode returns true.
         */
        public boolean isLicenseAvailable() {
            if (mode == EnumRecordingMode.TFM_FMC)  {
                return (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_FMC).getValidatorNode().getValue();
            }
            return true;
        }
    }

    // Components
    private CVMatrixPanel panel;
    private ACVLabel lblInspection ;
    private ACVTextField ftfInspectionFileName;
    private ACVLabel lblAutoNaming;
    private CVEnumComboBox<EnumIncrementType> cbbAutoNaming;
    private ACVLabel lblDestination;
    private ACVTextField ftfDestination;
    private JButton btnFolder;
    private ACVLabel lblRecordingMode;
    private CVEnumComboBox<ERecordingMode> cbbRecordingMode;

    // Popup
    private JobRecordingDirectoryBrowsePopup destinationPopup;
    
    // CONSTRUCTORS
    public UiDataFile() {
        initComponents();
    }
    
    public JLabel getLblInspection() {
        if (lblInspection == null) {
            lblInspection = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_FILE_NAME));
        }
        return lblInspection;
    }
    
    private void initComponents() {
        // Six column widths and twelve row heights. Only the last column carries weight, so it
        // takes all extra horizontal space while the rows keep fixed heights.
        int[] cols = { 0, 70, 45, 170, 55 , 50};
        int[] rows = { 10, 55, 55, 55, 25, 40, 40, 40, 55, 25, 25, 25};
        double[] colsWeight = {0, 0, 0 , 0, 0, 1};
        double[] rowsWeight = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        panel = new CVMatrixPanel();
        panel.setBackground(getCentralBackground());
        panel.setTopView(true);
        panel.setLayout(cols, rows, colsWeight, rowsWeight);
        panel.setDefaultInsets(getCentralInsets());

        // Labels sit in column 1 and fields start in column 2. The file name spans three columns,
        // reaching column 4. The other fields span two columns, which leaves column 4 of row 3
        // free for the folder button.
        panel.addComponent(getLblInspection(),1,1);
        panel.addComponent(getFtfInspectionFileName(),2,1,3,1,17);
        
        panel.addComponent(getLblAutoNaming(),1,2);
        panel.addComponent(getCbbAutoNaming(),2,2,2,1,17);
        
        panel.addComponent(getLblDestination(),1,3);
        panel.addComponent(getFtfDestination(),2,3,2,1,17);
        panel.addComponent(getBtnFolder(), 4, 3);
        // The separator occupies row 4, between the destination row and the recording mode row at
        // row 5.
        panel.addHSeparator(1,4,5);

        panel.addComponent(getLblRecordingMode(),1,5);
        panel.addComponent(getCbbRecordingMode(),2,5,2,1,17);
        add(panel);
    }
    
    public ACVTextField getFtfInspectionFileName() {
        if (ftfInspectionFileName == null) {
            ftfInspectionFileName = createTextField();
            // Opens the proxy only when the press falls inside the field and the field is both
            // enabled and editable.
            ftfInspectionFileName.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (ftfInspectionFileName.contains(e.getPoint()) && ftfInspectionFileName.isEnabled() && ftfInspectionFileName.isEditable())
                        initStringTextField(ftfInspectionFileName);
                }
            });
        }
        return ftfInspectionFileName;
    }
    
    /**
     * Publishes an anonymous proxy field rather than the real one. Its UI name is copied from
     * result, setValue writes straight into result, and getValue returns result's text with any
     * suffix starting at _# removed.
     */
    public void initStringTextField(ACVTextField result) {
        ACVTextField fakeTextField = new CVStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 80 ,40)  {
            {
                setUiName(result.getUiName());
            }

            @Override
            public void setValue(Object value) {
                result.setValue(value);
            }

            @Override
            public Object getValue() {
                if (result.getValue() != null && result.getValue() instanceof String) {
                    String txt = (String) result.getValue();
                    // Cuts the text at the first _#: for example, Weld12_#004 gives Weld12. Text
                    // without that marker, and values that are not Strings, are returned
                    // unchanged.
                    if (txt.contains("_#")){
                        txt = txt.substring(0, txt.indexOf("_#"));
                    }
                    return txt;
                }
                return result.getValue();
            }
        };
        EventBus.publish("CVKeyboardGlassPaneEnter", fakeTextField);
    }
    
    public JButton getBtnFolder() {
        if (btnFolder == null) {
            btnFolder = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
        }
        return btnFolder;
    }

    public JLabel getLblDestination() {
        if (lblDestination == null) {
            lblDestination = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.JobDetails.LBL_DESTINATION_FOLDER));
        }
        return lblDestination;
    }

    public JFormattedTextField getFtfDestination() {
        if (ftfDestination == null) {
            ftfDestination = createTextField();
            // Disabled so the path can be shown but not typed into.
            ftfDestination.setEnabled(false);
        }
        return ftfDestination;
    }
    
    /**
     * Created on the first call, titled with the destination folder label, and reused afterwards.
     */
    public JobRecordingDirectoryBrowsePopup getDestinationPopup() {
        if (destinationPopup == null) {
            destinationPopup= new JobRecordingDirectoryBrowsePopup(createLS(LocalizedResources.Specific.Configuration.JobDetails.LBL_DESTINATION_FOLDER));
        }
        return destinationPopup;
    }

    /**
     * Offers the EnumIncrementType values at the width returned by getCbbWidth, which is 200.
     */
    public CVEnumComboBox<EnumIncrementType> getCbbAutoNaming() {
        if (cbbAutoNaming == null) {
            cbbAutoNaming  = createEnumCombobox(EnumIncrementType.class, getCbbWidth());
        }
        return cbbAutoNaming;
    }

    /**
     * Width used by both enum combo boxes of this panel, overriding the parent's value.
     */
    @Override
    protected int getCbbWidth() {
        return 200;
    }
    
    public JLabel getLblAutoNaming() {
        if (lblAutoNaming == null) {
            lblAutoNaming = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_ENABLE_NUMBERING));
        }
        return lblAutoNaming;
    }

    public CVEnumComboBox<ERecordingMode> getCbbRecordingMode() {
        if (cbbRecordingMode == null) {
            cbbRecordingMode = createEnumCombobox(ERecordingMode.class, getCbbWidth());
        }
        return cbbRecordingMode;
    }
    
    public JLabel getLblRecordingMode() {
        if (lblRecordingMode == null) {
            lblRecordingMode = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING));
        }
        return lblRecordingMode;
    }
    

 
}
