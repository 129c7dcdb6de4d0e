/*
 * Keeps the base directory and product id for licensing files in static state and builds paths
 * from them. Both path getters cache their first result, so set the base dir and the product id
 * before either getter runs, or later changes are ignored. For example, base dir cfg and product P
 * give cfg/P/ on a slash-separated system.
 */
package fr.m2m.capture.license;

import java.io.File;
import java.io.IOException;

public class LicensingUtil {

    private static String productId ="";
    private static String productFilePath;
    private static String endUserFilePath;
    private static String BaseFilePath = "d:\\tmp\\Nalpeiron\\";

    public static void setMibefenBaseDir(String cfgFolder){
        BaseFilePath = cfgFolder + File.separator;
    }

    public static void setMibefenProductId(String productId){
        LicensingUtil.productId = productId;
    }

    public static String getProductFilePath(){
        if (productFilePath==null){
            productFilePath = BaseFilePath+productId+File.separator;
        }
        return productFilePath;
    }

    public static String getEndUserFilePath(){
        if (endUserFilePath==null){
            endUserFilePath = BaseFilePath + File.separator;
        }
        return endUserFilePath;
    }

    /**
     * Starts icacls to grant the account full access to the path and everything under it, without
     * waiting for the process to finish.
     */
    public static void filesSharingPermissions(String path, String accountName) {
        // Arguments are passed separately so that no shell interprets them
        ProcessBuilder builder = new ProcessBuilder(
                "C:\\Windows\\System32\\icacls.exe", path, "/grant", accountName + ":F", "/t");
        builder.redirectErrorStream(true);
        try {
            builder.start();
        } catch (IOException e) {
            // Failure to change permissions is ignored
        }
    }
}
