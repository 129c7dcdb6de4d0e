/*
 * An immutable set of indices (incr, bal, rafale, sequence, shot, gate) with a fixed-width text
 * form.
 */
package fr.pelnenia.impact.imagerie.algo.common;

public class Indices {
    public final short incr;
    public final short bal;
    public final byte rafale;
    public final short sequence;
    public final short shot;
    public final byte gate;

    /**
     * The parameter order puts bal before incr, unlike the order of the fields.
     */
    public Indices(short bal, short incr, byte rafale, short sequence, short shot, byte gate) {
        super();
        this.incr = incr;
        this.bal = bal;
        this.rafale = rafale;
        this.sequence = sequence;
        this.shot = shot;
        this.gate = gate;
    }

    @Override
    public String toString() {
        // The fields are padded to fixed widths, so incr 12 appears as "Incr:    12", which keeps
        // the printed lines aligned.
        return String.format(
                "[Incr:%6d; Bal:%6d; Raf:%2d; Seq:%4d; Shot:%4d; Gate:%2d]",
                incr, bal, rafale, sequence, shot, gate);
    }
}
