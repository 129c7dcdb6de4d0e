/*
 * Drives the advanced trajectory popup frame. An axis selector picks the axis index, and the index
 * decides which of the first or second axis panels is visible. The number and labels of the
 * selector buttons come from the trajectory type, through a computed node listing the axis names.
 * preInitModel brings back an index that is out of range for that list, and entryRoutine relabels
 * the buttons each time the popup is entered.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryPopupBase;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;

import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Presenter of the advanced trajectory setting panel.
 */
public abstract class UiAdvancedTrajectoryPopupBasePr<C extends UiAdvancedTrajectoryPopupBase> extends ACVContextPresenter<C, IAdvancedTrajectoryContext> {

	/**
	 * Lazily built list of axis names for the current trajectory type; its size is the number of
	 * valid axis indexes.
	 */
	private IRONode<List<EnumAxisName>> axisNameListNode;

	public UiAdvancedTrajectoryPopupBasePr(C component) {
		super(component);
	}

	@Override
	protected boolean isMaster() {
		return true;
	}

	@Override
	public void install() {
		super.install();

		// Two-way binding: pressing a selector button changes the axis index, and the index
		// selects the button.
		addSynchro(getContext().getAxisIndexNode().createSynchro(getComponent().getAxisSelectorGroup(), "selectedItem"));

		// Index 0 shows the first axis panel and index 1 the second; any other index hides both.
		addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getFirstAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>() {
			@Override
			public Boolean convertForward(Integer axisIndex) {
				return axisIndex == 0;
			}
		}));

		addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getSecondAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>() {
			@Override
			public Boolean convertForward(Integer axisIndex) {
				return axisIndex == 1;
			}
		}));

		// The popup is resized whenever the index changes, because the visible panel is swapped.
		getContext().getAxisIndexNode().addListener(new ChangeListener<Integer>() {
			@Override
			public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
				getComponent().updateSize();
			}
		});
	}

	@Override
	protected void preInitModel() {
		INode<Integer> axisIndexNode = getContext().getAxisIndexNode();
		// For example, if the index is 1 under a raster scan and the trajectory becomes TIME, the
		// list holds one name, 1 >= 1, and the index is reset to 0.
		if (axisIndexNode.getValue() >= getAxisNameListNode().getValue().size()) {
			axisIndexNode.setValue(0);
		}
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		updateAxisSelectorButtons();
	}

	private IRONode<List<EnumAxisName>> getAxisNameListNode() {
		if (axisNameListNode == null) {
			axisNameListNode = buildAxisNameListNode(this, getTrajectoryNode().getTypeTrajectoryNode());
		}
		return axisNameListNode;
	}

	/**
	 * Static so other presenters can build the same list. The dependency on the trajectory type
	 * node makes the list recompute whenever the type changes.
	 */
	public static IRONode<List<EnumAxisName>> buildAxisNameListNode(IActivity activity, final INode<EnumTypeTrajectory> typeTrajectoryNode) {
		return new AComputeNode<List<EnumAxisName>>(null, activity) {
			{
				addDependency(typeTrajectoryNode);
				activity.addActivityUpdate(this);
			}

			@Override
			protected List<EnumAxisName> computePropertyValue() {
				List<EnumAxisName> axisNames;
				switch (typeTrajectoryNode.getValue()) {
				case TIME:
				case ONE_LINE_SCAN:
					axisNames = Arrays.asList(EnumAxisName.SCAN_AXIS);
					break;
				case PAINT_BRUSH:
				case RASTER_SCAN:
					axisNames = Arrays.asList(EnumAxisName.SCAN_AXIS, EnumAxisName.INDEX_AXIS);
					break;
				// Any trajectory type other than the four handled above throws, so a new type
				// needs its own case here.
				default:
					throw new UnsupportedOperationException();
				}
				return axisNames;
			}
		};
	}

	private void updateAxisSelectorButtons() {
		List<EnumAxisName> axisNames = getAxisNameListNode().getValue();
		CVSelectorGroup<Integer> axisSelector = getComponent().getAxisSelectorGroup();
		// Button i gets the localized name of axis i, so the list order fixes which index each
		// button selects.
		for (int i : MathUtil.count(axisNames.size())) {
			EnumAxisName axisName = axisNames.get(i);
			axisSelector.setLocalizedString(createLS(CVLangUtils.getBundleKeyAxisName(axisName)), i);
		}
		// Buttons beyond the list size are not shown; one axis leaves only the first button
		// visible.
		axisSelector.setNbVisibleButtons(axisNames.size());
	}

	private MotionTrajectoryNode getTrajectoryNode() {
		return getContext().getMotionNode().getTrajectoryNode();
	}
}
