/*
 * Summary step of the settings wizard, built on a StepParameterPanel. Its central panel holds a
 * paged container with three summary panels: motion/distance, display layouts and recording. Below
 * it is a button band with a Save As button, and the OK button is relabeled for inspection. Every
 * sub-component is created lazily on first access. The accessor methods hand out the inner
 * buttons, editor panes and image panels so that other code can fill them and attach actions
 * without reaching into CVResumePanel.
 */
package fr.pelnenia.impact.gui.reglages;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.assistants.StepParameterPanel;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.CVContainerResume;
import fr.pelnenia.impact.swing.panel.CVResumePanel;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.border.EmptyBorder;

public class UiResumeReglage extends StepParameterPanel 
{
// ####################################################################
// # Variables
// ####################################################################

	private JPageLayeredPane containerResume;
	
    private CVResumePanel resumePanelDistance;
    private CVResumePanel resumeRecording;
    private CVResumePanel resumeLayouts;
    private JButton btnSaveAs;

// ####################################################################
// # Constructor
// ####################################################################

    public UiResumeReglage() {
        initComponents();
    }

// -------------------------------------------------------------------
// --- Getters -------------------------------------------------------
// -------------------------------------------------------------------

    public CVResumePanel getResumePanelDistance() 
    {
        if (this.resumePanelDistance==null)
        {
            // Anonymous subclass whose getSecondButton lazily builds a PRF button fixed at 48x48
            // through its preferred, minimum and maximum sizes, so layout cannot stretch or shrink
            // it; it is cached in the inherited secondButton field.
            resumePanelDistance = new CVResumePanel(LocalizedResources.Specific.Configuration.LBL_MOTION, false) {
                @Override
                public JComponent getSecondButton() 
                {
                    if (secondButton == null) {
                        secondButton = createLargeButton(createLS(LocalizedResources.Specific.Configuration.BTN_PRF));
                        secondButton.setPreferredSize(new Dimension(48,48));
                        secondButton.setMinimumSize(new Dimension(48,48));
                        secondButton.setMaximumSize(new Dimension(48,48));
                    }
                    return secondButton;
                }
            };
        }
        return resumePanelDistance;
    }

    public CVResumePanel getResumeLayouts() 
    {
        if (this.resumeLayouts == null)
        {
            resumeLayouts = new CVResumePanel(LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY, false);
            // The layouts summary shows a fixed bundled image, while the distance and recording
            // image panels are left for callers to fill through the getters below.
            resumeLayouts.getImagePanel().setImage(ResourceService.getImageFor("layoutResumeImage.png"));
        }
        return resumeLayouts;
    }

    public CVResumePanel getResumeRecording() 
    {
        if (this.resumeRecording == null)
        {
            resumeRecording = new CVResumePanel(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING, false);
        }
        return resumeRecording;
    }

    /**
     * Delegates to the recording summary, creating it on first use.
     */
    public CVImageSettablePanel getImagePanelJobDetails()
    {
        return getResumeRecording().getImagePanel();
    }

    public JButton getBtnSaveAs() 
    {
        if (this.btnSaveAs == null)
        {
            btnSaveAs = createFourthRibbonButton(createLS(LocalizedResources.Specific.Configuration.LBL_SAVE_AS));
        }
        return btnSaveAs;
    }

    public ACVIconButton getBtnModifierDistance()
    {
        return this.getResumePanelDistance().getBtnModifier();
    }

    public ACVIconButton getBtnModifierLayout()
    {
        return this.getResumeLayouts().getBtnModifier();
    }

    /**
     * Same button as getBtnOk, which initComponents relabels as the inspection button.
     */
    public JButton getBtnValiderSuivant()
    {
        return this.getBtnOk();
    }

    public JEditorPane getEPLayouts(){
        return this.getResumeLayouts().getEditorPane();
    }

    public JEditorPane getEPDistance(){
        return this.getResumePanelDistance().getEditorPane();
    }

    public CVImageSettablePanel getImageDistance()
    {
        return getResumePanelDistance().getImagePanel();
    }

    private void initComponents() 
    {
        // Insets and border are removed so the paged container fills the whole central area.
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        getCentralPanel().add(getContainerResume());
        
        // Pages are added in display order: distance, layouts, recording.
        getContainerResume().addPage(getResumePanelDistance());
        getContainerResume().addPage(getResumeLayouts());
        getContainerResume().addPage(getResumeRecording());

        // Half the fourth-ribbon inset is used both as the band's empty border and as the default
        // insets for its components.
        int inset = getFourthRibbonInset()/2;
        Insets insets = new Insets(inset, inset, inset, inset);
        
        getBottomLeftButtonBand().setBorder(new EmptyBorder(insets));
        getBottomLeftButtonBand().setDefaultInsets(insets);
        
        // Two columns and one row; column 0 is 680 wide with weight 1 and takes any extra width,
        // while column 1 has no fixed width and weight 0, so it stays at the Save As button's
        // size.
        int[] cols = {680, 0};
        int[] rows = {0};
        double[] cws = {1,0};
        double[] rws = {0};
        
        getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);
        // An empty non-opaque panel fills column 0, pushing Save As into column 1 at the right.
        getBottomLeftButtonBand().addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 0, 1, 1, 10, 1, 1.0, 1.0);
        getBottomLeftButtonBand().addComponent(getBtnSaveAs(), 1, 0, 1, 1, 13, 0);
        
        getBtnOk().setLocalizedString(createLS(LocalizedResources.Specific.Configuration.BTN_INSPECTION));
        // Cancel is hidden, so this step offers only Save As and the inspection button.
        getBtnCancel().setVisible(false);
        
        getCentralPanel().setBackground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));

    }
	
	public JPageLayeredPane getContainerResume()
	{
		if(containerResume == null)
		{
			// The field is typed as JPageLayeredPane but holds a CVContainerResume; initComponents
			// adds three pages to it.
			containerResume = new CVContainerResume(3);
			containerResume.setOpaque(false);
		}
		return containerResume;
	}
	
}
