/*
 * Builds one PRF node per rafale and two combined validity checks over them, a general one and a
 * license one. setCurrentMode stores the mode and derives a mono-salvo flag from the acquisition
 * salvo count. That flag switches each check between a multi validator that joins every rafale's
 * PRF validator and a validator keyed by the current rafale index. Each list element pairs a
 * rafale's PRF settings with the max-PRF node at the same index of the salvo information list and
 * the global PRF minimum. Nodes are built on the first getter call and cached; subclasses supply
 * the rafales node, the current index and the license-hiding node.
 */
package priroVio.gui.tools;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.ANodeListNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.PrfNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.hal.ISalvoAcquisitionInformation;

public abstract class PrfController {
	
	/**
	 * Starts at Acquisition_Enregistrement until setCurrentMode replaces it.
	 */
	protected final INode<ModelMode> currentModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Acquisition_Enregistrement);

	/**
	 * The activity with which both list nodes register and which each PrfNode receives.
	 */
	private final IActivity activity;
	
	/**
	 * Starts false and changes only through setCurrentMode; both switched validators are keyed on
	 * it.
	 */
	private INode<Boolean> isMonoSalvoNode;

	private SwitchedValidatorNode<Boolean> switchedValidatorNode;

	private IMultiValidatorNode multiRafaleValidatorNode;

	private SwitchedValidatorNode<Integer> monoRafaleValidatorNode;

	private SwitchedValidatorNode<Boolean> switchedLicenseValidatorNode;

	private IMultiValidatorNode multiRafaleLicenseValidatorNode;

	private SwitchedValidatorNode<Integer> monoRafaleLicenseValidatorNode;

	private INodeListNode<INumberNode<Double>, Double> prfListNode;

	private INodeListNode<?, Double> prfMaxListNode;

	private IRONode<Double> prfMinNode;

	public PrfController(IActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void setCurrentMode(ModelMode currentMode) {
		currentModeNode.setValue(currentMode);
		// The mode is stored first, then the flag is computed from the acquisition salvo count
		// together with the new mode.
		boolean isMonoSalvo = NavigationAssistantPanelPr.isMonoSalvo(DefaultContext.getGlobalContext().getAcquisitionInformationNode().getSalvoCountNode()
				.getValue(), currentMode);
		getIsMonoSalvoNode().setValue(isMonoSalvo);
	}

	public IMultiValidatorNode getValidatorNode() {
		if (switchedValidatorNode == null) {
			// Key false selects the validator over all rafales; key true selects the one that
			// follows the current rafale index.
			switchedValidatorNode = new SwitchedValidatorNode<>(getIsMonoSalvoNode());
			switchedValidatorNode.addRefNode(false, getMultiRafaleValidatorNode());
			switchedValidatorNode.addRefNode(true, getMonoRafaleValidatorNode());
		}
		return switchedValidatorNode;
	}

	public IMultiValidatorNode getLicenseValidatorNode() {
		if (switchedLicenseValidatorNode == null) {
			switchedLicenseValidatorNode = new SwitchedValidatorNode<>(getIsMonoSalvoNode());
			switchedLicenseValidatorNode.addRefNode(false, getMultiRafaleLicenseValidatorNode());
			switchedLicenseValidatorNode.addRefNode(true, getMonoRafaleLicenseValidatorNode());
		}
		return switchedLicenseValidatorNode;
	}
	
	protected abstract RafalesNode getRafalesNode();
	
	protected abstract IRONode<Integer> getCurrentRafaleIndexProperty();
	
	protected abstract IRONode<Boolean> getHideItemWithoutLicenseNode();
	
	protected void buildMultiRafaleValidatorNode(IMultiValidatorNode multiRafaleValidatorNode) {
		// Ids come from the configured maximum salvo count rather than the current list size, and
		// each element is cast to PrfNode, as createNodeAt produces.
		for (int salvoId : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
			multiRafaleValidatorNode.addValidatorNode(((PrfNode) getPrfListNode().getNodeAt(Double.class, salvoId)).getValidatorNode());
		}
	}

	protected void buildMonoRafaleValidatorNode(SwitchedValidatorNode<Integer> monoRafaleValidatorNode) {
		for (int salvoId : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
			// Each id keys that element's validator, so the selected id decides which rafale's PRF
			// validity is reported.
			monoRafaleValidatorNode.addRefNode(salvoId, getPrfListNode().getNodeAt(Double.class, salvoId).getValidatorNode());
		}
	}

	protected void buildMultiRafaleLicenseValidatorNode(IMultiValidatorNode multiRafaleLicenseValidatorNode) {
		for (int salvoId : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
			// Same loop as the general validator, but it collects the license validators.
			multiRafaleLicenseValidatorNode.addValidatorNode(((PrfNode) getPrfListNode().getNodeAt(Double.class, salvoId)).getValidatorLicenseNode());
		}
	}

	protected void buildMonoRafaleLicenseValidatorNode(SwitchedValidatorNode<Integer> monoRafaleLicenseValidatorNode) {
		for (int salvoId : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
			monoRafaleLicenseValidatorNode.addRefNode(salvoId, ((PrfNode) getPrfListNode().getNodeAt(Double.class, salvoId)).getValidatorLicenseNode());
		}
	}

	private INode<Boolean> getIsMonoSalvoNode() {
		if (isMonoSalvoNode == null)
			isMonoSalvoNode = NodeFactory.getInstance().<Boolean>createExternalNode(false);
		return isMonoSalvoNode;
	}

	private IValidityNode getMultiRafaleValidatorNode() {
		if (multiRafaleValidatorNode == null) {
			multiRafaleValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// Filled immediately after creation, so the aggregate holds every validator before it
			// is first returned.
			buildMultiRafaleValidatorNode(multiRafaleValidatorNode);
		}
		return multiRafaleValidatorNode;
	}

	private IValidityNode getMonoRafaleValidatorNode() {
		if (monoRafaleValidatorNode == null) {
			// Keyed by the current rafale index, so validity tracks only that rafale's PRF.
			monoRafaleValidatorNode = new SwitchedValidatorNode<>(getCurrentRafaleIndexProperty());
			buildMonoRafaleValidatorNode(monoRafaleValidatorNode);
		}
		return monoRafaleValidatorNode;
	}

	private IValidityNode getMultiRafaleLicenseValidatorNode() {
		if (multiRafaleLicenseValidatorNode == null) {
			multiRafaleLicenseValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			buildMultiRafaleLicenseValidatorNode(multiRafaleLicenseValidatorNode);
		}
		return multiRafaleLicenseValidatorNode;
	}

	private IValidityNode getMonoRafaleLicenseValidatorNode() {
		if (monoRafaleLicenseValidatorNode == null) {
			monoRafaleLicenseValidatorNode = new SwitchedValidatorNode<>(getCurrentRafaleIndexProperty());
			buildMonoRafaleLicenseValidatorNode(monoRafaleLicenseValidatorNode);
		}
		return monoRafaleLicenseValidatorNode;
	}

	public INodeListNode<INumberNode<Double>, Double> getPrfListNode() {
		if (prfListNode == null) {
			final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
			// The list size follows the rafale list's size node; elements are created on demand by
			// createNodeAt.
			prfListNode = new ANodeListNode<INumberNode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), activity) {
	
				{
					// Registers the list with the activity given to the constructor.
					PrfController.this.activity.addActivityUpdate(this);
				}
	
				@Override
				protected INumberNode<Double> createNodeAt(Class<Double> cl, int index) {
					RafaleNode rafaleNode = (RafaleNode) listRafaleNode.getNodeAt(Rafale.class, index);
					// The max-PRF node at the same index pairs rafale i with salvo information i.
					IRONode<Double> prfMaxNode = getPrfMaxListNode().getNodeAt(Double.class, index);
	
					// Each PrfNode combines the rafale's PRF value and calculation mode, its
					// index, its max node, the shared global minimum and the license-hiding flag.
					return addToInternal(new PrfNode(rafaleNode.getRafaleParamAcqNode().getPRFNode(), 
							DefaultContext.getGlobalContext().getAcquisitionInformationNode(),
							rafaleNode, 
							index, 
							rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode(),
							prfMaxNode, 
							getPrfMinNode(), 
							getHideItemWithoutLicenseNode(), 
							PrfController.this.activity));
				}
				
	
			};
		
		}
		return prfListNode;
	}

	private IRONode<Double> getPrfMinNode() {
		// Read from the global acquisition information on each call and shared by every PrfNode.
		return DefaultContext.getGlobalContext().getAcquisitionInformationNode().getPrfMinNode();
	}

	private INodeListNode<?, Double> getPrfMaxListNode() {
		if (prfMaxListNode == null) {
			final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
			// Sized by the rafale list, although its elements come from the salvo information
			// list.
			prfMaxListNode = new ANodeListNode<IRONode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), activity) {
	
				{
					PrfController.this.activity.addActivityUpdate(this);
				}
	
				@Override
				protected IRONode<Double> createNodeAt(Class<Double> cl, int index) {
					AcquisitionInformationNode acquisitionInformationNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode();
					INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation> salvoInformationListNode = acquisitionInformationNode.getSalvoInformationListNode();
					SalvoInformationNode salvoInformationNode = salvoInformationListNode.getNodeAt(ISalvoAcquisitionInformation.class, index);
					// Each element is the max PRF shot node of the salvo information at that
					// index.
					return addToInternal(salvoInformationNode.getPRFShotMaxNode());
				}
	
			};
		
		}
		return prfMaxListNode;
	}
	

}
