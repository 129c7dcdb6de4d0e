package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.gesture.IPressEventController;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.core.utils.gesture.IPressSupportListening;
import fr.pelnenia.impact.core.utils.gesture.PressEventController;
import fr.pelnenia.impact.core.utils.validator.IValidator;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Image action panel with a selection border.
 */
public class ImpactImageActionPanel extends ImpactImagePanel implements IPressSupportListening
{

    /** Action run when the panel is clicked. */
    private Runnable action;

    /** Press controller. */
    private IPressEventController pressController;

    /** if panel reacts to user actions. */
    private boolean reactToPress = true;

    /** Original background color. */
    private Color originalBackgroundColor;

    /** Original border. */
    private Border originalBorder;

    /** Selected border. */
    private Border selectedBorder;

    /** Action validator. */
    private IValidator actionValidator;

    /** Color used when action is pressed. */
    private Color pressedBackgroundColor;

    /**
     * Constructor.
     * @param img background image.
     * @param action action called when button is activated.
     */
    public ImpactImageActionPanel(final Image img, final Runnable action)
    {
        // A null validator means the action is always allowed.
        this(img, action, null);
    }

    /**
     * Constructor.
     * @param img background image.
     * @param action action called when button is activated.
     * @param actionValidator validator used to check if action can be performd
     */
    public ImpactImageActionPanel(final Image img, final Runnable action, final IValidator actionValidator)
    {
        super(img);
        this.actionValidator = actionValidator;
        // setAction runs before initSelectedBorder and installPressController, and itself installs
        // or removes the press listener.
        setAction(action);
        initSelectedBorder();
        installPressController();
    }

    /**
     * Mono parameter constructor.
     * @param img background image.
     */
    public ImpactImageActionPanel(final Image img)
    {
        // No action is set and installPressController is never called, so no press listener is
        // added until setAction or setReactToPress runs.
        super(img);
        initSelectedBorder();
    }

    /** No parameter constructor. */
    public ImpactImageActionPanel()
    {
        super(null);
        initSelectedBorder();
    }

    /**
     * Get original background color.
     * @return the original background color.
     */
    public Color getOriginalBackgroundColor()
    {
        // Created lazily through an overridable factory so subclasses can supply their own color.
        if (originalBackgroundColor == null)
        {
            originalBackgroundColor = createOriginalBackgroundColor();
        }
        return originalBackgroundColor;
    }

    /**
     * Get pressed background color.
     * @return the pressed background color.
     */
    private Color getPressedBackgroundColor()
    {
        if (pressedBackgroundColor == null)
        {
            pressedBackgroundColor = createPressedBackgroundColor();
        }
        return pressedBackgroundColor;
    }

    /**
     * Initialization of pressed background color.
     * @return pressed background color to use.
     */
    protected Color createPressedBackgroundColor()
    {
        return UiColorFactory.COLOR_IMPACT_LIGHT_GREEN;
    }

    /**
     * Initialization of original background color.
     * @return original background color to use.
     */
    protected Color createOriginalBackgroundColor()
    {
        return UiColorFactory.IMPACT_WHITE;
    }


    // -------------------------------------------------------------------------
    // INIT
    // -------------------------------------------------------------------------

    public void setReactToPress(boolean reactToPress)
    {
        this.reactToPress = reactToPress;
        // Re-evaluates listener registration, since listening needs both a non-null action and
        // reactToPress.
        installPressController();
    }

    /**
     * Change the displayed action.
     * @param newAction the displayed action
     */
    public void setAction(final Runnable newAction)
    {
        action = newAction;
        installPressController();
    }

    /**
     * Initializes selected border.
     */
    private void initSelectedBorder()
    {
        selectedBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.COLOR_BLUE_IMPACT_BORDER);
    }

    /**
     * Get press controller.
     * @return press controller.
     */
    public final IPressEventController getPressController()
    {
        // Lazily created; installPressController calls this on both paths, so a controller exists
        // once any setter ran.
        if (pressController == null)
        {
            pressController = new PressEventController(this);
        }
        return pressController;
    }

    /**
     * Action state (enable or disable).
     * @return true if the action is allowed.
     */
    private boolean isActionEnabled()
    {
        return (actionValidator == null || actionValidator.verify());
    }

    /**
     * Installs the press controller.
     */
    private void installPressController()
    {
        // Listens only when both an action is set and reactToPress is true; otherwise the panel is
        // removed from the controller.
        if (action != null && reactToPress)
        {
            getPressController().addPressListener(this);
        }
        else
        {
            getPressController().removePressListener(this);
        }
    }

    // -------------------------------------------------------------------------
    // IPressSupportListening implementation
    // -------------------------------------------------------------------------

    @Override
    public void pressed(final IPressSupport source, final Point p)
    {
        // The reactToPress term alone lets the press feedback show even when the validator refuses
        // or there is no action.
        if ((isActionEnabled() && action != null) || reactToPress)
        {
            // The current border is saved here so unpressed can restore it; unpressed reuses
            // whatever was saved by the last press.
            originalBorder   = this.getBorder();
            this.setBackground(getPressedBackgroundColor());

            if (originalBorder != null)
            {
                // The selected border replaces only an existing border, a panel with none stays
                // borderless.
                this.setBorder(selectedBorder);
            }
            repaint();
        }
    }

    @Override
    public void clicked(final IPressSupport source, final Point p)
    {
        if (isActionEnabled() && action != null)
        {
            // The action runs before the background is reset, so the pressed color stays during
            // its execution.
            action.run();
            this.setBackground(getOriginalBackgroundColor());
        }
    }

    @Override
    public void unpressed(final IPressSupport source, final Point p)
    {
        // Restoring uses the same condition as pressed, so the pressed look is undone even when the
        // validator refuses.
        if ((isActionEnabled() && action != null) || reactToPress)
        {
            this.setBackground(getOriginalBackgroundColor());
            this.setBorder(originalBorder);
            repaint();
        }
    }
}
