/*
 * Runs a finite state machine over an enum type, where each allowed move is a Runnable registered
 * under its source and destination pair. setState looks up the pair for the current state and the
 * requested state, runs that Runnable, and then records the new state both in a field and in a
 * read-only node that observers can watch. Any pair that was not registered is rejected, and there
 * is no default transition.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.fsm;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.HashMap;
import java.util.Map;

public final class FSM<S extends Enum<S>> {

    private S currentState;
    private final INode<S> stateNode;
    private final Map<MapKey2<S, S>, Runnable> transitionMap = new HashMap<>();

    /**
     * The initial state is kept only in currentState; stateNode receives a value through setValue
     * only in setState.
     */
    public FSM(S initialState) {
        stateNode = new ANode<S>(null) {
        };
        currentState = initialState;
    }

    public IRONode<S> getStateNode() {
        return stateNode;
    }

    /**
     * Each pair can be registered once; registering the same pair again throws instead of
     * replacing the existing Runnable.
     */
    public void addTransition(S src, S dst, Runnable transition) {
        MapKey2<S, S> key = new MapKey2<>(src, dst);
        if (transitionMap.containsKey(key)) {
            throw new RuntimeException("Transistion already exists !");
        }
        transitionMap.put(key, transition);
    }

    public void setState(S state) {
        String msg = "-- FSM : set state from " + ((currentState == null) ? "null" : currentState.toString()) + " to " + ((state == null) ? "null" : state.toString());
        LogSettings.printLn(msg);
        MapKey2<S, S> key = new MapKey2<>(currentState, state);
        Runnable transition = transitionMap.get(key);
        if (transition == null) {
            throw new RuntimeException("Transition does not available (" + msg + ")");
        }
        // The transition runs before the state changes, so if it throws, currentState and
        // stateNode both keep the previous state.
        transition.run();
        currentState = state;
        stateNode.setValue(state);
    }

    public S getState() {
        return currentState;
    }
}
