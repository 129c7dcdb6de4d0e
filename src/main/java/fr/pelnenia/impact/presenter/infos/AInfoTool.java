package fr.pelnenia.impact.presenter.infos;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beans.AbstractBean;

/**
 * Base class used to create the resumes of the tools
 */
public abstract class AInfoTool<M extends INode<? extends P>, P extends Pojo> extends AbstractBean implements I18nSupport {


    /**
     * The darkgreen color used in tools
     */
    public static final Color DARK_GREEN = new Color(34, 177, 76);

    /**
     * The empty buffer
     */
    private final static StringBuffer nullBuffer = new StringBuffer();
    /**
     * The computed resume of the tool
     */
    private final AComputeNode<StringBuffer> infoNode;
    /**
     * The node whose resume is displayed
     */
    private final M node;
    /**
     * The activity used for the computation
     */
    private final IActivity activity;
    /**
     * The active swing component that aggregates the resume
     */
    private JComponent componentOwner;

    /**
     * The active listener on the component that invalidates the resume when its width changes
     */
    private class ComponentOwnerListener extends ComponentAdapter {
        /**
         * The previous width of the component
         */
        int oldWidth = -1;

        /**
         * Invoked when the component is resized.
         */
        @Override
        public void componentResized(final ComponentEvent e) {
            // The width is cached per listener; the summary is invalidated only on a real width
            // change, so a height-only resize does not trigger a recompute.
            super.componentResized(e);

            // the resume node depends on the width of the component
            final int newWidth = e.getComponent().getWidth();
            // The initial -1 never matches a real width, so the first resize always invalidates.
            if (newWidth != oldWidth) {
                // Resume of the new width must be calculated
                infoNode.invalidate();
                oldWidth = newWidth;
            }
        }
    }

    /**
     * @param activity       The activity used to calculate the resume node
     * @param node           the node whose resume is to be displayed
     * @param componentOwner the component that aggregates the line
     */
    /* package */ AInfoTool(IActivity activity, M node, JComponent componentOwner) {
        super();
        this.node = node;
        this.activity = activity;
        this.componentOwner = componentOwner;
        // fill the resume cache
        infoNode = new AComputeNode<StringBuffer>(StringBuffer.class, activity) {
            @Override
            protected StringBuffer computePropertyValue() {
                return createResume(getModel().getValue(), AInfoTool.this.componentOwner.getWidth());
            }
        };

        // The node is registered with the activity, and the activity drives its recomputation.
        activity.addActivityUpdate(infoNode);
        // clean the resume when the size changes
        this.componentOwner.addComponentListener(new ComponentOwnerListener());

    }

    /**
     * Donne la valeur de la propriété calculée
     *
     * @return valeur
     */
    public IRONode<StringBuffer> getInfoNode() {
        return infoNode;
    }

    /**
     * Donne la façade du projet d'exécution
     *
     * @return Facade d'exécution
     */
    protected final IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * Forces a recalculation of the resume.
     */
    public final void forceRefresh() {
        doClearCache();
    }

    /**
     * Clears the resume
     */
    protected final void doClearCache() {
        // Invalidation only marks the cache stale; the HTML is rebuilt on the next read of the
        // node.
        infoNode.invalidate();
    }

    /**
     * Returns the content of the resume from the cache.
     *
     * @return the abstract
     */
    public final StringBuffer getBuffer() {
        // Reading the value may trigger a recompute when the cache was invalidated.
        return infoNode.getValue();
    }

    /**
     * Adding a listening
     *
     * @param node
     */
    protected final void add(IRONode<?> node) {
        listen(node);
    }

    /**
     * Remove a listen
     *
     * @param node
     */
    protected final void remove(IRONode<?> node) {
        removeListen(node);
    }

    /**
     * Remove all listens
     */
    protected final void removeAll() {
        infoNode.removeAllDependencies();
    }

    /**
     * Adds the dependents for this resume
     *
     */
    protected abstract void listen();

    /**
     * Adds the listener to update the summary of the given node.
     *
     * @param listenedNode the node to listen to.
     */
    private final void listen(final IRONode<?> listenedNode) {
        infoNode.addDependency(listenedNode);
    }

