/*
 * Shows a redeem-code entry panel over a host activity and checks the entered code. On success it
 * sends "RedeemCodeCallback" with "0" to the Unity object "PurchasedManager". All state is static.
 * init stores the activity and app name and builds the panel through initAd. showRedeemView
 * attaches the panel and wires its buttons on the UI thread. The submit button runs the check on a
 * new background thread. One fixed code is accepted locally only once, tracked by a "commited"
 * flag in the activity's private preferences. Every other code goes to checkRedeem, which posts it
 * as JSON to a verification endpoint; the reply decides between the success callback and a toast
 * showing the server's message.
 */
package com.prilalix.monsterwifelemon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LemonjamRedeemCheck {
    private static final String TAG = "LemonjamRedeemCheck";
    private static Activity activity;
    private static String appName;
    private static RelativeLayout.LayoutParams adParams;
    private static RelativeLayout layout;

    /**
     * The endpoint comes from the JVM system property redeem.url when it is set, otherwise from
     * the built-in default. It is read once, when the class initializes.
     */
    private static String processURL = System.getProperty("redeem.url", "http://203.0.113.10:8080/studio/app/verify");

    private static View view;

    /**
     * activity must be assigned before initAd, because initAd uses it to create and inflate views.
     */
    public static void init(Activity act, String app){
        activity = act;
        initAd();
        appName = app;
    }

    /**
     * When no container exists yet, this call only builds one through initAd and shows nothing;
     * the panel appears on the next call.
     */
    public static void showRedeemView(){
        if(layout != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view that already has a parent cannot be added, so the panel must have
                    // been removed (by cancel or a successful redeem) before this runs again.
                    layout.addView(view, adParams);

                    // The ids are looked up by name at runtime and found through the activity,
                    // which works only because the panel was attached just above.
                    int resId_download = activity.getResources().getIdentifier("download_button","id", activity.getPackageName());
                    int resId_cancel = activity.getResources().getIdentifier("cancel_button","id", activity.getPackageName());
                    int resId_Edit = activity.getResources().getIdentifier("redeem_edit","id", activity.getPackageName());
                    Button downloadButton = (Button) activity.findViewById(resId_download);
                    Button cancelButton = (Button)activity.findViewById(resId_cancel);
                    EditText redeemEdit = (EditText) activity.findViewById(resId_Edit);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(view != null){
                                        layout.removeView(view);
                                    }
                                }
                            });

                        }
                    });

                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click handler runs on the UI thread, so the offline toast is
                            // shown directly. The online path moves to a new thread because
                            // checkRedeem does blocking network I/O.
                            if(NetworkUtils.isNetworkConnected(activity)){
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        // The fixed code is checked without any request. The first
                                        // use stores "commited" as true with commit(), a
                                        // synchronous write, and then reports success and closes
                                        // the panel. Every later use only shows a toast saying the
                                        // code can be redeemed once.
                                        if(redeemEdit.getText().toString().equals("REDEEM_CODE_PLACEHOLDER")){
                                            SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                                            Boolean per = prefs.getBoolean("commited",false);
                                            if(!per){
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putBoolean("commited",true);
                                                editor.commit();
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UnityPlayer.UnitySendMessage("PurchasedManager", "RedeemCodeCallback", "0");
                                                        layout.removeView(view);
                                                    }
                                                });
                                            }else{
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(activity,"该兑换码只能兑换一次",Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        }
                                        else{
                                            // Any other code is checked on this same background
                                            // thread. The request cannot run on the main thread.
                                            checkRedeem(appName,redeemEdit.getText().toString());
                                        }
                                    }
                                }.start();
                            }else{
                                Toast.makeText(activity,"服务器链接失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }else {
            initAd();
        }
    }

    /**
     * Builds a body such as {"appName":"monsterwife","redeemCode":"ABC"}, posts it as UTF-8 JSON
     * with a 5000 ms connect timeout, and reacts only to an HTTP 200 reply. Results go back to the
     * UI thread through runOnUiThread.
     */
    public static void checkRedeem(String app, String code){
        JSONObject paramObj = new JSONObject();

        try {
            paramObj.put("appName",app);
            paramObj.put("redeemCode",code);
            URL url = new URL(processURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("ser-Agent", "Fiddler");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(5000);
            // setDoOutput(true) is what allows getOutputStream to send a request body.
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            try {
                os.write(paramObj.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();

            }

            // getResponseCode completes the request and reads the status. Any status other than
            // 200 ends the method with no feedback to the user.
            int code1 = connection.getResponseCode();
            if(code1 == 200){
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));
                String line;
                try {
                    // Only the first line of the body is parsed. It must be a JSON object with
                    // resultCode and message fields. If either field is missing, getString throws
                    // JSONException, which is caught below, so nothing is shown.
                    if((line = in.readLine())!=null && ""!=line){
                        Log.v("trace",line);
                        JSONObject object = new JSONObject(line);
                        String resultCode = object.getString("resultCode");
                        String returnMessage = object.getString("message");
                        // A resultCode of "0" triggers the same Unity callback and panel removal
                        // as the local code path. Any other value shows the server's message in a
                        // toast.
                        if(resultCode.equals("0")){
                            //跳转
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UnityPlayer.UnitySendMessage("PurchasedManager", "RedeemCodeCallback", "0");
                                    layout.removeView(view);
                                }
                            });

                        } else {
                            //提示
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,returnMessage,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                in.close();
                connection.disconnect();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (ProtocolException e) {
            e.printStackTrace();

        }catch (SocketTimeoutException ex){
            //链接超时
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"服务器链接失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Each call creates a new full-screen container and adds it to the activity's content. The
     * "activity_redeem" layout is inflated with no parent, so its root layout params are ignored
     * and the centred adParams are used when the view is attached.
     */
    public static void initAd() {
        layout = new RelativeLayout(activity);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(layout, layoutParam);

        adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LayoutInflater inflaterDl = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        int resId_layout = activity.getResources().getIdentifier("activity_redeem", "layout", activity.getPackageName());
        view = inflaterDl.inflate(resId_layout, null);

    }
}
