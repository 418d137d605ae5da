/*
 * Logs the user out on a background thread and then tears the app down. After the logout call
 * returns, the UI-thread callback clears the named activities and finishes the main tab activity
 * if there is one. It then either passes the activity to ActivityUtils.handleLG or moves its task
 * to the back, finishes it and kills the process. The background step returns the success code
 * unless logout throws, so every completed logout ends in this teardown.
 */
package com.oblatix.update;

import android.app.Activity;
import android.os.Process;

import com.oblatix.main.CustomApplication;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;

import unnamed.ActivityStack;
import unnamed.LoginController;

public class ForceLogOutAsyncTask extends HikAsyncTask<Void, Integer, Integer> {
  private static final String TAG                               = "ForceLogOutAsyncTask";

  private static final int    MSG_CAMERALIST_LOGOUT_SUCCESS     = 0;

  private CustomApplication        appObj                            = null;
  private Activity           activity                          = null;

  public ForceLogOutAsyncTask(CustomApplication appObj, Activity activity) {
    this.appObj = appObj;
    this.activity = activity;
  }

  @Override
  protected void onPostExecute(Integer result) {
    switch (result) {
      case MSG_CAMERALIST_LOGOUT_SUCCESS:
        ActivityStack.getInstance().clearNamedActivities();

        if (appObj.getMainTabActivity() != null) {
          appObj.getMainTabActivity().finish();
        }

        if (!ActivityUtils.handleLG(activity, false)) {
          activity.moveTaskToBack(true);
        }
        activity.finish();
        Process.killProcess(Process.myPid());
        break;
      default:
        break;
    }
  }

  @Override
  protected Integer doInBackground(Void... params) {
    LoginController.getInstance().logout(appObj, false);
    return MSG_CAMERALIST_LOGOUT_SUCCESS;
  }
}
