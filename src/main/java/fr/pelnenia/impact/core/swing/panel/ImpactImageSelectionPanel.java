/*
 * Turns the image panel into a selectable tile whose border and background reflect four flags:
 * enabled, selected, validMode and isFeatureAvailable. A PressEventController set up in the
 * constructor sends press events back to this panel. A click on an enabled panel is handed to the
 * IImpactGroup, and the panel does not select itself. setEnabled, setSelected and setValidMode
 * restyle through updateGraphical only when their value changes, and setFeatureAvailable always
 * does. updateGraphical recomputes the border, then the background, then repaints.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.gesture.IPressEventController;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.core.utils.gesture.IPressSupportListening;
import fr.pelnenia.impact.core.utils.gesture.PressEventController;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * This component allows to select by clicking, it is able to properly draw
 * selection, background and borders.
 * 
 * 
 */
public class ImpactImageSelectionPanel extends ImpactImagePanel implements IPressSupportListening
{
    /**
     * Same border width on all four sides.
     */
    private static Border createBorder(int width, Color color)
    {
        return BorderFactory.createMatteBorder(width, width, width, width, color);
    }

    private static final Color backgroundDisabledColor = UiColorFactory.General.ImageButton.State.Disabled.BACKGROUND;
    private static final Border borderDisabled = createBorder(1,
            UiColorFactory.General.ImageButton.State.Disabled.BORDER);

    private static final Color backgroundUnselectedColor = UiColorFactory.General.ImageButton.State.NotSelected.BACKGROUND;
    private static final Border borderUnselected = createBorder(1,
            UiColorFactory.General.ImageButton.State.NotSelected.BORDER);

    private static final Color backgroundSelectedColor = UiColorFactory.General.ImageButton.State.Selected.BACKGROUND;
    /**
     * Selected and invalid borders are 4 px wide, the others 1 px.
     */
    private static final Border borderSelected = createBorder(4,
            UiColorFactory.General.ImageButton.State.Selected.BORDER);
    
    private static final Border borderInvalid = createBorder(4,
            UiColorFactory.General.ImageButton.State.InvalidSelected.BORDER);
    
    private IPressEventController pressController;

    private boolean selected = false;
    /**
     * setEnabled and isEnabled read and write only this field; super.setEnabled is not called.
     */
    private boolean enabled = true;//activable
    /**
     * Stays null until setImpactGroup is called, and clicked dereferences it whenever the panel is
     * enabled.
     */
    private IImpactGroup impactGroup;
    
    /** If false, the feature is not covered by the license. */
    private boolean isFeatureAvailable = true;
    
    private boolean validMode = true;
    public static final String PN_VALID_MODE = "validMode";
  
    public ImpactImageSelectionPanel(Image img)
    {
        super(img);

        installPressController();
    }
    
    public void setImpactGroup(IImpactGroup impactGroup) {
        this.impactGroup = impactGroup;
    }

    /**
     * Created on first use. The constructor calls installPressController, so the controller exists
     * from construction on.
     */
    private IPressEventController getPressController()
    {
        if (pressController == null)
        {
            pressController = new PressEventController(this);
        }

        return pressController;
    }

    private void installPressController()
    {
        getPressController().addPressListener(this);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            // The old value can be given as !enabled because the change check above guarantees it
            // was different.
            firePropertyChange("enabled", !enabled, enabled);
            updateGraphical(false);
        }
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Selects the image panel and setting up coherent graphics.
     */
    public void setSelected(boolean selected)
    {
        if (this.selected != selected)
        {
            this.selected = selected;
            firePropertyChange("selected", !selected, selected);

            updateGraphical(true);
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public void pressed(IPressSupport source, Point p)
    {
        if (!enabled) return;

        
    }

    @Override
    public void clicked(IPressSupport source, Point p)
    {
        if (!enabled) return;
        
        // Selection is not toggled here; the group receives this panel and may call setSelected
        // itself.
        impactGroup.onClick(this);
        
    }

    @Override
    public void unpressed(IPressSupport source, Point p)
    {
        if (!enabled) return;
        
        updateGraphical(false);
    }

    /**
     * The pressed argument is not read. Enabled and selected gives the invalid or selected border,
     * depending on validMode. Enabled and unselected gives the unselected border. Disabled and
     * unselected gives the disabled border. Disabled and selected gives the invalid border when
     * validMode is false, and otherwise leaves the current border unchanged.
     */
    private void updateBorder(boolean pressed)
    {
        if (enabled)
        {
            if (selected)
            {
                if(!validMode){
                    setBorder(borderInvalid);
                }else{
                    setBorder(borderSelected);
                }
                
            }
            else
            {
                setBorder(borderUnselected);
            }
        }
        else
        {
            if(selected){
                if(!validMode){
                    setBorder(borderInvalid);
                }
            }else{
                setBorder(borderDisabled);
            }
        }
    }

    /**
     * Enabled panels use the selected or unselected colour, or their no-license versions when the
     * feature is unavailable. Disabled panels use the no-license disabled colour only when
     * validMode is true and the feature is unavailable, and the regular disabled colour otherwise.
     */
    private void updateBackground(boolean pressed)
    {
        if (enabled)
        {
            if (selected)
            {
                if(isFeatureAvailable){
                    setBackground(backgroundSelectedColor);
                }else{
                    setBackground(UiColorFactory.General.Validation.NoLicense.BACKGROUND_SELECTED);  
                }
                
            }
            else
            {
                if(isFeatureAvailable){
                    setBackground(backgroundUnselectedColor);
                }else{
                    setBackground(UiColorFactory.General.Validation.NoLicense.BACKGROUND);
                }
                
            }
        }
        else
        {
            if (validMode && !isFeatureAvailable)
            {
                setBackground(UiColorFactory.General.Validation.NoLicense.BACKGROUND_DISABLED);
            }
            else
            {
                setBackground(backgroundDisabledColor);
            }
        }
    }
    

    private void updateGraphical(boolean pressed)
    {
        updateBorder(pressed);
        updateBackground(pressed);
        
        // Goes through the overridden repaint, so it is deferred while a transition runs.
        repaint();
    }

    /**
     * Sets whether the feature is available; if not, the no-license colours are used.
     * @param isFeatureAvailable true if the feature is available
     */
    public void setFeatureAvailable(boolean isFeatureAvailable)
    {
        // No change check here: every call restyles, even with an unchanged value.
        this.isFeatureAvailable = isFeatureAvailable;
        updateGraphical(false);
    }

    
    /**
     * Sets the valid mode. When not valid, a selected panel is drawn with the
     * invalid border.
     */
    public void setValidMode(boolean validMode)
    {
        if(this.validMode != validMode)
        {
            this.validMode = validMode;
            firePropertyChange(PN_VALID_MODE, !validMode, validMode);
            // selected is passed as the pressed argument, which neither update method reads.
            updateGraphical(selected);
        }
    }

    public boolean isValidMode(){
        return this.validMode;
    }
}
