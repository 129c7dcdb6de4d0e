package fr.pelnenia.impact.swing.editor;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.swing.ImpactActionMouseAdapter;

import java.awt.Insets;

import javax.swing.JEditorPane;

import org.bushe.swing.event.EventBus;

public class UiEditorPaneFactory
{

  /**
   * Crée un editor pane transparent et non éditable.
   * @return l'editorPane like label...
   */
  public static JEditorPane createDefaultDisplayEditorPane()
  {
    // On créé l'editor pane
    JEditorPane result = new JEditorPane();
    // Transparent and read-only so the pane reads like a label over its parent's background.
    result.setOpaque(false);
    result.setEditable(false);
    return result;
  }

  /**
   * Crée un editor pane HTML transparent et non éditable.
   * @return l'editorPane like label...
   */
  public static JEditorPane createDefaultHTMLDisplayEditorPane()
  {
    // On créé l'editor pane
    JEditorPane result = new JEditorPane();
    result.setOpaque(false);
    result.setEditable(false);
    // The content type is set last, and it also selects the HTML editor kit.
    result.setContentType("text/html");
    return result;
  }
  
  /**
   * Crée un editor pane transparent.
   * @return l'editorPane
   */
  public static JEditorPane createDefaultEditorPane()
  {
    // On créé l'editor pane
    JEditorPane result = new JEditorPane();
    result.setOpaque(false);
    return result;
  }

  /**
   * Crée un editor pane opaque sur fond blanc.
   */
  public static JEditorPane createEditorPane()
  {
    // On créé l'editor pane
    JEditorPane result = new JEditorPane();
    // Unlike the display variants, this pane paints its own white background.
    result.setOpaque(true);
    result.setBackground(UiColorFactory.IMPACT_WHITE);
    return result;
  }

  /**
   * Crée un editor pane qui publie un événement d'ouverture du clavier lors d'un clic.
   */
  public static JEditorPane createEditorPaneWithKeyboard()
  {
    // On créé l'editor pane
    final ImpactEditorPane result = new ImpactEditorPane(IFontFactory.FontType.FONT_IMPACT_TEXT);
    result.setOpaque(true);
    result.setBackground(UiColorFactory.IMPACT_WHITE);
    result.setMargin(new Insets(7, 7, 7, 7));
    result.setBorderB3();
    // A click publishes the pane itself on the "KeyboardEditorPaneEnter" topic, so subscribers
    // receive the exact component that must get the typed input.
    result.addMouseListener(new ImpactActionMouseAdapter(result, new Runnable() {
      @Override
      public void run()
      {
        // The topic string must match the subscribers' exactly.
        EventBus.publish("KeyboardEditorPaneEnter", result);
        
      }
    }));
    return result;
  }
}
