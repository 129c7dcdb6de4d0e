package fr.pelnenia.impact.gui.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultCaret;

/**
 * {@link MaxLineLabel} displays a text up to a given number of lines and clip the rest of the text.
 * by tuned text wrapping word and modification of preferred size and displaying string content
 */
public class MaxLineLabel extends JTextArea {

    /**
     * Suffix appended when the text is clipped.
     */
    private static final String ClipString = "...";
    
    /**
     * Length of {@link #ClipString}
     */
    private static final int ClipStringLength = ClipString.length();
    
    /**
     * Number of component widths of text kept; the limit is maxLineCount times the width.
     */
    private final int maxLineCount;
    
    /**
     * full text without clipping
     */
    private String fullText;
    
    /**
     * Initialize object with the maximum number of lines it takes the component width.
     * @param pMaxLineCount maximum count of line
     */
    public MaxLineLabel(int pMaxLineCount) {
        maxLineCount = pMaxLineCount;
        adjustUI();
    }
    
    
	/**
	 * Stores the text so setBounds can clip it again for the new width.
	 */
	public void setFullText(String pFullText) {
		fullText = pFullText;
		setText(fullText);
	}
	
    /**
     * Gets the full text (not truncated)
     * @return Full text
     */
    public String getFullText() {
        return fullText;
    }

    /**
     * Reapplies the label-like settings after the look and feel update.
     */
    public void updateUI() {
        super.updateUI();
        adjustUI();
    }

    /**
     * Displays the given text, clipped to the maximum line count times the component width.
     * Use {@link #setFullText(String)} so that the text is clipped again when the bounds change.
     * @param pText the text to be displayed
     */
    @Override
    public void setText(String pText) {
        String tmp = pText;
        if(tmp != null) {
            // The limit is a sum of character widths rather than real wrapped lines, so word
            // wrapping can still need more lines than maxLineCount. Before layout the width is 0,
            // so any non-empty text is cut to an empty string.
            int width = Math.abs(maxLineCount * getWidth());
            int currentWidth = 0;
            FontMetrics fontMetrics = getFontMetrics(getFont());
            for(int i = 0; i < tmp.length(); i++) {
                currentWidth += fontMetrics.charWidth(tmp.charAt(i));
                // The character that reaches the limit is dropped too.
                if(currentWidth >= width) {
                    tmp = tmp.substring(0, i);
                    int size = tmp.length();
                    // The last three kept characters are replaced by "..." after trimming; if
                    // fewer than three are kept the text is cut without the suffix.
                    if(size >= ClipStringLength) {
                        tmp = tmp.substring(0, size - ClipStringLength).trim() + ClipString;
                    }
                    break;
                }
            }
        }
        // A null text is passed through unchanged.
        super.setText(tmp);
    }
    
    
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The bounds are set first, so setText measures with the new width.
        super.setBounds(x, y, width, height);
        setText(fullText); //text will be trimmed accordingly to its new width
    }
    
    /**
     * Perform some adjustment for correct displaying
     */
    protected void adjustUI() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setRequestFocusEnabled(false);
        setFocusable(false);
        setOpaque(false);
        // The caret never scrolls the view, so the label does not jump when the text changes.
        setCaret(new DefaultCaret() {

            @Override
            protected void adjustVisibility(Rectangle nloc) {
                // do nothing, the view never scrolls to the caret
            }
        });

        LookAndFeel.installBorder(this, "Label.border");
        Color fg = getForeground();
        // The foreground is replaced only when it is unset or comes from the look and feel, so a
        // colour set by the caller is kept after updateUI.
        if (fg == null || fg instanceof UIResource) {
            setForeground(UIManager.getColor("Label.foreground"));
        }
        setBackground(null); // enforce transparent background
    }

    @Override
    public Dimension getMinimumSize() {
        // The minimum size is the preferred size, so layouts do not shrink the label below it.
        return getPreferredSize();
    }
    
}
