package com.syvidor.InfoliveAP;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.syvidor.InfoliveAP.permission.MAPS_RECEIVE";
    }
}
