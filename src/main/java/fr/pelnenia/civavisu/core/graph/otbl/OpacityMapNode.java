/*
 * Builds an opacity map from a data domain and user settings, and publishes it as this node's
 * value. The constructor and each transaction end call udpateValue. It reads the data domain and
 * clips the function domain to it, or to its absolute value when symmetric. It then creates either
 * a piecewise-linear map from the control points or a standard map from the end opacities and
 * power. Setters only record settings and call cancelInstance. Four lazily created child nodes
 * mirror the current map's power and end opacities, and write clamped edits back through those
 * setters.
 */
package fr.pelnenia.civavisu.core.graph.otbl;

import fr.pelnenia.math.func.MathInterval;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An {@link OpacityMapNode} generates an {@link IOpacityMap}.
 */
public final class OpacityMapNode extends ValueNode<IOpacityMap> implements IOpacityMapNode {
	/**
	 * Shared arrays holding every enum constant; the public constructor authorizes all of them, so
	 * the getters hand out copies instead of these arrays.
	 */
	private static final EFunctionType[] allFunctionTypes = EFunctionType.values();
	private static final ESymmetryType[] allSymmetryTypes = ESymmetryType.values();

	// Authorized and current user-defined data for the interval to compute the opacity map
	private final EFunctionType[] authorizedFunctionTypes;
	private final ESymmetryType[] authorizedSymmetryTypes;

	private final IROValueNode<Interval> dataDomainNode;
	private final IROValueNode<Interval> functionDomainNode;
	/**
	 * Set when the function domain node reports new content; newValue then replaces any bounds set
	 * through the setters with that node's value, and udpateValue clears the flag.
	 */
	private boolean functionDomainChanged = false;

	private Interval functionDomain;
	private EFunctionType functionType;
	private ESymmetryType symmetryType;
	private double power;
	/**
	 * Parallel control-point arrays: values holds abscissas that start at 0 and end at 1, and
	 * opacities holds the matching opacity at the same index; both start as the two points (0, 0)
	 * and (1, 1).
	 */
	private double[] opacities;
	private double[] values;
	private double minAmplitude, maxAmplitude;

	// Nodes
	private MinOpacityNode minOpacityNode;
	private MaxOpacityNode maxOpacityNode;
	private PowerNode powerNode;
	private PowerIntNode powerIntNode;

	public OpacityMapNode(IROValueNode<Interval> dataDomainNode) {
		this(allFunctionTypes, allSymmetryTypes, dataDomainNode, createFunctionDomainNode(dataDomainNode), ESymmetryType.Symmetric);
	}

	/**
	 * Defaults are a linear function, power 1, a ramp from opacity 0 to 1, and amplitudes equal to
	 * the initial function domain bounds. Both domain nodes are listened to before the first
	 * udpateValue.
	 */
	private OpacityMapNode(
			EFunctionType[] authorizedFunctionTypes,
			ESymmetryType[] authorizedSymmetryTypes,
			IROValueNode<Interval> dataDomainNode,
			IROValueNode<Interval> functionDomainNode,
			ESymmetryType symmetryType) {
		this.authorizedFunctionTypes = authorizedFunctionTypes;
		this.authorizedSymmetryTypes = authorizedSymmetryTypes;
		this.dataDomainNode = dataDomainNode;
		this.functionDomainNode = functionDomainNode;
		functionDomain = functionDomainNode.getValue();
		this.symmetryType = symmetryType;
		functionType = EFunctionType.Linear;
		power = 1d;
		opacities = new double[] {0d, 1d};
		values = new double[] {0d, 1d};
		minAmplitude = functionDomain.getMin();
		maxAmplitude = functionDomain.getMax();
		listenTo(functionDomainNode);
		listenTo(dataDomainNode);
		udpateValue();
	}

	private static IROValueNode<Interval> createFunctionDomainNode(IROValueNode<Interval> dataDomainNode) {
		return new FunctionDomainNode(dataDomainNode);
	}

	/**
	 * Holds the data domain intersected with [0, +∞) and recomputes it at the end of each
	 * transaction; for a data domain of [-3, 5] it holds [0, 5].
	 */
	private static class FunctionDomainNode extends ValueNode<Interval> {
		private final IROValueNode<Interval> dataDomainNode;

		public FunctionDomainNode(IROValueNode<Interval> dataDomainNode) {
			this.dataDomainNode = dataDomainNode;
			listenTo(dataDomainNode);
			updateValue();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			updateValue();
		}

