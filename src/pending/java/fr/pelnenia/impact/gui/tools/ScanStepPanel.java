package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.swing.panel.StepPanel;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Same lazy navigation panel mechanism as PanneauEtapeScan, but built on StepPanel.
 */
public abstract class ScanStepPanel<T extends IUiNavigation> extends StepPanel {

   /**
    * The navigation panel.
    */
   protected T panelNavigation;

   public ScanStepPanel(final ILocalizedString localizedString) {
      super(localizedString);
   }

   /**
    * Allows to retrieve the navigation parameter node.
    * @return The navigation parameter node.
    */
   protected abstract INavigationParameterNodes getNavigationParametersNode();


   /**
    * Allows to retrieve the transducer node.
    * @return The transducer node.
    */
   protected abstract TransducerNode getTransducerNode();

   /**
    * Builds the navigation panel with the specified context.
    * @param scanDefaultUiNavigationContext - The scan default navigation context.
    * @return The navigation panel.
    */
   public abstract T buildPanelNavigation(final UiNavigationDefaultContext scanDefaultUiNavigationContext);

   /**
    * Returns the scan navigation panel, building it on first access.
    * @return The navigation panel.
    */
   public final T getPanelNavigation() {
      // The first call fixes the panel: the node getters must be ready by then, and the
      // unsynchronized check assumes single-threaded access.
      if (panelNavigation == null) {
         final UiNavigationDefaultContext scanDefaultUiNavigationContext = new UiNavigationDefaultContext(getGlobalContext(),
               getNavigationParametersNode(), getTransducerNode());
         panelNavigation = buildPanelNavigation(scanDefaultUiNavigationContext);
      }
      return panelNavigation;
   }

   @Override
   public void initIHM() {
      super.initIHM();
   }

}
