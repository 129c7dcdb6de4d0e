/*
 * Holds an activation flag and two dB levels, levelMaxDB and levelMinDB. Values are kept as
 * passed: the levels are neither ordered nor bounded, and they stay stored even when activation is
 * false.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class FloatingGateState implements IState {

    public final boolean activation;

    public final double levelMaxDB;

    public final double levelMinDB;

    public FloatingGateState( boolean activation, 
                              double levelMaxDB,
                              double levelMinDB ) {

        this.activation = activation;
        this.levelMaxDB = levelMaxDB;
        this.levelMinDB = levelMinDB;

    }

    public final boolean getActivation() {
        return this.activation;
    }

    public final double getLevelMaxDB() {
        return this.levelMaxDB;
    }

    public final double getLevelMinDB() {
        return this.levelMinDB;
    }

}
