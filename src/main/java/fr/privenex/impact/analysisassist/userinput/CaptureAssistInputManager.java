/*
 * Provides one shared AssistAnalysisInputNode holding the user's assisted-analysis parameters. The
 * first getInstance call builds the manager. If a parameters file exists in the assisted-analysis
 * repository, the manager loads it; otherwise it creates defaults and writes them there. Later
 * calls return the same instance and the same node.
 */
package fr.privenex.impact.analysisassist.userinput;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.AssistAnalysisInputNode;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Create default node and load user file saved.
 */
public final class CaptureAssistInputManager {
	
	private final static String FILE_USER = "userInput.algo";
	
	private static CaptureAssistInputManager instance;
	
	private final AssistAnalysisInputNode analysisInputNode;

	/**
	 * get singleton
	 * 
	 * @return {@link #instance}
	 */
	public synchronized static CaptureAssistInputManager getInstance() {
		// Lazy creation under the class lock, so concurrent first calls still build a single
		// manager and read or write the file once.
		if (instance == null) {
			instance = new CaptureAssistInputManager();
		}

		return instance;
	}
	private CaptureAssistInputManager() {
		
		String path = GekkoUtil.getApplication().getAppProperties().getAssistedAnalysisRepository().getInternalPath();
		
		File file = new File(path + "/" + FILE_USER);
		AssistAnalysisInput analysisInput;
		// An existing file always wins over the defaults. A read failure is rethrown unchecked,
		// leaving instance null, so a later getInstance call tries again.
		if (file.exists()) {
			try {
				analysisInput = ModelImpactFileHelper.getSingleton().load(AssistAnalysisInput.class, file);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			
			//create
			analysisInput = buildDefault();
			//save
			try {
				ModelImpactFileHelper.getSingleton().save(analysisInput, AssistAnalysisInput.class, file);
			}catch(IOException exception){
				// A full disk only shows the warning popup, and the defaults are still used in
				// memory. Because no file was written, the defaults are rebuilt and saved again
				// the next time a manager is constructed.
				if( !(exception instanceof FullDiskException) ){
		            throw new RuntimeException(exception);
		        }else{
		            GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		        }
			}
		}
		
		// The node wraps whichever input was loaded or built, so callers see the same values
		// through getAnalysisInputNode.
		this.analysisInputNode  = new AssistAnalysisInputNode(null, null, AssistAnalysisInput.class);
		this.analysisInputNode.setValue(analysisInput);
	}
	
	/**
	 * Default values used only when no saved file exists.
	 */
	private static AssistAnalysisInput buildDefault() {
		AssistAnalysisInput analysisInput = new AssistAnalysisInput();
		analysisInput.setAMaxSN(-10.0);
		analysisInput.setAMaxSLG(0.0);
		analysisInput.setAMinSLG(-10.0);
		analysisInput.setAMaxLIF(-4.0);
		analysisInput.setAMinLIF(-14.0);
		analysisInput.setAMaxP(-9.0);
		analysisInput.setAMinP(-14.0);
		analysisInput.setAMaxCLC(-4.0);
		analysisInput.setAMaxLSWF(-4.0);
		analysisInput.setAMaxIRPV(2.0);
		analysisInput.setAMaxIRPX(-10.0);
		analysisInput.setAMaxEOP(0.0);
		analysisInput.setTresholdLength(20.0);
		return analysisInput;
	}
	
	
	/**
	 *	Parameters for this run.
	 * @return AssistAnalysisInputNode {@link #analysisInputNode} 
	 */
	public AssistAnalysisInputNode getAnalysisInputNode() {
		return analysisInputNode;
	}
}
