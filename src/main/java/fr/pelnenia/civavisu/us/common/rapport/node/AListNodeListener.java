package fr.pelnenia.civavisu.us.common.rapport.node;

/**
 * Abstract implementation of the {@link IListNodeListener} routing all the change event to a single method.
 */
public abstract class AListNodeListener implements IListNodeListener{
	
	/**
	 * Called for every event, whether add, remove, data change or close, with no way to tell them
	 * apart.
	 */
	protected abstract void routine();

	@Override
	public void elementAdded() {
		routine();
	}

	@Override
	public void elementRemoved() {
		routine();
	}

	@Override
	public void dataChanged() {
		routine();
	}

	@Override
	public void closed() {
		routine();
	}

}
