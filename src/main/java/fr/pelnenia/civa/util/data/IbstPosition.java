/*
 * Immutable value holding four int indices, incMec, balMec, balElec and tir, fixed by the
 * constructor. equals and hashCode both draw on all four fields, so two positions built with the
 * same numbers match as map or set keys. toString prints the four values after the simple class
 * name.
 */
package fr.pelnenia.civa.util.data;

import fr.pelnenia.common.util.HashUtil;

public final class IbstPosition {
    private final int incMec;
    private final int balMec;
    private final int balElec;
    private final int tir;

    public IbstPosition(int incMec, int balMec, int balElec, int tir) {
        this.incMec = incMec;
        this.balMec = balMec;
        this.balElec = balElec;
        this.tir = tir;
    }

    public int getIncMec() {
        return incMec;
    }

    public int getBalMec() {
        return balMec;
    }

    public int getBalElec() {
        return balElec;
    }

    public int getTir() {
        return tir;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(obj instanceof IbstPosition)) {
            return false;
        }

        IbstPosition other = (IbstPosition)obj;
        boolean eq = true;
        eq = eq && incMec == other.incMec;
        eq = eq && balMec == other.balMec;
        eq = eq && balElec == other.balElec;
        eq = eq && tir == other.tir;
        return eq;
    }

    @Override
    public int hashCode() {

        // Starts from HashUtil.seed() and folds in the same four fields that equals compares, in
        // the same order.
        int hash = HashUtil.seed();
        hash = HashUtil.hash(hash, incMec);
        hash = HashUtil.hash(hash, balMec);
        hash = HashUtil.hash(hash, balElec);
        hash = HashUtil.hash(hash, tir);
        return hash;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
            "[" +
            "incMec=" + Integer.toString(incMec) +
            ",balMec=" + Integer.toString(balMec) +
            ",balElec=" + Integer.toString(balElec) +
            ",tir=" + Integer.toString(tir) +
            "]";
    }
}
