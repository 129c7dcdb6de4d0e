package fr.pelnenia.xtools.dn;

public class ValueNode<V> extends AROValueNode<V> implements IValueNode<V> {
	public ValueNode() {
		super();
	}

	public ValueNode(V value) {
		super(value);
	}
	
	@Override
	public boolean isSettable() {
		return true;
	}

	@Override
	public void setValue(V value) {
		assert this.ensureValidThread();

		// Always true here, but subclasses such as ValueNodeFreezable can return false.
		if (this.isSettable()) {
			this.changeCurrentValue(value);
		}
		else {
			// Permit to try to set the value if the same.
			// If the value is the same, just return without doing anything (because it is the same as the current one). If the value is different, throw an exception.
			V currentValue = this.getValue();
			// Identity comparison: an equal but distinct object still counts as a change and
			// throws.
			if (value == currentValue) {
				return;
			}
			throw new UnsupportedOperationException();			
		}
	}

	@Override
	public void setAjusting(boolean ajusting) {
		assert this.ensureValidThread();
		this.changeAjusting(ajusting);
	}
}
