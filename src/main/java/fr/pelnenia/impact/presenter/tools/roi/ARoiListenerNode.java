package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * An abstract node which updates value from sub-classed computeRoi when any change occurs in listed nodes.
 * Subclasses only return a value object which corresponds to the present state of model.
 *
 * @param <T> The class of the value
 */
abstract class ARoiListenerNode<T> implements IReleaseResources {
	private T value;
	private final List<IRONode<?>> listenedNodes = new ArrayList<>();
	private final InvalidationListener listener;
	
	public ARoiListenerNode(final List<IRONode<?>> modelNodes) {
		super();
		this.listener = new InvalidationListener() {
			@Override
			public void invalidated(final Observable observable) {
				// Every model change replaces the whole value with a freshly computed one, and
				// only then is postProcessAction called, so it sees the new value.
				ARoiListenerNode.this.setValue(computeRoi());
				postProcessAction();
			}
		};
		// Every node is listened to, and any invalidation triggers a full recompute. A node listed
		// twice gets the listener twice and recomputes twice.
		for (final IRONode<?> node : modelNodes) {
			node.addListener(this.listener);
			this.listenedNodes.add(node);
		}
	}
	
	@Override
	public void releaseResources() {
		// This detaches from exactly the nodes attached in the constructor. Clearing the list
		// makes a second call a no-op.
		for (final IRONode<?> node : this.listenedNodes) {
			node.removeListener(this.listener);
		}
		this.listenedNodes.clear();
	}

	/**
	 * Invoked just after value update.
	 */
	public void postProcessAction() {
	};

	public ARoiListenerNode(final IRONode<?>... listenedNodes) {
		this(Arrays.asList(listenedNodes));
	}

	// Computes the initial value
	public final void initRoi() {
		// Listeners are attached in the constructor but nothing is computed there, so getValue
		// returns null until this is called.
		setValue(computeRoi());
	}

	/**
	 * @return The value
	 */
	protected abstract T computeRoi();

	/**
	 * @return The value
	 */
	public final T getValue() {
		return this.value;
	}

	public final void setValue(T value) {
		this.value = value;
	}
}
