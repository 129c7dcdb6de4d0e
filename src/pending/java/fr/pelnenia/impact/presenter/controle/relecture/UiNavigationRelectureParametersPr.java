/*
 * Drives the navigation parameters panel in relecture mode: install binds view fields and enabled
 * or visible flags to model nodes, most of them constants or license features. Gain reference and
 * adjustment are shown but disabled, depth and delay are hidden, while software gain and dynamic
 * depend on licenses. Several nodes are built lazily on first use and cached in fields, computed
 * from the gates of the current rafale. The time bound builders and the sampling frequency getter
 * throw on every call.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.NavigationContext;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Porte;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.LocalizedString;

import java.util.Optional;

public class UiNavigationRelectureParametersPr extends
		UiNavigationParametersPr<UiNavigationRelectureParameters> {

	/**
	 * Created on first call of getNavigationContext; install takes the gain reference and
	 * adjustment nodes from it.
	 */
	private NavigationContext navigationContext;

	/**
	 * Built and cached by getGainSoftNode; install binds it to the analysis gain field.
	 */
	private INumberNode<Double> gainSoftNode;

	/**
	 * Each is built on the first call of its getter and reused after, so the dependencies and
	 * activity subscription they set up happen once.
	 */
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;

	public UiNavigationRelectureParametersPr(IGlobalContext context,
			UiNavigationRelectureParameters component) {
		super(context, component);
	}

	@Override
	protected ModelMode getCurrentMode() {
		// Fixed mode; this presenter never reports another one.
		return ModelMode.Relecture;
	}

	public NavigationContext getNavigationContext() {
		// Lazy creation, so install and any other caller share one instance.
		if (this.navigationContext == null) {
			this.navigationContext = new NavigationContext();
		}
		return this.navigationContext;
	}

	@Override
	public void install() {

		// Gain
		this.addSynchro(this.getNavigationContext().getGainRefNode()
				.createSynchro(this.getComponent().getGainRefField(), "value"));
		this.addSynchro(this.getNavigationContext().getGainAjustementNode()
				.createSynchro(this.getComponent().getGainAdjField(), "value"));
		this.getComponent().getGainRefField().setModifyOnAdjusting(false);
		this.getComponent().getGainAdjField().setModifyOnAdjusting(false);
		this.getComponent()
				.getGainRefParameters()
				.setLbl(new LocalizedString(ResourceService.getDefault()
						.getBundle(),
						LocalizedResources.Specific.Navigation.LBL_GAIN_REF));

		this.addSynchro(this.getGainSoftNode().createSynchro(
				this.getComponent().getGainAnalysisField(), "value"));

		// Pas de profondeur / pas de Temps
		this.addSynchro(NodeFactory.getInstance().getFalseConstNode()
				.createUniSynchro(this.getComponent(), "delayVisibility"));
		this.addSynchro(NodeFactory.getInstance().getFalseConstNode()
				.createUniSynchro(this.getComponent(), "depthVisibility"));

		// Désactive gain de référence et ajustement du gain
		this.addSynchro(NodeFactory.getInstance().getFalseConstNode()
				.createUniSynchro(this.getComponent(), "gainRefEnabled"));
		// Both gain fields stay disabled while the adjustment field stays visible, so its value is
		// shown but cannot be edited.
		this.addSynchro(NodeFactory.getInstance().getFalseConstNode()
				.createUniSynchro(this.getComponent(), "gainAdjEnabled"));
		this.addSynchro(NodeFactory.getInstance().getTrueConstNode()
				.createUniSynchro(this.getComponent(), "gainAdjVisibility"));

		// Analysis gain is always visible; whether it can be edited follows the license feature
		// bound just below.
		this.addSynchro(NodeFactory.getInstance().getTrueConstNode()
				.createUniSynchro(this.getComponent(), "gainAnalysisVisibility"));
		// Gain soft activable via License
		this.addSynchro(this
				.getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Gain)
				.createUniSynchro(this.getComponent(), "gainAnalysisEnabled"));

		// Dynamic
		this.addSynchro(this
				.getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Dynamic)
				.createUniSynchro(this.getComponent(), "dynamicEnabled"));
		// The combo's selected item is kept in step with the dynamic node of the current rafale,
		// with EDynamicConverter translating between the two forms.
		this.addSynchro(this
				.getCurrentRafaleNode()
				.getDynamicNode()
				.createSynchro(
						this.getComponent().getCbbDynamic(),
						"selectedItem",
						new UiNavigationParameters.EDynamicConverter()));
		this.addSynchro(NodeFactory.getInstance().getTrueConstNode()
				.createUniSynchro(this.getComponent(), "dynamicVisibility"));

	}

	private INumberNode<Double> getGainSoftNode() {
		// Built once; the value lives in the software gain list and is picked through the current
		// rafale cursor, so switching rafale shows that rafale's entry.
		if (this.gainSoftNode == null) {
			ListPropertyNode<Double> gainSoftListNode = this.getContext()
					.getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getGainSoftListNode();
			ContextCursor currentRafaleCursor = this.getContext()
					.getCurrentRafaleIndexProperty();
			// Bounds are read from the application properties only when the node is first built;
			// later changes to those properties are not seen by this node.
			final INumberValidator<Double> validator = new BasicDoubleValidator(
					this.getAppProperties().getGainSoftMax(), this
							.getAppProperties().getGainSoftMin(),
					0.1);
			this.gainSoftNode = new DoublePropertyNode(gainSoftListNode,
					currentRafaleCursor, Double.class) {

				@Override
				public INumberValidator<Double> getDefaultValidator() {
					// Returns the validator captured at build time, so every rafale entry is
					// checked against the same bounds.
					return validator;
				}
			};
		}
		return this.gainSoftNode;
	}

	@Override
	public INumberNode<Double> getTimeStartNode() {
		// Time start and range come straight from the global context nodes, not from the
		// navigation context.
		return this.getContext().getDepartNode();
	}

	@Override
	public INumberNode<Double> getTimeRangeNode() {
		return this.getContext().getProfondeurNode();
	}

	@Override
	protected IActivity getActivity() {
		// The relecture view's presenter is fetched as UiRelecturePr and used as the activity that
		// getSynchroLengthNode listens to.
		return (IActivity) this
				.getUiPresenter(this.getApplication().getFrame()
						.getUiAcquisition().getUiRelecture(),
						UiRelecturePr.class);
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		// Throws on every call, as do the other three bound builders and getSamplingFrequencyNode
		// below.
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> buildTimeStartMaxNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> buildTimeRangeMinNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> buildTimeRangeMaxNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		// Depends on the linearize node of the current rafale's gates and recomputes from it; a
		// null value there maps to false, so readers always get a Boolean.
		if (this.linearizedNode == null) {
			final PortesNode portesNode = this.getContext()
					.getCurrentRafaleNode().getPortesNode();
			this.linearizedNode = new AComputeNode<Boolean>(Boolean.class,
					portesNode.getLinearizeNode()) {

				@SuppressWarnings("synthetic-access")
				@Override
				protected Boolean computePropertyValue() {
					return Optional.ofNullable(
							portesNode.getLinearizeNode().getValue()).orElse(
							false);
				}
			};
		}
		return this.linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		// Start of the synchro gate's soundpath range; getSynchroLengthNode subtracts it from the
		// end node.
		return this.getContext().getCurrentRafaleNode().getPortesNode()
				.getPorteSynchroNode().getRangeNode().getSoundpathRangeNode()
				.getStartNode();
	}

	/**
	 * Not an override; used only by getSynchroLengthNode here as the other operand of the length.
	 */
	protected IRONode<Double> getSynchroEndNode() {
		return this.getContext().getCurrentRafaleNode().getPortesNode()
				.getPorteSynchroNode().getRangeNode().getSoundpathRangeNode()
				.getEndNode();
	}

	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if (this.synchroLengthNode == null) {

			// Recomputed when the relecture activity, the synchro start or the synchro end
			// changes; the initializer block subscribes to activity updates and runs one update at
			// once so the value is current right after creation.
			this.synchroLengthNode = new AComputeNode<Double>(Double.class,
					this.getActivity(), this.getSynchroStartNode(),
					this.getSynchroEndNode()) {

				// Abonnement aux mises à jour de l'activité de relecture
				{
					this.getActivity().addActivityUpdate(this);
					this.update(this.getActivity());
				}

				@SuppressWarnings("synthetic-access")
				@Override
				protected Double computePropertyValue() {
					// Length is end minus start, both read fresh through the outer presenter:
					// start 12.0 and end 30.5 give 18.5; if either is null the length is null
					// rather than a failure.
					if ((UiNavigationRelectureParametersPr.this
							.getSynchroEndNode().getValue() != null)
							&& (UiNavigationRelectureParametersPr.this
									.getSynchroStartNode().getValue() != null)) {
						return UiNavigationRelectureParametersPr.this
								.getSynchroEndNode().getValue()
								- UiNavigationRelectureParametersPr.this
										.getSynchroStartNode().getValue();
					} else {
						return null;
					}
				}
			};
		}
		return this.synchroLengthNode;
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		// Gate count is the size node of the current rafale's gate list; the synchro gate is held
		// apart and not counted here.
		return this.getCurrentRafaleNode().getPortesNode().getListPorteNode()
				.getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		// The index is passed through unchecked; it should lie between zero and the gate count
		// minus one.
		return (PorteNode) this.getCurrentRafaleNode().getPortesNode()
				.getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		// The synchro gate comes from its own node, not from the gate list read by getGateNode.
		return this.getCurrentRafaleNode().getPortesNode()
				.getPorteSynchroNode();
	}
}
