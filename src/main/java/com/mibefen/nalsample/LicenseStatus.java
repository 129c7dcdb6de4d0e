package com.mibefen.nalsample;

/**
 * Values above zero mean authorized or activating, zero means undetermined, negative values are
 * failures.
 */
public enum LicenseStatus {
	PROD_LTCO_ACCOUNT_CONCURRENT(55),	// product is authorized by an in-date Lease-To-Count-On 
										// key that was released by an account-based 
										// concurrent-use license; product is locked to 
										// a particular computer, just like in account licensing
										
	PROD_LTCO_ACCOUNT(54),				// product is authorized by an in-date Lease-To-Count-On 
										// key that was released by an account-based license; 
										// product is locked to a particular computer, just 
										// like in account licensing
										
	PROD_LTCO_CONCURRENT(53),			// product is authorized by an in-date Lease-To-Count-On 
										// key that was released by a node-locked concurrent-use 
										// license; product is not locked to a particular computer, 
										//	just like in network licensing; devices sharing the 
										//	leased seats need not be pingable
										
	PROD_LTCO_AUTHORIZED(51),			// product is authorized by an in-date Lease-To-Count-On key that was released by a node-locked license

	PROD_NETWORK_MASTER(16),			// product is authorized by a network-based master activation key 
										// for the product (available when Shafer is able to contact the server); in this case all 
										// leasing information is ignored
										
	PROD_NETWORK_LTCO(15),				// product is authorized by an in-date, in-count network-based Lease-To-Count-On key
	
	PROD_NETWORK(14),					// product is authorized by an in-date, network-based license (available when 
										// Shafer is able to contact the server)
										
	PROD_ACCOUNT(4),					// product is authorized by an in-date, account-based license
	PROD_CONCURRENT(3),					// product is authorized by an in-date, node-locked concurrent user license
	PROD_INTRIAL(2),					// product is also not yet activated, but is activating
	PROD_AUTHORIZED(1),					// product's key is authorized
	PROD_UNDETERMINED(0),				// used by ActivateTrial(), ActivateKey(), and AuthorizeProduct() to indicate that no attempt has yet been made to verify authorization after a key has been supplied 
										// and committed. It means the same thing if called by CheckAuthorized()
	PROD_LEASE_EXPIRED(-1),				// product's key is in date, but lease has expired; users should have additional leases if they want Shafer to 
										// automatically verify the key with the server
										
	PROD_BTCOUNTER(-2),					// product's key is in date (if applicable), but will require backtrack counter handshake to reconcile key as legitimate
	PROD_FAETURESWICHEDOFF(-3),			// product is not authorized and not in-trial; used only when an '_superfast' functional call is used
	PROD_PRODFEATNOTFOUND(-4),			// product is not authorized and not in-trial; used primarily with '_summarize' functional calls
	PROD_LICENSE_DOESNT_VERIFY(-5),		// product was commit with a key that doesn't sign
	PROD_RETURNED_LICENSE(-6),			// product is authorized by a license that is in the returned state
	PROD_DATE_SET_BACK_TOO_FAR(-7),		// system time was set back after product was initially activated
	PROD_INVALID_STATE(-8),					// When the plibray is in an invalid state; keep seeing this you should restart Eclipse.
	PROD_NO_LICENSES(-50),					// No licenses
	PROD_DAEMON_VERIFY_FAILURE(-51),		// returned license was not verifyied
	PROD_DAEMON_SYSTEMID_FAILURE(-52),		// on secondary activation, the system id was not the same as on the first activation
	

	PROD_PRODINACTIVE(-110),				// product is not activating and not authorized
	PROD_INVALIDTRIAL(-111),				// user tried to activate a trial under a key that is not a trial key
	PROD_COMPUTERIDALREADYACTIVE(-112),      //computer trying to activate this particular concurrent use key 	
	//already has the maximum concurrent use allowed
	PROD_TRIAL_EXPIRED(-113),				// maximum trial use has been exhausted by the user
	PROD_LCINACTIVE(-114),					// License Code is inactive 
	PROD_NOT_AUTHORIZED(-115),				// product is not authorized
	PROD_SUBSCRIPTION_EXPIRED(-116),		// product is not authorized because subscription expired
	PROD_DUPLICATE_DEVICE(-117),			// attempt to authorized current device using same activation key as another device
	PROD_MISSED_HEARTBEATS(-200),			// (only used with padCAT_licensechanged) license could not be verified with server.
	PROD_SEAT_REVOKED(-201);					// (only used with padCAT_deactivate) this seat was revoked by an admin on the server
	
	
	private final int value;
	
	private LicenseStatus(int num) {
		this.value = num;
	}
	
	
	public int getValue() { return value; }
	
	
	/**
	 * Linear lookup by numeric value; throws IllegalArgumentException for any number with no
	 * constant, such as 52's neighbour 5 or 17.
	 */
	public static LicenseStatus getLicenseStatus(int num) {
		for (LicenseStatus l : LicenseStatus.values()) {
			if (l.value == num) {
				return l;	
			}
		}
		
		throw new IllegalArgumentException("License status not found");		
	}

}
