/*
 * Builds the encoder calibration popup: an instructions area above a grid with length, resolution
 * and current value rows, and a button bar with cancel and OK on the right and play, stop and
 * reset on the left. Each widget is created by its getter on first call and then reused, so
 * callers can reach buttons and fields before or after layout. The layout methods run only from
 * initIHM, after the superclass setup. The sinusMode flag chooses which of two instruction texts
 * fills the instructions area, and setSinusMode swaps them and notifies property listeners. The
 * class only arranges widgets and keeps no calibration values itself.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.ModelImpactPopupEx;
import fr.pelnenia.impact.gui.tools.UiInstructions;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class UiCalibrationCodeur extends ModelImpactPopupEx 
{
    private static final long serialVersionUID = 7199444798149900186L;

    /**
     * The only editable value in the grid; its preferred height of 41 is copied by the resolution
     * and current value labels so the three value cells line up.
     */
    private NumberImpactTextField<Double> txtLength;

    private JButton btnAnnuler;
    private JButton btnValider;
    private JButton btnRAZ;
    private JButton btnPlay;
    private JButton btnStop;

    /**
     * Holds exactly one of the two instruction panes at a time; all three are built in
     * fillCentralPanel, so they stay null until initIHM has run.
     */
    private JPanel editorPane;
    private UiInstructions editorCoderPane;
    private UiInstructions editorSinusPane;

    private JLabel lblCoderValueDesc;
    private JLabel lblResolutionData;
    private JLabel lblCoderValue;
    private JLabel lblLength;
    private JLabel lblResolution;
    private JLabel lblCoderValueUnit;
    private ImpactLabelMulti<EnumUnit> lblLengthUnit;
    private ImpactLabelMulti<EnumUnit> lblResolutionUnit;

    /** Sinus (or codeur) mode type */
    private boolean sinusMode = false;

    public UiCalibrationCodeur()
    {
        // Only sets the popup title; no widget exists yet, since widgets are built by initIHM or
        // by the first call to a getter.
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_SCANNER_CALIBRATION), 600);
    }

    public JButton getBtnAnnuler()
    {
        // Created once and then reused, so listeners a caller adds here stay on the same button
        // that fillButtons places in the bar.
        if (btnAnnuler == null)
        {
            btnAnnuler = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
        }
        return btnAnnuler;
    }

    public JButton getBtnValider()
    {
        if (btnValider == null)
        {
            btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
        }
        return btnValider;
    }

    public JButton getBtnRAZ()
    {
        if (btnRAZ == null)
        {
            btnRAZ = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.BTN_RESET));
        }
        return btnRAZ;
    }

    public JButton getBtnPlay()
    {
        if (btnPlay == null)
        {
            btnPlay = UiButtonFactory.createImpactButtonIcon("suivant.png");
        }
        return btnPlay;
    }

    public JButton getBtnStop()
    {
        if (btnStop == null)
        {
            btnStop = UiButtonFactory.createImpactButtonIcon("stop.png");
        }
        return btnStop;
    }

    public NumberImpactTextField<Double> getTxtLength()
    {
        if (txtLength == null)
        {
            // The width of 75 is shared by the resolution and current value labels, so the middle
            // grid cells get the same width.
            txtLength = UiFactory.createDoubleTextField();
            txtLength.setPreferredSize(new Dimension(75, 41));
            txtLength.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtLength;
    }

    public JLabel getLblResolutionData()
    {
        if (lblResolutionData == null)
        {
            lblResolutionData = UiLabelFactory.createUnlocalizedLabelData("");
            lblResolutionData.setForeground(Color.GRAY);											
            // Goes through getTxtLength, so this label gets the right height even when it is
            // requested before the length field.
            lblResolutionData.setPreferredSize(new Dimension(75, getTxtLength().getPreferredSize().height));
            lblResolutionData.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return lblResolutionData;
    }

    public JLabel getLblCoderValue()
    {
        if (lblCoderValue == null)
        {
            lblCoderValue = UiLabelFactory.createUnlocalizedLabelData("");
            lblCoderValue.setForeground(Color.GRAY);
            // Reads the txtLength field directly, so getTxtLength must have run first;
            // fillCentralPanel keeps that order by adding the length row before the current value
            // row.
            lblCoderValue.setPreferredSize(new Dimension(75, txtLength.getPreferredSize().height)); // current value same size as length
            lblCoderValue.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return lblCoderValue;
    }

    @Override
    public void initIHM()
    {
        // The superclass setup runs first, and only then does this class add its own widgets to
        // the inherited content and button panels.
        super.initIHM();
        initComponents();
    }

    private void fillCentralPanel()
    {
        // With a BorderLayout, the add at the end of this method, which passes no constraint, puts
        // the whole page in the center.
        getContentPanel().setLayout(new BorderLayout());

        // Page start panel
        final JPanel pnlPageStart = UiPanelFactoryUtils.createNonOpaquePanel();
        pnlPageStart.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlPageStart.setLayout(new BorderLayout(0, 0));

        final JPanel centerPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        final JPanel pnlCenterStart = UiPanelFactoryUtils.createNonOpaquePanel();
        pnlCenterStart.setLayout(new BorderLayout());	
        centerPanel.setLayout(new BorderLayout());

        pnlPageStart.add(centerPanel, BorderLayout.CENTER);

        // Coder instructions go in first to match the default sinusMode of false; setSinusMode
        // depends on this pairing when it decides which pane to remove.
        editorPane = UiPanelFactoryUtils.createNonOpaquePanel();
        editorPane.setBackground(Color.WHITE);	
        editorPane.setLayout(new BorderLayout());			
        editorCoderPane = UiPanelFactory.createUiInstructions("calibration/calibcodeur/calib_codeur_instructions");
        editorCoderPane.setForeground(Color.BLACK);
        editorSinusPane = UiPanelFactory.createUiInstructions("calibration/calibcodeur/calib_sinus_instructions");
        editorSinusPane.setForeground(Color.BLACK);

        editorPane.add(editorCoderPane, BorderLayout.CENTER);
        pnlCenterStart.add(editorPane);
        centerPanel.add(pnlCenterStart);

        // Each row below keeps its second index fixed and fills the first index 0 to 2 with the
        // label, the value and the unit.
        final ImpactMatrixPanel bottomPanel = new ImpactMatrixPanel();
        bottomPanel.setLayout(3, 4);
        bottomPanel.setBorder(new LineBorder(UiColorFactory.BORDER_PANEL));								

        pnlPageStart.add(bottomPanel, BorderLayout.SOUTH);

        // Length parameters											

        bottomPanel.addComponent(getLblLength(), 0, 0);										
        bottomPanel.addComponent(getTxtLength(), 1, 0);								
        bottomPanel.addComponent(getLblLengthUnit(), 2, 0);

        bottomPanel.addComponent(getLblResolution(), 0, 1);										
        bottomPanel.addComponent(getLblResolutionData(), 1, 1);								
        bottomPanel.addComponent(getLblResolutionUnit(), 2, 1);

        bottomPanel.addComponent(getLblCoderValueDesc(), 0, 2);		
        bottomPanel.addComponent(getLblCoderValue(), 1, 2);
        bottomPanel.addComponent(getLblCoderValueUnit(), 2, 2);

        getContentPanel().add(pnlPageStart);
    }

    private void fillButtons()
    {
        // The OK and cancel buttons sit on the east side and the play, stop and reset buttons on
        // the west side, so the two groups stay at opposite edges of the bar.
        getButtonPanel().setLayout(new BorderLayout());

        final JPanel classicButtonPanel = UiPanelFactoryUtils.createNonOpaquePanel();

        classicButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        classicButtonPanel.add(getBtnAnnuler());
        classicButtonPanel.add(getBtnValider());

        getButtonPanel().add(classicButtonPanel, BorderLayout.EAST);

        final JPanel advancedButtonPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        advancedButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        advancedButtonPanel.add(getBtnPlay());
        advancedButtonPanel.add(getBtnStop());
        advancedButtonPanel.add(getBtnRAZ());
        getButtonPanel().add(advancedButtonPanel, BorderLayout.WEST);
    }

    public JLabel getLblCoderValueUnit()
    {
        if (lblCoderValueUnit == null)
        {
            lblCoderValueUnit = UnitStringUtilities.createLabelUnitePtsUnit();
            lblCoderValueUnit.setForeground(Color.GRAY);
        }
        return lblCoderValueUnit;
    }

    public JLabel getLblCoderValueDesc()
    {
        if (lblCoderValueDesc == null)
        {
            final ILocalizedString valeurActuelle = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_CURRENT_VALUE);
            lblCoderValueDesc = UiLabelFactory.createLabelParametre(valeurActuelle);
            lblCoderValueDesc.setForeground(Color.GRAY);
            lblCoderValueDesc.setHorizontalAlignment(SwingConstants.TRAILING);		
        }
        return lblCoderValueDesc;
    }

    public  JLabel getLblResolution()
    {
        if (lblResolution == null)
        {
            final ILocalizedString resolution = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_RESOLUTION);
            lblResolution = UiLabelFactory.createLabelParametre(resolution);
            lblResolution.setForeground(Color.GRAY);
            lblResolution.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblResolution;
    }

    public JLabel getLblLength()
    {
        if (lblLength == null)
        {
            final ILocalizedString length = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_LENGTH);
            lblLength = UiLabelFactory.createLabelParametre(length);
            lblLength.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblLength;
    }

    public JLabel getLblLengthUnit()
    {
        if (lblLengthUnit == null)
        {
            // The label holds a text for each of the three length units; the resolution unit label
            // below registers the matching per-unit entries, so both rows can show related units.
            lblLengthUnit = UiLabelFactory.createLabelMulti(EnumUnit.class);
            lblLengthUnit.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
            lblLengthUnit.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
            lblLengthUnit.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
            lblLengthUnit.setForeground(Color.GRAY);
        }
        return lblLengthUnit;
    }

    public JLabel getLblResolutionUnit()
    {
        if (lblResolutionUnit == null)
        {
            lblResolutionUnit = UiLabelFactory.createLabelMulti(EnumUnit.class);
            lblResolutionUnit.addValue(EnumUnit.POINT_PER_MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER));
            lblResolutionUnit.addValue(EnumUnit.POINT_PER_DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_DEGREE));
            lblResolutionUnit.addValue(EnumUnit.POINT_PER_INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_INCH));
            lblResolutionUnit.setForeground(Color.GRAY);
        }
        return lblResolutionUnit;
    }
    /**
     * Set the calibration mode
     * 
     * @param sinusMode true if the calibration mode is sinus
     */
    public void setSinusMode(final boolean sinusMode)
    {
        // firePropertyChange only modifies if oldValue != newValue
        if (sinusMode != this.sinusMode)
        {
            final boolean oldSinusMode = this.sinusMode;
            this.sinusMode = sinusMode;
            // The swap uses panes built by fillCentralPanel, so it needs initIHM to have run; the
            // guard above makes sure the pane being removed is the one shown.
            if (this.sinusMode) // sinusMode == true
            {
                editorPane.remove(editorCoderPane);
                editorPane.add(editorSinusPane, BorderLayout.CENTER);
            }
            else
            {
                editorPane.remove(editorSinusPane);
                editorPane.add(editorCoderPane, BorderLayout.CENTER);
            }
            // Old and new values always differ here, so listeners get exactly one event for each
            // real change of mode.
            firePropertyChange("sinusMode", oldSinusMode, sinusMode);
        }
    }
    /**
     * @return the sinusMode
     */
    public boolean isSinusMode()
    {
        return sinusMode;
    }
    
    private void initComponents()
    {	
        // The fixed width is set before the panels are filled, so the grid and the button bar are
        // laid out within it.
        setFixedWidth(540);
        fillCentralPanel();	
        fillButtons();
        // Both panels are filled before this call, so the layout is recomputed once with every
        // component in place.
        revalidate();
    }
}
// EOF
