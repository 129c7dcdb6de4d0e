package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * The caching adapter for the shape of a selectable component component having two border and
 * two colors of background
 * It lets the user override and make it's own shape for components.
 */
public abstract class DrawCache2BordersSelectable extends DrawCache2Borders {
    /**
     * Cache for the selected-state values, built lazily like the base class and cleared by reset.
     */
    private Area borderArea1Selected;
    private Area borderArea2Selected;

    private Color foregroundColor;
    private Color foregroundColorSelected;
    private Paint clipColorSelected;

    private Paint borderColor1Selected;
    private Paint borderColor2Selected;
    private Paint clipColorEdit;

    /**
     * constructor
     *
     * @param component component to get drawing shape for
     */
    public DrawCache2BordersSelectable(JComponent component) {
        super(component);
    }

    @Override
    public void reset() {
        // Clears the base cache first, then the selected-state values.
        super.reset();
        //On détruit tous les drawing caché
        borderArea1Selected = null;
        borderArea2Selected = null;
        foregroundColor = null;
        foregroundColorSelected = null;
        clipColorSelected = null;
        clipColorEdit = null;
        borderColor1Selected = null;
        borderColor2Selected = null;
    }

    /**
     * Return the foreground color of the component
     *
     * @return the foreground color
     */
    public Color getForegroundColor() {
        // A null from a create method is not cached, so it is recreated on every call.
        if (foregroundColor == null)
            foregroundColor = createForegroundColor();
        return foregroundColor;
    }

    /**
     * Return the foreground color of the component when it is selected
     *
     * @return the selected foreground color
     */
    public Color getForegroundColorSelected() {
        if (foregroundColorSelected == null)
            foregroundColorSelected = createForegroundColorSelected();
        return foregroundColorSelected;
    }

    /**
     * Gets the color on the drawing area when the component is selected
     *
     * @return a Paint selected (created when #getClipColorSelected is first called !)
     */
    public final Paint getClipColorSelected() {
        if (clipColorSelected == null)
            clipColorSelected = createClipColorSelected();
        return clipColorSelected;
    }

    /**
     * Gets the color on the drawing area when the component is not selected but when selection is possible
     *
     * @return a Paint (created when #getClipColorBtnNext is first called !)
     */
    public final Paint getClipColorBtnNext() {
        // Cached in clipColorEdit and cleared by reset along with the rest.
        if (clipColorEdit == null)
            clipColorEdit = createClipColorBtnNext();
        return clipColorEdit;
    }

    /**
     * Gets the color of border 2 when it is selected
     *
     * @return a Paint selected (created when #getBorderColor2selected is first called !)
     */
    public Paint getBorderColor2Selected() {
        if (borderColor2Selected == null)
            borderColor2Selected = createBorderColor2Selected();
        return borderColor2Selected;
    }

    /**
     * Gets the area of border 1 for the selected state
     *
     * @return a newly created Area representing this border 1 area
     */
    public Area getBorderArea1Selected() {
        if (borderArea1Selected == null)
            borderArea1Selected = createBorderArea1Selected();
        return borderArea1Selected;
    }

    /**
     * Gets the area of border 2 for the selected state
     *
     * @return a newly created Area representing this border 2 area
     */
    public Area getBorderArea2Selected() {
        if (borderArea2Selected == null)
            borderArea2Selected = createBorderArea2Selected();
        return borderArea2Selected;
    }

    /**
     * Gets the color of border 1 when it is selected
     *
     * @return a Paint selected (created when getBorderColor1Selected is first called !)
     */
    public Paint getBorderColor1Selected() {
        if (borderColor1Selected == null)
            borderColor1Selected = createBorderColor1Selected();
        return borderColor1Selected;
    }

    /**
     * Creates the drawn color of this component border 1 when selected
     * This may return null and no color is applied
     *
     * @return a Paint
     */
    protected abstract Paint createBorderColor1Selected();

    /**
     * Creates the drawn shape of this component border 2 when selected
     * This may return null and there will be no border drawn
     *
     * @return an Area
     */
    protected abstract Area createBorderArea2Selected();

    /**
     * Creates the drawn shape of this component border 1 when selected
     * This may return null and there will be no border drawn
     *
     * @return an Area
     */
    protected abstract Area createBorderArea1Selected();

    /**
     * Creates the drawn color of this component border 2 when selected
     * This may return null and no color is applied
     *
     * @return a Paint
     */
    protected abstract Paint createBorderColor2Selected();

    /**
     * Creates the drawn color of the BACKGROUND of this component when selected
     * This will return a selected paint for this component
     *
     * @return a paint
     */
    protected abstract Paint createClipColorSelected();

    /**
     * Creates the drawn color of the BACKGROUND of this component when not selected, but when
     * selection is possible
     *
     * @return a paint
     */
    protected abstract Paint createClipColorBtnNext();

    /**
     * Creates the final color to apply to the foreground of this component, which should be dependent on
     * its current value or state
     *
     * @return a Color
     */
    protected abstract Color createForegroundColorSelected();

    /**
     * Creates the final color to apply to the foreground of this component, which should be dependent on
     * its current value or state
     *
     * @return a Color
     */
    protected abstract Color createForegroundColor();

}
