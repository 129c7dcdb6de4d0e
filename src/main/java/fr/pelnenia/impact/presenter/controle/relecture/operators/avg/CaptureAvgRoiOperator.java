package fr.pelnenia.impact.presenter.controle.relecture.operators.avg;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ACaptureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.Gain;

import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.SwingUtilities;

/**
 * ACapture operator calculant la moyenne EFB(h).
 * Cet operator s'appuie sur la mesure de pic de la capture.
 */
public class CaptureAvgRoiOperator extends ACaptureOperator {
	

	/**
	 * Capture de calculs de la moyenne.
	 */
	private final ICaptureAvg captureAvg;
	
	/**
	 * May be null when no peak operator is registered; the listener is then never attached, so the
	 * value stays NaN.
	 */
	private final CapturePeakMeasureOperator measureOperator;
	
	/**
	 * Valeur de la mesure moyenne EFB(h).
	 */
	private final INode<Double> valueOperatorNode;	
	
	/**
	 * Buidler statique d'un operator.
	*
	* @param captureIndication Capture sur laquelle s'appuie l'operator.
	* @return un operator sur la capture, ou <code>null</code> sans capture de moyenne.
	*/
	public static CaptureAvgRoiOperator build(final ICaptureIndication captureIndication) {
		// Without an average capture no operator is built and callers get null instead of an
		// object with nothing to compute.
		Optional<ICaptureAvg> opt = captureIndication.getIndicationManager().getIndicationAvgManager().getCaptureAvg(captureIndication);
		if (opt.isPresent()) {
			CapturePeakMeasureOperator measureOperator = captureIndication.getOperatorService().getOperator(CapturePeakMeasureOperator.class);
			final CaptureAvgRoiOperator op = new CaptureAvgRoiOperator(captureIndication, opt.get() , measureOperator);
			// postConstruct runs only after the constructor has finished, so the base class sees a
			// fully set-up operator.
			op.postConstruct();
			return op;
		}
		return null;
	}
	

	/**
	 * Constructeur.
	 *
	 * @param captureIndication Capture sur laquelle s'appuie l'operator.
	 * @param captureAvg Capture de calcul de la moyenne.
	 * @param measureOperator operator de mesure de pic écouté.
	 */
	private CaptureAvgRoiOperator(final ICaptureIndication captureIndication, final ICaptureAvg captureAvg, final CapturePeakMeasureOperator measureOperator) {
		super(captureIndication);
		this.captureAvg = captureAvg;
		this.measureOperator = measureOperator;
		// NaN stands for "no value yet" until the first result or restoreValue arrives.
		valueOperatorNode = NodeFactory.getInstance().createExternalNode(Double.NaN);
		if (measureOperator != null) {
			// The field initializer for listener has already run before this line, so the
			// reference passed here is not null.
			measureOperator.getPeakMeasureNode().addListener(listener);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void runOperator() {
		
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void internalAddGraphicRoiContributor() {		
		// pas de graphic pour l'operator
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void internalRemoveGraphicRoiContributor() {
		// pas de graphic pour l'operator
	}

	/**
	 * Retourne la valeur de la mesure moyenne EFB(h).
	 * @return la valeur de la mesure.
	 */
	public final IRONode<Double> getValueOperatorNode() {
		return valueOperatorNode;
	}

	/**
	 * Restore la valeur lue depuis l'historique.
	 * @param value valeur
	 */
	public void restoreValue(final double value) {
		valueOperatorNode.setValue(value);
	}

	
	/**
	 * Each change of the peak measure clears the value to NaN and sets PreCompute first, so a
	 * stale average is never shown alongside the new peak.
	 */
	private final InvalidationListener listener = new InvalidationListener() {
		@Override
		public void invalidated(Observable observable) {
			valueOperatorNode.setValue(Double.NaN);
			// avant calcul
			getCaptureIndication().getIndicationStatusNode().setValue(NodeStatus.PreCompute);
			ICapturePeakMeasure capturePeakMeasure = measureOperator.getPeakMeasureNode().getValue();
			if (capturePeakMeasure != null) {
				// 1ere partie du calcul EFB(h) : ajout du gain 
			    double gainRef = 0; // somme des gains numériques + élementaire
				Gain gain = CaptureIndicationTools.getRafaleNode(getCaptureIndication()).getRafaleParamAcqNode().getGainNode().getValue(); 
				if (gain != null) {
					gainRef = gain.getGainAnaElementaire()+gain.getGainNumSomme();
					gainRef += gain.getGainNumAjustement();
				}

				// The result arrives through the callback, possibly later; the status stays
				// PreCompute until postResult runs.
				captureAvg.computeAVG_EFBH(capturePeakMeasure.getNumSequence(), capturePeakMeasure.getNumTir(), 
						gainRef, capturePeakMeasure.getAmpMaxValue(),capturePeakMeasure.getTps(),
						new CaptureAvg.IAvgTaskResult() {
							@Override
							public void postResult(double avg_efbh) {
								// en cours de calcul
								getCaptureIndication().getIndicationStatusNode().setValue(NodeStatus.ComputeInProgress);
								
								valueOperatorNode.setValue(avg_efbh);
								// PostCompute is deferred to the Swing event thread, so it is set
								// after the value and after any pending UI events.
								SwingUtilities.invokeLater(new Runnable(){
									@Override
									public void run() {
										getCaptureIndication().getIndicationStatusNode().setValue(NodeStatus.PostCompute);
										
									}
									
								});
								
							}
						});
			}
		}
	};	

	/**
	 * Detaches the same listener instance so a released operator no longer reacts to peak changes.
	 */
	@Override
	protected void internalReleaseOperator() {
		if (measureOperator != null) {
			measureOperator.getPeakMeasureNode().removeListener(listener);
		}
	}
}
