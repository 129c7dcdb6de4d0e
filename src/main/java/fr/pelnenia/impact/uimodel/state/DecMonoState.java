/*
 * Holds one EnumConnector, two EnumChannelNumber values and two plain int channels, all fixed at
 * construction. It extends the empty DecoupageState. DecMonoCirculaireState and
 * DecMonoRectangleState add their own dimensions on top of these five fields.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;

public class DecMonoState extends DecoupageState {


    public final EnumConnector connector;

    /**
     * The constructor does not relate channelNumberE and channelNumberR to emissionChannel and
     * receptionChannel; each of the four is stored independently as given.
     */
    public final EnumChannelNumber channelNumberE;

    public final EnumChannelNumber channelNumberR;

    public final int emissionChannel;

    public final int receptionChannel;

    public DecMonoState( EnumConnector connector, 
                         EnumChannelNumber channelNumberE,
                         EnumChannelNumber channelNumberR,
                         int emissionChannel, 
                         int receptionChannel ) {

        super();

        this.connector = connector;

        this.channelNumberE = channelNumberE;
        this.channelNumberR = channelNumberR;

        this.emissionChannel = emissionChannel;
        this.receptionChannel = receptionChannel;

    }

    public final EnumConnector getConnector() {
        return this.connector;
    }

    public final EnumChannelNumber getChannelNumberE() {
        return this.channelNumberE;
    }

    public final EnumChannelNumber getChannelNumberR() {
        return this.channelNumberR;
    }

    public final int getEmissionChannel() {
        return this.emissionChannel;
    }

    public final int getReceptionChannel() {
        return this.receptionChannel;
    }

}