    /**
     * Remove the listener to update the summary of the given node.
     *
     * @param listenedNode the node to listen to.
     */
    private final void removeListen(final IRONode<?> listenedNode) {
        // The dependency is removed through a one-element binding array.
        infoNode.removeDependencies(new INodeBinding[]{listenedNode});
    }

    /**
     * Returns the node used to calculate the resume
     *
     * @return the modèle
     */
    protected final M getModel() {
        return node;
    }

    public IActivity getActivity() {
        return activity;
    }

    /**
     * Calculating the body of the resume reduced to what it contains
     *
     * @param buffer   the buffer
     * @param pojo     the pojo
     * @param maxWidth Longueur maximum de ligne
     */
    protected abstract void createBodyResume(final StringBuffer buffer, final P pojo, final int maxWidth);

    /**
     * Calculation of a resume without taking into account the size limit<br/>
     * <br/>
     * Two cases may be encountered:
     * <ul>
     * <li>the property is <tt>null</tt>: the body is completed by {@link #createBodyResumeForNullSource}</li>
     * <li>the property is not <tt>null</tt>: the text is completed according to the gabarit specificity of this tool.
     * </li>
     * </ul>
     *
     * @param pojo raw data to represent
     * @return a summary corresponding to the gabarit of the tool
     */
    public final StringBuffer createResume(final P pojo) {
        // A width of 0 is passed as maxWidth; the early width check still uses the owner's real
        // width.
        return createResume(pojo, 0);
    }

    /**
     * Calculation of a summary taking into account the size limit
     *
     * @param pojo     raw data to represent
     * @param maxWidth Longueur maximum de ligne
     * @return a summary corresponding to the gabarit of the tool and width
     * @see #createResume(fr.pelnenia.impact.core.Pojo)
     */
    private final StringBuffer createResume(final P pojo, final int maxWidth) {
        // the component is too narrow (or not yet sized): nothing to display
        if (componentOwner.getWidth() <= 10) {
            // The same shared empty buffer is returned every time, so callers must not append to
            // it; with a width of 10 px or less no HTML wrapper is produced.
            return nullBuffer;
        }

        final StringBuffer buf = new StringBuffer();

        if (pojo != null) {
            // The subclass fills the body; a null pojo goes to the overridable null-source hook,
            // which adds nothing by default.
            createBodyResume(buf, pojo, maxWidth);
        } else {
            createBodyResumeForNullSource(buf, maxWidth);
        }

        return createHTMLContent(buf);
    }

    /**
     * Calculation of the body of the resume when the value of the property is <tt>null</tt>
     *
     * @param buffer   the buffer
     * @param maxWidth Longueur maximum de ligne
     */
    protected void createBodyResumeForNullSource(final StringBuffer buffer, final int maxWidth) {
        // none by default

    }

