/*
 * Converts a TOFD time value into a depth in millimeters, using half the probe spacing s, the
 * model velocity divided by 1000, and an offset td. Depth is sqrt((v·(t−td)/2)² − s²). getRaw
 * inverts this: with s 30, v 5.9 and td 0, depth 40 gives 2·50/5.9 ≈ 16.95, and that time maps
 * back to 40.
 */
package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.us.tofd.data.TofdModelInstance;

public class TimeMmTofdUnit extends AImpactUnit
{
    private final double halfPcs;
    private final double velocity;
    private final double td;

    /**
     * An interruption during construction is printed and yields null, so callers must handle a
     * null unit.
     */
    public static TimeMmTofdUnit build(IIBSTSrc src, TofdModelInstance tofdModelInstance, double pcs, double td)
    {
        try
        {
            return new TimeMmTofdUnit(src, tofdModelInstance, pcs, td);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private TimeMmTofdUnit(IIBSTSrc src, TofdModelInstance tofdModelInstance, double pcs, double td) throws InterruptedException
    {
        super(EnumUnit.MILIMETER);
        this.velocity=tofdModelInstance.getVelocity()/1000d;
        this.halfPcs=pcs/2d;
        this.td=td;
    }

    @Override
    public double getDisplayed(double raw)
    {
        // An unknown offset makes every conversion NaN.
        if(Double.isNaN(td))
            return Double.NaN;

        // Before time td+2s/v the square root argument would be negative, so those times clamp to
        // depth 0.
        if(raw<td+2*halfPcs/velocity)
            return 0;

        double result=velocity*velocity*(raw-td)*(raw-td)/4d-halfPcs*halfPcs;
        return Math.sqrt(result);
    }

    @Override
    public double getRaw(double displayed)
    {
        if(displayed<0)
            return td+2*Math.sqrt(halfPcs*halfPcs-displayed*displayed)/velocity;
        else
        {
            return td+2*Math.sqrt(halfPcs*halfPcs+displayed*displayed)/velocity;
        }
    }
}
