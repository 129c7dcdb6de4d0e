/*
 * Shows either an HTML file chosen by id and the current language, or a localized string wrapped
 * in a generated HTML page with inlined CSS. The path constructor installs a kit whose documents
 * load synchronously and defers loadPage to the event thread; loadPage resolves the file URL
 * through getHTMLResourceAsURL and then adds a body font rule to the new document's stylesheet.
 * The string constructor goes through setText, which wraps the text with createHTMLContent, and
 * that reads the stylesheet through getGUIResourceAsString. Both lookups cache per instance, keyed
 * by id and language, and updateI18n re-runs whichever source is set.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A JEditorPane for viewing simple localized HTML pages or localized text.
 */

public class I18nHtmlPane extends JEditorPane implements I18nSupport {

    private static final String CONTENT_TYPE = "text/html";
    
    /**
     * Set only for text panes; stays null for panes built from a path.
     */
    private ILocalizedString localizedString;

    /**
     * Non-null only for panes built from a path; updateI18n uses it to reload the page for the new
     * language.
     */
    private String path = null; //path of HTML to view

    /**
     * Used by loadPage to restyle each newly loaded page.
     */
    private Font font ;

    /**
     * Create the panel with an initial page to show
     *
     * @param path The initial page to show
     * @param font The font used for the page body
     */
    public I18nHtmlPane(String path, Font font) throws IOException {
        super();
        this.path = path;
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        this.font=font;
        // Its pages are read at once by setPage: HTMLEditorKit's documents load on a loader thread,
        // which builds the views while the event thread paints them.
        setEditorKitForContentType(CONTENT_TYPE, new HTMLEditorKit() {
            @Override
            public Document createDefaultDocument() {
                final HTMLDocument document = (HTMLDocument) super.createDefaultDocument();
                document.setAsynchronousLoadPriority(-1);
                return document;
            }
        });
        // Runs after the constructor has returned, on the event thread, so the page load does not
        // happen inside construction.
        SwingUtilities.invokeLater(() -> loadPage(path));
    }

    /**
     * setHtmlFont comes after setPage because the rule is added to the stylesheet of whichever
     * document is installed at that moment. An IOException is only printed, and the pane keeps its
     * previous content.
     */
    public void loadPage(String path) {
        try {
        	setPage(getHTMLResourceAsURL(path));
        	setHtmlFont(font);
            setEditable(false);
            setOpaque(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public I18nHtmlPane(ILocalizedString localizedString) {
        super();
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        // The content type must be HTML before setText so the generated markup is parsed instead
        // of shown as text.
        setContentType(CONTENT_TYPE);
        this.localizedString = localizedString;
        updateI18n();
        setEditable(false);
        setOpaque(false);
    }

    @Override
    public void updateI18n() {
        
            // If both sources are set, the page load runs second and replaces the text.
            if (localizedString != null) {
                setText(localizedString.getValue());
            }
            if(path!=null) {
            	 loadPage(path);
            }
        
    }

    @Override
    public void setText(String t) {
        // The text is inserted without escaping, so any markup in it is rendered; the
        // piInstruction class ties it to rules in the inlined CSS.
        super.setText(createHTMLContent(new StringBuffer("<div class=\"piInstruction\">" + t + "</div>"))
                .toString());
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    public void setLocalizedString(ILocalizedString localizedString) {
        this.localizedString = localizedString;
        updateI18n();
    }

    private final Map<String, URL> htmlURLResources = new HashMap<String, URL>();

    private final Map<String, String> htmlStringResources = new HashMap<String, String>();

    /**
     * Return a URL of help file
     */
    public final URL getHTMLResourceAsURL(String id) {

        // Lower-cased, so a language id "FR" gives keys and file names ending in "_fr".
        String lang = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getLocale().getLanguageId().toLowerCase();

        // Looks up id plus "_" plus language first, then the bare id.
        URL url =  htmlURLResources.get(id + "_" + lang);
        if (url == null) {
            // if nothing is cached for the language, try the id alone
            url =  htmlURLResources.get(id);
            if (url == null) {
                try {
                	// On a miss, builds a file URL under the bundle's directory; for id "help" and
                	// language "fr" the file is .../fr/pelnenia/impact/gui/help_fr.html. The URL
                	// is cached under the language key, so the next call for that language hits
                	// the first lookup.
                	url = new File(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getAbsolutePath()+"/fr/pelnenia/impact/gui/"+id+"_"+ lang+".html") .toURI().toURL();
                   
                    htmlURLResources.put(id + "_" + lang, url);
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        
        return url;
    }

    /**
     * Returns a new buffer holding a complete page, with the stylesheet inside the head and the
     * given body between the body tags.
     */
    public StringBuffer createHTMLContent(StringBuffer body) {

        StringBuffer sb = new StringBuffer();

        sb.append("<html>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"); // pour dire que le html est en UTF8
        sb.append("<head>");
        sb.append("<style type=\"text/css\">");
        sb.append(getGUIResourceAsString("css/styleImpact.css"));
        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body>");

        sb.append(body);

        sb.append("</body>");
        sb.append("</html>");

        return sb;

    }

    public final String getGUIResourceAsString(String id) {

        // The cache key joins id and language with no separator, but the file read below uses the
        // id alone, so each language caches its own copy of the same file.
        String idLang = id + LocalizationResourceManager.getSingleton().getLangManager().getBundle().getLocale().getLanguageId().toLowerCase();

        String ret = htmlStringResources.get(idLang);

        if (ret == null) {
            BufferedReader reader = null;
            try {
            	FileInputStream fis = new FileInputStream(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getAbsolutePath()+"/fr/pelnenia/impact/gui/"+ id);
            	InputStreamReader isr = new InputStreamReader(fis);
            	StringBuffer sb = new StringBuffer();
            	reader = new BufferedReader(isr);
                String line;
                // readLine drops line terminators and each line gets "\n" back, so CSR-LF files
                // come out with plain newlines.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                htmlStringResources.put(idLang, ret = sb.toString());
            } catch (IOException e) {
                // A read failure becomes unchecked, and nothing is cached, so the next call tries
                // the file again.
                throw new RuntimeException(e);
            } finally {
                // Only the outer reader is closed, which also closes the wrapped streams; a
                // failure while closing is ignored so it cannot hide the result.
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException ignore) {
                    }
            }
        }

        return ret;
    }

    /**
     * 
     * @param font to set to html page
     */
    public void setHtmlFont(Font font) {
   
        // A 12 pt "Arial" font gives "body { font-family: Arial; font-size: 12pt; }".
        String bodyRule = "body { font-family: " + font.getFamily() + "; " + //
                "font-size: " + font.getSize() + "pt; }";
        // The cast requires the installed document to be an HTMLDocument.
        if(this.getDocument()!=null) {
        	((HTMLDocument) this.getDocument()).getStyleSheet().addRule(bodyRule);
        	this.setFont(font);
        }
    }
}
