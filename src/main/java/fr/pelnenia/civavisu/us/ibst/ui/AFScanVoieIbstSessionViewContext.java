package fr.pelnenia.civavisu.us.ibst.ui;

import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.base.ui.AAscanFscanViewContext;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

/**
 * A-scan / F-scan context of an IBST view context, on the signal of the channel the cursors point at: the
 * sample cursor is cursor 4 of the context, the time and amplitude cursors its quantities 10 and
 * 12, the second cursors those of its second cursor set.
 */
public class AFScanVoieIbstSessionViewContext extends AAscanFscanViewContext {

	/**
	 * Index into both getCurseurs() and getCurseurs2(); each array needs at least five entries.
	 */
	private static final int ECH_CURSOR = 4;
	/**
	 * Quantity indexes passed to getQteCurseur and getQte2Curseur for time and amplitude.
	 */
	private static final int QTE_TEMPS = 10;
	private static final int QTE_AMPLITUDE = 12;

	/**
	 * Every getter delegates here, so cursors, limits and units are the context's own nodes,
	 * shared with its other views.
	 */
	private final IIbstViewContext viewContext;

	public AFScanVoieIbstSessionViewContext(final IIbstViewContext viewContext) {
		this.viewContext = viewContext;
	}

	@Override
	public IInstanceNode<ISignalInstance> getSignalNode() {
		// The signal of the current channel; the shot variant reads getTirSignalNode instead.
		return viewContext.getVoieSignalNode();
	}

	@Override
	public IDoubleRangeNode getSignalLimits() {
		return viewContext.getSignalLimits();
	}

	@Override
	public IIntegerNode getCurseurEchantillon() {
		return viewContext.getCurseurs()[ECH_CURSOR];
	}

	@Override
	public IIntegerNode getCurseurEchantillon2() {
		// Same index as the first sample cursor, taken from the second cursor set.
		return viewContext.getCurseurs2()[ECH_CURSOR];
	}

	@Override
	public IValueNode<Double> getCurseurTemps() {
		return viewContext.getQteCurseur(QTE_TEMPS);
	}

	@Override
	public IValueNode<Double> getCurseur2Temps() {
		return viewContext.getQte2Curseur(QTE_TEMPS);
	}

	@Override
	public IValueNode<Double> getCurseurAmplitude() {
		return viewContext.getQteCurseur(QTE_AMPLITUDE);
	}

	@Override
	public IValueNode<Double> getCurseur2Amplitude() {
		return viewContext.getQte2Curseur(QTE_AMPLITUDE);
	}

	@Override
	public IUnitNode getTempsUnitNode() {
		return viewContext.getTempsUnitNode();
	}

	@Override
	public IUnitNode getAmpUnitNode() {
		return viewContext.getAmpUnitNode();
	}
}
