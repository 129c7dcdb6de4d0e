/*
 * Holds the settings shared by DecMultiLineaireState and DecMultiMatricielState: two starting
 * channel numbers and three boolean axis flags. It extends the empty DecoupageState and only
 * stores these values. Nothing here reads the flags or derives channels from them.
 */
package fr.pelnenia.impact.uimodel.state;

public class DecMultiState extends DecoupageState {

    public final int firstChannel;

    public final int firstChannelReception;

    public final boolean xinversion;

    public final boolean yinversion;

    public final boolean transposition;

    /**
     * Channel numbers are not range checked, and xinversion, yinversion and transposition may be
     * set together in any combination.
     */
    public DecMultiState( int firstChannel, 
                          int firstChannelReception, 
                          boolean xinversion, 
                          boolean yinversion, 
                          boolean transposition ) {

        super();

        this.firstChannel = firstChannel;
        this.firstChannelReception = firstChannelReception;
        this.xinversion = xinversion;
        this.yinversion = yinversion;
        this.transposition = transposition;

    }

    public final int getFirstChannel() {
        return this.firstChannel;
    }

    public final int getFirstChannelReception() {
        return this.firstChannelReception;
    }

    public final boolean getXinversion() {
        return this.xinversion;
    }

    public final boolean getYinversion() {
        return this.yinversion;
    }

    public final boolean getTransposition() {
        return this.transposition;
    }

}