    /**
     * Calculation of the resume in HTML format for a given body
     *
     * @param body the body of the resume
     * @return the html buffer
     */
    public static StringBuffer createHTMLContent(final StringBuffer body) {
        final StringBuffer sb = new StringBuffer();

        sb.append("<html>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
        sb.append("<head>");
        sb.append("<style type=\"text/css\">");
        // css style for html
        sb.append(ResourceService.getDefault().getGUIResourceAsString("css/styleImpact.css"));
        sb.append("</style>");
        sb.append("</head>");

        // The body is appended as is, with no escaping, so any markup it contains is rendered.
        sb.append("<body>").append(body).append("</body>");
        sb.append("</html>");
        return sb;

    }

    /**
     * Translate the values of a resume when a locale change
     */
    @Override
    public void updateI18n() {
        // force translation
        doClearCache();
    }

    /**
     * Builder for the resume in HTML
     */
    public static class HTMLInfoBuilder {
        /**
         * Separator between values
         */
        public static String SEPARATOR = " ";


        /**
         * These widths are not used by the separator methods shown below, which write 2px and 20px
         * directly into their styles.
         */
        public static final int WIDTH_SEPARATOR = 10;
        public static final int WIDTH_SEPARATOR_SMALL = 2;
        public static final int WIDTH_SEPARATOR_LARGE = 20;

        /**
         * Longueur en pixel maximum que la valeur d'un champs peut occuper
         */
        protected final int maxPixLength;
        /**
         * The title font of a section
         */
        private static final Font titleFont = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 14);
        /**
         * The font metrics are computed once per class load and shared by all builders; width
         * checks always use these fixed fonts, whatever font is actually rendered.
         */
        private static final FontMetrics titleFontMetrics = ALoadThread.createFontMetrics(titleFont);
        /**
         * The text font of a section
         */
        private static final Font textFont = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 13);
        private static final FontMetrics textFontMetrics = ALoadThread.createFontMetrics(textFont);
        /**
         * Bold text font of a section
         */
        private static final Font textFontBold = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 13);
        private static final FontMetrics textFontBoldMetrics = ALoadThread.createFontMetrics(textFontBold);
        /**
         * The buffer HTML
         */
        private final StringBuffer bufferHtml;

        /**
         * L'indentation
         */
        public static final int INDENT = 10;

        private boolean indent;
        /**
         * This flag is kept until the next startTable(style, indent, withSeparator) call; the
         * two-argument startTable does not reset it.
         */
        public boolean withSeparatorForTable = false;


        /**
         * @param bufferHtml The buffer of the resume
         * @param maxPixLength Longueur maximum de ligne
         */
        public HTMLInfoBuilder(final StringBuffer bufferHtml, final int maxPixLength) {
            super();
            this.bufferHtml = bufferHtml;
            this.maxPixLength = maxPixLength;
        }

        /**
         * Debut de la definition d'un tableau
         */
        public void startTable() {
            startTable(null, false, false);
        }

        public void startTable(boolean withSeparator) {
            startTable(null, false, withSeparator);

        }

        /**
         * Debut de la definition d'un tableau
         *
         * @param style  celui de la balise table
         * @param indent si les lignes sont indentées
         */
        public void startTable(final String style, final boolean indent, boolean withSeparator) {
            startTable(style, indent);
            withSeparatorForTable = withSeparator;

        }

        /**
         * Debut de la definition d'un tableau
         *
         * @param style  celui de la balise table
         * @param indent si les lignes sont indentées
         */
        public void startTable(final String style, final boolean indent) {
            // A null or empty style gives a bare table tag with no style attribute.
            final String st = (style != null && !style.equalsIgnoreCase("") ? "style=\"" + style + "\"" : "");
            bufferHtml.append("<table " + st + " >");
            this.indent = indent;
        }


        public void setIndent(boolean indent) {
            this.indent = indent;
        }

        /**
         * Fin de la definition d'un tableau
         *
         * @param withEmptyLine
         */
        public void finishTable(Boolean withEmptyLine) {
            // The Boolean parameter is unboxed, so a null value throws a NullPointerException.
            if (withEmptyLine) {
                addRow();
                addEndRow();
            }
            finishTable();
        }

        /**
         * Fin de la definition d'un tableau
         */
        public void finishTable() {
            bufferHtml.append("</table>");

        }

        /**
         * Add a row in the table. See the file <tt>styleImpact.css</tt> for style details.
         */
        public void addFirstLevelRow() {
            addRowWithClass("pi", textFontMetrics);
        }


        /**
         * Add a row in the table. See the file <tt>styleImpact.css</tt> for style details.
         */
        public void addRowWithBorder() {
            addRowWithClass("borderRow", textFontBoldMetrics);
        }

        /**
         * Add a row in the table. See the file <tt>styleImpact.css</tt> for style details.
         */
        public void addRow() {
            addRowWithClass("sub_information", textFontBoldMetrics);
        }

        /**
         * Ajout d'une ligne contenant les colonnes données
         *
         * @param column les valeurs des colonnes
         */
        public void addRow(String... column) {
            addRow();
            // A separator cell is placed between columns, never before the first one; addRow()
            // with no columns writes an empty row.
            for (int i = 0; i < column.length; i++) {
                if (i > 0) {
                    addColumnSeparator();
                }
                addColumn(column[i]);
            }
            addEndRow();
        }

        /**
         * Add a ending row in the table.
         */
        public void addEndRow() {
            bufferHtml.append("</tr>");
        }

        /**
         * Add a row line.
         */
        public void addLineRow() {
            // The row tag is self-closed, so addEndRow must not be called after it.
            bufferHtml.append("<tr class='borderTable'/>");
        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content    value of the cell
         * @param parameters HTML parameters of the cell
         * @param style      HTML style of the cell
         * @param f          police
         */
        public void addColumn(final String content, final String parameters, final String style, FontMetrics f) {
            final String st = (style != null && !style.equalsIgnoreCase("") ? "style=\"" + style + "\"" : "");
            final String pa = (parameters != null && !parameters.equalsIgnoreCase("") ? parameters : "");
            final String tmp = createNewContentIfNecessary(content, f);
            // With a null content, the string "null" is written into the cell.
            bufferHtml.append("<td " + pa + " " + st + ">" + tmp + "</td>");
        }

        /**
         * Add a non-cell-based HTML statement
         *
         * @param statement HTML statements
         */
        public void directStatement(final String statement) {
            bufferHtml.append(statement);
        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content value of the cell
         * @param colspan column extension number
         */
        public void addColumn(final String content, int colspan) {
            // The cell uses textFontMetrics for its overflow check, whatever the colspan.
            addColumn(content, "colspan=\"" + colspan + "\"", "", textFontMetrics);
        }


        public void addColumnRight(final String content) {
            addColumn(content, "class=\"columnRight\"", "", textFontMetrics);
        }


        protected final void addFullRowWithoutBorder(final String columnHeader, final String columnValue) {
            addFullRowWithCalibration(columnHeader, columnValue, false, "", false);
        }

        public final void addFullRow(final String columnHeader, final String columnValue) {
            addFullRowWithCalibration(columnHeader, columnValue, false, "");
        }

        protected final void addFullRowWithCalibration(final String columnHeader, final String columnValue, Boolean isCalibrated, String textCalibration) {
            addFullRowWithCalibration(columnHeader, columnValue, isCalibrated, textCalibration, true);
        }

        protected final void addFullRowWithCalibration(final String columnHeader, final String columnValue, Boolean isCalibrated, String textCalibration, Boolean hasBorder) {
            if (hasBorder) {
                addRowWithBorder();
            }
            addColumnHeader(columnHeader);
            if (withSeparatorForTable) {
                addColumnSeparator();
            }
            addColumnRight(columnValue, isCalibrated, textCalibration);
            addEndRow();
        }

        protected final void addFullRowWithFail(final String columnHeader, final String columnValue, String textCalibration) {
            addRowWithBorder();
            addColumnHeader(columnHeader);
            if (withSeparatorForTable) {
                addColumnSeparator();
            }
            addColumnRightFail(columnValue, textCalibration);
            addEndRow();

        }

        protected final void addFullRowFail(final String columnHeader) {
            addRowWithBorder();
            addColumnHeaderFail(columnHeader);
            addEndRow();
        }


        protected final void addFullRowWithStatusColor(final String columnHeader, final String columnValue, final ColorLevel status, Boolean hasBorder) {
            if (hasBorder) {
                addRowWithBorder();
            }
            addColumnHeader(columnHeader);
            if (withSeparatorForTable) {
                addColumnSeparator();
            }
            String className = getColorClassName(status);
            final String tmp;
            tmp = createNewContentIfNecessary(columnValue, textFontMetrics);

            final String classValue = "columnRight";
            final String content = "<span class=\"" + className + "\">" + tmp + "</span>";
            bufferHtml.append("<td class=\"" + classValue + "\">" + content + "</td>");

            addEndRow();
        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content         value of the cell
         * @param isCalibrated    indicates whether the column should be marked as calibrated
         * @param textCalibration if the column is marked, the text used to indicate calibration.
         */
        public void addColumnRight(final String content, Boolean isCalibrated, String textCalibration) {
            final String contentValue = "<span class=\"valueRight\">" + createNewContentIfNecessary(content, textFontMetrics) + "</span>";
            String resultedContent = contentValue;
            // The Boolean is unboxed, so a null isCalibrated throws; the calibration text is
            // appended unescaped and is not truncated.
            if (isCalibrated) {
                resultedContent += "<span class=\"calibrationRight\">" + textCalibration + "</span>";
            }
            bufferHtml.append("<td class=\"columnRight\">" + resultedContent + "</td>");
        }

        /**
         * Add a column with FAIL in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content         value of the cell
         * @param textCalibration the text used to indicate the failure.
         */
        public void addColumnRightFail(final String content, String textCalibration) {
            final String contentValue = "<span class=\"valueRight\">" + createNewContentIfNecessary(content, textFontMetrics) + "</span>";
            String resultedContent = "";
            resultedContent = contentValue;
            // The fail marker is always appended, and unlike the calibrated case it is not
            // conditional.
            resultedContent += "<span class=\"failRight\">" + textCalibration + "</span>";
            bufferHtml.append("<td class=\"columnRight\">" + resultedContent + "</td>");
        }


        public void addColumn(final String content, HTMLInfoAlign align) {
            addColumn(content, "align=\"" + align.name().toLowerCase() + "\"", "", textFontMetrics);
        }


        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content column value
         */
        public void addColumn(final String content) {
            addColumn(content, "", "", textFontMetrics);
        }

        public void addColumnHeader(final String content) {
            // The header is upper-cased and appended without any overflow check or truncation; a
            // null content throws.
            addColumnWithClass(content.toUpperCase(), "columnHeader");
        }

        public void addColumnHeaderFail(final String content) {
            addColumnWithClass(content.toUpperCase(), "columnHeaderFail");

        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content value of the cell
         * @param color   text color rendered in the table's cell
         */
        public void addColumn(final String content, Color color) {
            // The color is written as lowercase hex; for example, DARK_GREEN (34, 177, 76) gives
            // "#22b14c".
            final String hex = " color:" + String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()) + ";";
            addColumn(content, "", hex, textFontMetrics);
        }


        public void addColumnRight(final String content, Color color) {
            final String hex = "text-align: right; padding-right:10px; color:" + String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()) + ";";
            addColumn(content, "", hex, textFontMetrics);
        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         */
        public void addColumnSeparator() {
            // The separator is a single space cell, and the null parameters leave the attribute
            // out.
            addColumn(SEPARATOR, null, "text-align: right;", textFontMetrics);
        }

        public void addColumnSeparatorSmall() {
            addColumn(SEPARATOR, null, "text-align: right; width:2px", textFontMetrics);
        }

        public void addColumnSeparatorLarge() {
            addColumn(SEPARATOR, null, "text-align: right; width:20px", textFontMetrics);
        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content value of the cell
         */
        public void addPIVColumn(final String content) {
            addColumn(content, "class=\"piv\"", null, titleFontMetrics);
        }

        /**
         * Add a column in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content value of the cell
         * @param colspan number of column to extend
         */
        public void addPIVColumn(final String content, int colspan) {
            addColumn(content, "class=\"piv\" colspan=\"" + colspan + "\"", null, titleFontMetrics);
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addPIText(final String content) {
            addTextWithClass(content, "pi", titleFontMetrics);
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addPIVText(final String content) {
            addTextWithClass(content.toUpperCase(), "piv", titleFontMetrics);
        }

        /**
         * Add a text with a color attach in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         * @param color   text color rendered in the table's cell
         */
        public void addPIVText(final String content, Color color) {
            addTextWithClass(content, "piv", color, titleFontMetrics);
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addPIVIndentText(final String content) {
            addTextWithClass(content, "pivIndent", titleFontMetrics);
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addTitleText(final String content) {
            addTextWithClass(content, "title", titleFontMetrics);
        }

        public void addBreak() {
            bufferHtml.append("<br />");
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addText(final String content) {
            addTextWithClass(content, "sub_information", textFontBoldMetrics);
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addText(final String content, Color color) {
            addTextWithClass(content, "sub_information", color, textFontBoldMetrics);
        }

        /**
         * Add a bold text in a row of the table. See the file <tt>styleImpact.css</tt> for style details
         *
         * @param content cell value
         */
        public void addBoldText(final String content) {
            addTextWithClass(content, "sub_information_bold", textFontBoldMetrics);
        }

        /**
         * Adding a content
         *
         * @param content cell value
         */
        public void addContent(final String content) {
            bufferHtml.append("<div>" + content + "</div>");
        }

        /**
         * Adding a paragraph
         *
         * @param content cell value
         */
        public void addParagraph(final String content) {
            bufferHtml.append("<p>" + content + "</p>");
        }

        /**
         * Adding a screen header
         *
         * @param content cell value
         */
        public void addH1(final String content) {
            bufferHtml.append("<h1>" + content + "</h1>");
        }

        /**
         * Adding a screen header
         *
         * @param content cell value
         */
        public void addH2(final String content) {
            bufferHtml.append("<h2>" + content + "</h2>");
        }

        /**
         * Adding a screen header
         *
         * @param title1 first title
         * @param title2 second title
         */
        public void addH2(final String title1, final String title2) {
            addHxWithTitles(title1, title2, "h2");
        }

        /**
         * Adding a screen header
         *
         * @param content cell value
         */
        public void addH3(final String content) {
            bufferHtml.append("<h3>" + content + "</h3>");
        }

        /**
         * Adding a screen header
         *
         * @param title1 first title
         * @param title2 second title
         */
        public void addH3(final String title1, final String title2) {
            addHxWithTitles(title1, title2, "h3");
        }

        /**
         * Add horizontal line<br/>
         * <br/>
         * This lines is 100% wide
         */
        public void addSeparatorHorizontalLine() {
            bufferHtml.append("<hr>");
        }

        /**
         * Add horizontal line
         *
         * @param widthInPercent width of the line in percentage
         */
        public void addSeparatorHorizontalLine(final int widthInPercent) {
            bufferHtml.append(String.format("<hr width=\"%d%%\">", widthInPercent));
        }

        /**
         * L'overflow se produit il ?
         *
         * @param value la valeur
         * @param f     la métrique de la police
         * @return La valeur de verité
         */
        private boolean hasOverFlow(final String value, FontMetrics f) {
            // The separator is skipped only when it starts with '&', so the default single-space
            // SEPARATOR is never skipped and is counted in the width.
            String s = ""; // variable temporaire
            for (int i = 0; i < value.length(); ) {
                // le séparateur n'est pas compté dans la largeur
                if (i < value.length() - SEPARATOR.length() && value.charAt(i) == '&' && value.substring(i, i + SEPARATOR.length()).equals(SEPARATOR)) {
                    i += SEPARATOR.length();
                } else {
                    s += value.charAt(i++);
                }
            }
            // Overflow means the measured width is strictly greater than maxPixLength; with
            // maxPixLength 0, any non-empty visible text overflows.
            int size = f.stringWidth(s);
            return size > maxPixLength;
        }

        protected String createNewContentIfNecessary(final String tmp, FontMetrics f) {
            if (tmp != null) {
                // An overflowing value is cut to at most 20 characters followed by "..."; for
                // example, a 30-character value becomes 20 characters plus "...", and a
                // 10-character value becomes 9 characters plus "...". The cut may split an HTML
                // entity.
                return hasOverFlow(tmp, f) ? tmp.subSequence(0, 20 > tmp.length() - 1 ? tmp.length() - 1 : 20) + "..." : tmp;
            }
            return null;
        }


        /**
         * La valeur est trop large => on la découpe en plusieurs lignes
         *
         * @param value       la valeur
         * @param cl          class css
         * @param fontMetrics la métrique de la police
         * @return vrai si la valeur a été découpée
         */
        private boolean handleInsufficientLineNumber(final String value, final String cl, FontMetrics fontMetrics) {
            // on regarde si la valeur déborde
            if (hasOverFlow(value, fontMetrics)) {
                // The value is split greedily into lines that fit within maxPixLength, and each
                // line is wrapped in its own div.
                final List<String> strings = new ArrayList<>();
                int index = 0;
                final String tmpStyle;
                if (cl != null && !cl.equals("")) {
                    tmpStyle = "class=\"" + cl + "\"";
                } else {
                    tmpStyle = "";
                }
                while (index < value.length()) {
                    String tmp = "";
                    while (index < value.length()) {
                        // The inner loop continues here without advancing index, so a value
                        // containing a separator that starts with '&' loops forever; with the
                        // default space separator this branch is never taken.
                        if (index < value.length() - SEPARATOR.length() && value.charAt(index) == '&' && value.substring(index, index + SEPARATOR.length()).equals(SEPARATOR)) {
                            continue;
                        } else {
                            String tmp2 = tmp + value.charAt(index);
                            int newWidth = fontMetrics.stringWidth(tmp2);
                            // si le nouveau stringWidth est supérieur au maximum il faut passer a la ligne suivante
                            // (une ligne prend toujours au moins un caractère)
                            if (newWidth < maxPixLength || tmp.isEmpty()) {
                                tmp = tmp2;
                                index++;
                            } else {
                                break;
                            }
                        }
                    }

                    strings.add(tmp);
                }
                for (final String s : strings) {
                    if (!s.isEmpty()) {
                        // Each line is followed by a <br />, so wrapped text takes more vertical
                        // space than unwrapped text.
                        bufferHtml.append("<div " + tmpStyle + ">" + s + "</div> <br />");
                    }
                }

                return true;
            }

            return false;
        }

        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content cell value
         * @param cl      css class associated to this text
         */
        private void addTextWithClass(final String content, final String cl, FontMetrics p) {
            // Wrapping is tried first; the plain div is written only when the text fits on one
            // line.
            if (!handleInsufficientLineNumber(content, cl, p)) {
                final String tmpStyle;
                if (cl != null && !cl.equals("")) {
                    tmpStyle = "class=\"" + cl + "\"";
                } else {
                    tmpStyle = "";
                }
                bufferHtml.append("<div " + tmpStyle + ">" + content + "</div>");
            }
        }


        /**
         * Add a text in a row of the table. See the file <tt>styleImpact.css</tt> for style details.
         *
         * @param content cell value
         * @param cl      css class associated to this text
         * @param color   color of the text
         */
        private void addTextWithClass(final String content, final String cl, Color color, FontMetrics fontMetrics) {
            // A wrapped value loses the color: handleInsufficientLineNumber writes only the class,
            // never the color style.
            if (!handleInsufficientLineNumber(content, cl, fontMetrics)) {
                String tmpStyle;
                if (cl != null && !cl.equals("")) {
                    tmpStyle = "class=\"" + cl + "\"";
                } else {
                    tmpStyle = "";
                }
                final String hex = " color:" + String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()) + ";";
                tmpStyle = tmpStyle + " style=\"" + hex + "\"";
                bufferHtml.append("<div " + tmpStyle + ">" + content + "</div>");
            }
        }

        /**
         * Ajout d'une colonne identifié par une classe CSS
         *
         * @param content le contenu de la colonne
         * @param cl      le nom de la classe CSS
         */
        private void addColumnWithClass(final String content, final String cl) {
            bufferHtml.append("<td class=\"" + cl + "\">" + content + "</td>");
        }

        /**
         * Ajout d'une ligne identifié par une classe CSS
         *
         * @param cl le nom de la classe CSS
         */
        private void addRowWithClass(final String cl, FontMetrics fontMessage) {
            bufferHtml.append("<tr class=\"" + cl + "\">");
            if (indent) {
                // Indentation
                addColumn("", "width=\"10px\"", "", fontMessage);
            }
        }

        /**
         * Ajout d'un en-tête composé de deux titres
         *
         * @param title1 first title
         * @param title2 second title
         */
        private void addHxWithTitles(final String title1, final String title2, final String hx) {
            // The title1 div is self-closed, yet a closing </div> follows it, and the title2 div
            // is never closed before the hx tag ends.
            bufferHtml.append("<" + hx + "><div class=\"title1\"/>" + title1 + "</div> <div class=\"title2\">" + title2 + "</" + hx + ">");
        }


        /**
         * Début d'une zone de texte qui décore un nom de tâche
         *
         * @param content The content of the name
         * @return String xml compatible with nocatalog html text
         */
        public static String getNameTextFormatted(final String content) {
            return "<span class=\"decorateName\">" + content + "</span>";
        }


        /**
         * Start of a text area that decorates a warning message
         *
         * @param content le contenu du message
         * @return String xml compatible with nocatalog html text
         */
        public static String getWarningMessageFormatted(final String content) {
            final String className = getColorClassName(ColorLevel.ERROR);
            String s;
            s = "<span class=\"" + className + "\">" + content + "</span>";
            return s;
        }


        private static String getColorClassName(ColorLevel status) {
            String classColor = "";
            // A null status throws a NullPointerException at the switch; any level the switch does
            // not list gives an empty class name.
            switch (status) {
                case VALID:
                    classColor = "validColor";
                    break;
                case WARNING:
                    classColor = "warningColor";
                    break;
                case ERROR:
                    classColor = "errorColor";
                    break;
                case DEFAULT:
                    classColor = "valueRight";
                    break;
            }
            return classColor;
        }

        public enum HTMLInfoAlign {
            LEFT, RIGHT, CENTER;
        }

        public enum ColorLevel {
            VALID, WARNING, ERROR, DEFAULT;
        }
    }
}
