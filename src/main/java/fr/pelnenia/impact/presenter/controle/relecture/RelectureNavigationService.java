/*
 * Keeps the analog, summed numeric and adjustment gain nodes of a navigation context in step with
 * the cursors of the view context picked by the current salvo and gate. A navigation trigger
 * resolves that view context again whenever the salvo or gate node changes. It points four
 * reference cursor nodes at the context's cursors and moves a data listener onto its source node.
 * Both a compute trigger on those cursors and the listener call compute, which reads the four
 * cursor values, asks the capture application for three gains and writes them into the context.
 * uninstall detaches both triggers, closes the cursor wrappers and stops the listener.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.NavigationContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.RefROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.io.IOException;

public class RelectureNavigationService implements IRelectureService {

	// in
	private final RelectureViewUtilities relectureViewUtilities;
	private NavigationContext context;

	// Collaborators (in)
	final IRONode<Integer> salvoNode;
	final IRONode<Integer> gateNode;

	// Services
	private AMultiInvalidationTrigger navigationInvalidationTrigger;
	private AMultiInvalidationTrigger computeTrigger;

	// Collaborators (in/out)
	// Views --> Controller
	private final IRONode<Integer> shootingCursorNode;
	private final IRONode<Integer> sequencingCursorNode;
	private final IRONode<Integer> scanningCursorNode;
	private final IRONode<Integer> incrementCursorNode;

	// Private fields
	private ANodeListener dataListener;
	private UiRelecturePr relecturePr;

	public RelectureNavigationService( //
			NavigationContext context, //
			UiRelecturePr relecturePr, //
			final RelectureViewUtilities relectureViewUtilities, //
			final IRONode<Integer> salvoNode, final IRONode<Integer> gateNode //
	) {
		this.context = context;
		this.relectureViewUtilities = relectureViewUtilities;
		this.salvoNode = salvoNode;
		this.gateNode = gateNode;

		// Inside the anonymous navigation trigger these local names shadow the fields, so update()
		// repoints these reference nodes, while the fields hold XToolsValueNode wrappers over the
		// same nodes.
		final RefROValueNode<Integer> shootingCursorNode = new RefROValueNode<>();
		final RefROValueNode<Integer> sequencingCursorNode = new RefROValueNode<>();
		final RefROValueNode<Integer> scanningCursorNode = new RefROValueNode<>();
		final RefROValueNode<Integer> incrementCursorNode = new RefROValueNode<>();

		// Transform all input ref nodes from IView into IRONode
		this.shootingCursorNode = new XToolsValueNode<>(shootingCursorNode,
				Integer.class);
		this.sequencingCursorNode = new XToolsValueNode<>(
				sequencingCursorNode, Integer.class);
		this.scanningCursorNode = new XToolsValueNode<>(scanningCursorNode,
				Integer.class);
		this.incrementCursorNode = new XToolsValueNode<>(incrementCursorNode,
				Integer.class);

		this.relecturePr = relecturePr;

		// Set navigation trigger (over service)
		navigationInvalidationTrigger = new AMultiInvalidationTrigger(relecturePr) {
			// Initialization instructions
			{
				addDependencies(salvoNode); // must update if the current salvo changes
				addDependencies(gateNode); // must update if the current porte changes
				// Runs once during construction, before computeTrigger exists, so the cursors are
				// already bound when the compute trigger registers on them.
				update();
			}

			@Override
			protected void invalidated() {
				update();
			}

			private void update() {
				final IIbstViewContext viewContext = relectureViewUtilities
						.getViewContext(salvoNode.getValue(),
								gateNode.getValue());

				// With no view context for this salvo/gate pair, the previous cursor references
				// and listening are left unchanged.
				if (viewContext == null) {
					return;
				}

				// Listening stops before rebinding so that only the current view context's source
				// node drives compute.
				getDataListener().stopAllListening();

				// Set references to the corresponding cursors (for later
				// computations)
				shootingCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[3]);
				sequencingCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[2]);
				scanningCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[1]);
				incrementCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[0]);

				getDataListener().listenTo(viewContext.getSourceNode());
			}
		};

		// Set compute trigger (over service)
		computeTrigger = new AMultiInvalidationTrigger(relecturePr) {
			{
				// The qualified this is needed to reach the wrapper fields, because the plain
				// names resolve to the constructor's locals.
				addDependencies(RelectureNavigationService.this.shootingCursorNode);
				addDependencies(RelectureNavigationService.this.sequencingCursorNode);
				addDependencies(RelectureNavigationService.this.scanningCursorNode);
				addDependencies(RelectureNavigationService.this.incrementCursorNode);
			}

			@Override
			protected void invalidated() {
				compute();
			}
		};
	}

	/**
	 * Created lazily; the first call comes from the navigation trigger's initial update() during
	 * construction.
	 */
	private ANodeListener getDataListener() {
		if (dataListener == null) {
			dataListener = new ANodeListener() {

				@Override
				protected void handlePropertyChangeEvent(
						final PropertyChangeEvent evt) {
					// A SignalDataChange event only marks the listener as changing; the gains are
					// recomputed in postProcessTransaction rather than per event.
					if (evt.getPropertyName() == "SignalDataChange") {
						setChanging();
					}
				}

				@Override
				protected void postProcessTransaction()
						throws UnavailableInstanceException,
						InterruptedException {
					compute();
				}
			};
		}
		return dataListener;
	}

	// compute context model
	@Override
	public void compute() {
		if (relecturePr.isEndAnalysis()) {
			return;
		}

		final IIbstViewContext viewContext = relectureViewUtilities.getViewContext( //
				salvoNode.getValue(), gateNode.getValue());

		// Cursors validity check
		if (viewContext == null ||
				shootingCursorNode.getValue() == null
				|| sequencingCursorNode.getValue() == null
				|| scanningCursorNode.getValue() == null
				|| incrementCursorNode.getValue() == null) {
			return;
		}

		// Unboxing is safe here because of the null checks above; the gain calls take the values
		// in the order inc, scan, seq, shot.
		final int shot = shootingCursorNode.getValue();
		final int seq = sequencingCursorNode.getValue();
		final int inc = incrementCursorNode.getValue();
		final int scan = scanningCursorNode.getValue();

		// Compute gain from ibst API
		double anaGain;
		double num1Gain;
		double num2Gain;
		try {
			anaGain = getApplication().getGainAna(inc, scan, seq, shot);
			num1Gain = getApplication().getGainNum1(inc, scan, seq, shot);
			num2Gain = getApplication().getGainNum2(inc, scan, seq, shot);
		} catch ( IOException e ) {
			// The IOException is rethrown unchecked, so it reaches whichever trigger or listener
			// called compute.
			throw new RuntimeException( e );
		}

		// Set gain values for updating model's application
		context.getGainAnaNode().setValue(anaGain);
		// num1 feeds the summed numeric gain node and num2 the adjustment gain node.
		context.getGainNumSommeNode().setValue(num1Gain);
		context.getGainAjustementNode().setValue(num2Gain);

	}

	/**
	 * The application is looked up again on each call from the current salvo and gate values.
	 */
	private CaptureIbstApplication getApplication() {
		return relectureViewUtilities.getControl( //
				salvoNode.getValue()).getApplication(gateNode.getValue());
	}

	@Override
	public void uninstall() {
		// The null checks let uninstall be called twice; a second call only stops the listener
		// again.
		if (navigationInvalidationTrigger != null) {
			navigationInvalidationTrigger
					.removeDependencies(salvoNode, gateNode);
			navigationInvalidationTrigger = null;
		}
		if (computeTrigger != null) {
			computeTrigger.removeDependencies(shootingCursorNode,
					sequencingCursorNode, scanningCursorNode,
					incrementCursorNode);
			computeTrigger = null;

			// The wrappers are closed only in the branch that still had a compute trigger, after
			// it stopped depending on them.
			shootingCursorNode.close();
			sequencingCursorNode.close();
			scanningCursorNode.close();
			incrementCursorNode.close();
		}
		getDataListener().stopAllListening();
	}

}
