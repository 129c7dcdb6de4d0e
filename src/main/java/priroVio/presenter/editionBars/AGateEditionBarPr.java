/*
 * Base presenter that binds a gate context to the fields of a gate edition bar. install first runs
 * the edition-mode bindings inherited from ACVEditionBarPr. It then wires four start/end value
 * pairs (sound path, depth, 2D distance, 2D depth), each with its value, a validator warning
 * colour, a unit label and a decimal format. It also wires a threshold field using the current
 * salvo's amplitude unit, and a gate selector whose list comes from the salvo's gate id set.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.AGateEditionBar;

import fr.pelnenia.impact.context.IGateContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.Set;

public abstract class AGateEditionBarPr<C extends AGateEditionBar, K extends IGateContext> //
		extends ACVEditionBarPr<C, K> {

	public AGateEditionBarPr(final C component) {
		super(component);
	}

	/**
	 * Overridden with no super call, so the parent's pre-initialisation does not run for gate
	 * bars.
	 */
	@Override
	protected void preInitModel() {
	}

	@Override
	protected boolean isMaster() {
		return true;
	}

	@Override
	public void install() {
		// Called first so the edition-mode selector bindings and its enabled constraint exist
		// before the gate bindings are added.
		super.install();

		// SoundPath panel synchros
		INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
		// The gate range type drives the card panel's selected item, choosing which set of
		// start/end panels is shown.
		addSynchro(getContext().getGateNode().getRangeNode().getTypeNode().createUniSynchro(getComponent().getCardPanel(), "selectedItem"));
		// start panel
		addSynchro(getContext().getSoundpathStartNode().createSynchro(getComponent().getSoundpathStartField(), "value", null, true, false));
		addSynchro(getContext().getSoundpathStartNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getSoundpathStartField()));
		addSynchro(getContext().getSoundpathUnitNode().createUniSynchro(getComponent().getSoundpathStartUnitLabel(), "value"));
		// Start fields use the default decimal format node, while each end field uses one built
		// with arguments 2 and 3.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getSoundpathStartField(), "decimalFormat"));
		// end panel
		addSynchro(getContext().getSoundpathEndNode().createSynchro(getComponent().getSoundpathEndField(), "value", null, true, false));
		addSynchro(getContext().getSoundpathEndNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getSoundpathEndField()));
		addSynchro(getContext().getSoundpathUnitNode().createUniSynchro(getComponent().getSoundpathEndUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getSoundpathEndField(), "decimalFormat"));

		// Depth panel synchros
		// start panel
		addSynchro(getContext().getDepthStartNode().createSynchro(getComponent().getDepthStartField(), "value", null, true, false));
		addSynchro(getContext().getDepthStartNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getDepthStartField()));
		// Depth and 2D depth fields share the same depth unit node, so both show the same unit.
		addSynchro(getContext().getDepthUnitNode().createUniSynchro(getComponent().getDepthStartUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getDepthStartField(), "decimalFormat"));
		// end panel
		addSynchro(getContext().getDepthEndNode().createSynchro(getComponent().getDepthEndField(), "value", null, true, false));
		addSynchro(getContext().getDepthEndNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getDepthEndField()));
		addSynchro(getContext().getDepthUnitNode().createUniSynchro(getComponent().getDepthEndUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getDepthEndField(), "decimalFormat"));

		// 2D Distance panel synchros
		// start panel
		addSynchro(getContext().getDistance2DStartNode().createSynchro(getComponent().getDistance2DStartField(), "value", null, true, false));
		addSynchro(getContext().getDistance2DStartNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getDistance2DStartField()));
		addSynchro(getContext().getDistanceUnitNode().createUniSynchro(getComponent().getDistance2DStartUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getDistance2DStartField(), "decimalFormat"));
		// end panel
		addSynchro(getContext().getDistance2DEndNode().createSynchro(getComponent().getDistance2DEndField(), "value", null, true, false));
		addSynchro(getContext().getDistance2DEndNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getDistance2DEndField()));
		addSynchro(getContext().getDistanceUnitNode().createUniSynchro(getComponent().getDistance2DEndUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getDistance2DEndField(), "decimalFormat"));

		// 2D Depth panel synchros
		// start panel
		addSynchro(getContext().getDepth2DStartNode().createSynchro(getComponent().getDepth2DStartField(), "value", null, true, false));
		addSynchro(getContext().getDepth2DStartNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getDepth2DStartField()));
		addSynchro(getContext().getDepthUnitNode().createUniSynchro(getComponent().getDepth2DStartUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getDepth2DStartField(), "decimalFormat"));
		// end panel
		addSynchro(getContext().getDepth2DEndNode().createSynchro(getComponent().getDepth2DEndField(), "value", null, true, false));
		addSynchro(getContext().getDepth2DEndNode().getValidatorNode().createUniColorWarningSynchro(getComponent().getDepth2DEndField()));
		addSynchro(getContext().getDepthUnitNode().createUniSynchro(getComponent().getDepth2DEndUnitLabel(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getDepth2DEndField(), "decimalFormat"));

		// Threshold synchro
		addSynchro(getContext().getThresholdNode().createSynchro(getComponent().getThresholdField(), "value"));
		// Only the threshold has no validator colour synchro, unlike the start/end fields.
		addSynchro(ampUnitNode.createUniSynchro(getComponent().getThresholdUnitLabel(), "value"));

		// Selected gate synchro
		addSynchro(getContext().getSelectedGateIdNode().createSynchro(getComponent().getGateSelector(), "selectedItem"));
		// When the gate id set is null the selector still gets a one-entry list holding
		// NUMERIZATION_GATE_ID; otherwise the set is copied into an array, for example {1, 2}
		// gives two entries in the set's iteration order.
		addSynchro(getContext().getSelectedSalvoGateIdSetNode().createUniSynchro(getComponent().getGateSelector(), "listModel",
				new AForwardConverterWithNullSource<Set<Integer>, CVCbbListModel<Integer>>() {

					@Override
					public CVCbbListModel<Integer> getValueIfSourceNull() {
						return new CVCbbListModel<>(new Integer[] { ModelConstants.NUMERIZATION_GATE_ID });
					}

					@Override
					public CVCbbListModel<Integer> convertForward(final Set<Integer> gateIdSet) {
						return new CVCbbListModel<>(gateIdSet.toArray(new Integer[gateIdSet.size()]));
					}
				}));
	}
}
