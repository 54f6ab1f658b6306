/*
 * Shows a full-screen panel built from the "activity_cross" layout on top of the activity's
 * content and wires up its two buttons. Callers get the shared instance through getInstance and
 * must hand it the activity through config before showCrossPage runs. The container, layout params
 * and inflated view are built on the first call and kept, so later calls only attach the view
 * again. The download button opens a web page in a viewing activity and records the click through
 * SetClick. The cancel button detaches the panel view but leaves the empty container in place.
 */
package com.prilalix.monsterwifelemon;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

public class CrossPageUtils {
    public MainActivity activity;
    private RelativeLayout.LayoutParams adParams;
    private RelativeLayout layout;
    private View view;

    private static CrossPageUtils instance;

    public static CrossPageUtils getInstance() {
        if (instance == null) {
            instance = new CrossPageUtils();
        }
        return instance;
    }

    public CrossPageUtils() {

    }

    public void config(MainActivity activity){
        this.activity = activity;
    }


    public void showCrossPage() {
        // This branch runs only on the first call, and it calls methods on activity, so config
        // must come first.
        if (layout == null) {
            layout = new RelativeLayout(activity);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(layout, layoutParam);

            adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            LayoutInflater inflaterDl = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            int resId_layout = activity.getResources().getIdentifier("activity_cross", "layout", activity.getPackageName());
            view = inflaterDl.inflate(resId_layout, null);
        }


        // A view that already has a parent cannot be added again, so the panel is attached only
        // while it is detached, for example after cancel.
        if (view.getParent() == null) {
            layout.addView(view, adParams);
        }

        // These lookups go through the activity, so they find the buttons only because the panel
        // view is attached by this point. Each call sets new listeners, which replace the earlier
        // ones.
        int resId_download = activity.getResources().getIdentifier("download_button","id", activity.getPackageName());
        int resId_cancel = activity.getResources().getIdentifier("cancel_button","id", activity.getPackageName());
        Button downloadButton = activity.findViewById(resId_download);
        Button cancelButton = activity.findViewById(resId_cancel);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.taptap.com/app/144794");

                Intent i = new Intent(Intent.ACTION_VIEW,uri);

                activity.startActivity(i);
                activity.SetClick();


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is removed. The container stays in the activity, which is why the
                // next showCrossPage only needs to re-add the view.
                layout.removeView(view);
            }
        });
    }
}
