package fr.privenex.impact.table.attribut;

public abstract class ACaptureAttributAccessor<_LINE_> implements ICaptureAttributAccessor {

	private final Class<_LINE_> type;

	public ACaptureAttributAccessor(final Class<_LINE_> type) {
		this.type = type;
	}

	@Override
	public final RData getData(final Object cell, final RData cdata) {
		// The check runs from type, so it passes when cell's class equals
		// type or is a subclass of it; any other class fails and throws.
		if (this.type.isAssignableFrom(cell.getClass())) {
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
		if (this.type.isAssignableFrom(cell.getClass())) {
			this.setDataAdapter((_LINE_) cell, wdata);
		} else {
			throw new RuntimeException();
		}
	}

	protected abstract void setDataAdapter(_LINE_ cell, Object wdata);

}
