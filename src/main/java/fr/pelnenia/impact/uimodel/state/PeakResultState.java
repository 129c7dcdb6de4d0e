/*
 * Captures one peak result as eighteen values fixed at construction. They are a value, four
 * averaged values, increment and balayage with their int indices, and the sequence, tir and
 * channel numbers. The rest are tps, depth, posX, posY and posZ doubles and an EnumTypePic kind.
 * OperatorPeakResultState holds three of these, one for amplitude and one each for the depth
 * minimum and maximum, and each getter returns its field unchanged with no validation.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumTypePic;

public class PeakResultState implements IState {
    public final double value;
    public final double averageValue;
    public final double averageTofValue;
    public final double averageSoundPathTofValue;
    /**
     * averageSoundPathTofValue and averageSoundPathMmValue are two separate stored doubles;
     * nothing in this class converts one into the other.
     */
    public final double averageSoundPathMmValue;
    public final double increment;
    public final double balayage;
    /**
     * numIncrement through numChannel are five int counters, while increment and balayage are
     * doubles, so the position and its index are stored separately and can disagree if the caller
     * passes mismatched values.
     */
    public final int numIncrement;
    public final int numBalayage;
    public final int numSequence;
    public final int numTir;
    public final int numChannel;
    public final double tps;
    public final double depth;
    public final double posX;
    public final double posY;
    public final double posZ;
    public final EnumTypePic typePic;

    /**
     * Takes eighteen positional arguments in runs of one type: seven doubles, then five ints, then
     * five doubles, then the EnumTypePic. Swapping two arguments within a run, for example posX
     * and posY, still compiles, so only this order protects callers.
     */
    public PeakResultState(double value, double averageValue, double averageTofValue, double averageSoundPathTofValue, double averageSoundPathMmValue, double increment, double balayage, int numIncrement, int numBalayage, int numSequence, int numTir, int numChannel, double tps, double depth, double posX, double posY, double posZ, EnumTypePic typePic) {
        this.value = value;
        this.averageValue = averageValue;
        this.averageTofValue = averageTofValue;
        this.averageSoundPathTofValue = averageSoundPathTofValue;
        this.averageSoundPathMmValue = averageSoundPathMmValue;
        this.increment = increment;
        this.balayage = balayage;
        this.numIncrement = numIncrement;
        this.numBalayage = numBalayage;
        this.numSequence = numSequence;
        this.numTir = numTir;
        this.numChannel = numChannel;
        this.tps = tps;
        this.depth = depth;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.typePic = typePic;
    }

    public final double getValue() {
        return this.value;
    }

    public final double getAverageValue() {
        return this.averageValue;
    }

    public final double getAverageTofValue() {
        return this.averageTofValue;
    }

    public final double getAverageSoundPathTofValue() {
        return this.averageSoundPathTofValue;
    }

    public final double getAverageSoundPathMmValue() {
        return this.averageSoundPathMmValue;
    }

    public final double getIncrement() {
        return this.increment;
    }

    public final double getBalayage() {
        return this.balayage;
    }

    public final int getNumIncrement() {
        return this.numIncrement;
    }

    public final int getNumBalayage() {
        return this.numBalayage;
    }

    public final int getNumSequence() {
        return this.numSequence;
    }

    public final int getNumTir() {
        return this.numTir;
    }

    public final int getNumChannel() {
        return this.numChannel;
    }

    public final double getTps() {
        return this.tps;
    }

    public final double getDepth() {
        return this.depth;
    }

    public final double getPosX() {
        return this.posX;
    }

    public final double getPosY() {
        return this.posY;
    }

    public final double getPosZ() {
        return this.posZ;
    }

    public final EnumTypePic getTypePic() {
        return this.typePic;
    }
}
