package priroVio.gui.bases;

import priroVio.gui.properties.AResourceManager;
import priroVio.gui.properties.IResourceManager;

import javax.swing.SwingConstants;

/**
 * Base of the gui toolkit components: their alignments and standard sizes, and the factory that
 * builds them. T is the type of the value the component shows.
 */
public interface IGui<T> {

    /**
     * Gives the theme values of any gui property key.
     */
    IResourceManager guiResourceManager = new AResourceManager() {
    };

    /**
     * Horizontal alignment of a component's content.
     */
    enum EAlignment {
        LEFT(SwingConstants.LEFT),
        CENTER(SwingConstants.CENTER),
        RIGHT(SwingConstants.RIGHT);

        private final int swingConstant;

        /**
         * Keeps the Swing value so components can pass it straight to setHorizontalAlignment.
         */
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
        /**
         * ButtonFactory falls back to the SMALL theme sizes for any value it does not name.
         */
        SMALL, MEDIUM, LARGE, FLEX
    }

    /**
     * Factory building the toolkit components.
     */
    default IUiFactory getUiFactory() {
        // Every component gets the same shared factory instance.
        return UiFactory.getSingleton();
    }
}
