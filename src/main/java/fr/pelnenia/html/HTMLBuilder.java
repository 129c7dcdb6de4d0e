package fr.pelnenia.html;

import fr.pelnenia.check.ConditionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This utility class allows to create HTML page.
 */
public class HTMLBuilder {
	/**
	 * Map used to translate special characters.
	 */
	private static final Map<Character, String> SPECIAL_CHARACTERS;

	/**
	 * Regular expression used to detect an existing entity. Example : &nbsp;
	 */
	private static final Pattern ENTITY_PATTERN = Pattern.compile("&\\S*;");

	static {
		// Only the characters listed here are escaped; any other non-ASCII character is written
		// unchanged, so the output relies on the UTF-8 declaration or page encoding for them.
		Map<Character, String> charToTranslationMap = new HashMap<>();

		charToTranslationMap.put('à', "&#224;");
		charToTranslationMap.put('â', "&#226;");
		charToTranslationMap.put('è', "&#232;");
		charToTranslationMap.put('é', "&#233;");
		charToTranslationMap.put('ê', "&#234;");
		charToTranslationMap.put('ë', "&#235;");
		charToTranslationMap.put('ô', "&#244;");
		charToTranslationMap.put('ú', "&#250;");
		charToTranslationMap.put('û', "&#251;");
		charToTranslationMap.put('ï', "&#239;");
		charToTranslationMap.put('µ', "&#181;");
		charToTranslationMap.put('ç', "&#231;");
		// Plain '&' is escaped here, but convertToUTF8String skips this entry when the '&' starts
		// something matching ENTITY_PATTERN, so text already holding "&nbsp;" is not escaped
		// twice.
		charToTranslationMap.put('&', "&#38;");
		charToTranslationMap.put('"', "&#34;");
		charToTranslationMap.put('©', "&#169;");
		charToTranslationMap.put('Δ', "&#916;");
		charToTranslationMap.put('Σ', "&#931;");
		charToTranslationMap.put('<', "&#60;");
		charToTranslationMap.put('>', "&#62;");

		// The map is read-only once built, so every instance can share it without copying.
		SPECIAL_CHARACTERS = Collections.unmodifiableMap(charToTranslationMap);
	}

	/**
	 * Current content
	 */
	private String generatedContent = "";

	/**
	 * Number of tabs to add in order to indent the File's lines.
	 */
	private int numTab = 0;

	/**
	 * Initializes a new instance of the {@link HTMLBuilder} class.
	 */
	public HTMLBuilder() {
		// nothing
	}

	/**
	 * Initializes a new instance of the {@link HTMLBuilder} class.
	 *
	 * @param xmlCompatible
	 *            Defines whether the XML version in needed.
	 */
	public HTMLBuilder(boolean xmlCompatible) {
		// The declaration is written first, before any indentation or tags, and reset() clears it,
		// so it must be added again after a reset.
		if (xmlCompatible) {
			this.addXmlCompatibility();
		}
	}

	/**
	 * Gets the generated content.
	 *
	 * @return The <see cref="string"/> that correspond to the generated content.
	 */
	public String getGeneratedContent() {
		return this.generatedContent;
	}

	/**
	 * Resets the generated content.
	 */
	public void reset() {
		// Clears the indentation depth too, so a reset in the middle of an open block starts back
		// at column zero.
		this.generatedContent = "";
		this.numTab = 0;
	}

	/**
	 * Adds the XML compatibility in the file.
	 */
	private void addXmlCompatibility() {
		this.generatedContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	}

	/**
	 * Generates the current tab to be taken into account for the generation.
	 *
	 * @return The <see cref="string"/> that correspond to the current tab to be taken into account for the generation.
	 */
	private String generateCurrentTab() {
		// Builds one tab per open block; numTab is never checked, so a close call without its open
		// call drives it negative and this loop then yields no indentation.
		String result = "";
		for (int i = 0; i < this.numTab; i++) {
			result += "\t";
		}

		return result;
	}

	/**
	 * Applies the CSS style (provided by a CSS file) to the generated XML.
	 *
	 * @param cssContent
	 *            The css content.
	 */
	public final void applyCSSContent(String cssContent) {
		// The tabs inside this literal are fixed at two levels whatever numTab is, and cssContent
		// is inserted without escaping.
		this.generatedContent += this.generateCurrentTab() + "<head>\n\t\t<style type=\"text/css\">\n" + cssContent
				+ "\n\t\t</style>\n\t</head>\n";
	}

	/**
	 * Adds a line.
	 */
	public final void addLine() {
		this.generatedContent += "\n";
	}

	/**
	 * Adds a comment to the generated content.
	 *
	 * @param comment
	 *            The comment to add.
	 */
	public final void addComment(final String comment) {
		if (comment == null)
			throw new IllegalArgumentException("comment can't be null.");

		// Only the comment text is escaped; a "--" inside it is kept as is.
		this.generatedContent += this.generateCurrentTab() + "<!-- " + convertToUTF8String(comment) + " -->\n";
	}

	/**
	 * Opens the HTML block.
	 */
	public final void openHTML() {
		this.generatedContent += this.generateCurrentTab() + "<html>\n";
		this.numTab++;
	}

