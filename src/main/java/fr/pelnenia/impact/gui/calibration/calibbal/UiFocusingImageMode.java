/*
 * Displays one focusing mode as a tile: an image selection panel above a centred text label, both
 * chosen from the EnumFocusing mode fixed at construction. The image is loaded from a resource
 * whose name is the mode's text in lower case plus ".png". setFeatureAvailable marks the image as
 * available or not and, when it is not, appends a bracketed no-licence message to the label.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Dimension;

public class UiFocusingImageMode extends CVPanel
{
    /** Panel ou selectionner les modes. */
    private ImpactImageSelectionPanel imagePanel;
    private ACVLabel label;
    
    /**
     * Fixed at construction, before initComponents runs, because both the image and the label are
     * derived from it.
     */
    private final BalayageCompoundNode.EnumFocusing mode;
    
    /**
     * Constructeur sans argument, mode FOCUSING_SOUNDPATH.
     */
    protected UiFocusingImageMode()
    {
        this(BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH);
    }
    
    public UiFocusingImageMode(BalayageCompoundNode.EnumFocusing mode )
    {
        this.mode = mode;
        initComponents();
    }

    private void initComponents()
    {
        // One column and two rows: the image goes in row 0 and the label in row 1.
        setLayout( 1, 2);
        addComponent( getImagePanel(), 0, 0);
        addComponent( getLabel(), 0, 1);
    }

    /**
     * Getter de imagePanel.
     * @return imagePanel.
     */
    public ImpactImageSelectionPanel getImagePanel()
    {
        if( imagePanel == null)
        {
            // With the default enum toString, FOCUSING_DEPTH loads "focusing_depth.png".
            imagePanel = new ImpactImageSelectionPanel( ResourceService.getImageFor( mode.toString().toLowerCase() + ".png"));
            setImageChoiceSize( imagePanel);
        }

        return imagePanel;
    }
    
    /**
     * Base label text, set only in getLabel. The constructor has already called getLabel, so this
     * is filled before setFeatureAvailable reads it.
     */
    private ILocalizedString lsLabel = null;
    
    private ACVLabel getLabel()
    {
        if(label == null)
        {
            lsLabel = createLS(CVLangUtils.getBundleKey(mode));
            label = factory.createLabelParameter(lsLabel, IGui.EAlignment.CENTER);
        }
        return label;
    }


    /**
     * Without a licence the label reads as the base text followed by the message in brackets.
     * Passing true restores the base text alone.
     */
    public void setFeatureAvailable( boolean isFeatureAvailable)
    {
        getImagePanel().setFeatureAvailable( isFeatureAvailable);
        if( isFeatureAvailable)
            getLabel().setLocalizedString(lsLabel);
        else
            getLabel().setLocalizedString(new _SPlus(lsLabel,
                                                     new _C(" ("), // $NON-NLS-1$
                                                     createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.MSG_NO_LICENSE_AVAILABLE),
                                                     new _C(")"))); // $NON-NLS-1$
    }
    
    /**
     * Min, max and preferred sizes are all 150 by 120, so the layout cannot stretch or shrink any
     * tile.
     */
    private void setImageChoiceSize( ImpactImageSelectionPanel iicp)
    {
        Dimension d = new Dimension( 150, 120);
        iicp.setMinimumSize( d);
        iicp.setMaximumSize( d);
        iicp.setPreferredSize( d);
    }
    
}
