package com.syvidor.InfoliveAP.Constants;

public class Constants {
    public static final String DOMAIN_TEST_AGRICULTURE = "http://203.0.113.10/GISAgricultureAndhra/api/GISAgriculture/";
}
