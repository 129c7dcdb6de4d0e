package priroVio.gui.fonts;

import java.awt.Font;

/**
 * Fonts of the gui toolkit components.
 */
public interface ICVFontBundle {

    /**
     * Font weights; the ordinal of Regular and Bold is the matching {@link Font} style, so
     * values()[Font.PLAIN] is Regular.
     */
    enum EnumFontStyleProperty {
        /**
         * Regular and Bold keep their ordinals equal to Font.PLAIN and Font.BOLD.
         */
        Regular(Font.PLAIN),
        Bold(Font.BOLD),
        /**
         * Medium has no AWT weight of its own and renders bold; its ordinal, 2, is not a Font
         * style.
         */
        Medium(Font.BOLD);

        private final int awtStyle;

        EnumFontStyleProperty(final int awtStyle) {
            this.awtStyle = awtStyle;
        }

        public int getAwtStyle() {
            return awtStyle;
        }

        /**
         * The toolkit font of this weight at the given point size.
         */
        public Font getFont(final float size) {
            // Font takes a whole point size, so 12.5f rounds to 13.
            return new Font(Font.SANS_SERIF, awtStyle, Math.round(size));
        }
    }
}
