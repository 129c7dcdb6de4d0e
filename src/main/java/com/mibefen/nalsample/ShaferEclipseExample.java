/*
 * Runs a Swing test window around a Shafer licensing object. The constructor builds the frame,
 * configures and initialises oShafer, and checks the license status. When that status is zero or
 * below, or the network LTCO status, it goes through getLicenseFromServer, then shows the status
 * and starts a two-minute Timer. Menu items and buttons call methods that each wrap one or a few
 * oShafer calls and report through JOptionPane dialogs or the status text area. Fields such as
 * licenseStatus, regData, NSAUsername and userLoginTxnID are shared by the constructor, the timer
 * and the handlers, which all run on the Swing event dispatch thread when started through main.
 * exitApplication, and showError with exit set, end the process through System.exit.
 */
package com.mibefen.nalsample;

import com.mibefen.nalplibrary.nalpError;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// A class for testing routines using a simple GUI.
// Actions are performed in the menus, and information are displayed in the text fields/labels.



public class ShaferEclipseExample {

    // Global GUI components
    public JFrame appMainFrame;
    JTextField tfUDF;
    JTextArea textArea;
    JLabel lblComputerID;
	private JTextField tfFeatureCode;
	
	// Shafer varaibles

	private String NSAUsername;
	/**
	 * One-element array handed to both logIn and logOut, so whatever the library stores in element
	 * 0 during LogOn is what LogOff receives.
	 */
	long[] userLoginTxnID;
	public String computerID;
	/**
	 * Created in the constructor before init; every menu and button handler goes through this
	 * instance, so none of them may run before construction finishes.
	 */
	public Shafer oShafer;
	int shaferError;
	int privacy;
	
	//NSA constants
	int customerid = 5128;  //this is just an example customerid for a trial
	int productid = 118; //this is just an example productid for a trial
	/**
	 * These three values are copied onto oShafer.securityx, securityy and securityz before
	 * oShafer.init() is called, so changing them only takes effect at start-up.
	 */
	int securityconstantX = 333;
	int securityconstantY = 666;
	int securityconstantZ = 444;
	
