package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.impact.resources.SizeResources;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Il s'agit d'une classe util à la génération de du fichier HTML.
 *
 *
 * Cette classe permet de mettre en forme du fichier HTML sans tenir compte des
 *
 * formats généralement reconnus (comme l'écrasement des espaces).
 *
 *
 *
 * Une structure logique est nécessaire pour utiliser la bibliotheque de génération de fichier HTML
 *
 * exemple :
 *
 * beginTable()
 * beginTableLine()
 * addText(text)
 * endTableLine()
 * endTable()
 */

public class ImpactHTMLBuilder {
    /**
     * Maps each listed character to its numeric HTML entity; characters not in the map are written
     * unchanged.
     */
    private static final Map<Character, String> SPECIAL_CHARACTERS;
    /**
     * Matches an ampersand, any run of non-whitespace, then a semicolon, used to detect an entity
     * that is already encoded.
     */
    private static final Pattern ENTITY_PATTERN = Pattern.compile("&\\S*;");

    /**
     * The logo may use at most a quarter of the minimum frame size in each direction.
     */
    private static final int LogoRatio = 4;

    private static final int LogoMaxWidth = SizeResources.General.Frame.GEKKO_FRAME_MIN_WIDTH / LogoRatio;
    private static final int LogoMaxHeight = SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT / LogoRatio;

    static {
        Map<Character, String> aMap = new HashMap<>();
        aMap.put((char) 0x00E0, "&#224;"); // à
        aMap.put((char) 0x00E2, "&#226;"); // â
        aMap.put((char) 0x00E8, "&#232;"); // è
        aMap.put((char) 0x00E9, "&#233;"); // é
        aMap.put((char) 0x00EA, "&#234;"); // ê
        aMap.put((char) 0x00EB, "&#235;"); // ë

        aMap.put((char) 0x00F4, "&#244;"); // ô

        aMap.put((char) 0x00FA, "&#250;"); // ú
        aMap.put((char) 0x00FB, "&#251;"); // û

        aMap.put((char) 0x00EF, "&#239;"); // ï
        aMap.put((char) 0x00B5, "&#181;"); // µ
        aMap.put((char) 0x00E7, "&#231;"); // ç
        // The ampersand is in the map, so a bare one is encoded, while one that starts an existing
        // entity is left as is.
        aMap.put((char) 0x0026, "&#38;"); // &
        aMap.put((char) 0x0022, "&#34;"); // "
        aMap.put((char) 0x003C, "&#60;"); // <
        aMap.put((char) 0x003E, "&#62;"); // >
        aMap.put((char) 169, "&#169;"); // ©
        aMap.put((char) 916, "&#916;"); // Δ
        aMap.put((char) 931, "&#931;"); // Σ

        //TODO: Gestion de tous les caractères spéciaux UTF-8
        SPECIAL_CHARACTERS = Collections.unmodifiableMap(aMap);
    }

    // html building
    private String generatedContent;
    /**
     * Current indentation depth; every begin method that raises it must be matched by the end
     * method that lowers it, or later lines are indented wrongly.
     */
    private int numTab;

    public ImpactHTMLBuilder() {
        generatedContent = "";
        numTab = 0;
    }

    /**
     * When xmlCompatible is true, the XML declaration is written first, before any other content.
     */
    public ImpactHTMLBuilder(boolean xmlCompatible) {
        generatedContent = "";
        numTab = 0;

        if (xmlCompatible) {
            addXmlCompatibility();
        }
    }

    /**
     * Allow to provide the generated HTML file content.
     *
     * @return HTML format string. Could be empty if no any content provided. Never null
     */
    public String getGeneratedContent() {
        return generatedContent;
    }

    /**
     * Free the generated content and reset initial state.
     */
    public void reset() {
        generatedContent = "";
        numTab = 0;
    }

    private void addXmlCompatibility() {
        generatedContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    }

    /**
     * Builds one tab per open nesting level; for example, a depth of 2 gives two tabs.
     */
    private String generateCurrentTab() {
        String result = "";
        for (int i = 0; i < numTab; ++i) {
            result += "\t";
        }
        return result;
    }

    /**
     * Apply the CSS Content in an "head" block of the HTML file.
     * This method SHOULD be called in code just after the creation of the ImpactHTMLBuilder instance.
     * <p>
     * Allow to add the CSS file content to apply them to the HTML file.
     * The content is directly added between the tags <style type="text/css"></style> into the <head>.
     * If this method is not called, the HTML file will not contains any CSS style defined.
     *
     * @param cssContent CSS content in the CSS standard reading way format. Must be not null
     */
    public final void applyCSSContent(String cssContent) {
        // This block is written with fixed inner tabs and does not change numTab. The CSS text is
        // inserted as given, without entity conversion.
        generatedContent += generateCurrentTab()
                + "<head>\n"
                + "\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n"
                + "\t\t<style type=\"text/css\">\n"
                + cssContent
                + "\t\t</style>\n"
                + "\t</head>\n";
    }

    /**
     * Adding a blank line in th HTML file.
     */
    public final void addLine() {
        generatedContent += "\n";
    }

    /**
     * This method allow to add a comment in the HTML file.
     *
     * @param comment the comment to be added. Must be not null
     */
    public final void addComment(String comment) {

        if (comment == null) {
            throw new IllegalArgumentException("comment can't be null.");
        }

        generatedContent += generateCurrentTab() + "<!-- " + convertToUTF8String(comment) + " -->\n";
    }

    /**
     * Open the HTML.
     * <p>
     * This indicate the area of the HTML in the file.
     * It MUST be called as soon as possible to allow a correct HTML file construction.
     * The beginning tag generated with this function is <html>.
     */
    public final void openHTML() {
        generatedContent += generateCurrentTab() + "<html>\n";
        ++numTab;
    }

    /**
     * Close the HTML
     * <p>
     * This indicate the area of the HTML in the file.
     * It MUST be called last to allow a correct HTML file construction.
     * The ending tag generated with this function is </html>.
     */
    public final void closeHTML() {
        // The depth is lowered before the closing tag is written, so the tag lines up with its
        // opening tag.
        --numTab;
        generatedContent += generateCurrentTab() + "</html>\n";
    }

    /**
     * This method is usually called after {@link #openHTML()}.
     * <p>
     * Opens the "body" block.
     * In this block will be defined the data content with the correct CSS styles.
     * It MUST be called ONE time.
     * The beginning tag generated with this function is <body>.
     */
    public final void openBody() {
        generatedContent += generateCurrentTab() + "<body>\n";
        ++numTab;
    }

    /**
     * Closes the "body" block.
     * It MUST be called ONE time. The best place to call this method is just before {@link #closeHTML()}.
     * The ending tag generated with this function is </body>.
     */
    public final void closeBody() {
        --numTab;
        generatedContent += generateCurrentTab() + "</body>\n";
    }

    /**
     * Generic method to open a "div" block.
     * It MUST be called in pair with {@link #endDivSection()}.
     * Only the "div" name is added.
     * <p>
     * The beginning tag generated with this function is <div>.
     */
    public final void beginDivSection() {
        // Passing null gives a div without a class attribute.
        beginDivSection(null);
    }

    /**
     * Generic method to open a "div" block.
     * It MUST be called in pair with {@link #endDivSection()}.
     * If classId is not null, it is also added.
     * <p>
     * The beginning tag generated with this function is <div class="classId">.
     *
     * @param classId is the "div" class name. Example: "div" in shown below: <div class="div">
     */
    public final void beginDivSection(String classId) {
        beginTagWithClassSection("div", classId);
    }

    /**
     * Generic method to open a "div" block that is hidden by default.
     * It MUST be called in pair with {@link #endDivSection()}.
     * If classId is not null, it is also added.
     * <p>
     * The beginning tag generated with this function is <div class="classId" hidden>.
     *
     * @param classId is the "div" class name. Example: "OneDiv" in shown below: <div class="OneDiv" hidden>
     */
    public final void beginHiddenDivSection(String classId) {
        beginTagWithHiddenClassSection("div", classId, true);
    }

    /**
     * Generic method to close a "div" block.
     * It MUST be called in pair with {@link #beginDivSection(String classId)} or {@link #beginDivSection()}.
     * The generated ending tag is </div>.
     */
    public final void endDivSection() {
        --numTab;
        generatedContent += generateCurrentTab() + "</div>\n";
    }

    /**
     * Helper method to add a "div" block with its "text" section.
     * It MUST NOT be called in pair with {@link #beginDivSection(String classId)} or {@link #beginDivSection()}.
     * If classId is not null, it is added.
     * This methods generates the following div name: <div class="div">text</div>
     *
     * @param classId is a "div" class name of text.
     * @param text    is the content of the div section.
     */
    public final void addDivSection(String classId, String text) {

        if (text == null) {
            throw new IllegalArgumentException("text can't be null.");
        }

        addTagWithTextSection("div", classId, text);
    }


    /**
     * Generic method to open a "span" block.
     * It MUST be called in pair with {@link #endSpanSection()}.
     * If classId is not null, it is also added.
     * <p>
     * The generated beginning tag is <span class="classId">
     *
     * @param classId is the "span" class name. Example: "span" in shown below: <span class="span">
     */
    public final void beginSpanSection(String classId) {
        beginTagWithClassSection("span", classId);
    }

    /**
     * Generic method to close a "span" block.
     * It MUST be called in pair with {@link #beginSpanSection(String classId)}.
     * <p>
     * The generated ending tag is </span>.
     */
    public final void endSpanSection() {
        --numTab;
        generatedContent += generateCurrentTab() + "</span>\n";
    }

    /**
     * Helper method to add a "span" block with its "text" section.
     * It MUST NOT be called in pair with {@link #beginSpanSection(String classId)}.
     * If classId is not null, it is added.
     * This methods generates the following span name: <span class="span">text</span>
     *
     * @param classId is a "span" class name of text.
     * @param text    is the content of the span section.
     */
    public final void addSpanSection(String classId, String text) {

        if (text == null) {
            throw new IllegalArgumentException("text can't be null.");
        }

        addTagWithTextSection("span", classId, text);
    }


    /**
     * Helper method to add multiple "span" blocks.
     * This methods generates in this order span names:
     * <span class="classId1">text1</span><span class="classId2">text2</span>
     * <p>
     * This can be called with the following arguments :
     * this.addSpanSections(key1, value1, key2, value2, key3, value3)
     * OR
     * this.addSpanSections(key1, value1).
     *
     * @param arrayClassIdAndText are some pairs (classId, value).
     */
    public final void addSpanSections(String... arrayClassIdAndText) {


        if (arrayClassIdAndText == null) {
            throw new IllegalArgumentException("arrayClassIdAndText can't be null.");
        }

        // For example, four arguments produce two spans, and three arguments are rejected.
        if (arrayClassIdAndText.length <= 0) {
            throw new IllegalArgumentException("At least one span should have been defined.");
        }

        if ((arrayClassIdAndText.length % 2) != 0) {
            throw new IllegalArgumentException("The arguments are pairs of (classId, text). "
                    + "You must define a pair count of arguments.");
        }

        ConditionUtil.checkDoNotContainNullValue(arrayClassIdAndText, "arrayClassIdAndText");

        // All spans go on one line, with a single indent before them and a single newline after.
        generatedContent += generateCurrentTab();

        int spanCount = arrayClassIdAndText.length / 2;
        for (int i = 0; i < spanCount; ++i) {
            int indClassId = 2 * i;
            int indText = indClassId + 1;

            String classId = arrayClassIdAndText[indClassId];
            String text = arrayClassIdAndText[indText];

            generatedContent += genTagWithTextSection("span", classId, text);
        }

        generatedContent += "\n";
    }

    /**
     * Generic method to open a "table" block.
     * It MUST be called in pair with {@link #endTable()}.
     * <p>
     * The generated beginning tag is <table>.
     */
    public final void beginTable() {
        generatedContent += generateCurrentTab() + "<table>\n";
        ++numTab;
    }

    /**
     * Generic method to open a "table" block.
     * It MUST be called in pair with {@link #endTable()}.
     * It is recommended to use a "table" class
     * <p>
     * The generated beginning tag is <table class="table">
     *
     * @param classTable is the name of the class to be applied to the table
     */
    public final void beginTable(String classTable) {
        generatedContent += generateCurrentTab() + "<table class=\"" + classTable + "\">\n";
        ++numTab;
    }

    /**
     * Generic method to close a "table" block.
     * It MUST be called in pair with {@link #beginTable()}.
     * <p>
     * The generated ending tag is </table>.
     */
    public final void endTable() {
        --numTab;
        generatedContent += generateCurrentTab() + "</table>\n";
    }

    /**
     * Generic method to open a "table line" block.
     * It MUST be called in pair with ({@link #endTableLine()}
     * to generate a line in a table. See {@link #beginTable() }.
     * <p>
     * The generated beginning tag is <tr>.
     */
    public final void beginTableLine() {
        generatedContent += generateCurrentTab() + "<tr>\n";
        ++numTab;
    }

    /**
     * Generic method to close a "table line" block.
     * It MUST be called in pair with {@link #beginTableLine() } to generate a line in a table.
     * <p>
     * The generated ending tag is </tr>.
     */
    public final void endTableLine() {
        --numTab;
        // A newline is written before the closing tag so it starts on its own line, even when the
        // last cell did not end with one.
        generatedContent += "\n" + generateCurrentTab() + "</tr>\n";
    }

    /**
     * Generic method to open a H1 tag.
     * It MUST be called in pair with ({@link #endH1()}.
     * <p>
     * The generated beginning tag is <h1>.
     */
    public final void beginH1() {
        generatedContent += generateCurrentTab() + "<h1>\n";
        ++numTab;
    }

    /**
     * Generic method to close a "H1" block.
     * It MUST be called in pair with {@link #beginH1() }.
     * <p>
     * The generated ending tag is </h1>.
     */
    public final void endH1() {
        --numTab;
        generatedContent += generateCurrentTab() + "</h1>\n";
    }

    /**
     * The title is written on a single line and does not change the nesting depth.
     */
    public final void addH1Title(String title) {
        generatedContent += generateCurrentTab() + "<h1>" + convertToUTF8String(title) + "</h1>\n";
    }

    /**
     * Generic method to open a "th" block (table column header).
     * It MUST be called in pair with {@link #endTableColumnHeader()}
     * to generate a column header of a table. See {@link #beginTable() }.
     * <p>
     * The generated beginning tag is <th>.
     */
    public final void beginTableColumnHeader() {
        // Header and cell tags do not change numTab, so their content is indented at the same
        // level as the tag.
        generatedContent += generateCurrentTab() + "<th>\n";
    }

    /**
     * Generic method to close a "th" block (table column).
     * It MUST be called in pair with {@link #beginTableColumnHeader()} to generate a column header of a table.
     * <p>
     * The generated ending tag is </th>.
     */
    public final void endTableColumnHeader() {
        generatedContent += generateCurrentTab() + "</th>\n";
    }

    /**
     * Generic method to open a "td" block (table column).
     * It MUST be called in pair with {@link #endTableColumn()} to generate a column of a table.
     * See {@link #beginTable() }.
     * <p>
     * The generated beginning tag is <td>.
     */
    public final void beginTableColumn() {
        generatedContent += generateCurrentTab() + "<td>\n";
    }

    /**
     * Generic method to open a "td" block (table column).
     * It MUST be called in pair with {@link #endTableColumn()} to generate a column of a table.
     * See the <code>html</code> <code>align</code> property in a {@code td} tag.
     *
     * The generated beginning tag is <td align = "alignProperty">.
     * @param alignProperty the content of the align property (<center>, <left>, <right>...
     */
    public final void beginTableColumn(String alignProperty) {
        // The alignment value is inserted as given, without entity conversion.
        generatedContent += generateCurrentTab() + "<td align = \"" + alignProperty + "\">\n";
    }

    /**
     * Generic method to close a "td" block (table column).
     * It MUST be called in pair with {@link #beginTableColumn()} to generate a column of a table.
     * <p>
     * The generated ending tag is </td>.
     */
    public final void endTableColumn() {
        generatedContent += generateCurrentTab() + "</td>\n";
    }

    /**
     * Generic method to open a "list" block.
     * It MUST be called in pair with {@link #endList()}.
     * Use {@link #beginListEntry()} to add items in the list.
     * <p>
     * The generated beginning tag is <ul>.
     */
    public final void beginList() {
        generatedContent += generateCurrentTab() + "<ul>\n";
        ++numTab;
    }

    /**
     * Generic method to close a "list" block.
     * It MUST be called in pair with {@link #beginList() }.
     * <p>
     * The generated ending tag is </ul>.
     */
    public final void endList() {
        --numTab;
        generatedContent += generateCurrentTab() + "</ul>\n";
    }

    /**
     * Generic method to add item in the list.
     * It MUST be called in pair with {@link #endListEntry()}.
     * The list MUST be opened with {@link #beginList() }.
     * <p>
     * The generated beginning tag is <li>.
     */
    public final void beginListEntry() {
        generatedContent += generateCurrentTab() + "<li>\n";
        ++numTab;
    }

    /**
     * Generic method to end the list item.
     * It MUST be called in pair with {@link #beginListEntry() }.
     * <p>
     * The generated ending tag is </li>.
     */
    public final void endListEntry() {
        --numTab;
        generatedContent += generateCurrentTab() + "</li>\n";
    }

    /**
     * Add some text in the HTML file. The text is converted to avoid UTF8 parsing problems.
     * The text is added without style (css).
     * <p>
     * This method is generic and allow to define all the content text.
     * It MUST be called after the calls to one of the extends methods ({@link #beginTable() }, {@link #beginDivSection() },  {@link #beginTableLine() }...).
     * <p>
     * The text should be properly divided in lines and blocks with begin*(), end*() or add*() functions.
     *
     * @param text the text to be added. Must be not null
     */
    public final void addText(String text) {


        if (text == null) {
            throw new IllegalArgumentException("text can't be null.");
        }

        generatedContent += generateCurrentTab() + convertToUTF8String(text) + "\n";
    }

    /**
     * Add an image to the HTML file.
     * It MUST be called after the calls to one of the extends methods ({@link #beginTable() }, {@link #beginDivSection() },  {@link #beginTableLine() }...).
     * The code generated is <img src ="imagePath"></img>.
     *
     * @param imagePath the image URI location. Must be not null.
     */
    public final void addImage(String imagePath) {
        // A null imagePath throws a NullPointerException during conversion.
        generatedContent += generateCurrentTab() + "<img src =\"" + convertToUTF8String(imagePath) + "\"></img>\n";
    }

    /**
     * Add an image to the HTML file. The image is provided by an encoded base64 String.
     * It MUST be called after the calls to one of the extends methods ({@link #beginTable() }, {@link #beginDivSection() },  {@link #beginTableLine() }...).
     *
     * @param encodedImgStr the image represented in a base64 special String. Must be not null.
     */
    public final void addBase64EncodedImage(String encodedImgStr) {
        generatedContent += generateCurrentTab() + "<img src=\"data:image/png;base64,"
                + convertToUTF8String(encodedImgStr) + "\"></img>\n";
    }

    /**
     * Add the logo of the application to the HTML+XML file. The logo location is a string URI.
     * It MUST be called after the calls to one of the extends methods ({@link #beginTable() }, {@link #beginDivSection() },  {@link #beginTableLine() }...).
     * The code generated is <img src="imageURI" width="X" height="Y"></img>.
     *
     * @param imageURI the image location. Must be not null.
     */
    public final void addLogo(URI imageURI) {

        // The logo is always wrapped in a div with the blockLogo class, even when the image cannot
        // be read.
        beginDivSection("blockLogo");

        // This form without a size is used unless the image is larger than the limits.
        String imgElement = String.format("<img src=\"%s\"></img>\n", imageURI.toString());

        try {
            ImageIcon imageIcon = new ImageIcon(imageURI.toURL());

            int width = imageIcon.getIconWidth();
            int height = imageIcon.getIconHeight();

            // The scale uses the larger ratio so both dimensions fit and the proportions are kept.
            // For example, 800x200 with limits 200x150 gives a scale of 4.0, so the result is
            // 200x50.
            if ((width > LogoMaxWidth) || (height > LogoMaxHeight)) {
                double maxScale = Math.max((double) width / LogoMaxWidth, (double) height / LogoMaxHeight);

                int widthToFit = (Double.valueOf(width / maxScale).intValue());
                int heightToFit = (Double.valueOf(height / maxScale).intValue());
                imgElement = String.format("<img src=\"%s\" width=\"%d\" height=\"%d\"></img>\n",
                        imageURI.toString(), widthToFit, heightToFit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        generatedContent += imgElement;

        endDivSection();
    }


    private void beginTagWithClassSection(String tagName, String classId) {
        beginTagWithHiddenClassSection(tagName, classId, false);
    }

    private void beginTagWithHiddenClassSection(String tagName, String classId, boolean hidden) {
        generatedContent += generateCurrentTab();
        // A null or empty class gives a tag without a class attribute.
        if ((classId != null) && !classId.isEmpty()) {
            if (hidden) {
                generatedContent += "<" + tagName + " class=\"" + classId + "\" hidden>\n";
            } else {
                generatedContent += "<" + tagName + " class=\"" + classId + "\">\n";
            }
        } else {
            if (hidden) {
                generatedContent += "<" + tagName + " hidden>\n";
            } else {
                generatedContent += "<" + tagName + ">\n";
            }
        }
        ++numTab;
    }

    private void addTagWithTextSection(String tagName, String classId, String text) {

        assert (tagName != null);
        assert (text != null);

        generatedContent += generateCurrentTab() + genTagWithTextSection(tagName, classId, text) + "\n";
    }

    private static String genTagWithTextSection(String tagName, String classId, String text) {

        assert (tagName != null);
        assert (text != null);

        String start;
        if ((classId != null) && !classId.isEmpty()) {
            start = "<" + tagName + " class=\"" + classId + "\">";
        } else {
            start = "<" + tagName + ">";
        }

        String end = "</" + tagName + ">";

        return start + convertToUTF8String(text) + end;
    }

    // Replaces special characters by their numeric entity, leaving existing entities untouched
    private static String convertToUTF8String(String text) {
        StringBuilder result = new StringBuilder();

        for (int index = 0; index < text.length(); ++index) {
            char c = text.charAt(index);

            boolean isEntity = false;
            if (c == '&') {
                // Only entities that start exactly at this ampersand count; a later match in the
                // remaining text is ignored.
                String remainingString = text.substring(index);
                Matcher matcher = ENTITY_PATTERN.matcher(remainingString);
                isEntity = matcher.find() && (matcher.start() == 0);
            }

            boolean processed = false;
            if (!isEntity) {
                // The character inside an entity is kept as is; for example, "&amp;" stays
                // unchanged instead of becoming "&#38;amp;".
                String translatedChain = SPECIAL_CHARACTERS.get(c);

                if (translatedChain != null) {
                    result.append(translatedChain);
                    processed = true;
                }
            }

            if (!processed) {
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * The returned map cannot be modified.
     */
    public static Map<Character, String> getSpecialCharacters() {
        return SPECIAL_CHARACTERS;
    }
}
