/*
 * Handles the install-referrer broadcast. It first forwards the broadcast to Google Analytics'
 * CampaignTrackingReceiver, then pulls a utm_source value from the "referrer" extra. That value is
 * stored under "utm_source" through SpUtil, and an empty string is stored when nothing is found.
 */
package com.dravenix.elevena.huoying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravenix.elevena.huoying.utils.LogUtil;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class PlayCampaignReceiver extends BroadcastReceiver {
    /**
     * For example, "utm_source=google&utm_medium=cpc" splits on '&' into two segments, and the
     * first returns "google". A referrer with no '&', even "utm_source=x", returns "".
     */
    private String parseUtmSource(String s){
        String[] refers = s.split("&");
       if(refers.length==1){
           System.out.println("refers="+refers[0]);
           return "";
       }
        for(String str:refers){
            String[] keyValue = str.split("=");
            // A segment without '=' returns its text after the first 13 characters, and stops the
            // scan; a shorter one is passed over.
            if(keyValue.length==1){
                if(keyValue[0].length()<13) continue;
                return keyValue[0].substring(13);
            }
            if("utm_source".equals(keyValue[0])){
                return keyValue[1];
            }
        }
        return "";
   }

    @Override
    public void onReceive(Context context, Intent intent) {
        CampaignTrackingReceiver campaignTrackingReceiver=new CampaignTrackingReceiver();
        // Forwarding comes first, so analytics gets the broadcast whatever the parsing below
        // yields.
        campaignTrackingReceiver.onReceive(context, intent);
        LogUtil.log("onReceive intent="+intent);
        String utmSource = "";
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            String referrerStr= bundle.getString("referrer");
            LogUtil.log("referrer=="+referrerStr);
            utmSource = parseUtmSource(referrerStr);
        }
        // This always writes and overwrites any earlier value, storing "" when the intent has no
        // extras.
        SpUtil.putString(context,"utm_source",utmSource);
    }
}