		private void updateValue() {
			changeCurrentValue(dataDomainNode.getValue().getIntersection(new Interval(0d, +Double.POSITIVE_INFINITY)));
		}
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		// Only content changes of the function domain node raise the flag; events from the data
		// domain node go straight to the superclass.
		if (evt.getSource() == functionDomainNode && evt.getPropertyName().equals("DataNodeContent")) {
			functionDomainChanged = true;
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		udpateValue();
	}

	@Override
	public EFunctionType[] getAuthorizedFunctionTypes() {
		// Returns a copy, so callers cannot alter the authorized set, which by default is the
		// shared static array.
		return Arrays.copyOf(authorizedFunctionTypes, authorizedFunctionTypes.length);
	}

	@Override
	public ESymmetryType[] getAuthorizedSymmetryTypes() {
		return Arrays.copyOf(authorizedSymmetryTypes, authorizedSymmetryTypes.length);
	}

	@Override
	public void setFunctionDomainMin(double min) {
		// The new bound lasts only until the function domain node next changes, and newValue still
		// intersects it with the data domain.
		if (functionDomain.getMin() != min) {
			functionDomain = new Interval(min, functionDomain.getMax());
			cancelInstance();
		}
	}

	@Override
	public void setFunctionDomainMax(double max) {
		if (functionDomain.getMax() != max) {
			functionDomain = new Interval(functionDomain.getMin(), max);
			cancelInstance();
		}
	}

