package fr.pelnenia.impact.swing.editor;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.util.threads.ThreadTools;
import priroVio.gui.lang.localized.ILocalizedString;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * Classe susceptible de gérer une internationnalisation (i.e set/updateI18n)
 */
public class I18nEditorPane extends JEditorPane implements I18nSupport
{

  /**
   * The HTML kit is needed so that the span and the markup built in setText are rendered rather
   * than shown as raw text.
   */
  private static final String CONTENT_TYPE = "text/html";

  /**
   * Clé de l'internationnalisation du composant.
   */
  private ILocalizedString localizedString;

  /**
   * Constructeur avec chemin de la ressource HTML à afficher.
   * La page est chargée plus tard, sur le thread graphique.
   * @param path
   * @throws IOException 
   */
  public I18nEditorPane(final String path) throws IOException
  {
    super();
    
    // Lets the HTML view pick up the component's own font and foreground instead of the kit's
    // defaults.
    this.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
    // The page is loaded on the event thread after construction, so right after the constructor
    // returns the pane is still empty. A load failure is only printed and leaves the pane blank.
    ThreadTools.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          URL url = ResourceService.getDefault().getHTMLResourceAsURL(path);
          I18nEditorPane.this.setPage(url);
          I18nEditorPane.this.setEditable(false);
          I18nEditorPane.this.setOpaque(false);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    });
    
    
  }

  /**
   * Constructeur.
   * @param lst ILocalizedString qui contient la clé de la ressource.
   */
  public I18nEditorPane(ILocalizedString lst)
  {
    super();
    this.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
    this.setContentType(CONTENT_TYPE);
    localizedString = lst;
    updateI18n();
    this.setEditable(false);
    setOpaque(false);
  }

  /**
   * Internationnalise le composant
   */
  @Override
  public void updateI18n()
  {
    // A pane built from a path has no key, so updating the language leaves its page untouched.
    if (localizedString != null)
    {
      setText(localizedString.getValue());
    }
  }

  /**
   * Surcharge du {@link JEditorPane#setText(String)}.
   */
  @Override
  public void setText(String t)
  {
    // Every text, including one from a key, is wrapped in a piInstruction span inside the common
    // HTML frame. Callers must pass plain content, not a full HTML document. A null value becomes
    // the literal word "null".
    super.setText(AInfoTool.createHTMLContent(new StringBuffer("<span class=\"piInstruction\">" + t + "</span>")).toString());
  }
  
  
  public ILocalizedString getLocalizedString()
  {
    return localizedString;
  }

  public void setLocalizedString(ILocalizedString localizedString)
  {
    // The new key is shown at once, and a null key leaves the current text in place.
    this.localizedString = localizedString;
    updateI18n();
  }
  
  
}
