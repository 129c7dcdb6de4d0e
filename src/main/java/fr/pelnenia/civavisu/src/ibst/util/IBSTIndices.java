/*
 * Serializable value holding five grid coordinates, I, B, S, T and V. IBSTIndexationTool encodes
 * and decodes these to and from a linear index. All fields are final and set once in the
 * constructor.
 */
package fr.pelnenia.civavisu.src.ibst.util;

import java.io.Serializable;

public final class IBSTIndices implements Serializable
{
    private static final long serialVersionUID = 2334081873295608789L;

    /**
     * Représente l'indice d'incidence mécanique
     */
    private final int I;

    /**
     * Représente le balayage mécanique
     */
    private final int B;

    /**
     * Représente le balayage électronique
     */
    private final int S;

    /**
     * Représente le tir
     */
    private final int T;

    /**
     * Représente le numero de la voie
     */
    private final int V;

    /**
     * Arguments map in order to I, B, S, T, V; balElec becomes S.
     */
    public IBSTIndices(int incMec, int balMec, int balElec, int tir, int numVoie)
    {
        this.I = incMec;
        this.B = balMec;
        this.S = balElec;
        this.T = tir;
        this.V = numVoie;
    }

    /**
     * Compares all five coordinates, V included. obj must be non-null, since its fields are read
     * directly.
     */
    public boolean equals(IBSTIndices obj)
    {
        return (I == obj.I && B == obj.B && S == obj.S && T == obj.T && V == obj.V);
    }

    @Override
    public String toString()
    {
        // Prints I, B, S and T only, so indices that differ only by V print the same.
        return "[I=" + I + ", B=" + B + ", S=" + S + ", T=" + T + "]";
    }

    public int getI()
    {
        return I;
    }

    public int getB()
    {
        return B;
    }

    public int getS()
    {
        return S;
    }

    public int getT()
    {
        return T;
    }

    public int getV()
    {
        return V;
    }
}
