/*
 * Stores a length and a throat as final doubles under WeldState. NozzleWeldKState and
 * NozzleWeldVState pass both up through super(length, throat) and then add their own fields.
 */
package fr.pelnenia.impact.uimodel.state;

public class NozzleWeldState extends WeldState {
    public final double length;
    public final double throat;

    public NozzleWeldState(double length, double throat) {
        this.length = length;
        this.throat = throat;
    }

    public final double getLength() {
        return this.length;
    }

    public final double getThroat() {
        return this.throat;
    }
}
