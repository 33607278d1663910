/*
 * Wraps the mediation ad SDK behind static calls for interstitial, banner, rewarded video and
 * native template ads, all sharing static state in this class. initApp starts the SDK and, on
 * success, calls init, which stores the Activity, creates the interstitial worker and a hidden
 * bottom banner container, and starts preloading a rewarded video. Interstitials are loaded and
 * shown in one step on each showInterstitial call, and banners load into the shared container on
 * showBanner. Videos are preloaded, shown by showMedia, and reloaded after closing or retried
 * after a delay on error. Native ads follow initNativeAd, ShowNativeAd, SetHiddenNativeAd and
 * RemoveNativeAd, which preloads the next one.
 */
package com.mellanex.popstar.misdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * All members are static, so one set of workers, cached ads and containers serves the whole
 * process, and later callbacks post UI work through the Activity held in mAct.
 */
public class Mimo {

    /**
     * Passed both to the SDK config builder and to setDebugLog in initApp, so this one flag
     * switches SDK debug output.
     */
    private static final Boolean isDebugMode = false;
    private static final Boolean isTestEnvironment = isDebugMode;
    private static int mNotchHeight = 0;
    /**
     * Set by init; loadMediaAd, the native-ad error and dismiss callbacks, dip2px and px2dip all
     * read it, so they need init to have run first.
     */
    private static Activity mAct = null;
    /**
     * Becomes true only in the SDK success callback; a failed init leaves it false.
     */
    public static boolean isInitSuccess = false;

