/*
 * Converts each application file found under a source path into a wizard file in a new destination
 * directory. main checks its three arguments, lists the applications, creates the destination and
 * initializes one shared HAL on an emulated platform. It then calls convertAppToWiz once per
 * application. convertAppToWiz works on the Swing event thread: it builds a properties manager,
 * registers a WizAndAppApplication with GekkoUtil and creates an ImpactModelFacade whose node
 * providers only throw. It then converts the application and copies two extra entries into the new
 * wizard.
 */
package fr.pelnenia.impact;

import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ITouchscreenCalibrationPropertyNodesProvider;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.resources.CaptureFileEntry;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class ConvertToWizard {
	public static void main(String[] args) {
		// Exactly three arguments are required: the wizard.properties file, the source and the
		// destination directory. Any other count prints the usage and returns without creating
		// anything.
		if(args.length != 3) {
			System.err.println("Bad argument !  { wizard.properties dirSrc/*.capture_app dirDst/ }");
			return;
		}
		File wizardProperties = new File(args[0]);
		if(!wizardProperties.exists()) {
			System.err.println("wizard.properties does not exists {"+wizardProperties.getAbsolutePath()+"}");
			return;
		}
		File src = new File(args[1]);
		if(!src.exists()) {
			System.err.println("Source does not exists {"+src.getAbsolutePath()+"}");
			return;
		}
		// The application list comes from the controller's scan of src. An empty list takes the
		// else branch, which only prints, so the destination is never created in that case.
		List<? extends IApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(src);
		if(apps.size()>0) {
			File dst = new File(args[2]);
			// An existing destination is refused so earlier output is not mixed with new wizards.
			// The check runs only once there is something to convert.
			if(dst.exists()) {
				System.err.println("Destination already exists {"+dst.getAbsolutePath()+"}");
				return;
			}
			dst.mkdirs();
			IHAL hal = CaptureHalApiProvider.getHAL();
			// If GEK_APP_HOME is unset, getenv returns null, and File(null, "HAL") resolves to
			// "HAL" relative to the working directory.
			File halRootFile = new File(System.getenv("GEK_APP_HOME"), "HAL");
			// The HAL is initialized once and shared by every conversion in the loop. The same
			// root directory is used for all three of its path arguments.
			hal.initialize(halRootFile, halRootFile, halRootFile, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
			for(IApplicationImpactDataFile app: apps) {
				// The wizard file name is the application name followed by the wizard controller's
				// default extension. For example, application A becomes dst/A plus that extension.
				File dstWiz = new File(dst, app.getName()+WizardImpactDataFileController.getSingleton().getDefaultExtension());
				convertAppToWiz(wizardProperties,app, dstWiz, hal);
			}
			// The model's computing thread (ServicesCivaModel) does not end by itself: the tool
			// ends as the program does, by exiting.
			System.exit(0);
		} else
			System.err.println("No application file exists in {"+src.getAbsolutePath()+"} ");
	}
	
	/**
	 * Converts one application into the wizard file dst and copies its illustration image (when
	 * it has one, as the program copies it) and the wizard properties into it. invokeAndWait
	 * blocks until the conversion finishes. Failures are printed but not rethrown, so main moves
	 * on to the next application.
	 */
	private static void convertAppToWiz(final File wizardProperties, final IApplicationImpactDataFile appSrc, final File dst, final IHAL hal) {
		try {
			// invokeAndWait must not be called from the event thread itself. main runs on the
			// launcher thread, so each conversion runs on the event thread while main waits for it
			// to finish.
			SwingUtilities.invokeAndWait(new Runnable() {
				
				@Override
				public void run() {
					// The platform and revision passed here differ from the SALAMANDER_EMU the
					// HAL was initialized with.
					IAppProperties appPropertiesManager = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false, EnumPlatform.IGUANA_EMU, IPlatformProperties.Revision.C, EnumMuxUS.MUX_64x128) {
						// showMemoryInfo is overridden to always report manual mode with the value
						// false, instead of whatever the properties file holds.
						private final IAutoProperty<Boolean> autoPropertyFalse = new IAutoProperty<Boolean>() {
							
							@Override
							public boolean isAutoMode() {
								return false;
							}
							
							@Override
							public Boolean getValue() {
								return false;
							}
						};
						
						@Override
						public IAutoProperty<Boolean> showMemoryInfo() {
							return autoPropertyFalse;
						}
					};
					// Each conversion registers a fresh WizAndAppApplication with GekkoUtil before
					// the facade is built. Of that object, only getAppProperties returns a value.
					GekkoUtil.initialize(new WizardAndApplicationUpdate.WizAndAppApplication(appPropertiesManager));
						
					// A new facade is built for every application. The external node is created
					// for the PT_Capture_Pro product type.
					ImpactModelFacade impactModelFacade = new ImpactModelFacade(appPropertiesManager,
							LocalizationResourceManager.getSingleton().getLangManager(),
							new HALHelper(hal),
							hal,
							createPlatformPropertyNodesProvider(),
							createAppPropertyNodesProvider(),
							NodeFactory.getInstance().createExternalNode(ProductType.PT_Capture_Pro));

					WizardImpactDataFileEntry wizDst = new WizardImpactDataFileEntry(dst);
					// The conversion fills wizDst first. The image and wizard.properties copies
					// below then add their entries to that same wizard.
					impactModelFacade.convertToWizard(appSrc, wizDst);
					try {
						ImpactIOUtils.copyStreamIfExists(appSrc.getIllustrationImageEntry(), wizDst.getIllustrationImageEntry());
						CaptureFileEntry wizardPropertiesEntry = new CaptureFileEntry(wizardProperties);
						ImpactIOUtils.copyStreamIfExists(wizardPropertiesEntry,wizDst.getWizardPropertiesEntry());
					} catch (IOException e) {
						// The IOException is wrapped unchecked because run() cannot throw checked
						// exceptions. invokeAndWait then rethrows it as an
						// InvocationTargetException, which is printed below.
						throw new RuntimeException(e);
					}
				}

				// Every getter throws UnsupportedOperationException, so the conversion path must
				// not query these nodes. A call to one ends only that application's conversion,
				// through the catch below.
				private IAppPropertyNodesProvider createAppPropertyNodesProvider() {
					return new IAppPropertyNodesProvider() {
						@Override
						public IRONode<Boolean> getDevModeEnabledNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getWindowDecoratedNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getShowUserManagementNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getShowMemoryInfoNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getShowDebugAppNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getEnableKeyboardShortCutsNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getServiceBatteryEnableNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getRemoteServerEnableNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getSDTServerEnableNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public INode<Integer> getMaxDScanSampleCountNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public INode<Integer> getMaxTCGSampleCountNode() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getIsPCTargetNode() {
							throw new UnsupportedOperationException();
						}
					};
				}

				// As with the application provider, every node getter here throws, so touchscreen,
				// firmware and brightness nodes are unavailable during conversion.
				private IPlatformPropertyNodesProvider createPlatformPropertyNodesProvider() {
					return new IPlatformPropertyNodesProvider() {
						@Override
						public ITouchscreenCalibrationPropertyNodesProvider getTouchscreenCalibrationPropertyNodesProvider() {
							throw new UnsupportedOperationException();
						}
						@Override
						public IRONode<Boolean> getIsPCTargetNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getHasTouchscreenNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<IHALFirmwareProperties> getCurrentHALFwPropertiesNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getCanSetScreenBritnessNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public INode<Boolean> getTouchscreenEnabledNode() {
							throw new UnsupportedOperationException();
						}
					};
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			// Printing instead of rethrowing lets the loop in main continue with the next
			// application. A failed conversion may leave a partly written wizard file in the
			// destination.
			e.printStackTrace();
		}
	}
}
