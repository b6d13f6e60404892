/*
 * Requests a rewarded ad through the Tapsell SDK, shows it when one arrives, and reports the
 * outcome through a callback the caller supplies. When an ad is available, requestRewardedAd hands
 * it and the same callback to showRewardedAd. Each failure branch shows a FancyToast and reports
 * false. The reward listener forwards the completed flag when a shown ad finishes. Closing the ad
 * is reported separately through onAdClosed, so one shown ad can produce both a result and a close
 * call.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.content.Context;
import android.widget.Toast;

import com.shashank.sony.fancytoastlib.FancyToast;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;

public class TapsellManagement
{

    //request ad with tapsell

    public static void requestRewardedAd(final Context context, final OnTapsellProccessFinished onTapsellProccessFinished)
    {
        // The request runs asynchronously, and its outcome arrives through one of the listener
        // methods below.
        Tapsell.requestAd(context, null, null, new TapsellAdRequestListener() {

            @Override
            public void onError(String error) {
                FancyToast.makeText(context, "دریافت تبلیغ با خطا مواجه شد", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                onTapsellProccessFinished.onProcessFinished(false);
            }

            @Override
            public void onAdAvailable(TapsellAd ad)
            {
                // The ad is shown at once, with the same callback passed on.
                showRewardedAd(ad,context,onTapsellProccessFinished);
            }

            @Override
            public void onNoAdAvailable()
            {
                // Like the error, no-network and expiring branches, this outcome ends the request.
                FancyToast.makeText(context, "در حال حاضر تبلیغی برای نمایش وجود ندارد", Toast.LENGTH_LONG, FancyToast.CONFUSING, false).show();
                onTapsellProccessFinished.onProcessFinished(false);
            }

            @Override
            public void onNoNetwork()
            {
                FancyToast.makeText(context, "لطفا از اتصال خود به اینترنت مطمپن شوید", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                onTapsellProccessFinished.onProcessFinished(false);
            }

            @Override
            public void onExpiring(TapsellAd ad) {
                // An expiring ad is not shown and is reported as a failure.
                FancyToast.makeText(context, "این تبلیغ منقضی شده است ، لطفا مجددا تلاش کنید", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                onTapsellProccessFinished.onProcessFinished(false);
            }
        });

        // Registered right after the request starts; it passes the SDK's completed flag to the
        // caller as the result.
        Tapsell.setRewardListener(new TapsellRewardListener() {
            @Override
            public void onAdShowFinished(TapsellAd ad, boolean completed) {
                onTapsellProccessFinished.onProcessFinished(completed);
            }
        });
    }

    // show ad with tapsell

    public static void showRewardedAd(TapsellAd ad, final Context context, final OnTapsellProccessFinished onTapsellProccessFinished){

        // Back is disabled and a dialog is shown. The rotation mode value is passed to the SDK
        // unchanged.
        TapsellShowOptions options = new TapsellShowOptions();
        options.setBackDisabled(true);
        options.setRotationMode(2);
        options.setShowDialog(true);
        // onOpened does nothing; the caller hears only about the close.
        ad.show(context, options, new TapsellAdShowListener() {
            @Override
            public void onOpened(TapsellAd ad) {
            }

            @Override
            public void onClosed(TapsellAd ad) {
                onTapsellProccessFinished.onAdClosed();
            }
        });

    }


    //interface to send data from tapsell method to other
    public interface OnTapsellProccessFinished{
        /**
         * Receives false on request error, no ad, no network or expiry, and the completed flag after a
         * shown ad finishes.
         */
        public void onProcessFinished(boolean state);
        /**
         * Called when the shown ad closes, separately from the result passed to onProcessFinished.
         */
        public void onAdClosed();
    }

}
