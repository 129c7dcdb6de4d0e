package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Paint;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * The caching adapter for the shape of a component having two border.
 * It lets the user override and make it's own shape for components.
 */
public abstract class DrawCache2Borders implements IResetable {
    //TODO : implements equals and hashcode ?
    protected JComponent component;
    /**
     * Each value is built lazily on first get and reused until reset. The geometry uses the size
     * at creation time, so reset must be called after a resize.
     */
    private Area borderArea1;
    private Area borderArea2;
    private Paint borderColor1;
    private Paint borderColor2;
    private Area clipArea;
    private Paint clipColor;
    private Paint disabledClipColor;

    /**
     * constructor
     *
     * @param component component to get drawing shape for
     */
    public DrawCache2Borders(JComponent component) {
        this.component = component;
    }

    @Override
    public void reset() {
        //On détruit tous les drawing caché
        borderArea1 = null;
        borderArea2 = null;
        borderColor1 = null;
        borderColor2 = null;
        clipArea = null;
        // disabledClipColor is not cleared here, so it keeps its first computed value.
        clipColor = null;
        //subclass will override
    }

    /**
     * Gets the area of border 1
     *
     * @return a newly created Area representing this border 1 area
     */
    public final Area getBorderArea1() {
        // A null result is not cached, so a create method that returns null is called again on
        // every get.
        if (borderArea1 == null)
            borderArea1 = createBorderArea1();
        return borderArea1;
    }

    /**
     * Gets the area of border 2
     *
     * @return a newly created Area representing this border 2 area
     */
    public final Area getBorderArea2() {
        if (borderArea2 == null)
            borderArea2 = createBorderArea2();
        return borderArea2;
    }

    /**
     * Gets the color of border 1
     *
     * @return a newly created Paint representing this border 1 color
     */
    public final Paint getBorderColor1() {
        if (borderColor1 == null)
            borderColor1 = createBorderColor1();
        return borderColor1;
    }

    /**
     * Gets the color of border 2
     *
     * @return a newly created Paint representing this border 2 color
     */
    public final Paint getBorderColor2() {
        if (borderColor2 == null)
            borderColor2 = createBorderColor2();
        return borderColor2;
    }

    /**
     * Gets the drawing area of this component
     *
     * @return a newly created Area representing this clip area
     */
    public final Area getClipArea() {
        if (clipArea == null)
            clipArea = createClipArea();
        return clipArea;
    }

    /**
     * Gets the clip color of this component
     *
     * @return a newly created Paint representing this clip color
     */
    public final Paint getClipColor() {
        if (clipColor == null)
            clipColor = createClipColor();
        return clipColor;
    }

    /**
     * Gets the color of clip on component when the component is disabled
     *
     * @return an Paint
     */
    public final Paint getDisabledClipColor() {
        if (disabledClipColor == null)
            disabledClipColor = createDisabledClipColor();
        return disabledClipColor;
    }


    /**
     * Reads the live component size. The cached results do not follow it without a reset.
     */
    protected final int getHeight() {
        return component.getHeight();
    }

    protected final int getWidth() {
        return component.getWidth();
    }

    /**
     * Creates the drawn shape of this component border 1
     * If this shape is the same for no reason as the one from createBorderArea2() (meaning only one
     * shape is necessary), you must return exactly the same object instead of creating a similar one
     * with identical specs, to optimize.
     * This may return null and there will be no border drawn
     *
     * @return an Area
     */
    protected abstract Area createBorderArea1();

    /**
     * Creates the drawn shape of this component border 2
     * If this shape is the same for no reason as the one from createBorderArea1() (meaning only one
     * shape is necessary), you must return exactly the same object instead of creating a similar one
     * with identical specs, to optimize.
     * This may return null and there will be no border drawn
     *
     * @return an Area
     */
    protected abstract Area createBorderArea2();

    /**
     * Creates the drawn color of this component border 1
     * This may return null and no color is applied
     *
     * @return a Paint
     */
    protected abstract Paint createBorderColor1();

    /**
     * Creates the drawn color of this component border 2
     * This may return null and no color is applied
     *
     * @return a Paint
     */
    protected abstract Paint createBorderColor2();

    /**
     * Creates the drawn color of this component background
     * This may not return null
     *
     * @return a Paint
     */
    protected abstract Paint createClipColor();

    /**
     * Creates the drawn shape of the background
     * This may not return null
     *
     * @return an Area
     */
    protected abstract Area createClipArea();

    /**
     * Creates the drawn color of this component background when the component is disabled
     * This does default to the normal drawing color createClipColor();
     *
     * @return a Paint for disabled component (created when #getDisabledClipColor is first called !)
     */
    protected Paint createDisabledClipColor() {
        // By default the disabled colour is the same as the normal clip colour.
        return createClipColor();
    }

}
