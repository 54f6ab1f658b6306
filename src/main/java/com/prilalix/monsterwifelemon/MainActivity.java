/*
 * Unity host activity that connects the game to ads, purchases, redeem codes, the cross panel,
 * sharing, rating, channel lookup and exit. onCreate locks landscape below Android O, checks
 * permissions, and passes itself to IAPPUtils, LemonjamRedeemCheck and CrossPageUtils. The Mobgi
 * ad SDK is initialized only once every listed permission is granted, either right away or in
 * onRequestPermissionsResult. initSDK then creates the video and interstitial ad objects. Video
 * results are reported to the Unity object "AdManager" as a success or failure callback. Shared
 * state lives in static fields and in the activity's private preferences.
 */
package com.prilalix.monsterwifelemon;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.mobgi.IMobgiAdsListener;
import com.mobgi.MobgiAds;
import com.mobgi.MobgiAdsError;
import com.mobgi.MobgiInterstitialAd;
import com.mobgi.MobgiVideoAd;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends UnityPlayerActivity implements ILemonjamAdHelper {

    private static final String TAG = "ads";
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    MobgiVideoAd mobgiVideoAd;
    MobgiInterstitialAd mMobgiInterstitialAd;

    /**
     * Set in onCreate and used by the static helpers, ad objects and posted runnables.
     */
    private static MainActivity activity;
    private static boolean adState;
    /**
     * Reset to false at the start of each showAd and set to true when the video ad reports a
     * click.
     */
    private static boolean isClicked;
    private static boolean flag;

    private String lemonjam_channel;
    SharedPreferences preferences;

    /**
     * Holds the product number chosen by the last BuyProduct call. It starts at 0 and keeps its
     * previous value when a product name is not recognized.
     */
    public static int sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
        }
        activity = this;


        // When permissions are already granted, this initializes the SDK and runs initSDK before
        // the helper objects below are configured.
        checkPermissions();

        IAPPUtils.getObj().config(this);
        LemonjamRedeemCheck.init(this,"monsterwife");

        CrossPageUtils.getInstance().config(activity);

        // initSDK returns at once while the SDK is not ready, so in that case the ad objects are
        // created later through the permission callback.
        initSDK();

        // preferences is assigned last, so showCrossPanel and SetClick work only after onCreate
        // has finished.
        preferences = getPreferences(MODE_PRIVATE);

    }

    /**
     * The panel is shown only after SetClick has stored 1; the default of 0 means nothing is
     * shown. It is posted to the UI thread because showCrossPage adds views.
     */
    public void showCrossPanel(){
        int key = preferences.getInt("clickedButton",0);
        if(key == 1){
     activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CrossPageUtils.getInstance().showCrossPage();
                }
            });
        }
    }

    /**
     * commit() writes synchronously, so the flag is stored before the method returns.
     */
    public void SetClick(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("clickedButton",1);
        editor.commit();
    }

    public void ShareApp(String text,String chooserTitle,String filepath){
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        File file = new File(filepath);

        share_intent.setType("text/plain");
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file); // 将file转换成uri
        } else{

            uri = getImageContentUri(activity,file); //  content://开头的uri
        }


        share_intent.putExtra(Intent.EXTRA_STREAM,uri);
        share_intent.putExtra(Intent.EXTRA_SUBJECT, "Share Game");//添加分享内容标题
        share_intent.putExtra(Intent.EXTRA_TEXT, text);//添加分享内容
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent,chooserTitle);
        startActivity(share_intent);
    }



    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed app handles the market
     * scheme.
     */
    public void RateApp(String packageName){
        Uri uri = Uri.parse("market://details?id="+packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void shareWithText(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share Game"));
    }

    /**
     * Maps the five known product names to numbers 1 to 5 and passes the number to
     * IAPPUtils.instance.onPay on the UI thread.
     */
    public void BuyProduct(String skus) throws RemoteException, IntentSender.SendIntentException {
       Log.v("trace",skus);
        if("monsterwife.gems100".equals(skus)){
            //购买第一件商品
            this.sku = 1;
        }else if("monsterwife.gems3000".equals(skus)){
            //购买第二件商品
            this.sku = 2;
        }else if("monsterwife.gift1".equals(skus)){
            //购买第一件礼包
            this.sku = 3;
        }else if("monsterwife.gift2".equals(skus)){
            //购买第二件礼包
            this.sku = 4;
        }
        else if("monsterwife.gift3".equals(skus)){
            //购买第三件礼包
            this.sku = 5;
        }


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAPPUtils.instance.onPay(sku);
            }
        });

    }

    /**
     * The lifecycle callbacks below forward each activity state to MobgiAds, and resume and pause
     * also go to MobclickAgent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MobgiAds.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobgiAds.onResume();
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobgiAds.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobgiAds.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobgiAds.onDestroy();
    }

    public static final int MY_PERMISSION_REQUEST_CODE = 10000;

    /**
     * Returns false at the first permission that is not granted; an empty array returns true.
     */
    public boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true in both branches. When some permission is missing, the SDK is set up later, in
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_TASKS,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
        };
        if (checkPermissionAllGranted(permissions)) {
            if (!MobgiAds.isSdkReady()) {
                MobgiAds.init(this, "MOBGI_APP_KEY");

                Log.d(TAG, "MobgiAds getSdkVersion = " + MobgiAds.getSdkVersion());
                Log.d(TAG, "isSdkReady " + MobgiAds.isSdkReady());
                initSDK();
            }

            return true;
        }
        // 动态申请权限
        ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK setup here does not look at grantResults, so it goes ahead whether or not the
        // user granted the permissions.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            if (!MobgiAds.isSdkReady()) {
                MobgiAds.init(this, "MOBGI_APP_KEY");

                Log.d(TAG, "MobgiAds getSdkVersion = " + MobgiAds.getSdkVersion());
                Log.d(TAG, "isSdkReady " + MobgiAds.isSdkReady());
                initSDK();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Does nothing until the SDK is ready. After that, every call creates new video and
     * interstitial objects. A COMPLETED finish state reports success; any other finish state, and
     * any failure, reports failure.
     */
    @Override
    public void initSDK() {
//		界面与SDK的initSDK相关的整合
        if (!MobgiAds.isSdkReady()) {
            return;
        }
        IMobgiAdsListener adListener = new IMobgiAdsListener() {

            @Override
            public void onAdsDismissed(String s, MobgiAds.FinishState finishState) {
                Log.d(TAG, "onAdsDismissed");
                if (finishState == MobgiAds.FinishState.COMPLETED) {
                    UnityPlayer.UnitySendMessage("AdManager", "ShowIncentivizeAdsSuccessCallback", "");
                } else {
                    UnityPlayer.UnitySendMessage("AdManager", "ShowIncentivizeAdsFailedCallback", "");
                }
            }

            @Override
            public void onAdsFailure(String s, MobgiAdsError mobgiAdsError, String s1) {

                UnityPlayer.UnitySendMessage("AdManager", "ShowIncentivizeAdsFailedCallback", "");

            }

            @Override
            public void onAdsReady(String s) {


            }

            @Override
            public void onAdsPresent(String s) {

            }

            @Override
            public void onAdsClick(String s) {
                isClicked = true;
            }
        };

        mobgiVideoAd = new MobgiVideoAd(activity, adListener);
        mMobgiInterstitialAd = new MobgiInterstitialAd(activity);

    }

    @Override
    public void exit() {
//		界面与SDK的exit相关的整合
    }

    /**
     * Kept as a separate entry point; it only calls showAd.
     */
    public void showIncentivizeAd() {
//		界面与SDK的showIncentivizeAd相关的整合
        showAd();
    }

    public void checkAdState(String s) {
        if ("ON".equals(s)) {
            adState = true;
        }
    }


    public void ShowRedeem(){
        LemonjamRedeemCheck.showRedeemView();
    }

    /**
     * mobgiVideoAd is created only by initSDK, so that must have run past its ready check before
     * this. The two video blocks are tried in order and the first ready one is shown. If neither
     * is ready, the failure callback is posted to the UI thread.
     */
    @Override
    public void showAd() {
//		界面与SDK的showAd相关的整合
        isClicked = false;
        if (!MobgiAds.isSdkReady()) {
            MobgiAds.init(this, "MOBGI_APP_KEY");
            Log.d(TAG, "MobgiAds getSdkVersion = " + MobgiAds.getSdkVersion());
            Log.d(TAG, "isSdkReady " + MobgiAds.isSdkReady());
            initSDK();
        }
        if (mobgiVideoAd.isReady("MOBGI_VIDEO_BLOCK_ID_1")) {
            mobgiVideoAd.show(activity, "MOBGI_VIDEO_BLOCK_ID_1");
        } else if (mobgiVideoAd.isReady("MOBGI_VIDEO_BLOCK_ID_2")) {



            mobgiVideoAd.show(activity, "MOBGI_VIDEO_BLOCK_ID_2");

        }
        else{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage("AdManager", "ShowIncentivizeAdsFailedCallback", "");
                }
            });
        }

    }

    /**
     * After each dismissal a new interstitial object replaces the old one, so the next show uses a
     * fresh instance.
     */
    public void showInterstialAd(String str) {
        Log.d(TAG, "showInterstialAd");
        MobgiInterstitialAd.AdInteractionListener adInteractionListener = new MobgiInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdDisplayed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {
                mMobgiInterstitialAd = new MobgiInterstitialAd(activity);
            }

            @Override
            public void onAdError(int errorCode, String message) {
                Log.d(TAG, "AdInteractionListener onAdError errorCode=" + errorCode + " message=" + message);
            }
        };

        mMobgiInterstitialAd.show(activity, "MOBGI_INTERSTITIAL_BLOCK_ID", adInteractionListener);


    }



    public void QuitGame(){
        exitBy2Click();
    }

    /**
     * Reads the UMENG_CHANNEL meta-data entry from the manifest. The field keeps its previous
     * value, which starts as null, when the meta-data is absent or the package lookup fails, and
     * the method returns that field.
     */
    public String getChannel(){

        Log.v("trace","开始读取数据");

        try{
            PackageManager packageManager = getApplication().getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Log.v("trace","开始读取数据");
            if(ai != null && ai.metaData != null){
                lemonjam_channel = ai.metaData.getString("UMENG_CHANNEL");
                Log.v("trace","channer的值"+lemonjam_channel);
            }else{
                Log.v("trace","需要在AndroidManifest.xml中配置clemonjam_channel数据");

            }

        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            Log.v("trace","开始报错了");

        }
        Log.v("trace","channer的值2"+lemonjam_channel);
        return lemonjam_channel;
    }

    private static Boolean isExit = false;
    /**
     * The first call sets isExit and shows a "press again to exit" toast, and a Timer clears the
     * flag after 2000 ms. A second call inside that window finishes the activity and ends the
     * process with System.exit(0).
     */
    private void exitBy2Click() {

        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            // 两秒后重置退出状态
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
    
}
