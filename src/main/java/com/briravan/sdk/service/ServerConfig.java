package com.briravan.sdk.service;

import com.briravan.sdk.LogLevel;

/**
 * Connection and log settings. toString lists only signalUrl and the three identifiers.
 */
public class ServerConfig {

    public String signalUrl = "https://signal.vendor.example/";
    public String appKey = null;
    public String sdkKey = null;
    public String userId = null;
    public boolean debugMode = false;
    public String manageUrl = "https://manage.vendor.example/";
    public LogLevel mode = LogLevel.fromLabel("OFF");

    ServerConfig(){

    }

    @Override
    public String toString(){
        return signalUrl + ", " + appKey + ", " + sdkKey + ", " + userId;
    }

}