    /**
     * The SDK is given the application context, but the success callback casts the original appCtx
     * to Activity before calling init, so callers pass an Activity. init, and with it every ad
     * worker, runs only after the SDK reports success; onFailed only logs the code.
     */
    public static void initApp(final Context appCtx) {
        log("初始化Mimo sdk");
        Context ctx = appCtx.getApplicationContext();


        MIMOAdSdkConfig config =  (new MIMOAdSdkConfig.Builder()).setDebug(isDebugMode).build();


        MiMoNewSdk.init(ctx, APP_ID,"消灭星星2017",config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"mediation config init success");
                isInitSuccess = true;
                init((Activity) appCtx);
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG,"mediation config init failed:code="+i);
            }
        });
        MiMoNewSdk.setDebugLog(isDebugMode);
    }


    /**
     * Workers and containers are created only when absent, so repeated calls reuse them while mAct
     * is replaced by the newest Activity; the method ends by starting the rewarded-video preload.
     */
    public static void init(Activity act) {
        mAct = act;
        // This stamps the start time, but the interstitial throttle in showInterstitial reads
        // sLastInterstitialCloseTime, not this field.
        ShowInterstitialAdTimer = System.currentTimeMillis();
        if (mInterstitialAdWorker == null) {
            mInterstitialAdWorker = new MMAdFullScreenInterstitial(act, INS_POS);
            mInterstitialAdWorker.onCreate();
        }
        if (bannerContainer == null) {

            bannerContainer = new FrameLayout(act);
            FrameLayout.LayoutParams fl =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.BOTTOM|Gravity.CENTER;
            // The container sits at the bottom centre of the content view and stays invisible
            // until showBanner or initBanner makes it visible.
            act.addContentView(bannerContainer,fl);
            bannerContainer.setVisibility(View.INVISIBLE);
        }
        initMedia(act);
    }

    /**
     * Destroys any previous interstitial first, so each call loads a fresh ad. The load listener
     * shows it at once through renderInstance, which makes loading and showing one step. A null
     * loaded ad or a load error leaves mInterstitialAd null.
     */
    private static void initInterstitial(final Activity act) {
        log("begin initInterstitial");
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.onDestroy();
                mInterstitialAd = null;
            }
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setInsertActivity(act);
            mInterstitialAdWorker.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    if(mmFullScreenInterstitialAd == null){
                        mInterstitialAd= null;
                        Log.e("MimoAd", "插屏加载成功了，但是为null--");
                        return;
                    }
                    mInterstitialAd = mmFullScreenInterstitialAd;
                    renderInstance(act,mInterstitialAd);
                    Log.e("MimoAd", "插屏加载成功了，开始渲染--");
                }

                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                    mInterstitialAd= null;
                    Log.e("MimoAd", "插屏加载失败了" + mmAdError);
                }
            });
        } catch (Exception e) {
            log("initsdk :" + e.getMessage());
        }
    }

    /**
     * The listener is attached before showAd so the close event is captured; onAdClosed stamps
     * sLastInterstitialCloseTime, which showInterstitial uses for its one-minute throttle. The
     * other events only log.
     */
    public static void renderInstance(Activity act,MMFullScreenInterstitialAd ad){

        if (ad == null){
            return;
        }
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "显示插屏广告");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "点击了插屏广告");

            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "插屏广告onAdVideoComplete");

            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "关闭插屏广告");
                sLastInterstitialCloseTime = System.currentTimeMillis();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "视频插屏广告跳过");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String arg2) {
                Log.e(TAG, "插屏广告渲染失败");
            }

        });
        if(ad != null){
            ad.showAd(act);
        }

    }

    /**
     * If the container was never made, builds it at the bottom centre, left in its default visible
     * state; otherwise makes the existing one visible. While mBannerAd is non-null it returns
     * before loading, so repeated calls do not stack banners; onAdDismissed, a load error and
     * hideBanner clear it.
     */
    private static void initBanner(final Activity act) {
        log("begin initBanner");
        try {
            if(bannerContainer == null){
                bannerContainer = new FrameLayout(act);
                FrameLayout.LayoutParams fl =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                fl.gravity = Gravity.BOTTOM|Gravity.CENTER;
                act.addContentView(bannerContainer,fl);
            }else{
                bannerContainer.setVisibility(View.VISIBLE);
            }


            try {
                if (mBannerAd != null) {

                    return;
                }

                // Old banner views are removed before the new worker renders into the container
                // handed over in adConfig.
                bannerContainer.removeAllViews();
                mBannerAd = new MMAdBanner(act, BANNER_POS);
                mBannerAd.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageWidth = 640;
                adConfig.imageHeight = 320;
                adConfig.viewWidth = 360;
                adConfig.viewHeight = 54;
                adConfig.setBannerContainer(bannerContainer);
                adConfig.setBannerActivity(act);
                mBannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> list) {
                        if (list != null) {
                            // Only the first banner of the returned list is shown.
                            MMBannerAd ad = list.get(0);
                            if (ad != null) {
                                ad.show(new MMBannerAd.AdBannerActionListener() {
                                    @Override
                                    public void onAdShow() {
                                        log("Banner --> onAdShow:");
                                        // The layout pass is requested only while the container is
                                        // visible; a hidden container is left alone.
                                        if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
                                            bannerContainer.requestLayout();
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        log("Banner --> onAdShow:code");
                                    }

                                    @Override
                                    public void onAdDismissed() {

                                        log("Banner --> onAdDismissed:");
                                        mBannerAd = null;
                                        // Starts the one-minute cooldown that showBanner checks.
                                        mLastCloseBannertime = System.currentTimeMillis();
                                    }

                                    @Override
                                    public void onAdRenderFail(int code, String msg) {
                                        log("Banner --> onAdRenderFail:code=" + code + " msg=" + msg);
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    public void onBannerAdLoadError(MMAdError mmAdError) {
                        Log.e(TAG, "加载banner失败," + mmAdError);
                        mBannerAd = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            log("initBanner :" + e.getMessage());
        }
    }

    private static MMAdFullScreenInterstitial mInterstitialAdWorker = null;
    /**
     * Holds the loaded interstitial; renderInstance shows it right away and initInterstitial
     * destroys it before the next load.
     */
    private static MMFullScreenInterstitialAd mInterstitialAd = null;
    /**
     * Close time in milliseconds of the last interstitial; its start value of zero lets the first
     * showInterstitial pass the throttle.
     */
    private static long sLastInterstitialCloseTime = 0;
    /**
     * Non-null from creation in initBanner until dismissal, load error or hideBanner, and it
     * doubles as the guard against a second load.
     */
    private static MMAdBanner mBannerAd = null;
    private static ViewGroup bannerContainer = null;
    /**
     * Zero until a banner is dismissed, so showBanner's cooldown does not block the first call.
     */
    private static long mLastCloseBannertime = 0;

    private static MMAdRewardVideo mVideoAdWorker = null;
    /**
     * The preloaded rewarded video; non-null means ready, which isMediaPrepared and showMedia
     * test.
     */
    private static MMRewardVideoAd mVideoAd = null;
    private static boolean isVideoReloadPending = false;

    /**
     * Creates the video worker once and then requests a preload; exceptions from the SDK are
     * logged rather than passed to the caller.
     */
    private static void initMedia(Activity act) {
        log("begin initMedia");
        try {
            if (mVideoAdWorker == null) {
                mVideoAdWorker = new MMAdRewardVideo(act, VIDEO_POS);
                mVideoAdWorker.onCreate();
            }
            loadMediaAd();

        } catch (Exception e) {
            log("Video Ad Worker e :" + e.getMessage());
        }
    }

    private static long ShowInterstitialAdTimer = 0;

    /**
     * The parameter has the same name as the field. Only onAdClosed does real work: it drops the
     * shown ad and calls loadMediaAd, so the next video is preloaded as soon as one is closed. The
     * reward callback is empty, so no reward is granted from here.
     */
    private static void renderVideo(Activity act,MMRewardVideoAd mVideoAd){
        if (mVideoAd == null){
            return;
        }
        mVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {

            }

            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                log("initMedia onAdDismissed");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                // Clearing first matters, because loadMediaAd returns early while mVideoAd is
                // non-null.
                Mimo.mVideoAd = null;
                loadMediaAd();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                Log.e(TAG, "initMedia onAdFailed : " + mmAdError);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

            }
        });
        mVideoAd.showAd(act);

    }

    /**
     * Returns without loading if there is no worker or a video is already cached, so calls made
     * while a video is cached do nothing. A success stores the ad for showMedia, and a load error
     * schedules one delayed retry. mAct, set by init, is given as the reward video activity.
     */
    private static void loadMediaAd() {
        log("loadMediaAd begin");
        try {
            if (mVideoAdWorker != null) {
                if (mVideoAd != null) {
                    return;
                }

                MMAdConfig config = new MMAdConfig();
                config.imageWidth = 1080;
                config.imageHeight = 1920;
                config.viewWidth = 1080;
                config.viewHeight = 1920;
                config.setRewardVideoActivity(mAct);
                mVideoAdWorker.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {

                        if (mmRewardVideoAd != null) {
                            mVideoAd = mmRewardVideoAd;
                            log("激励加载成功了，开始渲染");
                        } else {
                            log("激励视频加载成功了，但是为null");
                            mVideoAd = null;
                        }

                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                        mVideoAd = null;
                        log("激励视频加载失败了--" + mmAdError);
                        reloadMediaAdDelay();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Posts to the main looper, so the retry runs on the UI thread whatever thread reported the
     * error. Example: an error at 0 s schedules a load at 30 s; if that load fails too, a new
     * 30-second wait starts.
     */
    private static void reloadMediaAdDelay() {
        log("reloadMediaAdDelay isVideoReloadPending=" + isVideoReloadPending);
        // isVideoReloadPending stays set while a 30-second retry is pending, so load errors do not stack
        // retries; the retry clears it when it runs.
        if (isVideoReloadPending) {
            return;
        }
        isVideoReloadPending = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isVideoReloadPending = false;
                loadMediaAd();
            }
        }, 30 * 1000);
    }


    /**
     * Uses <=, so a call exactly 60000 ms after the last close is still refused. Example: closed
     * at t, a call at t+45000 returns at once, while a call at t+61000 loads and shows a new ad
     * through initInterstitial.
     */
    public static void showInterstitial(final Activity act) {
        log("showInterstitial begin");

        if ((System.currentTimeMillis() - sLastInterstitialCloseTime) <= (1000 * 60)) {
            log("距离上次插屏关闭不到一分钟!");
            return;
        }
        ShowInterstitialAdTimer = System.currentTimeMillis();
        initInterstitial(act);
    }

    /**
     * The banner cooldown uses <, so a call exactly 60000 ms after a dismissal passes, unlike the
     * interstitial check. During the cooldown nothing changes, including the container's
     * visibility.
     */
    public static void showBanner(final Activity act) {
        log("showBanner begin +" + mBannerAd);
        if ((System.currentTimeMillis() - mLastCloseBannertime) < (1000 * 60)) {
            log("距离上次关闭banner时间太短");
            return;
        }
        try {
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            initBanner(act);
        } catch (Exception e) {
            log("showBanner :" + e.getMessage());
        }
    }

    /**
     * Shows only a preloaded video; otherwise it posts a short toast on the UI thread and does
     * nothing else. Exceptions from rendering are printed and swallowed, and the method returns
     * either way.
     */
    public static void showMedia(final Activity act) {
        log("showMedia begin");

        if (mVideoAdWorker != null && mVideoAd != null) {
            try {
                renderVideo(act,mVideoAd);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                Toast.makeText(act, "视频暂未准备好", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Ready means both the worker and a cached video exist; it stays true until onAdClosed or
     * ADDestroy clears the video.
     */
    public static boolean isMediaPrepared() {
        if (mVideoAdWorker != null && mVideoAd != null) {
            log("isMediaPrepared, true");
            return true;
        } else {
            log("isMediaPrepared, false");
            return false;
        }
    }

    /**
     * Checks only that the worker exists, not that an ad is loaded, so it returns true for every
     * call after init.
     */
    public static boolean isInterstitialPrepared() {
        return mInterstitialAdWorker != null;
    }
    private static boolean isNativePrepared = false;
    /**
     * Both sizes are taken from the decor view in ShowNativeAd; mScreenHeight starts at zero and
     * is also adjusted in initNativeAd.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    /**
     * The caller's hide or show request from SetHiddenNativeAd; removal and dismissal reset it to
     * true.
     */
    private static boolean isNativeAdVisible = true;
    /**
     * True between ShowNativeAd and RemoveNativeAd; the container becomes visible only when this
     * and isNativeAdVisible both hold.
     */
    private static boolean isShouldShowNativeAd = false;
    private static FrameLayout mNativeAdContainer;
    private static MMAdTemplate mTemplateAdWorker = null;
    /**
     * First template ad of the last successful load, which ShowNativeAd renders.
     */
    private static MMTemplateAd mTemplateAd = null;
    /**
     * Measures the real display size and the navigation bar height, creates the white, hidden
     * native container and the template worker once, then loads a template ad into the container.
     * Success only caches the ad, and showing waits for ShowNativeAd. A load error empties and
     * hides the container on mAct's UI thread.
     */
    public static void initNativeAd(final Activity activity ){
        final WindowManager windowManager = activity.getWindowManager();

        Point outSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(outSize);
        Log.i( TAG, "screen outSize width:" + outSize.x + " outSize height:" + outSize.y );

        //获取虚拟按键高度
        int navigationBarHeight = 0;
        Resources rs = activity.getResources();
        // Looks up the system navigation bar dimension by name; a result of 0 means it was not
        // found, so the height stays 0.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
            Log.i( TAG, " navigationBarHeight:"+ navigationBarHeight);
        }

        //修正虚拟返回按键和异形屏底部幽灵区
        if( mScreenHeight + navigationBarHeight <= outSize.y ) {
            mScreenHeight = mScreenHeight + navigationBarHeight;
            mNotchHeight = outSize.y - mScreenHeight;
        }

        Log.i(TAG, "screen width:" + mScreenWidth + " height:" + mScreenHeight+  " Notch:"+ mNotchHeight);

        try {
            if(mNativeAdContainer == null){

                mNativeAdContainer = new FrameLayout(activity);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                mNativeAdContainer.setBackgroundColor(Color.WHITE);
                mNativeAdContainer.setVisibility(View.INVISIBLE);
                activity.addContentView(mNativeAdContainer,flp);

            }
            if(mTemplateAdWorker == null){
                mTemplateAdWorker = new MMAdTemplate(activity,NATIVE_POS);
                mTemplateAdWorker.onCreate();
            }

            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setTemplateContainer(mNativeAdContainer);

            mTemplateAdWorker.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> mmTemplateAds) {
                    // A loaded but empty list keeps the previous mTemplateAd.
                    if(!mmTemplateAds.isEmpty()){
                        mTemplateAd = mmTemplateAds.get(0);
                        Log.e(TAG, "原生模板广告加载成功，开始渲染" );
                    }else {
                        Log.e(TAG, "原生模板广告加载成功，但是没有数据" );
                    }
                }

                @Override
                public void onTemplateAdLoadError(MMAdError mmAdError) {
                    Log.e(TAG, "原生模板广告加载失败" + mmAdError);

                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNativeAdContainer.removeAllViews();
                            mNativeAdContainer.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }catch (Exception e){
            Log.e(TAG, "TemplateAdListener: Error="+ e.getMessage() );
        }


    }

    /**
     * Coordinates are logical units on a 320 by 480 layout, scaled to the decor view. topLogicY
     * counts up from the bottom, so Y is the decor height minus its scaled value; positions are
     * floored and sizes ceiled. Example: a decor of 1080 by 1920 gives scales 3.375 and 4, so left
     * 10, top 400, width 300 and height 100 become X 33, Y 320, W 1013 and H 400.
     */
    public static void ShowNativeAd( final Activity activity,
                                     float leftLogicX,
                                     float topLogicY,
                                     float widthLogicX,
                                     float heightLogicX ){

        if( null == mNativeAdContainer ) {
            return;
        }
        if( null == activity ) {
            return;
        }

        // Set before the UI work is posted, so SetHiddenNativeAd calls made in between already act
        // on the container.
        isShouldShowNativeAd = true;

        mScreenWidth = activity.getWindow().getDecorView().getWidth();
        mScreenHeight = activity.getWindow().getDecorView().getHeight();

        double densityW = mScreenWidth / 320.0;
        double densityH = mScreenHeight / 480.0;

        //convert logicX --> physicalX
        final int X = (int)Math.floor(leftLogicX*densityW);
        final int Y = (int)Math.floor(mScreenHeight-topLogicY*densityH);
        final int W = (int)Math.ceil(widthLogicX*densityW);
        final int H = (int)Math.ceil(heightLogicX*densityH);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    mNativeAdContainer.removeAllViews();
                    // The container was added with FrameLayout.LayoutParams in initNativeAd, so
                    // the cast holds; with no gravity set, the margins place it from the top left
                    // of its parent.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mNativeAdContainer.getLayoutParams();
                    lp.width = W;
                    lp.height = H;
                    lp.leftMargin = X;
                    lp.topMargin = Y;
                    mNativeAdContainer.setLayoutParams(lp);
                    // Without a loaded template the container is only resized and stays hidden.
                    if(mTemplateAd != null){
                        mTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.e(TAG, "原生模板广告 onAdLoaded");
                                // Both flags are checked again here because a hide or remove
                                // request may arrive between the call and this callback.
                                if( isNativeAdVisible && isShouldShowNativeAd){
                                    mNativeAdContainer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAdRenderFailed() {
                                Log.e(TAG, "原生模板广告 failed");
                            }

                            @Override
                            public void onError(MMAdError mmAdError) {
                                Log.e(TAG, "原生模板广告 error " +mmAdError);
                            }

                            @Override
                            public void onAdShow() {
                                Log.e(TAG, "原生模板广告 onAdShow");

                                if (isNativeAdVisible && isShouldShowNativeAd){
                                    mNativeAdContainer.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onAdClicked() {
                                Log.e(TAG, "原生模板广告 onAdClicked");

                            }

                            @Override
                            public void onAdDismissed() {
                                Log.e(TAG, "原生模板广告 onAdDismissed");
                                // Dismissal resets the hide request and hides the emptied
                                // container, but leaves isShouldShowNativeAd as it is.
                                isNativeAdVisible = true;
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNativeAdContainer.removeAllViews();
                                        mNativeAdContainer.setVisibility(View.INVISIBLE);

                                    }
                                });
                            }
                        });
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Records the request even when there is no container or no ad showing, so a later
     * ShowNativeAd render respects it; the container changes at once only while
     * isShouldShowNativeAd is true.
     */
    public static void SetHiddenNativeAd( final Activity activity, final boolean isHidden ){

        isNativeAdVisible = !isHidden;

        if( null == mNativeAdContainer ) {
            return;
        }

        if( isShouldShowNativeAd ) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNativeAdContainer.setVisibility(( isHidden ? View.INVISIBLE : View.VISIBLE));
                }
            });
        }
    }

    /**
     * Both flags are reset first, so callbacks from the ad being removed no longer make the
     * container visible. Then, on the UI thread, it empties and hides the container and, when the
     * worker exists, calls initNativeAd to preload the next template.
     */
    public static void RemoveNativeAd( final Activity act ) {
        isShouldShowNativeAd = false;
        isNativeAdVisible = true;
        if( null == mNativeAdContainer ) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNativeAdContainer.removeAllViews();
                mNativeAdContainer.setVisibility(View.INVISIBLE);
                if(mTemplateAdWorker != null){
                    initNativeAd(act);
                }

            }
        });
    }

        /**
         * Drops the cached banner and video references and calls onDestroy on the interstitial;
         * the workers and containers are kept.
         */
        public static void ADDestroy() {
        log("~~~destroy");
        try {
            if (mBannerAd != null) {
                mBannerAd = null;
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.onDestroy();
            }
            if (mVideoAd != null) {
                mVideoAd = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing mBannerAd lets the next showBanner load a fresh banner; mLastCloseBannertime is not
     * set, so no cooldown follows a hide.
     */
    public static void hideBanner(final Activity act) {
        Log.e(TAG, "hideBanner");
        try {
            if (mBannerAd != null) {
                mBannerAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passed with the app name to MiMoNewSdk.init.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public static final String SPLASH_POS = "YOUR_SPLASH_POS_ID";
    /**
     * Ad position ids handed to the workers: INS_POS for interstitials and BANNER_POS for banners,
     * with VIDEO_POS and NATIVE_POS below for rewarded video and native templates.
     */
    private static final String INS_POS = "YOUR_INTERSTITIAL_POS_ID";
    private static final String BANNER_POS = "YOUR_BANNER_POS_ID";
    public static final String VIDEO_POS = "";
    public static final String NATIVE_POS = "";

    private static String TAG = "MIMO";


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 10 dip gives
     * 27.5 + 0.5, which is 28 px. Needs mAct set by init.
     */
    public static int dip2px(int dip) {
        final float scale = mAct.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding: 28 px at density 2.75 is 10.18, which gives 10.
     */
    public static int px2dip( int px ) {
        final float scale = mAct.getResources().getDisplayMetrics().density;
        return (int)(px/scale);
    }

    /**
     * Info-level log under TAG, used for the step traces throughout.
     */
    private static void log(String s) {
       Log.i(TAG, s);
    }

    public static boolean isInterstitialAdClickCalled = false;

}
