/*
 * Starts the application from the command line. main records the start time, fixes a
 * CAP_SESSION_ID, then run loads the factory class named by the first argument, builds it through
 * its public no-argument constructor, initializes GekkoUtil with its application and launches the
 * GUI. The factory is held in a static field shared by every accessor, so launchGUI and isGuiReady
 * must follow initialize. stopAppLaunch is public so other code can close the launch timing.
 */
package fr.pelnenia.impact.application;

import com.sun.jna.platform.win32.Kernel32;

import fr.pelnenia.impact.app.IAppFactory;
import fr.pelnenia.impact.core.LogSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import m2m.capture.application.IApplication;

/**
 * Main entry point
 */
public class LaunchApp {

    /**
     * Both hold System.nanoTime values, so only their difference means anything; t1 stays 0 until
     * stopAppLaunch runs.
     */
    public static long t0AppLaunch = 0;
    public static long t1AppLaunch = 0;
    
    private static void startAppLaunch(){
    	LogSettings.printLn("##%## Java start up timestamp: " + LogSettings.getJavaStartUpTimestamp() + " ms  (" +
    			LogSettings.convertToIso8601(LogSettings.getJavaStartUpTimestamp()) + ")");
    	
        t0AppLaunch = System.nanoTime();
    }
    
    public static void stopAppLaunch(){
        t1AppLaunch = System.nanoTime();
    	System.err.println("[---------------------------------------------------------------]");
    	// Divides nanoseconds by 1,000,000.0 to get fractional milliseconds, e.g. 2,500,000 ns
    	// prints as 2.5ms.
    	System.err.println("  Application launch Time : " + ((t1AppLaunch-t0AppLaunch)/1000000.0) + "ms");
    	System.err.println("[---------------------------------------------------------------]");
    }

    private static IAppFactory appFactory;

    public static IAppFactory getAppFactory() {
        return appFactory;
    }

    /**
     * Returns null before initialize has set the factory, instead of throwing.
     */
    public static IApplication getApplication() {
        if (getAppFactory() == null) {
            return null;
        }
        return getAppFactory().getApplication();
    }

    /**
     * Entry point called by JVM
     *
     * @param args first argument is the application factory class name
     */
    public static void main(String[] args) {

        startAppLaunch();

        LogSettings.printLn("Capture is loading...");

        // A session id inherited from the environment is reused; otherwise a random UUID is stored
        // in the system property and also in the native process environment.
        if(System.getenv("CAP_SESSION_ID") != null) {
            System.setProperty("CAP_SESSION_ID", System.getenv("CAP_SESSION_ID"));
        } else {
            String newId = UUID.randomUUID().toString();
            System.setProperty("CAP_SESSION_ID", newId);
            Kernel32.INSTANCE.SetEnvironmentVariable("CAP_SESSION_ID", newId);
        }

        // Needs at least one argument; with none this throws ArrayIndexOutOfBoundsException.
        run(args[0]);
    }

    /**
     * Instantiate the application factory
     */
    public static void initialize(String factoryName) {
        try {
            // The cast is unchecked; a class that does not implement IAppFactory fails with
            // ClassCastException when the new instance is assigned, and that exception is not
            // caught below.
            Class<IAppFactory> appFactoryClass = (Class<IAppFactory>)Class.forName(factoryName);
            Constructor<IAppFactory> appFactoryConstructor = appFactoryClass.getConstructor();
            appFactory = appFactoryConstructor.newInstance();
            GekkoUtil.initialize(appFactory.getApplication());
        } catch (NoSuchMethodException | SecurityException | ClassNotFoundException |
              InstantiationException | IllegalAccessException | IllegalArgumentException |
              InvocationTargetException e) {
            // Wraps every reflective failure in an unchecked exception, so startup stops before
            // any GUI is launched.
            throw new RuntimeException(e);
        }
    }
    
    public static void launchGUI() {
        // Throws NullPointerException if initialize has not run first.
        appFactory.getApplication().launchGUI();
    }

    public static void run(String factoryName) {
        initialize(factoryName);
        launchGUI();
    }

    public static boolean isGuiReady() {
        return appFactory.getApplication().isGuiReady();
    }
	
}