	/**
	 * Closes the HTML block.
	 */
	public final void closeHTML() {
		// The depth is lowered before writing so the closing tag lines up with its opening tag;
		// every close method follows this order and every open method the reverse.
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</html>\n";
	}

	/**
	 * Opens the Body block.
	 */
	public final void openBody() {
		this.generatedContent += this.generateCurrentTab() + "<body>\n";
		this.numTab++;
	}

	/**
	 * Closes the Body block.
	 */
	public final void closeBody() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</body>\n";
	}

	/**
	 * Begins a Div section.
	 */
	public final void beginDivSection() {
		this.beginDivSection(null);
	}

	/**
	 * Begins a Div section.
	 *
	 * @param classId
	 *            The classId if needed. Could be null if nothing is needed.
	 */
	public final void beginDivSection(String classId) {
		this.beginTagWithClassSection("div", classId);
	}

	/**
	 * Ends a Div section.
	 */
	public final void endDivSection() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</div>\n";
	}

	/**
	 * Adds a section in one shot.
	 *
	 * @param classId
	 *            The classId if needed. Could be null if nothing is needed.
	 * @param text
	 *            The text to be written in the div.
	 */
	public final void addDivSection(String classId, String text) {
		if (text == null)
			throw new IllegalArgumentException("text can't be null.");

		this.addTagWithTextSection("div", classId, text);
	}

	/**
	 * Begins a Span section.
	 *
	 * @param classId
	 *            The classId.
	 */
	public final void beginSpanSection(String classId) {
		this.beginTagWithClassSection("span", classId);
	}

	/**
	 * Ends a Span section.
	 */
	public final void endSpanSection() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</span>\n";
	}

	/**
	 * Adds a section in one shot.
	 *
	 * @param classId
	 *            The classId if needed. Could be null if nothing is needed.
	 * @param text
	 *            The text to be written in the span.
	 */
	public final void addSpanSection(String classId, String text) {
		if (text == null)
			throw new IllegalArgumentException("text can't be null.");

		this.addTagWithTextSection("span", classId, text);
	}

	/**
	 * Adds spans sections in one shot.
	 *
	 * @param arrayClassIdAndText
	 *            Array which contains is the alternance of the classId and the
	 *            text.
	 */
	public final void addSpanSections(String... arrayClassIdAndText) {
		if (arrayClassIdAndText == null)
			throw new IllegalArgumentException("arrayClassIdAndText can't be null.");

		// The even-count check below would let an empty array through, so it is rejected here.
		if (arrayClassIdAndText.length <= 0)
			throw new IllegalArgumentException("At least one span should have been defined.");

		if (arrayClassIdAndText.length % 2 != 0)
			throw new IllegalArgumentException(
					"The arguments are pairs of (classId, text). You must define a pair count of arguments.");

		// Each pair is written on one line after a single indentation, e.g. ("a","x","b","y")
		// gives <span class="a">x</span><span class="b">y</span>.
		ConditionUtil.checkDoNotContainNullValue(arrayClassIdAndText, "arrayClassIdAndText");

		// add currenttab
		this.generatedContent += this.generateCurrentTab();

		// generate spans
		int spanCount = arrayClassIdAndText.length / 2;
		for (int i = 0; i < spanCount; i++) {
			int indClassId = 2 * i;
			int indText = (2 * i + 1);

			String classId = arrayClassIdAndText[indClassId];
			String text = arrayClassIdAndText[indText];

			this.generatedContent += HTMLBuilder.genTagWithTextSection("span", classId, text);
		}

		this.generatedContent += "\n";
	}

	/**
	 * Begins a Table block.
	 */
	public final void beginTable() {
		this.generatedContent += this.generateCurrentTab() + "<table>\n";
		this.numTab++;
	}

	/**
	 * Ends a Table block.
	 */
	public final void endTable() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</table>\n";
	}

	/**
	 * Begins a Table line.
	 */
	public final void beginTableLine() {
		this.generatedContent += this.generateCurrentTab() + "<tr>\n";
		this.numTab++;
	}

	/**
	 * Ends a Table line.
	 */
	public final void endTableLine() {
		this.numTab--;
		// Starts with a newline so that a cell left open by beginTableColumn(), which ends without
		// one, still finishes its line before </tr>.
		this.generatedContent += "\n" + this.generateCurrentTab() + "</tr>\n";
	}

	/**
	 * Begins a H1 block.
	 */
	public final void beginH1() {
		this.generatedContent += this.generateCurrentTab() + "<h1>\n";
		this.numTab++;
	}

	/**
	 * Ends a H1 block.
	 */
	public final void endH1() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</h1>\n";
	}

	/**
	 * Adds a H1 simple title.
	 *
	 * @param title
	 *            The title.
	 */
	public final void addH1Title(final String title) {
		// Unlike addText, there is no null check and no trailing newline; a null title fails
		// inside convertToUTF8String.
		this.generatedContent += this.generateCurrentTab() + "<h1>" + HTMLBuilder.convertToUTF8String(title) + "</h1>";
	}

	/**
	 * Begins a Column header.
	 */
	public final void beginTableColumnHeader() {
		// Header and cell tags do not change numTab, so their content is not indented further.
		this.generatedContent += this.generateCurrentTab() + "<th>";
	}

	/**
	 * Ends a Column header.
	 */
	public final void endTableColumnHeader() {
		this.generatedContent += this.generateCurrentTab() + "</th>\n";
	}

	/**
	 * Begins a Table Column.
	 */
	public final void beginTableColumn() {
		this.generatedContent += this.generateCurrentTab() + "<td>";
	}

	/**
	 * Begins a Table Column.
	 *
	 * @param alignProperty
	 *            Align property.
	 */
	public final void beginTableColumn(String alignProperty) {
		// The align value is inserted without escaping.
		this.generatedContent += this.generateCurrentTab() + "<td align = \"" + alignProperty + "\">\n";
	}

	/**
	 * Ends a Table Column.
	 */
	public final void endTableColumn() {
		this.generatedContent += this.generateCurrentTab() + "</td>\n";
	}

	/**
	 * Begins a List.
	 */
	public final void beginList() {
		this.generatedContent += this.generateCurrentTab() + "<ul>\n";
		this.numTab++;
	}

	/**
	 * Ends a List.
	 */
	public final void endList() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</ul>\n";
	}

	/**
	 * Begins a List entry.
	 */
	public final void beginListEntry() {
		this.generatedContent += this.generateCurrentTab() + "<li>\n";
		this.numTab++;
	}

	/**
	 * Ends a List entry.
	 */
	public final void endListEntry() {
		this.numTab--;
		this.generatedContent += this.generateCurrentTab() + "</li>\n";
	}

	/**
	 * Adds a text.
	 *
	 * @param text
	 *            The text to add.
	 */
	public final void addText(String text) {
		if (text == null)
			throw new IllegalArgumentException("text can't be null.");

		this.generatedContent += this.generateCurrentTab() + HTMLBuilder.convertToUTF8String(text)  + "\n";
	}

	/**
	 * Adds an image (in one shot).
	 *
	 * @param imagePath
	 *            The path of the image.
	 */
	public final void addImage(String imagePath) {
		// The image path is inserted without escaping.
		this.generatedContent += this.generateCurrentTab() + "<img src =\"" + imagePath + "\"></img>\n";
	}

	/**
	 * Begins a section (use the tagName as a tag).
	 *
	 * @param tagName
	 *            The name of the section.
	 * @param classId
	 *            The classId.
	 */
	private void beginTagWithClassSection(String tagName, String classId) {
		this.generatedContent += this.generateCurrentTab();

		// An empty classId is treated like null and no class attribute is written.
		if (classId != null && !classId.isEmpty()) {
			this.generatedContent += "<" + tagName + " class=\"" + classId + "\">\n";
		} else {
			this.generatedContent += "<" + tagName + ">\n";
		}

		this.numTab++;
	}

	/**
	 * Adds a section in one shot (use the tagName as a tag).
	 *
	 * @param tagName
	 *            The name of the tag.
	 * @param classId
	 *            The classId if needed (can be null).
	 * @param text
	 *            The text to be written in the tag.
	 */
	private void addTagWithTextSection(String tagName, String classId, String text) {
		assert tagName != null;
		assert text != null;

		this.generatedContent += this.generateCurrentTab() + HTMLBuilder.genTagWithTextSection(tagName, classId, text)
				+ "\n";
	}

	/**
	 * Generates a section in one shot (use the tagName as a tag).
	 *
	 * @param tagName
	 *            The name of the tag.
	 * @param classId
	 *            The classId if needed (can be null).
	 * @param text
	 *            The text to be written in the tag.
	 * @return The <see cref="String"/> with the tag, the classId (if any) and the
	 *         text.
	 */
	private static String genTagWithTextSection(String tagName, String classId, String text) {
		assert tagName != null;
		assert text != null;

		String start = "";
		if (classId != null && !classId.isEmpty()) {
			start = "<" + tagName + " class=\"" + classId + "\">";
		} else {
			start = "<" + tagName + ">";
		}

		String end = "</" + tagName + ">";

		return start + HTMLBuilder.convertToUTF8String(text) + end;
	}

	/**
	 * Converts the given text in UTF8 text.
	 *
	 * @param text
	 *            The text to be converted.
	 * @return The <see cref="string"/> in UTF8.
	 */
	private static String convertToUTF8String(final String text) {
		// Requires a non-null text; the loop calls text.length() directly.
		StringBuilder result = new StringBuilder();

		for (int index = 0; index < text.length(); index++) {
			char c = text.charAt(index);
			boolean processed = false;
			boolean isEntity = false;

			if (c == '&') {
				// The pattern must match at the '&' itself; a later entity in the rest of the
				// string does not count, e.g. "a & b &lt;" escapes the first '&' only.
				String remainingString = text.substring(index);
				Matcher matcher = ENTITY_PATTERN.matcher(remainingString);
				// "&\S*;" is greedy, so "&x&y;" counts as one entity and its first '&' stays
				// unescaped.
				isEntity = matcher.find() && matcher.start() == 0;
			}

			if (!isEntity) {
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
}
