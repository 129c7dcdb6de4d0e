package fr.privenex.impact.table.attribut;

public abstract class ACaptureAttributAccessor<_LINE_> implements ICaptureAttributAccessor {

	private final Class<_LINE_> type;

	public ACaptureAttributAccessor(final Class<_LINE_> type) {
		this.type = type;
	}

	@Override
	public final RData getData(final Object cell, final RData cdata) {
		// The check runs from the runtime class of cell, so it passes when cell's class equals
		// type or is a supertype of it; a subclass of type fails and throws.
		if (cell.getClass().isAssignableFrom(this.type)) {
			return this.getDataAdapter((_LINE_) cell, cdata);
		}
		throw new RuntimeException();
	}

	protected abstract RData getDataAdapter(_LINE_ cell, RData cdata);

	@Override
	public final RData getData(final Object cell) {
		return this.getData(cell, new RData());
	}

	@Override
	public final void setData(final Object cell, final Object wdata) {
		if (cell.getClass().isAssignableFrom(this.type)) {
			this.setDataAdapter((_LINE_) cell, wdata);
		} else {
			throw new RuntimeException();
		}
	}

	protected abstract void setDataAdapter(_LINE_ cell, Object wdata);

}