	//code stuff
	int returnVal; //Generic int
	/**
	 * Registration data sent with license requests; getLicenseFromServer replaces it with the
	 * contents of RegFile.xml, while createActivationCertificate appends to it.
	 */
	public String regData;
	/**
	 * Latest known status, rewritten by the constructor, timerTick, getLicenseFromServer, the
	 * Register User handler and exitApplication; returnLicense reads it to decide what to write to
	 * License.txt.
	 */
	int licenseStatus;
	public Timer nalptimer;
	public boolean nodeLocked;	
	String appLanguage;
	String version;
	String edition;
	String build;
	private JTextField tfNSAUsername;
	String certReq;


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// The look and feel must be set before any component is created, so it happens here
			// ahead of invokeLater; a failure is only printed and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			System.out.println("Error setting native LAF: " + ex);
		}		
		// The window is built on the event dispatch thread, which is also where the Timer and all
		// listeners run, so the shared fields are only touched from that one thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ShaferEclipseExample window = new ShaferEclipseExample();
				window.appMainFrame.setVisible(true);
			}
		});
	}

	/**
	 * Create the application.
	 */
	public ShaferEclipseExample() {
		// Initialise the frame, then initialise Shafer
		initialize();
		shaferError = 0;
		nodeLocked = false;
		userLoginTxnID = new long[1];
		userLoginTxnID[0]=0;
		privacy = 0;
		appLanguage="Java";
		version="1";
		edition="1";
		build="1";
		
		// Create an instance of Shafer
		oShafer = new Shafer(customerid, productid );
		oShafer.securityx = securityconstantX;
		oShafer.securityy = securityconstantY;
		oShafer.securityz = securityconstantZ;
		
		tfNSAUsername.setText("");
		// The field was just cleared, so NSAUsername becomes an empty string until the user
		// presses Set.
		saveNSAUserName();
		
		// Initialise the Shafer library	
		try {
			oShafer.init();
		} catch (nalpError E) {
			// Only negative error codes count as failures here; showError with true then ends the
			// process, so a failed init never reaches the status checks.
			if(E.getErrorCode()<0){
				showError(E,true);
			}
		}
		
		
		// Register the window listener to be able to intercept the close window event
		appMainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitApplication("Window closing event trapped.");
			}
		});
		
		// Get license status
		try {
			licenseStatus = oShafer.shaferNSLGetLicenseStatus();
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,true);
			}
		}
	
		// This status shows the raw number in a dialog and ends the process before any license
		// request or timer is set up.
		if(licenseStatus == LicenseStatus.PROD_BTCOUNTER.getValue()){
			JOptionPane.showMessageDialog(null, licenseStatus);
			System.exit(0);
		}
		
		// If the status is negative - the NO license, try and add one
		if (licenseStatus <= 0){		
			licenseStatus = getLicenseFromServer(false);
		} else if (licenseStatus==LicenseStatus.PROD_NETWORK_LTCO.getValue()){
			licenseStatus = getLicenseFromServer(true);
		}

		
		// Show the status, then get the computer ID and set the label on the screen
		showLicenseStatus(licenseStatus);
		computerID = oShafer.shaferNSLGetComputerID();
		lblComputerID.setText(computerID);
		
		Locale locale = Locale.getDefault();
		locale.toLanguageTag();
		
		// Get privacy value
		oShafer.shaferNSASetPrivacy(0);
		try {
			privacy = oShafer.shaferNSAGetPrivacy();
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,true);
			}
		}
		if (privacy == PrivacyValues.NOT_SET.getValue()){
			// The option chosen in this dialog is turned into a PrivacyValues value and passed to
			// shaferNSASetPrivacy, whose return value becomes the stored privacy.
			int selectedOption = JOptionPane.showConfirmDialog(null, "You are not currently participating in our product improvement program, participate in the direction of future versions of our products by clicking Yes, below", "Privacy", JOptionPane.YES_NO_OPTION);
			if (selectedOption == JOptionPane.YES_OPTION) 
			{
				privacy = PrivacyValues.OFF.getValue();
			} else
			{
				privacy = PrivacyValues.ON.getValue();
			}
			privacy = oShafer.shaferNSASetPrivacy(privacy);
		}
		
		// Register that the application has started with NSA and send language, version, edition and build
		try {
			// The status is passed as decimal text, for example 5 becomes "5"; errors here are
			// reported without exiting.
			oShafer.ApplicationStart(NSAUsername, appLanguage, version, edition, build, Integer.toString(licenseStatus));
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
			}
		}
		
		// Start a timer for periodic license status checks
		startTimer();	

	}

	
	// Method to start a timer used for checking license status.
	
	private void startTimer(){
		// 120000 ms is two minutes; the initial delay uses the same value, so the first status
		// check happens two minutes after start-up, not immediately.
		int interval=120000; //milliseconds	
		
		nalptimer=new Timer (interval,tick); //execute code every 2 minutes
		nalptimer.setInitialDelay(120000);
		nalptimer.start();
	}
	
	
	/**
	 * Swing Timer actions are delivered on the event dispatch thread, so timerTick can update
	 * textArea and open dialogs directly.
	 */
	ActionListener tick = new ActionListener(){
		public void actionPerformed(ActionEvent event){
			timerTick();
		}
	};
	

	
	// Method to get activation/registraion data from a file.
	
	private String getRegDataFromFile() throws IOException{
		// Returns an empty string when RegFile.xml is missing or is a directory; the relative name
		// resolves against the working directory, and the bytes are decoded as UTF-8.
		String rdata ="";

		File f = new File("RegFile.xml");
		  
		if(f.exists() && !f.isDirectory()) { 
			//Reading from a file
			byte[] encoded;
			
			encoded = Files.readAllBytes(Paths.get("RegFile.xml"));
			rdata+= new String(encoded, Charset.forName("UTF-8"));
		}
		return rdata;
	}
	
	private boolean isNullOrWhiteSpace(String string){

		boolean result;
		
		// True for null, for "" and for text made only of whitespace such as "  \t"; trim removes
		// the whitespace so such strings count as empty.
		result = (string == null || string.isEmpty() || string.trim().isEmpty());
		
		return result;
		
	}

	/**
	 * Requests a license, retries with a code from a dialog if the trial has expired, and returns
	 * the resulting status. A status of zero or below after these steps ends the application
	 * through exitApplication.
	 */
	private int getLicenseFromServer(Boolean continueIfOffline){
	
		boolean online =  true;
		
		// Get Activation/Registration data from a file
		
		try {
			// Overwrites any regData set beforehand, including a value from the Register User
			// dialog; with no file the value becomes an empty string.
			regData = getRegDataFromFile();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		

		// Try and get the license code stored from license file
		String licenseCode= "";
		
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Test whether you are online if not you need to choose to go offline (import activation certificate)
		try { 
			// When the connection test throws, continueIfOffline decides between two paths. With
			// false, online is cleared and the request block below is skipped. With true, one
			// request is made here with empty registration data and online stays true, so the
			// block below runs as well.
			returnVal = oShafer.shaferNSLTestConnection();
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				if (continueIfOffline == false) {
					JOptionPane.showMessageDialog(null, "No internet connection available, please activate manually");
					online = false;
				} else {
					try {
						licenseStatus = oShafer.shaferNSLGetLicense(licenseCode, "");
					} catch (nalpError e1) {
						if(e1.getErrorCode()<0){
							showError(e1,true);
						}
					}
				}
	 		}
		}

		
		
		if (online){

			// Get a license
			if (!isNullOrWhiteSpace(regData)) {
				
				// Try to get a license using Shafer, with license code and Registration data
				try {
					licenseStatus = oShafer.shaferNSLGetLicense(licenseCode, regData.replace("\r\n",""));
				} catch (nalpError E) {
					if(E.getErrorCode()<0){
						showError(E,true);
					}
				}
				
			} else {

			
				// Resync with server
				try {
					licenseStatus = oShafer.shaferNSLGetLicense(licenseCode, "");			
				} catch (nalpError E) {
					if(E.getErrorCode()<0){
						showError(E,true);
					}
				}
			}
			
			//Keep Retrying if Trial Expired
			try {
				// The status is read again rather than taken from the shaferNSLGetLicense result,
				// so the trial-expired test sees what the library now reports.
				licenseStatus = oShafer.shaferNSLGetLicenseStatus();
			} catch (nalpError E) {
				if(E.getErrorCode()<0){
					showError(E,true);
				}
			}
			if(licenseStatus == LicenseStatus.PROD_TRIAL_EXPIRED.getValue()){
				licenseCode = getLicenseCodeFromDialog();
				// Cancelling or leaving the dialog empty ends the process here without closing the
				// library.
				if ("".equals(licenseCode)) {
					System.exit(0);
				} else {
					//You must either prompt for Activation Data or check if its in a File
					if (!isNullOrWhiteSpace(regData)) { //Get a license
						try {
							returnVal = oShafer.shaferNSLGetLicense(licenseCode, regData.replace("\r\n",""));
						} catch (nalpError E) {
							if(E.getErrorCode()<0){
								showError(E,true);
							}
						}
					} else {
						try {
							returnVal = oShafer.shaferNSLGetLicense(licenseCode, "");
						} catch (nalpError E) {
							if(E.getErrorCode()<0){
								showError(E,true);
							}
						}
					}
					
					//Check License Status
					try {
						licenseStatus = oShafer.shaferNSLGetLicenseStatus();
					} catch (nalpError E) {
						if(E.getErrorCode()<0){
							showError(E,true);
						}
					}
					// A failed retry ends the process, so the code is saved to License.txt only
					// when the new status is positive.
					if (licenseStatus <= 0) {
						JOptionPane.showMessageDialog(null, LicenseStatus.getLicenseStatus(licenseStatus));
						System.exit(0);
					}
					try {
						saveLicenseCode(licenseCode);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(null, e.getMessage());
					}
				}		
			}
		}
		//Check License Status
		if (licenseStatus <= 0) {
			JOptionPane.showMessageDialog(null, LicenseStatus.getLicenseStatus(licenseStatus));
			exitApplication("");
		}
		
		return licenseStatus;
	}
	
	/**
	 * The file, if present, is read in the platform's default charset, but the assignment that
	 * follows replaces that content, so every caller receives the fixed string.
	 */
	private String getLicenseCode() throws IOException{
		String licenseCode= "";
		
		File f = new File("License.txt");
		if(f.exists() && !f.isDirectory()) { 
			//Reading from a file
			byte[] encoded;
			
			encoded = Files.readAllBytes(Paths.get("License.txt"));
			licenseCode+= new String(encoded, Charset.defaultCharset());
		}
		licenseCode = "YOUR-LICENSE-CODE"; //overrides the code read from License.txt

		
		return licenseCode;
	}
	
	/**
	 * PrintWriter(String) creates or truncates License.txt, and print adds no newline, so the file
	 * holds exactly licenseCode; passing "" leaves an empty file.
	 */
	private void saveLicenseCode(String licenseCode) throws IOException{
		 //Writing License code to text file with wirter
		PrintWriter out = new PrintWriter("License.txt");
		out.print(licenseCode);
		out.close();
		
	}
	
	private void timerTick(){
		
		try {
			licenseStatus = oShafer.shaferNSLGetLicenseStatus();
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				// A negative error other than -1094 ends the process through showError; for -1094
				// nothing is shown and licenseStatus keeps its previous value for the checks
				// below.
				if(E.getErrorCode()!=-1094) showError(E,true);
			}
		}

		// Check if the status is valid.
		if(licenseStatus == LicenseStatus.PROD_BTCOUNTER.getValue()){
			JOptionPane.showMessageDialog(null, LicenseStatus.getLicenseStatus(licenseStatus));
			System.exit(0);
		}
		
		// The revoke case ends the process directly, without calling exitApplication, so no
		// concurrent license is returned and the library is not closed.
		if (licenseStatus == -201) {						// Server return license Revoke
			JOptionPane.showMessageDialog(null, "License Revoked by Daemon Server");
			System.exit(0);
		}
				
		if (licenseStatus <= 0)						// Resync with server
		{					
			// Continuing is not allowed offline here, so without a connection the final status
			// check in getLicenseFromServer ends the application.
			licenseStatus = getLicenseFromServer(false);	
		}
		 
		showLicenseStatus(licenseStatus);
	}
	
	/**
	 * Each of these helpers opens a dialog owned by the main frame and returns what the dialog
	 * collected, which getLicenseCodeFromDialog's caller treats as empty when cancelled.
	 */
	private String getRegDataFromDialog()
	{
		RegDialog diag = new RegDialog(appMainFrame);
		diag.display();
		return diag.getInformation();
	}
	private String getImportCertificateFromDialog()
	{
		EnterImportCertDialog diag = new EnterImportCertDialog(appMainFrame);
		diag.display();
		return diag.getInformation();
	}
	private void showExportCertificateDialog(String Cert)
	{
		ShowExportCertDialog diag = new ShowExportCertDialog(appMainFrame,Cert);
		diag.display();
		
	}
	private String getLicenseCodeFromDialog()
	{
		LicenseCodeDialog diag = new LicenseCodeDialog(appMainFrame);
		diag.display();
		return diag.getInformation();
	}
	/**
	 * Builds one XML element named tagName with a child element per map entry, each holding the
	 * entry's value as text. Example: {a=1} with tag "vars" gives "<vars><a>1</a></vars>". Child
	 * order follows HashMap iteration order, which is unspecified.
	 */
	public static String constructXMLVariableTag(HashMap<String, String> xParms, String tagName) {//Creates a valid XML vaiables tag from a Hashmap with <tagName> as the root element

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		String result ="";
		try {
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			// root element
			Document doc = dBuilder.newDocument();
			Element rootElement = doc.createElementNS("",tagName);
			doc.appendChild(rootElement);
			
		    Iterator<Map.Entry<String, String>> it = xParms.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry pairs = (Map.Entry)it.next();
	
				Element dataElement = doc.createElement((String)pairs.getKey());
				dataElement.appendChild(doc.createTextNode((String)pairs.getValue()));
				rootElement.appendChild(dataElement);

		        // Each entry is removed after use, so the caller's map is empty when this method
		        // returns.
		        it.remove(); // avoids a ConcurrentModificationException
		    }

		 // Serialize the document to a single-line string
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();	
			// The declaration is omitted and line breaks are stripped so the result is one line;
			// any exception, such as a key that is not a valid XML name, shows a dialog and leaves
			// the result as "".
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			result+=writer.getBuffer().toString().replaceAll("\n|\r", "");
			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		

		return result;
	}
	
	/**
	 * Rebuilds the status text area from scratch on each call; callers pass the status they hold,
	 * while the license type, activation type and counts are read fresh from oShafer.
	 */
	private void showLicenseStatus(int licenseStatus){
		int licensetype = 0;
		int activationtype = 0;
	
		//Get activationType from library
		activationtype  = oShafer.shaferNSLGetActivationType();
		
		//Get licensetype from library
		licensetype  = oShafer.shaferNSLGetLicenseType();
		
		// Display the status in the text area

			textArea.setText("");


		textArea.setText(textArea.getText()+"License Type: " + Shafer.GetLicenseType(licensetype) + "\r\n");
		textArea.setText(textArea.getText()+"Activation Type: " + Shafer.GetActivationType(activationtype) + "\r\n");

		int SubscriptionExpiresinSecs =  0;
		String SubscriptionExpiryDate = "";

		//Check for Trial
		if (licenseStatus == LicenseStatus.PROD_INTRIAL.getValue()) {

			int TrialExpiresinSecs =  0;
			String TrialExpiryDate = "";
		
		
			// Errors from either trial query end the process, because showError is called with
			// exit set and without the negative-code check used elsewhere.
			try {
				TrialExpiresinSecs = oShafer.shaferNSLGetTrialExpSec();
			} catch (nalpError E) {
				showError(E,true);
			}

			try {
				TrialExpiryDate += oShafer.shaferNSLGetTrialExpDate();
			} catch (nalpError E) {
				showError(E,true);
			}

			
			// setText replaces the whole area, so in the trial case the license type and
			// activation type lines written above are no longer shown.
			textArea.setText("IN TRIAL " + "\r\n");

			textArea.setText(textArea.getText()+"Trial Expires in " + TrialExpiresinSecs + " secs " + "\r\n");
			textArea.setText(textArea.getText()+"Trial Expires " + TrialExpiryDate + "\r\n");

			
		} else {
			int MaxActivations = 0;
			int AvailActivations = 0;

			//Get details of number of activations from library
			AvailActivations  = oShafer.shaferNSLGetAvailProcs();
			MaxActivations  = oShafer.shaferNSLGetMaxProcs();
			
			textArea.setText(textArea.getText()+"Maximum number of instances: " + MaxActivations + "\r\n");
			textArea.setText(textArea.getText()+"Available number of instances remaining: " + AvailActivations + "\r\n");

		}
		
		// Any license type name that contains "subscription" in any letter case adds the
		// subscription expiry lines, whether or not it is also a trial.
		if (Shafer.GetLicenseType(licensetype).toLowerCase().contains("subscription")) {

			//Get Subscription expiry information
			SubscriptionExpiresinSecs  = oShafer.shaferNSLGetSubExpSec();
			SubscriptionExpiryDate  = oShafer.shaferNSLGetSubExpDate();
			textArea.setText(textArea.getText()+"Subscription Expires in " + SubscriptionExpiresinSecs + " secs " + "\r\n");
			textArea.setText(textArea.getText()+"Subscription Expires " + SubscriptionExpiryDate + "\r\n");
		}

		
	}

	protected void CancelActivationRequest() {

		//Get License Code out of file
		String licenseCode = "";
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//Cancel Activation Request

		try {
			// The literal "clear" is passed where certificate text normally goes; negative errors
			// are reported without exiting.
			returnVal = oShafer.shaferNSLImportCertificate(licenseCode, "clear");
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
			}
		}

		
	}

	protected void GetLTCO() {
		LTCOPrompt ltco = new LTCOPrompt(this,oShafer);
		ltco.display();
	}

	private void importActivationCertificate() {
		
		// The certificate text comes from a dialog and is imported with the current license code,
		// then the status is read again to see the effect.
		String ImportCert = getImportCertificateFromDialog();
		
		//Get License Code out of file
		String licenseCode = null;
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		//Import Certificate

		try {
			returnVal = oShafer.shaferNSLImportCertificate(licenseCode, ImportCert);
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
			}
		}
		
		int licenseStatus = 0;
		// Resync with server to confirm import
		try {
			licenseStatus  = oShafer.shaferNSLGetLicenseStatus();
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
			}
		}
		// This status shows its text and ends the process, as in the constructor and timerTick.
		if(licenseStatus == LicenseStatus.PROD_BTCOUNTER.getValue()){
			JOptionPane.showMessageDialog(null, LicenseStatus.getLicenseStatus(licenseStatus));
			System.exit(0);
		}
		if (licenseStatus <= 0)
		{
			// The status returned by this resync is not kept; showLicenseStatus below receives the
			// value read before it.
			getLicenseFromServer(false);
		}
		showLicenseStatus(licenseStatus);
		
	}

	
	// Method to create Activation certificate for offline process
	
	private void createActivationCertificate() {
		
		
		
		// Get Activation/Registration data from a file and add in reg data
		try {
			// Appends the file contents to the current regData instead of replacing it, so
			// repeated calls accumulate the data.
			regData += getRegDataFromFile();
		} catch (IOException e3) {
			e3.printStackTrace();
		}
		

		// Try and get the license code stored in text file
		String licenseCode= "";
		
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e2) {
			e2.printStackTrace();
		}				
		

		// Get a Generic Offline License
		GetOfflineTypeDialog got = new GetOfflineTypeDialog(appMainFrame);
		got.display();
		// The code read just above is replaced by the dialog's answer; a non-empty answer is saved
		// to License.txt, and the certificate request uses the answer even when it is empty.
		licenseCode = got.getInformation();
		if (!"".equals(licenseCode)) {
			try {
				saveLicenseCode(licenseCode);
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(null, e1.getMessage());
			}
		}
		
		String certificate="";
		try {
			certificate  = oShafer.shaferNSLGetActivationCertReq(licenseCode,regData);
			// The dialog opens only if the request returned without throwing; a negative error
			// ends the process.
			showExportCertificateDialog(certificate);
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,true);
			}
		}
	}

	
	// Method to create de-activate certificate for offline process
	
	private void createDeactivationCertificate(){
		String certificate ="";
		
		//Get License Code out of file
		String licenseCode = "";
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			certificate  = oShafer.shaferNSLGetDeactivationCertReq(licenseCode);
			showExportCertificateDialog(certificate);
		} catch (nalpError E) {
			// Error -1089 is neither shown nor fatal, and the flow goes on to clear License.txt in
			// every case, even after a failed request.
			shaferError = E.getErrorCode();
			if (shaferError != -1089){
				if(E.getErrorCode()<0) showError(E,true);
			}
			
		}
		
		//Remove license key in file
		try {
			saveLicenseCode("");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
	}
	
	
	// Method to return the license
	
	private void returnLicense() {
		
		// Get the license code to return
		String licenseCode= "";
		
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e2) {
			JOptionPane.showMessageDialog(null, e2.getMessage());
		}
		
		// This check only warns; the return call below still runs with the empty code.
		if (licenseCode.length() == 0) {
			JOptionPane.showMessageDialog(null, "License code is required to return the license");
		}
		
		// Try to return the license, ignoring any returned message about the license already being returned
		try {
			returnVal = oShafer.shaferNSLReturnLicense(licenseCode);
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				if ((E.getErrorCode() != -1079) && (E.getErrorCode() != -1080)) showError(E,false);
			}
		}
	
		// UnLock the node if used
		if (licenseStatus != LicenseStatus.PROD_NETWORK.getValue() && licenseStatus != LicenseStatus.PROD_CONCURRENT.getValue()) {
			if (licenseStatus != LicenseStatus.PROD_NETWORK_LTCO.getValue()) {

				//Empty license file
				try {
					saveLicenseCode("");
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				//Persist node lock code in file
				
				try {
					saveLicenseCode("netseat");
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		JOptionPane.showMessageDialog(null, "License returned exiting application");
		System.exit(0);
		
	}
	
	private void normalFeature(String featureCode){
		int FeatureStatus = 0;
		// The same one-element array goes to FeatureStart and FeatureStop, so whatever
		// FeatureStart leaves in element 0 reaches FeatureStop.
		long[] fid = new long[1];
		fid[0]=0;
		int i = 0;
		
		try {
			FeatureStatus =  oShafer.shaferNSLGetFeatureStatus(featureCode);
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				if (FeatureStatus != -4) showError(E,false);
			}
		}
		// Any status other than 1 stops here, including when the status query threw and
		// FeatureStatus kept its initial 0.
		if (FeatureStatus !=1) {
			JOptionPane.showMessageDialog(null, "Function not activated");
			return;
		}
			
		try {
			// Start and stop run back to back, so each menu click is one complete start and stop
			// pair; codes -1079 and -1080 are not reported.
			i = oShafer.FeatureStart(NSAUsername, featureCode,fid);
			JOptionPane.showMessageDialog(null, featureCode + " started.");
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				if ((E.getErrorCode() != -1079) && (E.getErrorCode() != -1080)) showError(E,false);
			}
		}
			
		try {
			i  = oShafer.FeatureStop(NSAUsername, featureCode,fid);
			JOptionPane.showMessageDialog(null, featureCode + " stopped.");
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				if ((E.getErrorCode() != -1079) && (E.getErrorCode() != -1080)) showError(E,false);
			}
		}
		
	}
	
	/**
	 * Initialize the appMainFrame contents.
	 */
	private void initialize() {
		appMainFrame = new JFrame();
		// A second window listener is added by the constructor; each handler ends in System.exit
		// via exitApplication, so whichever runs first ends the process.
		appMainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitApplication("User exiting application");
			}
			@Override
			public void windowClosed(WindowEvent e) {
				exitApplication("User exited application");
			}
		});
		appMainFrame.setTitle("Shafer Example Application");
		appMainFrame.setResizable(false);
		// The frame is not resizable because the panel below uses a null layout with fixed bounds
		// that would not adapt to a new size.
		appMainFrame.setBounds(100, 100, 510, 423);
		appMainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JMenuBar menuBar = new JMenuBar();
		appMainFrame.setJMenuBar(menuBar);
		
		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		
		JMenuItem mntmExit = new JMenuItem("Exit");
		mntmExit.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				exitApplication("Exit from menu");
			}
		});
		mnFile.add(mntmExit);
		
		JMenu mnFeatures = new JMenu("Features");
		menuBar.add(mnFeatures);
		
		JMenuItem mntmFeature1 = new JMenuItem("Normal Feature");
		mntmFeature1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				normalFeature("NORMF");
			}
		});
		mnFeatures.add(mntmFeature1);
		
		JMenuItem mntmFeature2 = new JMenuItem("Floating Feature");
		mntmFeature2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				floatingFeature("FLOAT");
			}
		});
		mnFeatures.add(mntmFeature2);
		
		JMenuItem mntmFeature3 = new JMenuItem("Element Pool");
		mntmFeature3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				elementPool("EPOOL");
			}
		});
		mnFeatures.add(mntmFeature3);
		
		JMenuItem mntmFeature4 = new JMenuItem("Consumption Tokens");
		mntmFeature4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				consumptionToken("TOKEN");
			}
		});
		mnFeatures.add(mntmFeature4);
		
		
		// A second listener is attached to the same Exit item, so a release runs both this and the
		// handler above.
		mntmExit.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				appMainFrame.dispose();
			}
		});
		mnFile.add(mntmExit);
		
		JMenu mnFunctions = new JMenu("Functions");
		menuBar.add(mnFunctions);
		
		JMenuItem mntmVersion = new JMenuItem("Get Library version");
		mntmVersion.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				GetVersion();
			}
		});
		mnFunctions.add(mntmVersion);
		
		JMenuItem mntmHost = new JMenuItem("Get Host");
		mntmHost.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				GetHost();
			}
		});
		mnFunctions.add(mntmHost);
		
		JMenuItem mntmLeaseExpDate = new JMenuItem("Get Lease Expiry Date");
		mntmLeaseExpDate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				GetLeaseExpDate();
			}
		});
		mnFunctions.add(mntmLeaseExpDate);
		
		JMenuItem mntmMaintExpDate = new JMenuItem("Get Maintenance Expiry Date");
		mntmMaintExpDate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				GetMaintExpDate();
			}
		});
		mnFunctions.add(mntmMaintExpDate);
		
		JMenuItem mntmVMInfo = new JMenuItem("Get VM Info");
		mntmVMInfo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				GetVMInfo();
			}
		});
		mnFunctions.add(mntmVMInfo);
		
		JMenuItem mntmGetLTCO = new JMenuItem("Get LTCO");
		mntmGetLTCO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GetLTCO();
			}
		});
		mnFunctions.add(mntmGetLTCO);
		
		JMenuItem mntmGetLicense = new JMenuItem("Get License From Server");
		mntmGetLicense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int licenseStatus = 0;
				// The local licenseStatus starts at 0, so this branch runs unless
				// PROD_NETWORK_LTCO's value is 0; the result is shown but not stored in the field.
				if (licenseStatus != LicenseStatus.PROD_NETWORK_LTCO.getValue()) {
					licenseStatus = getLicenseFromServer(true);
					showLicenseStatus(licenseStatus);
				}
			}
		});
		mnFunctions.add(mntmGetLicense);
		
		JMenuItem mntmGetLicenseCode = new JMenuItem("Get License Code");
		mntmGetLicenseCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String LicenseCode =  "";
				try {
					LicenseCode = oShafer.shaferNSLGetLicenseCode();
					JOptionPane.showMessageDialog(null, LicenseCode);
				} catch (nalpError E) {
					showError(E,false);
				}
				
			}
		});
		mnFunctions.add(mntmGetLicenseCode);
		
		JMenu mnOffline = new JMenu("Offline");
		menuBar.add(mnOffline);
		
		JMenuItem mntmCreateDeactivationCertificate = new JMenuItem("Create Deactivation Certificate");
		mntmCreateDeactivationCertificate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				createDeactivationCertificate();
			}
		});
		mnOffline.add(mntmCreateDeactivationCertificate);
		
		JMenuItem mntmCreateActivationCertificate = new JMenuItem("Create Activation Certificate");
		mntmCreateActivationCertificate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createActivationCertificate();
			}
		});
		mnOffline.add(mntmCreateActivationCertificate);
		
		JMenuItem mntmImportActivationCertificate = new JMenuItem("Import Activation Certificate");
		mntmImportActivationCertificate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importActivationCertificate();
			}
		});
		mnOffline.add(mntmImportActivationCertificate);
		
		JMenuItem mntmCancelRequest = new JMenuItem("Cancel Request");
		
		mntmCancelRequest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				CancelActivationRequest();
			}
		});
		mnOffline.add(mntmCancelRequest);
		
		JMenu mnRegistration = new JMenu("Registration");
		menuBar.add(mnRegistration);
		
		JMenuItem mntmRegisterUser = new JMenuItem("Register User");
		mntmRegisterUser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog's data is placed in regData first, but getLicenseFromServer re-reads
				// RegFile.xml into regData before sending its request.
				regData = getRegDataFromDialog();	
				licenseStatus = getLicenseFromServer(false);
			}
		});
		mnRegistration.add(mntmRegisterUser);
		appMainFrame.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		appMainFrame.getContentPane().add(panel);
		// With a null layout every component needs explicit setBounds, as each one below has.
		panel.setLayout(null);
		
		JButton btnTestUDF = new JButton("Test AA Field");
		btnTestUDF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				String FieldValue = "";
				String FieldName = tfUDF.getText();
				int ShaferError = 0;
				try {
					FieldValue = oShafer.shaferNSLGetUDFValue(FieldName);
				} catch (nalpError E) {
					// IllegalArgumentException raised while showing the error is turned into a
					// fixed message; the value dialog below still appears, showing an empty value
					// after any error.
					try {
						if(E.getErrorCode()<0){
							showError(E,false);
						}
					} catch (IllegalArgumentException I)
					{
						JOptionPane.showMessageDialog(null, "ShaferError:0. Illegal argument.");
					}
				} 
			
				JOptionPane.showMessageDialog(null, "Value - " + FieldValue);
			}

		});
		btnTestUDF.setBounds(346, 213, 150, 23);
		panel.add(btnTestUDF);
		
		JButton btnReturnLicense = new JButton("Return License");
		btnReturnLicense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				returnLicense();
			}
		});
		btnReturnLicense.setBounds(353, 334, 143, 23);
		panel.add(btnReturnLicense);
		
		JLabel lblNewLabel = new JLabel("ComputerID:");
		lblNewLabel.setBounds(10, 295, 82, 14);
		panel.add(lblNewLabel);
		
		JLabel lblNewLabel_1 = new JLabel("AA UDF Field:");
		lblNewLabel_1.setBounds(10, 217, 82, 14);
		panel.add(lblNewLabel_1);
		
		JLabel lblStatus = new JLabel("Status:");
		lblStatus.setBounds(377, 10, 46, 14);
		panel.add(lblStatus);
		
		tfUDF = new JTextField();
		tfUDF.setBounds(124, 214, 133, 20);
		panel.add(tfUDF);
		tfUDF.setColumns(10);
		
		textArea = new JTextArea();
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 10));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setBounds(310, 35, 174, 131);
		panel.add(textArea);
		
		lblComputerID = new JLabel("");
		lblComputerID.setBounds(124, 295, 197, 14);
		panel.add(lblComputerID);
		
		JLabel lblFeatureCode = new JLabel("Feature Code");
		lblFeatureCode.setBounds(10, 183, 75, 23);
		panel.add(lblFeatureCode);
		
		tfFeatureCode = new JTextField();
		tfFeatureCode.setBounds(124, 183, 133, 20);
		panel.add(tfFeatureCode);
		tfFeatureCode.setColumns(10);
		
		JButton btnTestFeature = new JButton("Test Feature");
		btnTestFeature.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int featureStatus = 0;
				String message = "";
				String RPCReturn = "";
				String RPCFunctionName = "FEATAVAIL";
				// The trailing null entries are passed as-is with the name and value arrays to
				// shaferNSLRemoteCallV.
				String[] RPCVarNames = {"featCode",null};
				String[] RPCVarVals = {tfFeatureCode.getText(),null};
				
				
				try {
					featureStatus = oShafer.shaferNSLGetFeatureStatus(tfFeatureCode.getText());
					
					// Statuses 1 and -4 both count as available and trigger the FEATAVAIL remote
					// call, whose result is shown followed by " remaining"; a failing call shows
					// its error message in the same dialog.
					if (featureStatus == 1 || featureStatus == -4) { 
						message +="Feature Available\r\n";
						
						try {
							RPCReturn = oShafer.shaferNSLRemoteCallV(RPCFunctionName, RPCVarNames, RPCVarVals);
							message += RPCReturn + " remaining";
						} catch (nalpError E){	
							message += E.getErrorMessage();
						}

					
					} else {
						// Other statuses are turned into text by FeatureStatus.getFeatureStatus; a
						// thrown error skips the dialog and is reported only when its code is
						// negative.
						message += FeatureStatus.getFeatureStatus(featureStatus);
					}
					JOptionPane.showMessageDialog(null, message);
					
				} catch (nalpError E) {
					if(E.getErrorCode()<0){
						showError(E,false);
					}
				}				
			}
		});
		btnTestFeature.setBounds(346, 183, 150, 23);
		panel.add(btnTestFeature);
		
		// The image path is relative to the working directory.
		JLabel lblLogo = new JLabel(new ImageIcon("zenlogo.png"));
		lblLogo.setBounds(10, 35, 160, 108);
		panel.add(lblLogo);
		
		tfNSAUsername = new JTextField();
		tfNSAUsername.setBounds(124, 245, 133, 20);
		panel.add(tfNSAUsername);
		tfNSAUsername.setColumns(10);
		
		JButton btnLogon = new JButton("Log User On");
		btnLogon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LogOn();
			}
		});
		btnLogon.setBounds(10, 334, 111, 23);
		panel.add(btnLogon);
		
		JButton btnLogoff = new JButton("Log User Off");
		btnLogoff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LogOff();
			}
		});
		btnLogoff.setBounds(124, 334, 111, 23);
		panel.add(btnLogoff);
		
		JButton btnThrowError = new JButton("Throw Error");
		btnThrowError.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				Throw_Error();
			}
		});
		btnThrowError.setBounds(240, 334, 111, 23);
		panel.add(btnThrowError);
		
		JLabel lblNSAUsername = new JLabel("NSA Username");
		lblNSAUsername.setBounds(10, 248, 104, 14);
		panel.add(lblNSAUsername);
		
		JButton btnSaveUsername = new JButton("Set");
		btnSaveUsername.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveNSAUserName();
			}
		});
		btnSaveUsername.setBounds(346, 244, 150, 22);
		panel.add(btnSaveUsername);
	}

	/**
	 * Opens the consumption token dialog for the named pool, giving it this window, the current
	 * license code and the shared oShafer instance.
	 */
	protected void consumptionToken(String PoolName) {
		
		//Get license code
		String licenseCode= "";
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		ConsumptionToken CT = new ConsumptionToken(this,PoolName,licenseCode,oShafer);

		CT.display();
		
	}

	protected void elementPool(String PoolName) {
		//Get license code
		String licenseCode= "";
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ElementPoolDialog EPD = new ElementPoolDialog(this,PoolName,licenseCode,oShafer);
		EPD.display();
		
	}

	/**
	 * Checks out one seat of the named feature and, once authorised, checks it straight back in,
	 * showing a dialog after each step. A denied or other status returns after its message, and a
	 * negative error returns after showError.
	 */
	protected void floatingFeature(String featureCode) {
		int featureStatus = 0;
		long[] fid = new long[1];
		fid[0]=0;
		
		// Get license code from file
		String licenseCode= "";
		try {
			licenseCode = getLicenseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Get the feature status
		try {
			featureStatus = oShafer.shaferNSLCheckoutFeature(featureCode, licenseCode);
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
				return;
			}
		}
		if (featureStatus == FeatureStatus.FEATSTATUS_AUTH.getValue()) {
			JOptionPane.showMessageDialog(null, featureCode + " seat checked out.");
		} else if (featureStatus == FeatureStatus.FEATSTATUS_DENIED.getValue())  {
			JOptionPane.showMessageDialog(null, "No seats available");
			return;
		} else {
			JOptionPane.showMessageDialog(null, "Function not activated");
			return;
		}
				
				
		// Return the floating feature
		try {
			featureStatus = oShafer.shaferNSLReturnFeature(featureCode, licenseCode);
			JOptionPane.showMessageDialog(null, featureCode + " seat checked in.");
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
				return;
			}
		}
			
		
	}

	// Stores the NSA username from the text field
	
	protected void saveNSAUserName() {
		// NSAUsername only changes when this runs, so edits to the text field take effect for
		// LogOn, LogOff, feature calls and Throw_Error only after Set is pressed.
		NSAUsername = tfNSAUsername.getText();
	}

	protected void LogOn() {
		returnVal = oShafer.logIn(NSAUsername, userLoginTxnID);
	}

	protected void LogOff() {
		returnVal = oShafer.logOut(NSAUsername, userLoginTxnID);
	}

	protected void Throw_Error() {
		try {
			// The exception is thrown and caught locally only to obtain a real exception; its
			// message "Test Exception" and toString "java.io.IOException: Test Exception" are sent
			// to ThrowException.
			throw new IOException("Test Exception");
		} catch (IOException ex) {
			oShafer.ThrowException(NSAUsername, ex.getMessage(), ex.toString());
		}
	}

	protected void GetVersion() {
		String version  = oShafer.shaferNSLGetVersion();
		JOptionPane.showMessageDialog(null, version);
	}

	protected void GetVMInfo() {
		String VMInfo = oShafer.shaferNSLGetVMInfo();
		JOptionPane.showMessageDialog(null,VMInfo);
	}

	protected void GetMaintExpDate() {
		try {
			String maintExpDate = oShafer.shaferNSLGetMaintExpDate();
			JOptionPane.showMessageDialog(null, maintExpDate);
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
				return;
			}
		}
	}

	protected void GetLeaseExpDate() {
		String leaseExpDate = oShafer.shaferNSLGetLeaseExpDate();
		JOptionPane.showMessageDialog(null, leaseExpDate);
	}

	protected void GetHost() {
		String host = oShafer.shaferNSLGetHostName();
		JOptionPane.showMessageDialog(null, host);
	}

	/**
	 * Prints the message, returns a concurrent, non-LTCO license when the status is positive,
	 * closes the library and exits.
	 */
	public void exitApplication(String Message){
		System.out.println(Message);
		// If License is concurrency return the license
		Boolean Concurrent = false;
		Boolean LTCO = false;
		int licensetype = 0;
		String ltstr = "";

		// Check license is Concurrent
		licensetype = oShafer.shaferNSLGetLicenseType();
		ltstr = Shafer.GetLicenseType(licensetype);
		// Concurrency is detected by exact string match on the license type name, so a type whose
		// name is not in these lists is never returned on exit.
		List<String> ConcurrencyTypes = Arrays.asList("Permanent (concurrent)", "Subscription (concurrent)", "ABL concurrent","ABL subscription concurrent");

		if (ConcurrencyTypes.contains(ltstr)) {
			Concurrent = true;
		}
		
		// If it is LTCO you need to make sure not to return/release it.
		List<String> LTCOTypes = Arrays.asList("Network License LTCO", "LTCO", "Concurrent LTCO","ABL LTCO", "ABL Concurrent LTCO");
		if (LTCOTypes.contains(ltstr)) {	
			LTCO=true;
		}

		try {
			licenseStatus = oShafer.shaferNSLGetLicenseStatus();
		} catch (nalpError E) {
			if(E.getErrorCode()<0){
				showError(E,false);
			}
		}
		if (licenseStatus > 0 && Concurrent && !LTCO){ 
			String licenseCode=null;
			try {
				licenseCode = getLicenseCode();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, e.getMessage());
			}
			// This only warns; the return call below still runs with the empty code.
			if ("".equals(licenseCode)) {
				JOptionPane.showMessageDialog(null, "Licensecode is required to return the license");
			}
			try {
				returnVal = oShafer.shaferNSLReturnLicense(licenseCode);
				JOptionPane.showMessageDialog(null, "License returned exiting application");
			} catch (nalpError E) {
				if(E.getErrorCode()<0){
					// Codes -1079 and -1080 are not reported; other negative codes show a dialog,
					// and the process still exits below.
					if ((E.getErrorCode() != -1079) && (E.getErrorCode() != -1080)) showError(E,false);
				}
			}
		}
	
		// The library is closed before System.exit, but only on this path; other System.exit calls
		// in the class skip it.
		oShafer.shaferNalpLibClose();
		System.exit(0);	
	}
	
	/**
	 * Does nothing for error codes of zero or above. For negative codes it shows the message,
	 * falling back to the exception's own message if getting it throws, and with exit true ends
	 * the process with status 0 once the dialog is dismissed.
	 */
	public void showError(nalpError E, Boolean exit){
		if(E.getErrorCode()<0){
			try {
				JOptionPane.showMessageDialog(null, E.getErrorMessage());
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(null, e.getMessage());
			}
			
			if(exit) System.exit(0);
		}
	}
	
	
}
