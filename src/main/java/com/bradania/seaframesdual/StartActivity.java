/*
 * Launcher router. It reads firstTime from the "first_time" preferences, defaulting to true, and
 * picks PrivacyPolicy when the flag is true or FrameGallery otherwise. It starts that screen only
 * when needStartApp finds no larger running task of this app, and it finishes itself in both
 * branches.
 */
package com.bradania.seaframesdual;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartActivity extends Activity {
    private Boolean firstTime=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("A-msg", "Enter in StartupActivity");
        SharedPreferences sharedPreferences = getSharedPreferences("first_time",MODE_PRIVATE);
        firstTime=sharedPreferences.getBoolean("firstTime",true);
        if (firstTime == true) {
            if (needStartApp()) {
                Intent i = new Intent(this, PrivacyPolicy.class);
                startActivity(i);
            }
            finish();
        }
        else{
            if (needStartApp()) {
                Intent i = new Intent(this, FrameGallery.class);
                startActivity(i);
            }
            finish();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(null);
    }

    /**
     * Scans up to 1024 running tasks. At the first one whose base activity belongs to this
     * package, need becomes true only if that task holds exactly one activity, and count = 0 ends
     * the loop. For example, a task with 3 activities gives false, so an already running task is
     * not started a second time. An empty list, or no matching task, leaves need as true.
     */
    private boolean needStartApp()
    {
        boolean need = true;
        // Current running tasks
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> aList = activityManager.getRunningTasks(1024);
        if(!aList.isEmpty()) {
            String pkgName = getPackageName();
            int count = aList.size();
            for(int i = 0; i < count; i++) {
                ActivityManager.RunningTaskInfo myTask = aList.get(i);
                // we found our package in the list of running tasks
                if(pkgName.equals(myTask.baseActivity.getPackageName()) == true) {
                    need = (1 == myTask.numActivities);
                    count = 0; // stop the loop. Finished
                }
            }
        }
        return need;
    }
}
