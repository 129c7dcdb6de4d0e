/*
 * Beans-binding converter for a wedge height. Forward turns an A-convention height into the B or C
 * height, and reverse turns it back to A. B uses the angle, while C also uses the decoupage. A
 * null convention or convention A passes the value through unchanged.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;

import org.jdesktop.beansbinding.Converter;

public class WedgeHeightConventionConverter
extends Converter<Double, Double>
{
    private final EnumRepereConvention convention;
    private final Double            angle;
    private final Decoupage         decoupage;

    public WedgeHeightConventionConverter( final EnumRepereConvention convention, final Double angle, final Decoupage decoupage )
    {
        this.convention = convention;
        this.angle = angle;
        this.decoupage = decoupage;
    }

    @Override
    public Double convertForward( final Double value )
    {
        if( this.convention == null )
        {
            return value;
        }
        switch( this.convention )
        {
            case A:
                return value;
            case B:
                return WedgeConventionTools.computeHbFromHaValue( value, this.angle );
            case C:
                return WedgeConventionTools.computeHcFromHaValue( value, this.angle, this.decoupage );
            // Any other convention constant is not supported and throws.
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public Double convertReverse( final Double value )
    {
        if( this.convention == null )
        {
            return value;
        }
        switch( this.convention )
        {
            case A:
                return value;
            case B:
                return WedgeConventionTools.computeHaFromHbValue( value, this.angle );
            case C:
                return WedgeConventionTools.computeHaFromHcValue( value, this.angle, this.decoupage );
            default:
                throw new UnsupportedOperationException();
        }
    }

}
