/*
 * Presenter for the default left card of the layouts settings; it shares the UiLayoutsPr
 * presenter's LayoutsContext and binds the delete-layout button to the
 * "Configuration_Display_Delete" topic.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.gui.reglages.layouts.UiLayoutsFrameLeftDefaultCard;

public class UiLayoutsFrameLeftDefaultCardPr extends ALayoutsFrameLeftDefaultCardPr<UiLayoutsFrameLeftDefaultCard> {
   public UiLayoutsFrameLeftDefaultCardPr(UiLayoutsFrameLeftDefaultCard component) {
      super(component);
   }


   @Override
   public LayoutsContext createContext() {
      return ACVPresenter.getPresenter(UiLayoutsPr.class).getContext();
   }

   @Override
   protected void addLayoutActions() {
      addAction("Configuration_Display_Delete", this.getComponent().getBtnDeleteLayout());
   }

}
