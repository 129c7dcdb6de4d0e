/*
 * Keeps the left tabbed panel of the layouts settings in step with the layouts node: one tab per
 * layout, followed by a final "+ New" tab. It shares UiLayoutsPr's context. The selected tab is
 * synchronized with the current layout index node, and selecting the last tab publishes
 * "Configuration_Display_Add", which appends a deep clone of the current layout's configuration.
 * updateTabLayouts rebuilds all tabs and their validator synchros, and listSynchro tracks those
 * synchros so each rebuild can drop the previous ones.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayoutsFrameLeft;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiLayoutsFrameLeftPr extends ALayoutsFrameLeftPr<UiLayoutsFrameLeft> {

	/**
	 * Holds only the per-tab synchros made by updateTabLayouts. Each rebuild unbinds, removes and
	 * clears them before creating new ones for the new tab buttons.
	 */
	List<ASynchro<?, ?, ?, ?>> listSynchro = new ArrayList<ASynchro<?, ?, ?, ?>>();
	public UiLayoutsFrameLeftPr(UiLayoutsFrameLeft component) {
      super(component);
   }

   @Override
   public LayoutsContext createContext() {
      return ACVPresenter.getPresenter(UiLayoutsPr.class).getContext();
   }

	@Override
	public void install() {
		super.install();
		addSynchro(getContext().getCurrentLayoutIndexNode().createSynchro(this.getComponent().getTabbedCardPanel(), "selectedItem", new AConverterWithNullSource<Integer, Integer>() {

			@Override
			public Integer getValueIfSourceNull() {
				// A null current index is shown as selection -1.
				return -1;
			}

			@Override
			public Integer convertForward(Integer arg0) {
				return arg0;
			}

			@Override
			public Integer convertReverse(Integer arg0) {
					// Selecting the last tab ("+ New") adds a new layout
					if (arg0+1 == UiLayoutsFrameLeftPr.this.getComponent().getTabbedCardPanel().getTabCount())
						EventBus.publish("Configuration_Display_Add", null);
				// The index is passed through unchanged even for the "+ New" tab. For example,
				// with 3 layouts there are 4 tabs, so selecting index 3 also publishes the add
				// event.
				return arg0;
			}
		}));
	}

	@EventTopicSubscriber(topic = "Configuration_Display_Add")
	public void onAddNewLayout(String topic, Object data){
		// A deep clone is used, so the new layout starts as a copy of the current configuration
		// without sharing its objects.
		LayoutConfigurable lc = getCurrentLayoutNode().getLayoutConfigurableNode().getValue().deepClone();
		getLayoutsNode().add(lc);
		// tabCount-2 is the index of the last tab before the final "+ New" tab.
		this.getComponent().getTabbedCardPanel().setSelectedItem(this.getComponent().getTabbedCardPanel().getTabCount()-2);
	}

	@Override
	protected void updateTabLayouts() {
		this.getComponent().getTabbedCardPanel().removeAllTabs();
		unbind(listSynchro);
		removeSynchros(listSynchro);
		listSynchro.clear();
		//Create a tab per layout
		for(Layout layout :getLayoutsNode()) {
			int idx = this.getComponent().getTabbedCardPanel().addTab(this.getComponent().getALayoutsFrameLeftDefaultCard(), new _C( layout.getNom() ));
			ASynchro<?, ?, ?, ?> synchro = ((IValidatorNode) UiLayoutsFrameRightLayoutCardPr.getListValidatorTabNode().get(idx)).createUniSynchro(this.getComponent().getTabbedCardPanel().getButtonForKey(idx), "todo", ForwardBooleanInvertionConverter.INSTANCE);
			listSynchro.add(synchro);
			addSynchro(synchro);
		}
		bind(listSynchro);
		//Add tab for add button
		this.getComponent().getTabbedCardPanel().addTab(new JPanel(), new LocalizedStringConstant("+ New"));
		this.getComponent().repaint();
		updateAddButtonEnabledProperty();
	}
}
