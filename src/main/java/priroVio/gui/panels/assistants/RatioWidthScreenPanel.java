package priroVio.gui.panels.assistants;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * This is a panel whose width is <code>contentPaneWidth / getNbColumns()</code>.
 * <br />It will force every panel to have the same width (if they have the same
 * preferred height).
 *
 */
public abstract class RatioWidthScreenPanel extends CVPanel {
    
    public RatioWidthScreenPanel() {
        super();
    }

    // region Constructors
    /**
     * Create a new panel without title.
     * 
     * @param panelState
     *            The panel state : column etc.
     */
    public RatioWidthScreenPanel(ACVPanel.EnumPanelState panelState) {
        this(_E.MPTY, panelState);
    }

    /**
     * Create a new panel with a title.
     * 
     * @param localizedString
     *            The title of this panel.
     * @param panelState
     *            The panel state : column etc.
     */
    public RatioWidthScreenPanel(ILocalizedString localizedString, ACVPanel.EnumPanelState panelState) {
        super(localizedString, panelState);
    }

    /**
     * Must be positive: it is used as a divisor in updateSize, and zero throws
     * ArithmeticException.
     */
    protected abstract int getNbColumns();

    public void updateSize() {

        // The current position is kept; only width and height are replaced.
        Rectangle rect = getBounds();
        // Integer division drops the remainder. For example, a width of 1000 over 3 columns gives
        // 333 each, leaving 1 pixel unused.
        setMinimumSize(new Dimension(getFrameImpact().getContentPane().getWidth() / getNbColumns(), getPreferredSize().height));
        // The height is read back from the preferred size, so the panel keeps its own preferred
        // height.
        setPreferredSize(new Dimension(getFrameImpact().getContentPane().getWidth() / getNbColumns(), getPreferredSize().height));
        setBounds(rect.x, rect.y, getFrameImpact().getContentPane().getWidth() / getNbColumns(), getPreferredSize().height);
    }
}
