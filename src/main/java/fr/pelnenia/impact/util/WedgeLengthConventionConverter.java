/*
 * Beans-binding converter for a wedge length. Forward turns an A-convention length into B or C,
 * using the stored height, angle and (for C) decoupage, and reverse turns it back to A. Unlike the
 * height converter, there is no null check, so a null convention makes the switch throw a
 * NullPointerException.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;

import org.jdesktop.beansbinding.Converter;

public class WedgeLengthConventionConverter
extends Converter<Double, Double>
{
    private final EnumRepereConvention convention;
    private final double            angle;
    /**
     * Forward passes this height unchanged, while reverse first converts it to the B or C
     * convention.
     */
    private final double            height;
    private final Decoupage         decoupage;

    public WedgeLengthConventionConverter( final EnumRepereConvention convention, final double angle, final double height,
                                           final Decoupage decoupage )
    {
        this.convention = convention;
        this.angle = angle;
        this.height = height;
        this.decoupage = decoupage;
    }

    @Override
    public Double convertForward( final Double value )
    {
        switch( this.convention )
        {
            case A:
                return value;
            case B:
                // Convention A passes the length through unchanged; B and C compute it from the
                // stored height and angle.
                return WedgeConventionTools.computeBFromAValue( this.height, value, this.angle );
            case C:
                return WedgeConventionTools.computeCFromAValue( this.height, value, this.angle, this.decoupage );
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public Double convertReverse( final Double value )
    {
        switch( this.convention )
        {
            case A:
                return value;
            case B:
                // Reverse goes back to A, using the Hb or Hc height of the Ha height given.
                return WedgeConventionTools.computeAFromBValue( WedgeConventionTools.computeHbFromHaValue( this.height, this.angle ), value, this.angle );
            case C:
                return WedgeConventionTools.computeAFromCValue( WedgeConventionTools.computeHcFromHaValue( this.height, this.angle, this.decoupage ), value, this.angle, this.decoupage );
            default:
                // Any other convention constant is not supported and throws.
                throw new UnsupportedOperationException();
        }
    }

}
