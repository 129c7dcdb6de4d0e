/*
 * Holds one peak as a state plus an amplitude and a time of flight, where the numbers mean
 * something only in the Valid state. The private constructor, setState and clone leave non-valid
 * peaks at amplitude 0 and tof NaN. copy also resets non-valid peaks, but it uses a tof of 0.0
 * instead. Shared constants stand for the three non-valid states and are exposed as IPeak.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public class Peak implements IPeak{

    static public final IPeak NOT_DATA_PEAK = new Peak(EPeakState.NoData);
    static public final IPeak NOT_DETECTED_PEAK = new Peak(EPeakState.NotDetected);
    static public final IPeak SYNCHRO_LOSS_PEAK = new Peak(EPeakState.SynchroLoss);

    public enum EPeakState{
        Valid       ,
        NoData      ,
        NotDetected ,
        SynchroLoss
    }

    private EPeakState state;
    private double amp, tof;

    /**
     * Non-valid peaks start with amplitude 0 and tof NaN; the public no-argument constructor uses
     * this with NoData.
     */
    private Peak(EPeakState state){
        this.state = state;
        this.amp = 0d;
        this.tof = Double.NaN;
    }

    public Peak() {
        this(EPeakState.NoData);
    }

    public Peak(final double amp, final double tof) {
        this.state = EPeakState.Valid;
        this.amp = amp;
        this.tof = tof;
    }

    @Override
    public double getAmp() {
        return this.amp;
    }



    public void setAmp(final double amp){
        this.amp = amp;
    }


    @Override
    public double getTof() {
        return this.tof;
    }



    public void setTof(final double tof){
        this.tof = tof;
    }


    @Override
    public boolean isValid() {
        return this.state == EPeakState.Valid;
    }

    @Override
    public boolean isNoData() {
        return this.state == EPeakState.NoData;
    }

    @Override
    public boolean isNotDetected() {
        return this.state == EPeakState.NotDetected;
    }

    @Override
    public boolean isSynchroLoss() {
        return this.state == EPeakState.SynchroLoss;
    }

    /**
     * Switching to any non-valid state clears amplitude to 0 and tof to NaN; switching to Valid
     * keeps whatever amp and tof the peak already holds.
     */
    public void setState(final EPeakState state){
        if( state != EPeakState.Valid ){
            this.amp = 0d;
            this.tof = Double.NaN;
        }
        this.state = state;
    }

    /**
     * Valid peaks are copied with their numbers. Other peaks are rebuilt from the state alone, so
     * their copy has amplitude 0 and tof NaN even if setAmp or setTof changed the source.
     */
    @Override
    public IPeak clone() {
        if( state == EPeakState.Valid )
            return new Peak(this.amp, this.tof);
        else
            return new Peak(this.state);
    }

    public void copy(final IPeak peak){
        if( peak.isValid() ) {
            this.state = EPeakState.Valid;
            this.amp = peak.getAmp();
            this.tof = peak.getTof();
        } else {
            // If the source reports none of the four states, the previous state is kept, while the
            // numbers are still reset below.
            if( peak.isNoData() )
                this.state = EPeakState.NoData;
            else if( peak.isNotDetected() )
                this.state = EPeakState.NotDetected;
            else if( peak.isSynchroLoss() )
                this.state = EPeakState.SynchroLoss;
            this.amp = 0d;
            // Here a non-valid peak gets tof 0.0, not the NaN used by setState and clone, so such
            // peaks do not compare equal to the NOT_* constants.
            this.tof = 0.0;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof  Peak) {
            final Peak other = (Peak) obj;
            // Fields are compared with !=, and NaN != NaN is true. So two non-valid peaks holding
            // a NaN tof compare unequal unless they are the same object; for example, clone() of
            // NOT_DATA_PEAK is not equal to it.
            if (this.amp != other.amp)
                return false;
            if (this.tof != other.tof)
                return false;
            if (this.state != other.state)
                return false;
            return true;
        }else
            return false;
    }
}
