package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.xtools.srv.IServiceProvider;

/**
 * Session context of an application: it holds the probe quantity cursors shared by the views of
 * the application and the services offered to them, and no source data (see
 * {@link ASessionIbstViewContext}).
 */
public class IbstSessionViewContext extends ASessionIbstViewContext {

	/** Probe quantity cursors, by quantity index. */
	private final IPropertyValueNode<Double>[] cursors;

	/**
	 * Asked on each call of isSimulatedData, so the answer always follows the application's
	 * current state.
	 */
	private final IbstAppAdapterNode appAdapterNode;

	private final IServiceProvider services;

	public IbstSessionViewContext(final IPropertyValueNode<Double>[] cursors,
			final IbstAppAdapterNode appAdapterNode, final IServiceProvider services) {
		// The array is kept as given, not copied. It must reach every quantity index asked for,
		// and null entries are allowed.
		this.cursors = cursors;
		this.appAdapterNode = appAdapterNode;
		this.services = services;
	}

	/** The application adapter whose views share this session. */
	public IbstAppAdapterNode getAppAdapterNode() {
		return appAdapterNode;
	}

	/** The data are simulated when the application's are. */
	@Override
	public boolean isSimulatedData() {
		return appAdapterNode.isSimulatedData();
	}

	/** Channels are source data, which a session context does not hold. */
	@Override
	public IIbstViewContext getChannelsViewContext() {
		// A session context holds no channels, so this always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public IServiceProvider getExternalServicesProvider() {
		return services;
	}

	/** The shared cursor of the quantity; a quantity the builder left out gets a cursor at 0. */
	@Override
	protected IPropertyValueNode<Double> buildProbeQteCurseurs(final int qte) {
		// A null entry gets a fresh node at 0 on each call. That node is not shared with the other
		// views of the session.
		return cursors[qte] != null ? cursors[qte] : new PropertyValueNode<>(0.0);
	}

	/** The second cursor of a quantity holds its own value, starting at the first cursor's. */
	@Override
	protected IPropertyValueNode<Double> buildProbe2QteCurseurs(final int qte) {
		// Copies the first cursor's current value, not its node, so moving the second cursor
		// leaves the first one where it is.
		return new PropertyValueNode<Double>(getProbeQteCurseur(qte).getValue());
	}
}
