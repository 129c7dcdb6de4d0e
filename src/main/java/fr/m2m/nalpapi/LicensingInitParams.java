/*
 * Holds the settings a licensing implementation receives through setInitParams: customer and
 * product identifiers, three security integers, the end-user data file path, and five groups of
 * further options. The scalar values come in through setters. The option groups are created with
 * the object and reached through getters that hand out the same instances, whose public fields
 * callers change in place.
 */
package fr.m2m.nalpapi;

public class LicensingInitParams {
    private int customerId;
    private String productId;
    private int securityX;
    private int securityY;
    private int securityZ;
    private String endUserDataFilePath; /** Full file name exemple: "C:\TestApp\UserData.dat" */



    //Getters
    public int getCustomerId()          { return customerId; }
    public int getSecurityX()           { return securityX; }
    public int getSecurityY()           { return securityY; }
    public int getSecurityZ()           { return securityZ; }
    // numeric product id is taken from the last five characters of the product id string
    public int getProductId(){
        // For example, "AB00042" gives "00042" and then 42, dropping the leading zeros. A
        // productId shorter than five characters throws StringIndexOutOfBoundsException. A tail
        // that is not an integer throws NumberFormatException, and an unset productId throws
        // NullPointerException.
        String lastDigit=productId.substring(productId.length()-5,productId.length());
        return Integer.parseInt(lastDigit);
    }
    public String productIdToString(){
        // Returns a new String equal to productId. Throws NullPointerException if no product id
        // has been set.
        return new String(productId);
    }

    public String getEndUserDataFilePath() {        return endUserDataFilePath; }


    //Setters
    public void setCustomerId(int customerId)
    {
        this.customerId = customerId;
    }
    public void setProductId(String productId)
    {
        this.productId = productId;
    }
    public void setSecurityX(int securityX) {        this.securityX = securityX;    }
    public void setSecurityY(int securityY) {        this.securityY = securityY;    }
    public void setSecurityZ(int securityZ) {        this.securityZ = securityZ;   }
    public void setEndUserDataFilePath(String endUserDataFilePath) {        this.endUserDataFilePath = endUserDataFilePath;    }


    //
    // All others options are by default
    //
    private final LogConfig logconfig=new LogConfig();
    /**
     * The option groups are final and built with this object, so their getters never return null.
     * Each is an inner-class instance bound to this LicensingInitParams.
     */
    private final LicensingConfig licensing=new LicensingConfig();
    private final AnalyticsConfig analytics=new AnalyticsConfig();
    private final ProxyConfig proxy=new ProxyConfig();
    private final DaemonConfig daemon=new DaemonConfig();

    public LogConfig getLogconfig() {        return logconfig;    }
    public LicensingConfig getLicensing() {        return licensing;    }
    public AnalyticsConfig getAnalytics() {        return analytics;    }
    public ProxyConfig getProxy() {        return proxy;    }
    public DaemonConfig getDaemon() {        return daemon;    }



    /**
     * Defaults are ErrorOnly level, queueLength 2000, and MaxLogSize 10485760, which is
     * 10*1024*1024. outputDir stays null until assigned.
     */
    public class LogConfig{
        public LogLevel level=LogLevel.ErrorOnly;
        public  String outputDir;
        public int queueLength=2000;
        public int MaxLogSize=10*1024*1024; // 10 Mb only
    }
    public class LicensingConfig
    {
        public Boolean enabled=true;
        /**
         * Null until assigned. Both timeouts start at 0.
         */
        public String workDir;
        public int connectionTimeout=0;
        public int transmitTimeout=0;
    }
    public class AnalyticsConfig
    {
        public Boolean enabled=true;
        public int offlineMode=0;
        /**
         * Minimum and maximum both start at 10, giving a fixed thread count unless changed.
         */
        public int soapThreadsMin=10;
        public int soapThreadsMax=10;
        public int connectionTimeout=0;
        public int transmitTimeout=0;
        public int cacheQueueLength=25;
    }
    public class ProxyConfig
    {
        /**
         * Proxy and daemon fields start as empty strings, not null.
         */
        public String ip="";
        public String port="";
        public String userName="";
        public String password="";
    }
    public class DaemonConfig
    {
        public String daemonIP="";
        public String daemonPort="";
        public String daemonUser="";
        public String daemonPass="";
    }
}
