package com.syvidor.InfoliveAP.Constants;

public class Constants {
    /** The server's address; the system property infolive.server points the app at another one. */
    public static final String SERVER = System.getProperty("infolive.server", "http://203.0.113.10/");
    public static final String DOMAIN_TEST_AGRICULTURE = SERVER + "GISAgricultureAndhra/api/GISAgriculture/";
}
