package com.syvidor.InfoliveAP.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class ApiParrent {

     private int MY_SOCKET_TIMEOUT_MS = 60000;

    protected void setRequestTimeOut(StringRequest request){
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
