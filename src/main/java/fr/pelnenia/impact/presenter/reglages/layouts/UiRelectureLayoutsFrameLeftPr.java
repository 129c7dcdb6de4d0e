/*
 * Presents the left side of the layout review screen as a tabbed panel with one tab per layout,
 * followed by a final "+" tab. It takes its context from UiRelectureLayoutsPr, so the two
 * presenters share the same layouts and current-index nodes. On install, the current layout index
 * is synced with the tab panel's selected item. Selecting the "+" tab publishes an add event, and
 * the handler appends a deep clone of the current layout. Each rebuild of the tabs drops the
 * previous tab-button synchros and binds one new synchro per layout to the matching entry of the
 * right card presenter's validator list.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayoutsFrameLeft;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Présenter de l'ecran des coté gauche de Layouts
 * 
 * 
 */
public class UiRelectureLayoutsFrameLeftPr extends
      ALayoutsFrameLeftPr<UiRelectureLayoutsFrameLeft> {
   /**
    * Holds only the tab-button synchros, so updateTabLayouts can unbind and remove them as a group
    * before rebuilding.
    */
   List<ASynchro<?, ?, ?, ?>> listSynchro = new ArrayList<ASynchro<?, ?, ?, ?>>();

   /**
    * Constructeur par défaut.
    * 
    * @param component
    *           le composant concerné.
    */
   public UiRelectureLayoutsFrameLeftPr(UiRelectureLayoutsFrameLeft component) {
      super(component);
   }

   /**
    * Créer le contexte du présenteur
    * 
    * @return Le nouveau contexte
    */
   @Override
   public LayoutsContext createContext() {
      // Returns the existing context of UiRelectureLayoutsPr instead of creating a new one.
      return ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext();
   }

   @Override
   public void install() {
      super.install();
      this.addSynchro(this.getContext().getCurrentLayoutIndexNode()
            .createSynchro(this.getComponent().getTabbedCardPanel(),
                  "selectedItem",
                  new AConverterWithNullSource<Integer, Integer>() {
                     @Override
                     public Integer getValueIfSourceNull() {
                        // A null index node value is shown as -1.
                        return -1;
                     }

                     @Override
                     public Integer convertForward(Integer arg0) {
                        // The incoming value is ignored, and the node's current value is read
                        // instead.
                        return UiRelectureLayoutsFrameLeftPr.this.getContext().getCurrentLayoutIndexNode()
                              .getValue();
                     }

                     @Override
                     public Integer convertReverse(Integer arg0) {
                        // The "+" tab is always the last tab. For example, with 3 layouts there
                        // are 4 tabs, and selecting index 3 gives 3+1 == 4, which publishes the
                        // add event. The index is still returned unchanged.
                        if (arg0.intValue() + 1 == UiRelectureLayoutsFrameLeftPr.this.getComponent()
                              .getTabbedCardPanel().getTabCount()) {
                           // on a clique sur le + alors...
                           EventBus.publish("Configuration_Relecture_Display_Add", null);
                        }
                        return arg0;
                     };
                  }));
   }

   @EventTopicSubscriber(topic = "Configuration_Relecture_Display_Add")
   public void onRelectureLayoutsAddLayout(String topic, Object data) {
      // The deep clone keeps the new layout's configuration separate from the layout it was copied
      // from.
      LayoutConfigurable lc = this.getCurrentLayoutNode().getLayoutConfigurableNode().getValue().deepClone();
      this.getLayoutsNode().add(lc);
      // Selects the tab just before the trailing "+" tab; with a tabCount of 5 that is index 3.
      this.getComponent().getTabbedCardPanel().setSelectedItem(this.getComponent().getTabbedCardPanel().getTabCount() - 2);
   }

   @Override
   protected void updateTabLayouts() {
      // Old tabs and their synchros are cleared first, so no binding stays attached to a button
      // that no longer exists.
      this.getComponent().getTabbedCardPanel().removeAllTabs();
      unbind(listSynchro);
      removeSynchros(listSynchro);
      listSynchro.clear();
      for (Layout layout : this.getLayoutsNode()) {
         int idx = this
               .getComponent()
               .getTabbedCardPanel()
               .addTab(this.getComponent().getALayoutsFrameLeftDefaultCard(),
                     new LocalizedStringConstant(layout.getNom()));
         // The validator list must have an entry at every tab index used here, since the tab's idx
         // selects the validator node.
         ASynchro<?, ?, ?, ?> synchro = ((IValidatorNode) UiRelectureLayoutsFrameRightLayoutCardPr.getListValidatorTabNode().get(idx))
               .createUniSynchro(
                     this.getComponent().getTabbedCardPanel().getButtonForKey(Integer.valueOf(idx)), "todo",
                     ForwardBooleanInvertionConverter.INSTANCE);
         listSynchro.add(synchro);
         this.addSynchro(synchro);
      }
      // Binding is done once, after all the synchros have been created.
      bind(listSynchro);
      // The "+" tab is added last, which is the position convertReverse checks for.
      this.getComponent().getTabbedCardPanel().addTab(new JPanel(), new LocalizedStringConstant("+"));
      this.getComponent().repaint();
      updateAddButtonEnabledProperty();
   }
}
