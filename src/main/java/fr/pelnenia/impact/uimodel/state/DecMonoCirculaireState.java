/*
 * Extends DecMonoState with one diametre value. The five inherited connector and channel settings
 * go straight to the parent constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;

public class DecMonoCirculaireState extends DecMonoState {

    public final double diametre;

    public DecMonoCirculaireState( EnumConnector connector, 
                                    EnumChannelNumber channelNumberE,
                                    EnumChannelNumber channelNumberR,
                                    int emissionChannel, 
                                    int receptionChannel,
                                    double diametre ) {

        // The parent constructor must run first, so the inherited final fields are set before
        // diametre; the arguments pass through unchanged and in the same order.
        super(  connector, 
                channelNumberE,
                channelNumberR,
                emissionChannel, 
                receptionChannel );

        this.diametre = diametre;
    }
    
    public final double getDiametre(){
        return this.diametre;
    }

}
