/*
 * Keeps a group of boolean nodes in single selection unless Control is held. A global AWT key
 * listener records the Control state. An invalidation listener shared by every added node clears
 * all the other nodes and then notifies the callback.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.INode;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Utilitaire permettant de gerer la selection basique des capture indications.
 * Selection unique ou multiple grace a la touche control.
 *
 */
public class CaptureNodeSelectionListener {
	public interface IListener {
		void onChanged();
	}
	
	boolean actionGroup = false;
    /**
     * Set while the listener itself clears other nodes. The invalidations raised by those setValue
     * calls are therefore ignored, and the callback fires once per outside change.
     */
    boolean inProgressInternal = false;
    private final InvalidationListener invalidationTrigger;
    private final List<INode<Boolean>> nodes = new ArrayList<>();

    /**
     * Control state from the most recent key event anywhere in the application, not from the
     * change being handled.
     */
    private transient boolean ctrDown;

    public CaptureNodeSelectionListener(final IListener callback) {
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			
			@Override
			public void eventDispatched(AWTEvent event) {
				if (event instanceof KeyEvent)
					ctrDown = ((KeyEvent) (event)).isControlDown();
			}
		}, AWTEvent.KEY_EVENT_MASK);
        
        invalidationTrigger = new InvalidationListener() {

			@Override
			public void invalidated(Observable observable) {
				// While actionGroup is true, a change neither clears the other nodes nor reaches
				// the callback.
				if (actionGroup || inProgressInternal) {
					return;
				}
				
				inProgressInternal = true;
				// remove others flag if control not pressed
				if (!ctrDown) {
					for (INode<Boolean> n : nodes) {
						if (n == observable)
							continue;

						n.setValue(false);
					}
				}
				inProgressInternal = false;
				// propagate events
				callback.onChanged();

			}
            
        };
    }

    protected void addNode(INode<Boolean> node) {
        node.addListener(invalidationTrigger);
        nodes.add(node);
    }

    protected void removeNode(INode<Boolean> node) {
        node.removeListener(invalidationTrigger);
        nodes.remove(node);
    }

    protected void release() {
        nodes.forEach(n -> n.removeListener(invalidationTrigger));
        nodes.clear();
    }
}
