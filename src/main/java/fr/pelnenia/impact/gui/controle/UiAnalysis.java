package fr.pelnenia.impact.gui.controle;

import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import fr.pelnenia.impact.gui.controle.relecture.UiRelecture;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;

/**
 * Panneau à cartes regroupant la relecture, la génération de rapport et l'édition des layouts.
 *
 */
public class UiAnalysis extends AStateCardPanel<UiAnalysis.AnalysisType>
{

   /**
    * Each constant is the code under which one card is registered in this panel.
    */
   public static enum AnalysisType
   {
      Analysis,
      Report,
      EditionLayouts;
   }

   private UiGenerationRapport uiGenerationRapport;
   private UiRelecture uiRelecture;
   private UiRelectureLayouts uiRelectureLayouts;

   public UiAnalysis()
   {
      // The three cards registered in initComponents match this count.
      super(3);
      initComponents();
   }

   private void initComponents()
   {
      addToCardPanel(getUiRelecture(), AnalysisType.Analysis);
      addToCardPanel(getUiGenerationRapport(), AnalysisType.Report);
      addToCardPanel(getUiRelectureLayouts(), AnalysisType.EditionLayouts);

      // The relecture card is shown first unless another code is selected.
      setDefaultPanelCode(AnalysisType.Analysis);
      setOpaque(false);
   }

   /**
    * Accès à l'interface de génération de rapport.
    *
    * @return Interface de génération de rapport.
    */
   public UiGenerationRapport getUiGenerationRapport()
   {
      // Created once on first access, so the card and every caller share the same instance.
      if (uiGenerationRapport == null)
         uiGenerationRapport = new UiGenerationRapport();

      return uiGenerationRapport;
   }

   /**
    * Accès à l'interface de relecture.
    *
    * @return Interface de relecture.
    */
   public UiRelecture getUiRelecture()
   {
      if (uiRelecture == null)
         uiRelecture = new UiRelecture();

      return uiRelecture;
   }
   
   public UiRelectureLayouts getUiRelectureLayouts()
   {
	   if (uiRelectureLayouts == null)
		   uiRelectureLayouts = new UiRelectureLayouts();
	   return uiRelectureLayouts;
   }
}
