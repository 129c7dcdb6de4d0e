package priroVio.gui.tools;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Text measuring helpers of the gui toolkit.
 */
public final class StringTools {

    private static final String ELLIPSIS = "...";

    private StringTools() {
    }

    /**
     * Width in pixels of the text drawn in the font.
     */
    public static int stringWidth(final Font font, final String text) {
        // Each call measures with a new Canvas, so no component needs to be shown.
        return new Canvas().getFontMetrics(font).stringWidth(text);
    }

    /**
     * The text cut (ending with "...") so that it holds at most maxLength characters and fits in
     * maxWidth pixels; a text that already fits is returned as it is.
     */
    public static String truncateTextToSize(final FontMetrics metrics, final String text, final int maxLength,
            final int maxWidth) {
        if (text.length() <= maxLength && metrics.stringWidth(text) <= maxWidth) {
            return text;
        }
        // Three characters are kept for the ellipsis: "abcdefgh" with maxLength 6 gives "abc...".
        // With maxLength 3 or less the cut is empty and "..." alone is returned.
        String cut = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - ELLIPSIS.length())));
        // Drops one character at a time until the text with its ellipsis fits. If even "..." is
        // too wide, "..." is returned anyway.
        while (!cut.isEmpty() && metrics.stringWidth(cut + ELLIPSIS) > maxWidth) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + ELLIPSIS;
    }
}