	@Override
	public void setFunctionType(EFunctionType functionType) {
		// A null or unauthorized type throws IllegalArgumentException; setting the current type
		// again does nothing.
		if (functionType != null && Arrays.asList(authorizedFunctionTypes).contains(functionType)) {
			if (this.functionType != functionType) {
				this.functionType = functionType;
				cancelInstance();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setSymmetryType(ESymmetryType symmetryType) {
		if (symmetryType != null && Arrays.asList(authorizedSymmetryTypes).contains(symmetryType)) {
			if (this.symmetryType != symmetryType) {
				this.symmetryType = symmetryType;
				cancelInstance();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setPower(double power) {
		if (this.power != power) {
			this.power = power;
			cancelInstance();
		}
	}

	@Override
	public void setMinOpacity(double minOpacity) {
		// No clamping here: newValue raises a negative minimum to 0 on the next rebuild.
		if (opacities[0] != minOpacity) {
			opacities[0] = minOpacity;
			cancelInstance();
		}
	}

	@Override
	public void setMaxOpacity(double maxOpacity) {
		// No clamping here: newValue lowers a maximum above 1 to 1 on the next rebuild.
		if (opacities[opacities.length - 1] != maxOpacity) {
			opacities[opacities.length - 1] = maxOpacity;
			cancelInstance();
		}
	}

	@Override
	public void setMinAmplitude(double minAmplitude) {
		if (this.minAmplitude != minAmplitude) {
			this.minAmplitude = minAmplitude;
			cancelInstance();
		}
	}

	@Override
	public void setMaxAmplitude(double maxAmplitude) {
		if (this.maxAmplitude != maxAmplitude) {
			this.maxAmplitude = maxAmplitude;
			cancelInstance();
		}
	}

	@Override
	public Point2DImm[] getPoints() {
		// Pairs values[i] with opacities[i] as (x, y); this relies on both arrays having the same
		// length.
		Point2DImm[] points = new Point2DImm[values.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point2DImm(values[i], opacities[i]);
		}
		return points;
	}

	@Override
	public void setIntermediaryPoints(Point2DImm[] points) {
		// Points are accepted only when sorted by x; otherwise IllegalArgumentException is thrown.
		// The ends keep abscissas 0 and 1 and the current min and max opacities, and the given
		// points go between them.
		if (values.length == opacities.length && isSorted(points)) {
			double minOpacity = opacities[0];
			double maxOpacity = opacities[opacities.length - 1];
			values = new double[points.length + 2];
			opacities = new double[points.length + 2];
			values[0] = 0d;
			values[values.length - 1] = 1d;
			opacities[0] = minOpacity;
			opacities[opacities.length - 1] = maxOpacity;
			for (int i = 0; i < points.length; i++) {
				values[i + 1] = points[i].getX();
				opacities[i + 1] = points[i].getY();
			}
			// In each run of equal abscissas only the first and last points survive, which keeps a
			// vertical step. For values [0, 0.5, 0.5, 0.5, 1], the run at indices 1 to 3 loses
			// index 2, giving [0, 0.5, 0.5, 1].
			List<Integer> toRemove = new ArrayList<>();
			for (int i = 0; i < values.length - 1; i++) {
				int j;
				for (j = i + 1; j < values.length && values[j] == values[i]; j++) {
					// Nothing to do.
				}
				for (int k = i + 1; k < j - 1; k++) {
					toRemove.add(k);
				}
				// Jumps to the run's last index; the loop increment then moves to the next
				// distinct abscissa.
				i = j - 1;
			}
			int newSize = values.length - toRemove.size();
			double[] newVal = new double[newSize];
			double[] newOp = new double[newSize];
			int off = 0;
			// off counts the indices removed so far, shifting kept points left to close the gaps.
			for (int i = 0; i < values.length; i++) {
				if (toRemove.contains(i)) {
					off++;
				} else {
					newVal[i - off] = values[i];
					newOp[i - off] = opacities[i];
				}
			}
			values = newVal;
			opacities = newOp;

			cancelInstance();
		} else {
			throw new IllegalArgumentException();
		}
	}

	private static boolean isSorted(Point2DImm[] points) {
		for (int i = 1; i < points.length; i++) {
			if (points[i - 1].getX() > points[i].getX()) { return false; }
		}
		return true;
	}

	@Override
	public IValueNode<Double> getMinOpacityNode() {
		// Created on first request and reused; from then on the child listens to this node.
		if (minOpacityNode == null) {
			minOpacityNode = new MinOpacityNode(this);
		}
		return minOpacityNode;
	}

	@Override
	public IValueNode<Double> getMaxOpacityNode() {
		if (maxOpacityNode == null) {
			maxOpacityNode = new MaxOpacityNode(this);
		}
		return maxOpacityNode;
	}

	@Override
	public IValueNode<Double> getPowerNode() {
		if (powerNode == null) {
			powerNode = new PowerNode(this);
		}
		return powerNode;
	}

	@Override
	public IValueNode<Integer> getPowerIntNode() {
		if (powerIntNode == null) {
			powerIntNode = new PowerIntNode(this);
		}
		return powerIntNode;
	}

	/**
	 * Clears the flag only after the map is built, so later rebuilds keep bounds set through the
	 * setters.
	 */
	private void udpateValue() {
		changeCurrentValue(newValue());
		functionDomainChanged = false;
	}

	private IOpacityMap newValue() {
		Interval dataDomain = dataDomainNode.getValue();
		// Clamps the stored array in place: the first opacity is kept at or above 0 and the last
		// at or below 1.
		opacities[0] = Math.max(opacities[0], 0d);
		opacities[opacities.length - 1] = Math.min(opacities[opacities.length - 1], 1d);
		if (functionDomainChanged) {
			functionDomain = functionDomainNode.getValue();
		}
		// Symmetric maps clip against the absolute value of the data domain; the others clip
		// against the data domain itself.
		if (symmetryType == ESymmetryType.Symmetric) {
			functionDomain = abs(dataDomain).getIntersection(functionDomain);
		} else {
			functionDomain = dataDomain.getIntersection(functionDomain);
		}
		// Only the piecewise-linear map uses every control point; the standard map takes just the
		// end opacities and the power.
		if (functionType == EFunctionType.PiecewiseLinear) {
			return new PiecewiseLinearOpacityMap(dataDomain, functionDomain, symmetryType, opacities, generateShortValues(values));
		}
		return new StandardOpacityMap(dataDomain, functionDomain, functionType, symmetryType, opacities[0], opacities[opacities.length - 1], power);
	}

	@SuppressWarnings("checkstyle:MagicNumber")
	private short[] generateShortValues(double[] values) {
		short[] shortValues = new short[values.length];

		//conversion brute de 0 -> 1 , à 1 -> ushort.MAX, la valeur 0 restant inutilisée
		for (int i = 0; i < shortValues.length; i++) {
			// The cast wraps codes above 32767 to negative shorts, so every later read masks with
			// 0xffff to recover the unsigned code.
			shortValues[i] = (short) (0xfffe * values[i] + 1);
		}
		// atténuer les fortes discontinuités, ne pas descendre sous 1, et ne pas dépasser ushort.MAX
		for (int i = 0; i < shortValues.length - 1; i++) {
			// n grows while the next code is at most code[i] + n/2 + 1, using integer division on
			// unsigned values, so the run i to i + n - 1 holds codes nearly equal to code i.
			int n = 1;
			while (i + n < shortValues.length
					&& (0xffff & shortValues[i + n]) <= (0xffff & shortValues[i]) + (n / 2) + 1) {
				n++;
			}
			// ici n > 1 si on a une succession de 1 avec un ecart max, et n = 1, sinon.
			if (n >= 2) {
				// Spreads the run over consecutive integers centred on the midpoint of its first
				// and last codes. Two abscissas of 0.5 both encode to 32768 (65534 × 0.5 + 1).
				// Then n is 2 and first is 32767.5, and the run becomes 32768 and 32769, giving
				// distinct, increasing codes.
				double first = 0.5 * ((0xffff & shortValues[i]) + (0xffff & shortValues[i + n - 1]) - (n - 1));
				// Shifts the run up or down so that it stays within 1 to 0xffff, keeping code 0
				// unused.
				while (first < 1) {
					first += 1;
				}
				while (first + n - 1 > 0xffff) {
					first -= 1;
				}
				for (int k = 0; k < n; k++) {
					shortValues[i + k] = (short) Math.ceil(first + k);
				}
			}
		}

		return shortValues;
	}

	private static Interval abs(Interval interval) {
		// Orders the endpoints, applies MathInterval's abs, and converts the result back.
		return convert(convert(interval).abs());
	}

	private static MathInterval convert(Interval interval) {
		// A non-direct interval has its endpoints swapped so that the MathInterval is built with
		// the smaller bound first.
		if (interval.isDirect()) {
			return MathInterval.newInterval(interval.getMin(), interval.getMax(), true, true);
		}
		return MathInterval.newInterval(interval.getMax(), interval.getMin(), true, true);
	}

	private static Interval convert(MathInterval interval) {
		return new Interval(interval.getMin(), interval.getMax());
	}

	//
	// Internal classes
	//

	private static class PowerNode extends ValueNode<Double> {
		private final IOpacityMapNode opacityMapNode;

		public PowerNode(IOpacityMapNode opacityMapNode) {
			this.opacityMapNode = opacityMapNode;
			listenTo(opacityMapNode);
			updateValue();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			updateValue();
		}

		/**
		 * Mirrors the power of the parent's current map.
		 */
		private void updateValue() {
			changeCurrentValue(opacityMapNode.getValue().getPower());
		}

		@Override
		public boolean isSettable() {
			return true;
		}

		@Override
		public void setValue(Double value) {
			// Negative powers are raised to 0 before reaching the parent's setter.
			opacityMapNode.setPower(Math.max(0d, value));
		}
	}

	private static class PowerIntNode extends ValueNode<Integer> {
		private final IOpacityMapNode opacityMapNode;

		public PowerIntNode(IOpacityMapNode opacityMapNode) {
			this.opacityMapNode = opacityMapNode;
			listenTo(opacityMapNode);
			updateValue();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			updateValue();
		}

		private void updateValue() {
			// Floors the power and raises it to at least 1: a power of 2.7 shows as 2, and 0.4
			// shows as 1.
			int value = (int) Math.max(Math.floor(opacityMapNode.getValue().getPower()), 1d);
			changeCurrentValue(value);
		}

		@Override
		public boolean isSettable() {
			return true;
		}

		@Override
		public void setValue(Integer value) {
			// Writes back a whole power of at least 1, so an edit through this node drops any
			// fractional part.
			opacityMapNode.setPower(Math.max(1, value));
		}
	}

	private static class MinOpacityNode extends ValueNode<Double> {
		private final IOpacityMapNode opacityMapNode;

		public MinOpacityNode(IOpacityMapNode opacityMapNode) {
			this.opacityMapNode = opacityMapNode;
			listenTo(opacityMapNode);
			updateValue();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			updateValue();
		}

		private void updateValue() {
			// Clamps the shown minimum opacity to [0, 1]; for example, 1.3 shows as 1.
			double value = Math.min(Math.max(opacityMapNode.getValue().getMinOpacity(), 0d), 1d);
			changeCurrentValue(value);
		}

		@Override
		public boolean isSettable() {
			return true;
		}

		@Override
		public void setValue(Double value) {
			// Input is clamped to [0, 1] before reaching setMinOpacity.
			opacityMapNode.setMinOpacity(Math.min(Math.max(value, 0d), 1d));
		}
	}

	private static class MaxOpacityNode extends ValueNode<Double> {
		private final IOpacityMapNode opacityMapNode;

		public MaxOpacityNode(IOpacityMapNode opacityMapNode) {
			this.opacityMapNode = opacityMapNode;
			listenTo(opacityMapNode);
			updateValue();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			updateValue();
		}

		private void updateValue() {
			// Clamps the shown maximum opacity to [0, 1].
			double value = Math.min(Math.max(opacityMapNode.getValue().getMaxOpacity(), 0d), 1d);
			changeCurrentValue(value);
		}

		@Override
		public boolean isSettable() {
			return true;
		}

		@Override
		public void setValue(Double value) {
			// Input is clamped to [0, 1] before reaching setMaxOpacity.
			opacityMapNode.setMaxOpacity(Math.min(Math.max(value, 0d), 1d));
		}
	}

}
