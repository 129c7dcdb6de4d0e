/*
 * Holds the per-dimension axis contexts of one ROI in a map keyed by EnumDimension, plus separate
 * references to the X and Y axis contexts. Count, iteration and lookup all go to the map exactly
 * as passed to the constructor.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;

import java.util.HashMap;
import java.util.Iterator;

public class CaptureRoiAxisContext implements ICaptureRoiAxisContext {

    /**
     * Kept by reference, so later changes the caller makes to the map show through here; iteration
     * follows HashMap order, which is unspecified.
     */
    private final HashMap<EnumDimension, ICaptureAxisContext> map;

    private final ICaptureAxisContext axisOnXContext;
    private final ICaptureAxisContext axisOnYContext;

    public CaptureRoiAxisContext(HashMap<EnumDimension, ICaptureAxisContext> map,
                                 ICaptureAxisContext axisOnXContext,
                                 ICaptureAxisContext axisOnYContext) {
        super();
        this.map = map;
        this.axisOnXContext = axisOnXContext;
        this.axisOnYContext = axisOnYContext;
    }

    @Override
    public int getCountAxisContext() {
        return this.map.size();
    }

    @Override
    public Iterator<ICaptureAxisContext> iterator() {
        return this.map.values().iterator();
    }

    @Override
    public ICaptureAxisContext getAxisOnXContext() {
        return this.axisOnXContext;
    }

    @Override
    public ICaptureAxisContext getAxisOnYContext() {
        return this.axisOnYContext;
    }

    @Override
    public ICaptureAxisContext getAxisContext(final EnumDimension cursorType) {
        // Returns null when no context is stored for the dimension.
        return this.map.get(cursorType);
    }

}
