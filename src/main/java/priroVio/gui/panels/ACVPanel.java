package priroVio.gui.panels;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.resizables.IResizable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Base of the gui toolkit panels: a grid panel with a theme border on the sides its state names.
 */
public abstract class ACVPanel extends CVMatrixPanel implements IGui, IResizable {

    /**
     * Sides of the panel that carry a border.
     */
    public enum EnumPanelState {
        BORDERLESS(false, false, false, false),
        BORDER_UP(true, false, false, false),
        BORDER_DOWN(false, false, true, false),
        BORDER_LEFT(false, true, false, false),
        BORDER_RIGHT(false, false, false, true),
        BORDER_LEFT_RIGHT(false, true, false, true);

        private final boolean top;
        private final boolean left;
        private final boolean bottom;
        private final boolean right;

        EnumPanelState(final boolean top, final boolean left, final boolean bottom, final boolean right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }

        /**
         * BORDERLESS gets an empty border instead of a zero-width matte border.
         */
        Border createBorder() {
            if (this == BORDERLESS) {
                return BorderFactory.createEmptyBorder();
            }
            // A 1-pixel line on each flagged side, in top, left, bottom, right order;
            // BORDER_LEFT_RIGHT gives 0, 1, 0, 1.
            return BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0,
                    ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
        }
    }

    protected EnumPanelState panelState;
    /**
     * Empty text by default, not null.
     */
    protected ILocalizedString localizedString = LocalizedStringEmpty.INSTANCE;

    protected ACVPanel(final EnumPanelState panelState) {
        // Called from the constructor, so an override runs before subclass fields are set. The
        // state must not be null.
        setPanelState(panelState);
    }

    public EnumPanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(final EnumPanelState panelState) {
        this.panelState = panelState;
        // The border colour is read now. A theme change shows only after setPanelState is called
        // again.
        setBorder(panelState.createBorder());
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    /**
     * Title of the panel.
     */
    public void setLocalizedString(final ILocalizedString localizedString) {
        // Only stores the title; nothing is repainted here.
        this.localizedString = localizedString;
    }

    @Override
    public void updateSize() {
        // Resizing only lays the panel out again.
        revalidate();
    }

    /**
     * Builds the panel's content on first display; nothing to build by default.
     */
    public void lazyInit() {
    }

    /**
     * Starts the panel's animation; none by default.
     */
    public void startAnimation() {
    }
}
