/*
 * Derives the report export settings from the shared context: the selected export format, its file
 * extension, the file controller that handles it and the logo used in the report. The format node
 * is looked up once and cached, and it is set to PDF whenever its value is null. As a result, each
 * format-dependent method handles PDF or EXCEL and throws RuntimeException for any other value.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ReportDataFileEXCELController;
import fr.pelnenia.impact.core.utils.io.ReportDataFilePDFController;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;

import java.io.File;
import java.net.URI;
import java.nio.file.Paths;

import m2m.capture.application.IApplication;

public class RapportTypeControl
{
	 final IGlobalContext 	context;
	private INode<EnumRapportSelectExport> selectExportNode;

	/**
	 * @param context
	 */
	public RapportTypeControl ( IGlobalContext context)
	{
		this.context = context;
	}



	public static final IApplication getApplication(){
		return GekkoUtil.getApplication();
	}
	public static final IAppProperties getAppProperties(){
		return getApplication().getAppProperties();
	}
	public IGlobalContext getContext(){
		return context;
	}

	/**
	 * @return the selectExportNode
	 */
	public INode<EnumRapportSelectExport> getRapportSelectExportNode ()
	{
		// The node is cached after the first lookup through the job recording node. The null check
		// below runs on every call, so a value cleared later is reset to PDF.
		if(selectExportNode == null){
			selectExportNode = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getRapportSelectExportNode();
		}

		if(selectExportNode.getValue() == null){
			selectExportNode.setValue(EnumRapportSelectExport.PDF);
		}
		return selectExportNode;
	}

	/**
	 * Returns a fixed extension for the current format, for example .xlsx when EXCEL is selected.
	 * getDefaultExtension asks the format's controller instead.
	 */
	public String getRapportExt(){
		INode<EnumRapportSelectExport> select =getRapportSelectExportNode();
		if(select.getValue() == EnumRapportSelectExport.PDF){
			return ".pdf";
		}
		else if(select.getValue() == EnumRapportSelectExport.EXCEL){
			return ".xlsx";
		}
		throw new RuntimeException();
	}


	public IBrowseFileController getBrowseCellController ()
	{
		INode<EnumRapportSelectExport> select =getRapportSelectExportNode();
		if(select.getValue() == EnumRapportSelectExport.PDF){
			return ReportDataFilePDFController.getSingleton();
		}
		else if(select.getValue() == EnumRapportSelectExport.EXCEL){
			return ReportDataFileEXCELController.getSingleton();
		}
		throw new RuntimeException();
	}



	public String getDefaultExtension (){
		INode<EnumRapportSelectExport> select =getRapportSelectExportNode();
		if(select.getValue() == EnumRapportSelectExport.PDF){
			return ReportDataFilePDFController.getSingleton().getDefaultExtension();
		}
		else if(select.getValue() == EnumRapportSelectExport.EXCEL){
			return ReportDataFileEXCELController.getSingleton().getDefaultExtension();
		}
		throw new RuntimeException();
	}

	/**
	 * Resolves the logo as a file URI. A null or empty path in the job details falls back to the
	 * default logo. Otherwise the path is taken relative to the external logo directory and used
	 * only if that file exists.
	 */
	public URI getIcone ()
	{
		String iconPath = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobLogoPathNode().getValue();
		if(iconPath == null || iconPath.isEmpty()){
			iconPath=getAppProperties().getLogoRepository().getDefaultLogoPath();
		}

		else{
			File f=new File(getAppProperties().getLogoRepository().getExternalPath(), iconPath);
			//exploite le fichier du répertoire externe s'il existe, sinon le logo par défaut.
			if(f.exists()){
				iconPath=f.getAbsolutePath();
			}
			else{
				iconPath=getAppProperties().getLogoRepository().getDefaultLogoPath();
			}

		}

		// Paths.get accepts either the absolute external file or the default path; a relative
		// default path resolves against the working directory.
		return Paths.get(iconPath).toUri();
	}
}
