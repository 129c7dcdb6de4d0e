package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.IMultipleElementsContainer;
import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleImage;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemList;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicFloatEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTextAreaEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.presenter.controle.rapport.calibration.ICalibrated;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.net.URI;
import java.util.Calendar;

/**
 * Rapport builder.<br>
 * Pour mettre a jour le rapport en tache de fond, lancer buildHTMLReport :
 * l'execution sera serialisee.
 *
 */
public class ImpactRapportHTMLBuilder {

	/* Sert a serialiser les taches. */
	private final static TaskSerializer<String> taskSerializer = new TaskSerializer<>();

	/**
	 * Task constructing the report, runs in the background.
	 */
	private static class ASynchronousBuilder implements TaskSerializer.BackgroundTask<String> {

		/** Report builder. */
		private final ReportBuilder reportBuilder;

		/** Node to update (non null). */
		private final IValueNode<String> notificationNode;

		/**
		 * Constructor.
		 * @param rapport Report (not null).
		 * @param notificationNode Node to update (can't be null).
		 * @param cssContent CSS content.
		 * @param iconURI Product icon pathname.
		 */
		public ASynchronousBuilder(Rapport rapport, IValueNode<String> notificationNode, String cssContent, URI iconURI) {
			// Checked here because postProcess writes the result into this node.
			if (notificationNode == null) {
				throw new IllegalArgumentException("notificationNode can't be null.");
			}
			this.notificationNode = notificationNode;
			reportBuilder = new ReportBuilder(rapport, cssContent, iconURI);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String call() throws Exception {
			return reportBuilder.generate();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void postProcess(String result) {
			try {
				// If the task was interrupted after generation, the result is dropped and the node
				// keeps its previous value.
				TaskSerializer.checkInterrupt();
				if (notificationNode != null) {
					notificationNode.setValue(result);
				}
			} catch (InterruptedException x) {
				/* Abandon de la mise a jour. */
			}
		}

	}

	/**
	 * Builds the report as HTML synchronously.
	 * @param rapport Report
	 * @param cssContent CSS content
	 * @param productIconURI Product icon URI
	 * @return HTML Report
	 * @throws InterruptedException
	 */
	public  static String buildSynchronHTMLReport(Rapport rapport, String cssContent, URI productIconURI) throws InterruptedException{
		return buildSynchronHTMLReport(rapport, cssContent, productIconURI, false);
	}

	/**
	 * Builds the report as HTML synchronously.
	 * @param rapport Report
	 * @param cssContent CSS content
	 * @param productIconURI Product icon URI
	 * @param previewMode <code>true</code> if we want a preview-compliant report.
	 * @return HTML Report
	 * @throws InterruptedException
	 */
	public  static String buildSynchronHTMLReport(Rapport rapport, String cssContent, URI productIconURI, boolean previewMode) throws InterruptedException{
		if (rapport == null) {
			throw new IllegalArgumentException("rapport can't be null.");
		}
		if (cssContent == null) {
			throw new IllegalArgumentException("cssContent can't be null.");
		}
		if (productIconURI == null) {
			throw new IllegalArgumentException("productIconURI can't be null.");
		}
		ReportBuilder rapportBuilder = new ReportBuilder(rapport, cssContent, productIconURI, previewMode);
		return rapportBuilder.generate();
	}

	/**
	 * Launches the report construction asynchronously : the generated report is placed in the htmlContentNode value once the report is built.
	 * The executions are serialized through a shared task serializer.
	 * @param rapport Rapport, non null
	 * @param htmlContentNode Node to update, non null
	 * @param cssContent CSS content
	 * @param iconURI Product icon pathname
	 */
	public static void buildHTMLReport(Rapport rapport, IValueNode<String> htmlContentNode, String cssContent, URI iconURI) {
		// Unlike the synchronous entry point, only cssContent is checked here; a null rapport or
		// node fails in the task constructor instead.
		if (cssContent == null){
			throw new IllegalArgumentException("cssContent can't be null.");
		}
		// Every call goes through one static serializer shared by all callers, so report builds
		// never run concurrently with each other.
		taskSerializer.retry(new ASynchronousBuilder(rapport, htmlContentNode, cssContent, iconURI));
	}

	/**
	 * Builds the report as HTML.
	 *
	 */
	private static class ReportBuilder extends ImpactHTMLBuilder {

		/** Rapport a construire (non null). */
		private final Rapport rapport;

		/** Contenu du CSS du rapport (non null). */
		private final String cssContent;

		/** Pathname de l'icone du produit. */
		private final URI productIconURI;

		/** Flag indiquant que la prochaine balise ouverte, a partir de l'etat courant, [start list entry], ne devra pas etre une div. */
		private boolean flagStartListEntry;

		/** Flag indiquant que le prochain texte ajoute est la valeur d'un champ. */
		private boolean flagFieldValue;

		/** The report generated is to be displayed in Rapport preview. */
		private final boolean previewMode;

		/** Visitor constructing the document. */
		private  final RapportVisitor rapportVisitor;

		/**
		 * Constructeur.
		 * @param rapport Rapport a exploiter (ne peut etre null).
		 * @param cssContent Contenu du fichier CSS de mise en forme (ne peut etre null).
		 * @param productIconURI Pathname de l'icone du produit.
		 */
		public ReportBuilder(Rapport rapport, String cssContent, URI productIconURI) {
			this(rapport, cssContent, productIconURI, false);
		}

		/**
		 * Constructeur.
		 * @param rapport Rapport a exploiter (ne peut etre null).
		 * @param cssContent Contenu du fichier CSS de mise en forme (ne peut etre null).
		 * @param productIconURI Pathname de l'icone du produit.
		 * @param previewMode <code>true</code> pour un rapport d'apercu.
		 */
		public ReportBuilder(Rapport rapport, String cssContent, URI productIconURI, boolean previewMode) {
			// The flags start cleared so the first element visited opens its own div.
			super(true);
			this.flagStartListEntry = false;
			this.flagFieldValue = false;
			if (rapport == null) {
				throw new IllegalArgumentException("rapport can't be null.");
			}
			if (cssContent == null) {
				throw new IllegalArgumentException("cssContent can't be null.");
			}
			this.rapport = rapport;
			this.cssContent = cssContent;
			this.productIconURI = productIconURI;
			this.previewMode = previewMode;
			this.rapportVisitor = new RapportVisitor();
		}

		/**
		 * Genere le contenu du rapport.
		 *
		 * @return L'HTML genere.
		 * @throws InterruptedException
		 */
		public String generate() throws InterruptedException {
			// The builder reuses one output buffer, so it is reset first; this lets generate be
			// called more than once on the same instance.
			this.reset();
			this.openHTML();
			this.applyCSSContent(cssContent);
			this.openBody();

			// Preview mode omits the header, the file name block and the footer, and renders only
			// the report items.
			if (!previewMode) {
				this.generateHeader();
			}

			// The visitor writes into this builder's buffer, so this call must come between
			// openBody and closeBody.
			this.rapport.accept(this.rapportVisitor);

			if (!previewMode) {
				this.generateFooter(this.rapport.getSoftwareVersion());
			}

			this.closeBody();
			this.closeHTML();
			return this.getGeneratedContent();
		}

		/**
		 * Genere l'en-tete du rapport.
		 */
		private void generateHeader() {
			this.addComment("========== En-tete ==========");
			this.beginTable("reportHeader");
			this.beginTableLine();

			   this.beginTableColumn();
			   this.addLogo(this.productIconURI);
			   this.endTableColumn();

			   this.beginTableColumn();
			   this.addSpanSection("titleHeader", ImpactRapportTextResourceProvider.getReportTitleLabel());
			   this.endTableColumn();

			this.endTableLine();
			this.endTable();

			this.addLine();
			this.addComment("Separation entre l'en-tete et la suite");
			this.addClear();
		}

		/**
		 * Genere le pied de page du rapport.
		 *
		 * @param softwareVersion Version du logiciel
		 */
		private void generateFooter(String softwareVersion) {
			this.openFooter();
			this.addVersion(softwareVersion);
			this.addCopyright(ImpactRapportTextResourceProvider.getReportCopyrightLabel() + " " + Calendar.getInstance().get(Calendar.YEAR));
			this.closeFooter();

			this.addLine();
			this.addComment("Necessaire pour avoir l'espace de la marge inferieure.");
			this.addClear();
		}

		/**
		 * Ouvre une section de boite.
		 */
		private void beginBoxSection() {
			this.beginDivSection("box");
		}

		/**
		 * Ferme une section de boite.
		 */
		private void endBoxSection() {
			this.endDivSection();
		}

		/**
		 * Ouvre une section de tableau.
		 */
		private void beginTableSection() {
			this.beginDivSection("table");
		}

		/**
		 * Ferme une section de tableau.
		 */
		private void endTableSection() {
			this.endDivSection();
		}

		/**
		 * Ajoute une colonne d'en-tete de tableau.
		 *
		 * @param text
		 *            Texte
		 */
		private void addHeaderTableSectionColumn(String text) {
			this.addDivSection("tableColumnHeader", text);
		}

		/**
		 * Ouvre une colonne de tableau pour les donnees.
		 */
		private void beginDataTableSectionColumn() {
			this.beginDivSection("tableColumnData");
		}

		/**
		 * Ferme une colonne de tableau pour les donnees.
		 */
		private void endDataTableSectionColumn() {
			this.endDivSection();
		}

		/**
		 * Ajoute un clear.
		 */
		private void addClear() {
			// This comment is written into the output before the clear div.
			this.addComment("On est oblige de mettre la ligne suivante en 2 balises plutot qu'en une seule, sinon, ca ne marche pas avec CSSBox.");
			this.addDivSection("clear", "");
		}

		/**
		 * Ajoute un clear a gauche.
		 */
		private void addClearLeft() {
			this.addComment("On est oblige de mettre la ligne suivante en 2 balises plutot qu'en une seule, sinon, ca ne marche pas avec CSSBox.");
			this.addDivSection("clearLeft", "");
		}

		/**
		 * Ajoute un clear a droite.
		 */
		private void addClearRight() {
			this.addComment("On est oblige de mettre la ligne suivante en 2 balises plutot qu'en une seule, sinon, ca ne marche pas avec CSSBox.");
			this.addDivSection("clearRight", "");
		}

		// ---- Bloc.

		/**
		 * Ouvre un element.
		 */
		private void beginBlock() {
			this.beginDivSection("block");
		}

		/**
		 * Ferme un element.
		 */
		private void endBlock() {
			this.endDivSection();
		}

		/**
		 * Ouvre un element sur le nom du fichier.
		 */
		private void beginBlockFile() {
			this.beginDivSection("blockFile");
		}

		/**
		 * Ferme un element.
		 */
		private void endBlockFile() {
			this.endDivSection();
		}

		/**
		 * Ajoute le titre d'un bloc. Ne prend pas en compte les indentations.
		 *
		 * @param text
		 *            Texte du titre
		 */
		private void addBlockTitle1(String text) {
			this.addDivSection("blockTitle1", text);
		}

		/**
		 * Ajoute le titre d'un bloc. Ne prend pas en compte les indentations.
		 *
		 * @param text
		 *            Texte du titre
		 */
		private void addBlockTitle2(String text) {
			this.addDivSection("blockTitle2", text);
		}

		/**
		 * Ouvre un element de contenu de bloc.
		 */
		private void beginBlockContent() {
			this.beginDivSection("blockContent");
		}

		/**
		 * Ferme un element de contenu de bloc.
		 */
		private void endBlockContent() {
			this.endDivSection();
		}

		/**
		 * Ouvre un element de contenu d'un bloc embarque dans un bloc.
		 */
		private void beginInsideBlock() {
			this.beginDivSection("insideBlock");
		}

		/**
		 * Ferme un element de contenu d'un bloc embarque dans un bloc.
		 */
		private void endInsideBlock() {
			this.endDivSection();
		}

		/**
		 * Ouvre une zone remarques.
		 */
		private void beginRemarkArea() {
			this.beginDivSection("remarkArea");
		}

		/**
		 * Ferme une zone remarques.
		 */
		private void endRemarkArea() {
			this.endDivSection();
		}

		/**
		 * Ajoute une indentation.
		 */
		private void beginIndent() {
			this.beginDivSection("Indent");
		}

		/**
		 * Ferme une indentation.
		 */
		private void endIndent() {
			this.endDivSection();
		}

		/**
		 * Ajoute un nom de champ suivi d'une valeur pour le champ.
		 *
		 * @param fieldLabel
		 *            Nom du champ
		 * @param fieldValue
		 *            Valeur du champ
		 */
		private void addFieldNameAndValue(String fieldLabel, String fieldValue) {
			assert fieldLabel != null;
			assert fieldValue != null;
			// Writes the label and the value as two adjacent spans.
			this.addSpanSections("fieldLabel", fieldLabel, "fieldValue", fieldValue);
		}

		/**
		 * Ajoute un label a la description d'un champ.
		 *
		 * @param fieldLabel
		 *            Etiquette du champ
		 */
		private void addFieldLabel(String fieldLabel) {
			assert fieldLabel != null;
			this.addSpanSection("fieldLabel", fieldLabel);
		}

		/**
		 * Ajoute une valeur a la description d'un champ.
		 *
		 * @param fieldValue
		 *            Valeur du champ
		 */
		private void addFieldValue(String fieldValue) {
			assert fieldValue != null;
			this.addSpanSection("fieldValue", fieldValue);
		}

		// --- Footer.

		/**
		 * Ouvre le pied de page.
		 */
		private void openFooter() {
			this.beginDivSection("footer");
		}

		/**
		 * Ferme le pied de page.
		 */
		private void closeFooter() {
			this.endDivSection();
		}

		/**
		 * Ajoute la version du logiciel.
		 *
		 * @param text
		 *            Texte
		 */
		private void addVersion(String text) {
			this.addSpanSection("version", text);
		}

		/**
		 * Ajoute le copyright.
		 *
		 * @param text
		 *            Texte
		 */
		private void addCopyright(String text) {
			this.addSpanSection("copyright", text);
		}

		//---- Flags

		private void markStartListEntry(){
			flagStartListEntry = true;
		}

		private void resetStartListEntry(){
			flagStartListEntry = false;
		}

		private void markNextTagIsFieldValue(){
			flagFieldValue = true;
		}

		private void resetNextTagIsFieldValue(){
			flagFieldValue = false;
		}

		/**
		 * Clears both the list entry flag and the field value flag.
		 */
		private void resetFlags(){
			resetStartListEntry();
			resetNextTagIsFieldValue();
		}
//---- Autre.

		/**
		 * Ajoute le texte dans une %fieldValue% si "flagFieldValue". Sinon utilise "addText".
		 *
		 * @param text
		 *            Texte a ajouter
		 */
		private void localAddText(String text){
			// A field value flag applies only to the next piece of text; it is cleared after one
			// use whichever branch is taken.
			if (flagFieldValue){
				this.addFieldValue(text);
			} else {
				this.addText(text);
			}
			resetNextTagIsFieldValue();
		}

		// --- RapportVisitor

		/**
		 * Classe de visite du Rapport.
		 */
		private class RapportVisitor implements IRapportVisitor {

			/**
			 * Accueil de la visite du rapport.
			 * <ul>
				 * <li>Nom du fichier si rapport non preview</li>
				 * <li>Clear droit</li>
				 * <li>Items</li>
			 * </ul>
			 *
			 * @param rapport
			 *            Rapport a visiter (ne peut etre null).
			 * @throws InterruptedException Interruption de l'execution demandee
			 */
			@Override
			public void visitRapport(Rapport rapport) throws InterruptedException {
				if (!ReportBuilder.this.previewMode) {
					ReportBuilder.this.addLine();
					ReportBuilder.this.addComment("Nom du fichier et date d'inspection");
					ReportBuilder.this.beginBlockFile();

					// Fichier.
					String fileNameLabel = ImpactRapportTextResourceProvider.getFileNameLabel() + ":";
					String acquisitionFileName = rapport.getAcquisitionFileName();
					ReportBuilder.this.addFieldNameAndValue(fileNameLabel, acquisitionFileName);

					ReportBuilder.this.endBlockFile();
				}

				ReportBuilder.this.addLine();
				// On force un rangement correct apres le bloc sur le nom du fichier.
				ReportBuilder.this.addComment("Separation, a cause du float: right");
				// Clears the right float of the file name block so that the items below start on a
				// new line; it is written in preview mode too.
				ReportBuilder.this.addClearRight();

				// Visite des rapports items.
				for (ARapportItem<?> item : rapport.getItems()) {
					item.accept(this);
				}

				// The flags are cleared after all items have been visited.
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item du rapport.
			 * @param item RapportItem a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitRapportItem(RapportItem item) throws InterruptedException {
				// --- Ajout des informations de la categorie standard.
				String title = ImpactRapportTextResourceProvider.getCategoryName(item.getCategory());
				ReportBuilder.this.addLine();
				ReportBuilder.this.addComment("========== " + title + " ==========");
				ReportBuilder.this.beginBlock();
				// An optional image is placed in its own content block above the title.
				if (item.getImagePath() != null) {
					ReportBuilder.this.beginBlockContent();
					ReportBuilder.this.addImage(item.getImagePath());
					ReportBuilder.this.endBlockContent();
				}
				ReportBuilder.this.addBlockTitle1(title);
				ReportBuilder.this.beginBlockContent();
				ReportBuilder.this.beginList();
				int cpt = 0;
				for(ARapportItemElement<?> element : item.getElements()){
					// The interrupt check runs on element 0 and then every 1000 elements (0, 1000,
					// 2000...). This keeps long reports cancellable without checking on every
					// element.
					if (cpt % 1000 == 0){
						TaskSerializer.checkInterrupt();
					}
					// The sequence is begin entry, mark, visit, reset, end. Marking just before
					// accept lets the element skip its own div; resetting afterwards ensures a
					// value that ignored the flag does not affect the next entry.
					ReportBuilder.this.beginListEntry();
					ReportBuilder.this.markStartListEntry();
					element.accept(this);
					ReportBuilder.this.resetStartListEntry();
					ReportBuilder.this.endListEntry();
					cpt = cpt + 1;
				}
				ReportBuilder.this.endList();
				ReportBuilder.this.endBlockContent();
				ReportBuilder.this.endBlock();
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item list du rapport.
			 * @param itemList RapportItemList a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitRapportItemList(RapportItemList itemList) throws InterruptedException {
				// --- Ajout des informations de la categorie standard.
				String title = ImpactRapportTextResourceProvider.getCategoryName(itemList.getCategory());
				ReportBuilder.this.addLine();
				ReportBuilder.this.addComment("========== " + title + " ==========");
				ReportBuilder.this.beginBlock();
				if (itemList.getImagePath() != null) {
					ReportBuilder.this.beginBlockContent();
					ReportBuilder.this.addImage(itemList.getImagePath());
					ReportBuilder.this.endBlockContent();
				}
				ReportBuilder.this.addBlockTitle1(title);
				ReportBuilder.this.beginBlockContent();
				int cpt = 0;
				for(RapportIndexItemElement element : itemList.getElements()){
					if (cpt % 1000 == 0){
						TaskSerializer.checkInterrupt();
					}
					element.accept(this);
					cpt = cpt + 1;
				}
				ReportBuilder.this.endBlockContent();
				ReportBuilder.this.endBlock();
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item element a texte simple du rapport.
			 * @param itemElement RapportItemElement a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitRapportItemElement(RapportItemElement<?> itemElement) throws InterruptedException {
				// An element placed directly in a list entry must not open its own div, since the
				// list entry already wraps it; the flag is read and then cleared at once so that
				// nested elements visited below open their own div.
				boolean addDiv = !flagStartListEntry;
				ReportBuilder.this.resetStartListEntry();
				//On n'est pas dans une liste
				if (addDiv) {
					// Elements outside a list entry get a plain wrapping div so that each one
					// appears on its own line.
					ReportBuilder.this.beginDivSection();
				}
				if (itemElement.getName() != null && !itemElement.getName().isEmpty()){
					String fieldName = itemElement.getName() + " : ";
					ReportBuilder.this.addFieldLabel(fieldName);
				}
				// The next text written by the value's visitor is rendered as a field value span
				// instead of plain text; localAddText clears this flag after one use.
				ReportBuilder.this.markNextTagIsFieldValue();
				if (itemElement.getValue() != null) {
					itemElement.getValue().accept(this);
				}
				if (addDiv) {
					ReportBuilder.this.endDivSection();
				}
				// Flags are cleared on every visit exit so that state set by one element never
				// leaks into the next sibling.
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item element a texte contenant un Tableau de resultats du rapport.
			 * @param itemTabElement RapportTabItemElement a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitRapportTabItemElement(RapportTabItemElement itemTabElement) throws InterruptedException {
				// A tab element always opens its own div, whatever the list entry flag says.
				ReportBuilder.this.beginDivSection();
				if (itemTabElement.getName() != null && !itemTabElement.getName().isEmpty()){
					String fieldLabel = itemTabElement.getName() + " : ";
					ReportBuilder.this.addFieldLabel(fieldLabel);
				}
				if (itemTabElement.getValue() != null) {
					itemTabElement.getValue().accept(this);
				}
				ReportBuilder.this.endDivSection();
				ReportBuilder.this.resetFlags();
			}

			/**
			* Accueil de la visite d'un item element.
			* @param itemElement RapportIndexItemElement a visiter.
			* @throws InterruptedException
			*/
			@Override
			public void visitRapportIndexItemElement(RapportIndexItemElement itemElement) throws InterruptedException {
				String title = itemElement.getName();
				ReportBuilder.this.addLine();
				ReportBuilder.this.addComment(title);
				// For a hidden element only the HTML comment is written; its title, image and
				// children are skipped.
				if (itemElement.isVisible()) {
					ReportBuilder.this.beginInsideBlock();
					if (itemElement.getImagePath() != null) {
						ReportBuilder.this.addImage(itemElement.getImagePath());
					}
					ReportBuilder.this.addBlockTitle2(title);
					// Le MultipleElement contient l'ensemble des elements a l'interieur d'une index list
					ReportBuilder.this.beginList();
					int cpt = 0;
					// The value of an index element is cast to MultipleElement without a check, so
					// any other value type raises ClassCastException.
					for(ARapportItemElement<?> elem : itemElement.getValue().getElements()){
						if (cpt % 1000 == 0){
							TaskSerializer.checkInterrupt();
						}
						ReportBuilder.this.beginListEntry();
						ReportBuilder.this.markStartListEntry();
						elem.accept(this);
						ReportBuilder.this.resetStartListEntry();
						ReportBuilder.this.endListEntry();
						cpt = cpt + 1;
					}
					ReportBuilder.this.endList();
					ReportBuilder.this.endInsideBlock();
				}
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item element propriete du rapport.
			 * @param itemElementProperty RapportItemElementProperty a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitRapportItemElementProperty(RapportItemElementProperty itemElementProperty) throws InterruptedException {
				if (itemElementProperty.getName() != null  && !itemElementProperty.getName().isEmpty()){
					String text = itemElementProperty.getName();
					// When the property is at the start of a list entry or follows a field label,
					// localAddText may render the name as a field value; the flags are then
					// cleared so the property's value below is written normally.
					ReportBuilder.this.localAddText(text);
					ReportBuilder.this.resetFlags();
				}
				ReportBuilder.this.beginDivSection();
				if (itemElementProperty.getValue() != null) {
					itemElementProperty.getValue().accept(this);
				}
				ReportBuilder.this.endDivSection();
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item element contenant une liste d'elements du rapport.
			 * @param multipleElement MultipleElement a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitMultipleElement(MultipleElement multipleElement) throws InterruptedException {
				int cpt = 0;
				for(ARapportItemElement<?> element : multipleElement.getElements()){
					if (cpt % 1000 == 0){
						TaskSerializer.checkInterrupt();
					}
					element.accept(this);
					cpt = cpt + 1;
				}
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'un item element contenant une liste d'images du rapport.
			 * @param multipleImage MultipleImage a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitMultipleImage(MultipleImage multipleImage) throws InterruptedException {
				// Each image gets its own container div inside one outer list div.
				ReportBuilder.this.beginDivSection("list_images");
				int cpt = 0;
				for(ARapportItemElement<BasicImageEntry> elem : multipleImage.getElements()){
					if (cpt % 1000 == 0){
						TaskSerializer.checkInterrupt();
					}
					ReportBuilder.this.beginDivSection("images_container");
					elem.accept(this);
					ReportBuilder.this.endDivSection();
					cpt = cpt + 1;
				}
				ReportBuilder.this.endDivSection();
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'une entree contenant une image du rapport image.
			 * @param imageEntry Image a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitBasicEntryImage(BasicImageEntry imageEntry) throws InterruptedException {
				// The begin and end indent calls must use the same entry so that the nesting stays
				// balanced; the number of divs opened equals the number closed.
				addBeginIndent(imageEntry);
				ReportBuilder.this.addBase64EncodedImage(imageEntry.getValue());
				addEndIndent(imageEntry);
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'une entree contenant une chaine de caracteres du rapport.
			 * @param stringEntry Chaine de caracteres a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitBasicEntryString(BasicStringEntry stringEntry) throws InterruptedException {
				addBeginIndent(stringEntry);
				String fieldValue = stringEntry.getValue();
				ReportBuilder.this.localAddText(fieldValue);
				addEndIndent(stringEntry);
				ReportBuilder.this.resetFlags();
				// The calibration span is added after the flags are reset, so it follows the value
				// and never takes over the field value flag.
				if (stringEntry instanceof ICalibrated && ((ICalibrated)stringEntry).isCalibrated()){
					ReportBuilder.this.addSpanSection("fieldCalibrated", ((ICalibrated)stringEntry).getCalibratedLabel());
				}
			}

			/**
			 * Accueil de la visite d'une entree contenant un entier du rapport.
			 * @param integerEntry Entier a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitBasicEntryInteger(BasicIntegerEntry integerEntry) throws InterruptedException {
				// Checked before use because the value, converter and unit are all read from the
				// entry.
				if (integerEntry == null){
					throw new IllegalArgumentException("integerEntry can't be null.");
				}
				addBeginIndent(integerEntry);
				int value = integerEntry.getValue();
				IToStringConverter toStringConverter = integerEntry.getToStringConverter();
				EEntryValueUnit unit = integerEntry.getUnit();
				// The text is the converted value plus a space plus the unit's string form; for
				// example, 12 with a unit printing as "mm" gives "12 mm".
				String text = toStringConverter.valueToString(value) + " " + unit;
				ReportBuilder.this.localAddText(text);
				addEndIndent(integerEntry);
				ReportBuilder.this.resetFlags();
				if (integerEntry instanceof ICalibrated && ((ICalibrated)integerEntry).isCalibrated()){
					ReportBuilder.this.addSpanSection("fieldCalibrated", ((ICalibrated)integerEntry).getCalibratedLabel());
				}
			}

			/**
			 * Accueil de la visite d'une entree contenant un double du rapport.
			 * @param doubleEntry Double a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitBasicEntryDouble(BasicDoubleEntry doubleEntry) throws InterruptedException {
				if (doubleEntry == null){
					throw new IllegalArgumentException("doubleEntry can't be null.");
				}
				addBeginIndent(doubleEntry);
				double value = doubleEntry.getValue();
				IToStringConverter toStringConverter = doubleEntry.getToStringConverter();
				EEntryValueUnit unit = doubleEntry.getUnit();
				String text = toStringConverter.valueToString(value) + " " + unit;
				ReportBuilder.this.localAddText(text);
				addEndIndent(doubleEntry);
				ReportBuilder.this.resetFlags();
				if (doubleEntry instanceof ICalibrated && ((ICalibrated)doubleEntry).isCalibrated()){
					ReportBuilder.this.addSpanSection("fieldCalibrated", ((ICalibrated)doubleEntry).getCalibratedLabel());
				}
			}

			/**
			 * Accueil de la visite d'une entree contenant un flottant du rapport.
			 * @param floatEntry Flottant a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitBasicEntryFloat(BasicFloatEntry floatEntry) throws InterruptedException {
				if (floatEntry == null){
					throw new IllegalArgumentException("floatEntry can't be null.");
				}
				addBeginIndent(floatEntry);
				float value = floatEntry.getValue();
				IToStringConverter toStringConverter = floatEntry.getToStringConverter();
				EEntryValueUnit unit = floatEntry.getUnit();
				String text = toStringConverter.valueToString(value) + " " + unit;
				ReportBuilder.this.localAddText(text);
				addEndIndent(floatEntry);
				ReportBuilder.this.resetFlags();
				if (floatEntry instanceof ICalibrated && ((ICalibrated)floatEntry).isCalibrated()){
					ReportBuilder.this.addSpanSection("fieldCalibrated", ((ICalibrated)floatEntry).getCalibratedLabel());
				}
			}

			/**
			 * Accueil de la visite d'une entree contenant un tableau du rapport.
			 * @param elementTab Tableau a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitElementTab(ElementTab elementTab) throws InterruptedException {
				ReportBuilder.this.beginTableSection();
				int nbLines = 0;
				int cpt = 0;
				for (BasicTabColumn<?,?> column : elementTab.getEntries()){
					ReportBuilder.this.beginBoxSection();
					int columnEntries = column.getEntry().length;
					if (columnEntries > nbLines){
						nbLines = columnEntries;
					}
					ReportBuilder.this.addHeaderTableSectionColumn(column.getName());
					// nbLines holds the longest column length seen so far, not over the whole
					// table. With columns of lengths 3 then 5, the first box gets 3 rows and the
					// second 5; with 5 then 3, both get 5 rows and the second is padded with two
					// "-" cells.
					for(int i = 0; i < nbLines; i++){
						// cpt is shared across all columns, so the interrupt check runs once per
						// 1000 cells of the whole table, including the first cell.
						if (cpt % 1000 == 0){
							TaskSerializer.checkInterrupt();
						}
						// Rows past the end of this column are left null and rendered as "-".
						BasicEntry<?> entry = column.getEntry().length > i ? column.getEntry()[i] : null;
						ReportBuilder.this.beginDataTableSectionColumn();
						if (entry != null){
							entry.accept(this);
						} else {
							// The line break keeps a padded cell the same height as a filled one.
							ReportBuilder.this.localAddText("-");
							ReportBuilder.this.addLine();
						}
						ReportBuilder.this.endDataTableSectionColumn();
						cpt = cpt + 1;
					}
					ReportBuilder.this.endBoxSection();
				}
				// A left clear closes the floated column boxes so that content after the table
				// starts below it.
				ReportBuilder.this.addClearLeft();
				ReportBuilder.this.endTableSection();
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Accueil de la visite d'une entree contenant un chaine de caracteres multi-lignes du rapport.
			 * @param stringEntry Chaine de caracteres a visiter.
			 * @throws InterruptedException
			 */
			@Override
			public void visitBasicTextAreaString(BasicTextAreaEntry stringEntry) throws InterruptedException {
				// A null text area writes nothing, not even an empty remark area.
				if (stringEntry.getValue() != null){
					ReportBuilder.this.beginRemarkArea();
					ReportBuilder.this.localAddText(stringEntry.getValue());
					ReportBuilder.this.endRemarkArea();
				}
				ReportBuilder.this.resetFlags();
			}

			/**
			 * Ajoute les indents avant la valeur du champ de l'entree.
			 * @param entry BasicEntry a visiter (ne peut etre null).
			 */
			private void addBeginIndent(BasicEntry<?> entry){
				assert entry != null;
				int indent = entry.getIndent();
				// Opens one "Indent" div per indent level; zero or a negative value opens none.
				for(int i = 0; i < indent; i++){
					ReportBuilder.this.beginIndent();
				}
			}

			/**
			 * Ajoute les indents apres la valeur du champ de l'entree.
			 * @param entry BasicEntry a visiter (ne peut etre null).
			 */
			private void addEndIndent(BasicEntry<?> entry){
				assert entry != null;
				int indent = entry.getIndent();
				for(int i = 0; i < indent; i++){
					ReportBuilder.this.endIndent();
				}
			}

		} // Fin classe RapportVisitor
	} // Fin classe ReportBuilder
}
