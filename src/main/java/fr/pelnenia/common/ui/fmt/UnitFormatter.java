package fr.pelnenia.common.ui.fmt;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Specialization of CivaFormatter to format double values according to the unit given as first contructor parameter.
 * <p>
 * Note that it keeps listening to unit change (performed with {@link IUnitNode}) to adapt precision and format.
 * 
 */
public class UnitFormatter extends CivaFormatter {

	private static final long serialVersionUID = 496773050372657698L;

	private final IUnitNode unitNode;
	private IUnit unit;
	private final UnitListener unitLst = new UnitListener();

	/**
	 * Constructor.
	 * 
	 * @param unitNode
	 *            source of the unit and of its change notifications. Can be
	 *            <code>null</code>.
	 */
	public UnitFormatter(final IUnitNode unitNode) {
		super();

		this.unitNode = unitNode;
		if (unitNode != null) {
			// The unit must be read before configureFormatter, which chooses precision from its
			// name.
			unit = unitNode.getValue();
			// The formatter keeps listening to the node for its lifetime; nothing shown stops the
			// listener.
			unitLst.listenTo(unitNode);
		}
		configureFormatter();
	}

	@Override
	protected double displayedToRaw(final double displayed) {

		if (unit != null) {
			return unit.getRaw(displayed);
		}

		return displayed;
	}

	@Override
	protected double rawToDisplayed(final double raw) {
		if (unit != null) {
			return unit.getDisplayed(raw);
		}

		return raw;
	}

	private void handleUnitChange() {
		if (unitNode != null) {
			// The unit is read again from the node so conversions follow the new unit.
			unit = unitNode.getValue();
		}
		configureFormatter();
		// Forces the field to show its value again in the new unit and format.
		updateDisplay();

	}

	/**
	 * Configure formatter according to default data unit.
	 */
	private void configureFormatter() {
		// Any unit not named below, or a null unit or name, falls back to 3 digits with scientific
		// switching.
		boolean initialized = false;

		if (unit != null) {
			String unitName = unit.getName();
			if (unitName != null) {
				// These literal settings match the constants in UnitsFormat; keep both in step
				// when changing one.
				if (unitName.equals("dB")) {
					setMaximumFractionDigits(1);
					setSwitchToEngNotation(false);
					initialized = true;

				} else if (unitName.equals("%")) {
					setMaximumFractionDigits(0);
					setSwitchToEngNotation(true);
					initialized = true;

				} else if (unitName.equals("µs")) {
					setMaximumFractionDigits(2);
					setSwitchToEngNotation(true);
					initialized = true;

				} else if (unitName.equals("MHz")) {
					setMaximumFractionDigits(2);
					setSwitchToEngNotation(true);
					initialized = true;

				} else if (unitName.equals("°")) {
					setMaximumFractionDigits(2);
					setSwitchToEngNotation(false);
					initialized = true;

				} else if (unitName.equals("rad")) {
					setMaximumFractionDigits(3);
					setSwitchToEngNotation(false);
					initialized = true;

				} else if (unitName.equals(MmUnit.getInstance().getName())) {
					setMaximumFractionDigits(2);
					setSwitchToEngNotation(false);
					initialized = true;
				}
			}
		}

		if (!initialized) {
			setMaximumFractionDigits(3);
			setSwitchToEngNotation(true);
		}
	}

	private class UnitListener extends ADataNodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			handleUnitChange();
		}
	}
}
