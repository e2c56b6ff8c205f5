package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's status answer, mapped by Gson under "OUTPUT".
 */
public class ResponseOutput {
    @SerializedName("OUTPUT")
    private int output;

    @Override
    public String toString() {
        return String.valueOf(output);
    }

    public int getOutput() {
        return output;
    }
}
