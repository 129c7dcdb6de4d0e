/*
 * Shows a preview of the job report. On each entry it builds a default report from the global
 * application context and from the job details of the context shared with UiRecordingPr, renders
 * it to HTML and displays it. Rendering writes the HTML into htmlGeneratedNode, and a listener on
 * that node copies the value into the view and re-enables export. A second listener rebuilds the
 * HTML whenever the report or an item's inclusion node changes. The export button's visibility
 * follows a license feature; its topic opens a save popup, and Ok closes the preview.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportNode;
import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.gui.reglages.jobdetails.PreviewReportPopup;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportHTMLBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTools;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class PreviewReportPopupPr extends ACVContextPresenter<PreviewReportPopup, JobDetailsContext> {
	/**
	 * Report built on the latest entry; buildHTMLRapport does nothing while it is null.
	 */
	private RapportNode reportNode;

	/** listener l'arrivée d'une nouveau rapport */
	private ANodeListener rapportChangeListener;
	
	
	private ANodeListener htmlRapportChangeListener; 
	
	private ANodeListener pdfCreationNodeListener; 
	
	/**
	 * Target the HTML builder writes into; it is reset to an empty string before each build and on
	 * entry, and its content changes reach the view through htmlRapportChangeListener.
	 */
	private IValueNode<String> htmlGeneratedNode;
	/**
	 * true si une generation de pdf est en cours
	 */
	private IValueNode<Boolean> pdfCreationNode;
	
	public PreviewReportPopupPr(PreviewReportPopup component) { 
		super(component);
	}
	
	@Override
	protected void entryRoutine() {

		// The old HTML is cleared in both the node and the view before the new report is built, so
		// the previous preview is not shown meanwhile.
		getHtmlGeneratedNode().setValue("");
		// Initialise la vue
		PreviewReportPopup generationRapport = getComponent();
		generationRapport.setHtmlContent("");
		generationRapport.setBusy(false);
		buildRapportListModel();
	}
	

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		
		// purge le contenu de la page
		getComponent().setHtmlContent("");
	}
	
	
	@Override
	protected void preInitModel() {
	}
	
	public IValueNode<String> getHtmlGeneratedNode() {
		if (htmlGeneratedNode == null) {
			htmlGeneratedNode = new ValueNode<String>("");
		}
		return htmlGeneratedNode;
	}
	
	private IValueNode<Boolean> getPdfCreationNode() {
		// Created on first use, and the listener is attached only at that moment, so it is
		// registered once.
		if (pdfCreationNode == null) {
			pdfCreationNode = new ValueNode<Boolean>(false);
			pdfCreationNode.addPropertyChangeListener(getPdfCreationNodeListener());
		}
		return pdfCreationNode;
	}
	
	
	
	private ANodeListener getPdfCreationNodeListener() {
		if (pdfCreationNodeListener == null) {
			pdfCreationNodeListener = new ANodeListener() {
				
				@Override
				protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					/*
					 * Initialise la popup de sauvegarde uniquement si le flag utilisé dans le ValueNode "pdfCreationNode" est positionné à true
					 */
					if (evt.getPropertyName().equals("DataNodeContent") && getPdfCreationNode().getValue()) {
						super.handlePropertyChangeEvent(evt);
					}
				}


				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					super.postProcessTransaction();
					// Through invokeLater, removing the waiting popup and stopping its animation
					// both run on the event dispatch thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getFrameImpact().removePanel(getComponent().getCopyWaitingPopup());
							// Arrêt animation d'attente
							getComponent().getCopyWaitingPopup().stopAnimation();
							
						}
					});
					
				}
				
				
			};
		}
		return pdfCreationNodeListener;
	}
	
	
	private ANodeListener getRapportChangeListener() {
		if (rapportChangeListener == null) {
			rapportChangeListener = new ANodeListener() {
								

				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					// Any transaction on the report node or on an item's inclusion node re-renders
					// the whole report.
					buildHTMLRapport();
				}

			};
		}
		return rapportChangeListener;
	}
	
	private ANodeListener getHtmlRapportChangeListener() {
		if (htmlRapportChangeListener == null) {
			htmlRapportChangeListener = new ANodeListener() {
				
				@Override
				protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					/*
					 *  On ne traite l'html que si le contenu a été modifié.
					 */
					if (evt.getPropertyName().equals("DataNodeContent")) {
						super.handlePropertyChangeEvent(evt);
					}
				}
				
			
				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					// A null value is skipped; the finally block clears the busy state and enables
					// export even if setting the content throws.
					if (getHtmlGeneratedNode().getValue() != null) {

						PreviewReportPopup generationRapport = getComponent();
						
						generationRapport.setBusy(true);
						
						try {
							String html = getHtmlGeneratedNode().getValue();
							generationRapport.setHtmlContent(html);
						} finally {
							generationRapport.setBusy(false);
							// Fin d'aggrégation du rapport, l'export devient possible
							generationRapport.getBtnExportReport().setEnabled(true);
						}
					}
				}
			};
		}
		return htmlRapportChangeListener ;
	}
	
	private void buildRapportListModel() {
		CVCbbListModel<RapportItemModel> itemsModel = new CVCbbListModel<RapportItemModel>();

		// Builds a fresh default report from the global impact node, this context's job details
		// and the application data file, every time the popup is entered.
		Rapport rapport = ImpactRapportTools.buildDefaultRapport(DefaultContext.getGlobalContext().getImpactNode().getValue(), "",
				getContext().getJobDetailsNode().getValue() , true,
				(IImpactDataFile) DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue(),
				false, true);

		// A new node wraps the report and is stamped with the current time; the change listener
		// watches it and each item's inclusion node, so toggling an item rebuilds the HTML.
		reportNode = new RapportNode("", rapport, new Date(System.currentTimeMillis()));
		getRapportChangeListener().listenTo(reportNode);

		for (int i = 0; i < rapport.getItems().size(); i++) {
			RapportItemModel element = new RapportItemModel(reportNode.getItemNodeAt(i), false, false);
			itemsModel.addElement(element);

			getRapportChangeListener().listenTo(element.getRapportItemNode().getInclusionNode());
		}
		buildHTMLRapport();
	}
	
		
	private void initListeners() {
		/*
		 *  On ne s'ecoute pas soi-même, on est  l'instance qui produit le code html du rapport. On populate l'html 
		 *  si necessaire.
		 */
		getHtmlRapportChangeListener().listenTo(getHtmlGeneratedNode());
		
	}
	
	private void buildHTMLRapport() {
		// Must run on the event dispatch thread because it changes the view directly.
		assert SwingUtilities.isEventDispatchThread();

		LogSettings.printLn("buildHTMLRapport");
		if (reportNode != null) {
			// Initialise la vue
			getComponent().setBusy(true);
			getComponent().getBtnExportReport().setEnabled(false);
		
			// Mise à jour du résultat
			this.getHtmlGeneratedNode().setValue("");
			
			// Prépare contenu du rapport
			Rapport report = reportNode.getInstance();
			
			String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
			
			/*
			 * Utilise le logo par défaut si le logo du job n'est pas défini ou n'existe plus.
			 */
			String iconPath = getContext().getJobDetailsNode().getJobLogoPathNode().getValue();
			// The job logo is resolved against the logo repository's external path; for example,
			// "logo.png" existing there yields its absolute path, while a null or empty name or a
			// missing file falls back to the default logo.
			File f = iconPath == null ? null : new File(getAppProperties().getLogoRepository().getExternalPath(),iconPath );
			if (f != null && !iconPath.isEmpty() && f.exists()) {
				iconPath = f.getAbsolutePath();
			} else {
				iconPath = getAppProperties().getLogoRepository().getDefaultLogoPath();
			}
	
			// The builder receives the node itself and stores the HTML in it; the result reaches
			// the view through htmlRapportChangeListener.
			ImpactRapportHTMLBuilder.buildHTMLReport(report, this.getHtmlGeneratedNode(), cssContent, Paths.get(iconPath).toUri());
		}
	}
	
	@Override
	public void install() {
		super.install();
		// The export button is visible only while the license feature node for report export
		// allows it.
		addGuiConstraint(getComponent().getBtnExportReport(), ACVPresenter.GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_Report_ExportSave));
		// The HTML listener is attached here, once per install, not on each entry.
		initListeners();
	
		addAction("Configuration_JobDetails_RecordingTab_Preview_ExportReport", getComponent().getBtnExportReport());
		addAction("Configuration_JobDetails_RecordingTab_Preview_Ok", getComponent().getBtnOk());
	}

	@Override
	public JobDetailsContext createContext() {
		// Returns UiRecordingPr's own context object, so the preview reads the job details being
		// edited there.
		return getPresenter(UiRecordingPr.class).getContext();
	}
	
	@EventTopicSubscriber(topic="Configuration_JobDetails_RecordingTab_Preview_ExportReport")
	public void onExportReport(String topic, Object data) {
		// Opens the save popup on top of the preview; the preview itself stays open.
		getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
	}
	
	@EventTopicSubscriber(topic="Configuration_JobDetails_RecordingTab_Preview_Ok")
	public void onPreviewOk(String topic, Object data) {
		// Closing the panel triggers leaveRoutine, which clears the displayed HTML.
		getFrameImpact().removePanel(getComponent());
	}
}
