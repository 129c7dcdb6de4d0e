package fr.pelnenia.impact;

/**
 * This class gives some hints on the type of behaviour we want for a given framework : MAC or PC. It is useful to 
 * adapt some parameters linked to the framework and to some given platforms. The default value is MAC.
 *
 */
public class CaptureGUIFrameworkContext {
	private CaptureGUIFrameworkContext(){
	}
	/**
	 * Shared by the whole program; stays false, meaning MAC behaviour, until initializeFramework
	 * is called.
	 */
	private static boolean pcBehavior = false;
	
	/**
	 * 
	 * @param pcBehavior True if the framework wants to illustrate a PC behaviour. False otherwise.
	 */
	public static void initializeFramework(boolean pcBehavior){
		// Later calls overwrite the earlier value; there is no guard against switching behaviour
		// at run time.
		CaptureGUIFrameworkContext.pcBehavior = pcBehavior;
	}
	/**
	 * 
	 * @return True if the framework wants to illustrate a PC behaviour. False for a MAC behaviour.
	 */
	public static boolean isPCBehaviour(){
		return CaptureGUIFrameworkContext.pcBehavior;
	}
}
