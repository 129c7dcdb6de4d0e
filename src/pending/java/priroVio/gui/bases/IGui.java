package priroVio.gui.bases;

import javax.swing.SwingConstants;

/**
 * Base of the gui toolkit components: their alignments and standard sizes, and the factory that
 * builds them.
 */
public interface IGui {

    /**
     * Horizontal alignment of a component's content.
     */
    enum EAlignment {
        LEFT(SwingConstants.LEFT),
        CENTER(SwingConstants.CENTER),
        RIGHT(SwingConstants.RIGHT);

        private final int swingConstant;

        EAlignment(final int swingConstant) {
            this.swingConstant = swingConstant;
        }

        /**
         * The matching {@link SwingConstants} value.
         */
        public int getSwingConstant() {
            return swingConstant;
        }
    }

    /**
     * Standard component sizes; FLEX sizes to the content.
     */
    enum ESize {
        SMALL, MEDIUM, LARGE, FLEX
    }

    /**
     * Factory building the toolkit components.
     */
    default IUiFactory getUiFactory() {
        return UiFactory.getSingleton();
    }
}
