/*
 * Shows the storage status of one device, looked up by the serial in the intent extra, in three
 * rows: cloud storage, local disk (hard disk or SD card) and the device it belongs to. onCreate
 * finds the views, resolves the device, then builds the shared click listener and draws each row.
 * The cloud row is redrawn when CloudStateHelper delivers a CloudDeviceInfo, and the cloud and
 * disk rows are redrawn when their child screens return through onActivityResult. Unbinding from
 * the owning device runs DeleteIpcStorage in the background, then clears the belong serial and
 * deletes matching captures.
 */
package com.oblatix.devicemgt.storage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeleteIpcReq;
import com.videogo.restful.model.devicemgr.DeleteIpcResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.CaptureManager;
import unnamed.CasSessionHolder;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

public class StorageStateActivity extends RootActivity {
   /**
    * Request codes are matched in onActivityResult to pick which row to redraw after a child
    * screen returns.
    */
   public static final int REQUEST_CODE_CLOUD = 1;
   public static final int REQUEST_CODE_STORAGE = 2;

   private DeviceManager mDeviceManager;
   private CasSessionHolder mStorageCtrl;
   /**
    * Resolved in initData from the serial extra; null means the activity is finishing, so
    * initViews and every setup method check it.
    */
   private DeviceInfoEx mDevice;

   /**
    * Stays null until CloudStateHelper's onResult delivers it; setupCloudLayoutDisplay treats null
    * as status -1.
    */
   private CloudDeviceInfo mCloudDeviceInfo;

   /**
    * Created in initViews before the setup methods attach it, and shared by the cloud and disk
    * rows.
    */
   private View.OnClickListener mOnClickListener;
   /**
    * Computed in setupDiskLayoutDisplay and passed to StorageActivity as the flag extra, so it
    * must be set before the disk row can be clicked.
    */
   private boolean mHarddisk;
   private TitleBar mTitleBar;
   private ViewGroup mCloudLayout;
   private TextView mCloudView;
   private TextView mCloudStateView;
   private TextView mCloudNoteView;
   private ProgressBar mCloudProgressBar;
   private TextView mDiskView;
   private TextView mDiskStateView;
   private ViewGroup mDiskLayout;
   private ImageView mDiskImageView;
   private View mDiskArrowView;
   private ViewGroup mBelongLayout;
   private ImageView mBelongImageView;
   private TextView mBelongView;
   private TextView mBelongStateView;
   private View mBelongDeleteStorage;
   private CloudStateHelper mCloudStateHelper;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The view lookups come first because every later step writes to these fields; finish() in
      // initData does not stop the remaining calls, so initViews guards against a null device.
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.storage_state_page);
      this.findViews();
      this.initData();
      this.initTitleBar();
      this.initViews();
   }

   private void findViews() {
      this.mTitleBar = (TitleBar)this.findViewById(R.id.title_bar);
      this.mCloudLayout = (ViewGroup)this.findViewById(R.id.cloud_layout);
      this.mCloudView = (TextView)this.findViewById(R.id.cloud);
      this.mCloudStateView = (TextView)this.findViewById(R.id.cloud_state);
      this.mCloudNoteView = (TextView)this.findViewById(R.id.cloud_note);
      this.mCloudProgressBar = (ProgressBar)this.findViewById(R.id.cloud_progress);
      this.mDiskView = (TextView)this.findViewById(R.id.disk);
      this.mDiskStateView = (TextView)this.findViewById(R.id.disk_state);
      this.mDiskLayout = (ViewGroup)this.findViewById(R.id.disk_layout);
      this.mDiskImageView = (ImageView)this.findViewById(R.id.disk_image);
      this.mDiskArrowView = this.findViewById(R.id.disk_arrow);
      this.mBelongLayout = (ViewGroup)this.findViewById(R.id.belong_layout);
      this.mBelongImageView = (ImageView)this.findViewById(R.id.belong_image);
      this.mBelongView = (TextView)this.findViewById(R.id.belong);
      this.mBelongStateView = (TextView)this.findViewById(R.id.belong_state);
      this.mBelongDeleteStorage = this.findViewById(R.id.deleteBlongStorage);
   }

   private void initData() {
      this.mDeviceManager = DeviceManager.getInstance();
      this.mStorageCtrl = CasSessionHolder.getInstance();
      Intent intent = this.getIntent();
      // An unknown or missing serial gives a null device, which finishes the activity.
      String serialNo = intent.getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
      this.mDevice = this.mDeviceManager.getDeviceBySerial(serialNo);
      if (this.mDevice == null) {
         this.finish();
      } else {
         // A device that supports cloud but has its cloud switch off gets "cloud_<deviceId>"
         // stored as false; the write is skipped when the editor is null.
         if (this.mDevice.getSupportValue("support_cloud") == 1 && this.mDevice.getCloudSwitchState() == 0) {
            AppSettings settings = AppSettings.getInstance();
            String deviceId = this.mDevice.getDeviceId();
            if(settings.prefsEditor != null) {
               settings.prefsEditor.putBoolean("cloud_" + deviceId, false);
               settings.prefsEditor.commit();
            }
         }

      }
   }

   private void initTitleBar() {
      this.mTitleBar.setTitle(R.string.storage_status);
      this.mTitleBar.addBackButton(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            StorageStateActivity.this.onBackPressed();
         }
      });
   }

   private void initViews() {
      if (this.mDevice != null) {
         // The listener must exist before the setup calls below, since they hand it to the cloud
         // and disk rows; refreshCloudState runs last because its callbacks redraw the cloud row.
         this.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               switch(v.getId()) {
               case R.id.cloud_layout:
                  // A support_cloud_version of 0 shows an update toast instead of opening the
                  // cloud manager.
                  if (StorageStateActivity.this.mDevice.getSupportValue("support_cloud_version") == 0) {
                     StorageStateActivity.this.showToast(R.string.need_update_to_open_cloud);
                     return;
                  } else {
                     HikStat.onEvent(HikAction.ACTION_SETTING_webcloud);
                     Intent cloudIntet = new Intent(StorageStateActivity.this, CloudManageActivity.class);
                     cloudIntet.putExtra("com.annkenova.EXTRA_DEVICE_ID", StorageStateActivity.this.mDevice.getDeviceId());
                     // onActivityResult uses REQUEST_CODE_CLOUD to redraw and reload the cloud
                     // state.
                     StorageStateActivity.this.startActivityForResult(cloudIntet, REQUEST_CODE_CLOUD);
                     return;
                  }
               // The current mHarddisk value travels with the request so StorageActivity receives
               // the same disk type this screen displays.
               case R.id.disk_layout:
                  HikStat.onEvent(HikAction.DD_storageInit);
                  Intent i = new Intent(StorageStateActivity.this, StorageActivity.class);
                  i.putExtra("serialno", StorageStateActivity.this.mDevice.getDeviceId());
                  i.putExtra("com.annkenova.EXTRA_FLAG", StorageStateActivity.this.mHarddisk);
                  // onActivityResult uses REQUEST_CODE_STORAGE to redraw the disk row. The
                  // default case that follows is empty, so falling into it has no effect.
                  StorageStateActivity.this.startActivityForResult(i, REQUEST_CODE_STORAGE);
               default:
               }
            }
         };
         this.setupCloudLayoutDisplay();
         this.setupBelongLayoutDisplay();
         this.setupDiskLayoutDisplay();
         this.refreshCloudState();
      }
   }

   private void refreshCloudState() {
      // Only version-1 cloud devices load remote state; for others mCloudDeviceInfo stays null and
      // the cloud row shows the intro text.
      if (this.mDevice.getSupportValue("support_cloud_version") == 1) {
         if (this.mCloudStateHelper == null) {
            this.mCloudStateHelper = new CloudStateHelper(this);
         }

         // The listener is set again on each refresh, keyed by device id, and the helper is
         // created once and reused.
         this.mCloudStateHelper.setStateListener(this.mDevice.getDeviceId(), new CloudStateHelper.CloudStateListener() {
            // The helper reports the cloud service as unsupported, so the whole cloud row is
            // hidden.
            @Override
            public void onUnsupport() {
               StorageStateActivity.this.mCloudLayout.setVisibility(View.GONE);
            }

            // Loading ends: the progress bar gives way to the note, and the row is redrawn from
            // the new info.
            @Override
            public void onResult(CloudDeviceInfo info) {
               StorageStateActivity.this.mCloudProgressBar.setVisibility(View.GONE);
               StorageStateActivity.this.mCloudNoteView.setVisibility(View.VISIBLE);
               StorageStateActivity.this.mCloudDeviceInfo = info;
               StorageStateActivity.this.setupCloudLayoutDisplay();
            }

            // While loading, the progress bar replaces the note text.
            @Override
            public void onLoading() {
               StorageStateActivity.this.mCloudProgressBar.setVisibility(View.VISIBLE);
               StorageStateActivity.this.mCloudNoteView.setVisibility(View.GONE);
            }
         });
         // The helper's onResume runs before loadCloudState, both for the same device id.
         this.mCloudStateHelper.onResume();
         this.mCloudStateHelper.loadCloudState(this.mDevice.getDeviceId());
      }

   }

   private void setupCloudLayoutDisplay() {
      if (this.mDevice != null) {
         // The row is shown only when cloud is supported, the app is not in account mode and the
         // device has at most one channel; otherwise it is hidden.
         if (this.mDevice.getSupportValue("support_cloud") != 0 && !AppSettings.getInstance().isAccountMode() && this.mDevice.getChannelCount() <= 1) {
            this.mCloudLayout.setOnClickListener(this.mOnClickListener);
            this.mCloudLayout.setVisibility(View.VISIBLE);
            if (this.mDevice.getSupportValue("support_cloud_version") == 1) {
               // A null info maps to -1, so "no data yet" and "status -1" share one case; statuses
               // other than -1 to 2 match no case and leave the texts as they were.
               int cloudStatus = this.mCloudDeviceInfo == null?-1:this.mCloudDeviceInfo.getStatus();
               switch(cloudStatus) {
               case -1:
                  // With info present, a free-cloud or trial-cloud flag of 1 offers a free trial;
                  // with no info yet both texts are blanked and the colour is left unchanged.
                  if (this.mCloudDeviceInfo != null && (this.mCloudDeviceInfo.getFreeCloud() == 1 || this.mCloudDeviceInfo.getTryCloud() == 1)) {
                     this.mCloudStateView.setText("");
                     this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                     this.mCloudNoteView.setText(R.string.cloud_storage_can_free_trial);
                  } else if (this.mCloudDeviceInfo == null) {
                     this.mCloudStateView.setText("");
                     this.mCloudNoteView.setText("");
                  } else {
                     this.mCloudStateView.setText(R.string.not_opened);
                     this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                     this.mCloudNoteView.setText("");
                  }
                  break;
               // Status 0 reads as inactive and asks for activation.
               case 0:
                  this.mCloudStateView.setText(R.string.inactive);
                  this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                  this.mCloudNoteView.setText(this.getString(R.string.need_activation));
                  break;
               // Status 1 shows "in service" only when the device's cloudServiceState and cloud
               // switch state are both 1; otherwise it reads as inactive, the same as status 0.
               case 1:
                  if (this.mDevice.cloudServiceState == 1 && this.mDevice.getCloudSwitchState() == 1) {
                     this.mCloudStateView.setText("");
                     this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_normal_text));
                     this.mCloudNoteView.setText(R.string.cloud_storage_in_service);
                  } else {
                     this.mCloudStateView.setText(R.string.inactive);
                     this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                     this.mCloudNoteView.setText(this.getString(R.string.need_activation));
                  }
                  break;
               // Status 2 reads as expired and offers purchase.
               case 2:
                  this.mCloudStateView.setText(R.string.cloud_expire);
                  this.mCloudStateView.setTextColor(this.getResources().getColor(R.color.state_abnormal_text));
                  this.mCloudNoteView.setText(this.getString(R.string.cloud_storage_expired_buy));
               }
            } else {
               // Devices without cloud version 1 get no state text, only the intro note.
               this.mCloudStateView.setText(null);
               this.mCloudNoteView.setText(this.getString(R.string.cloud_intro_1));
            }
         } else {
            this.mCloudLayout.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Shows the owning device named by the belong serial, and its unbind button, which opens a
    * confirmation dialog.
    */
   private void setupBelongLayoutDisplay() {
      if (this.mDevice != null) {
         LogUtil.infoLog("StorageStateActivity", "setupBelongLayoutDisplay mDevice.getBelongSerial() = " + this.mDevice.getBelongSerial());
         // findDevice decides whether the row appears at all; getDeviceBySerial below supplies its
         // name and icon.
         if (DeviceManager.getInstance().findDevice(this.mDevice.getBelongSerial()) == null) {
            this.mBelongLayout.setVisibility(View.GONE);
            this.mBelongDeleteStorage.setVisibility(View.GONE);
         } else {
            DeviceInfoEx info = DeviceManager.getInstance().getDeviceBySerial(this.mDevice.getBelongSerial());
            DeviceModel deviceModel;
            this.mBelongLayout.setVisibility(View.VISIBLE);
            // The unbind button is only ever hidden here, never made visible: when the owner is
            // found but its status is not 1, or no DeviceInfoEx is returned and the raw serial is
            // shown instead.
            if (info != null) {
               deviceModel = info.getDeviceModel();
               this.mBelongImageView.setImageResource(deviceModel.getDrawable1ResId());
               if (info.getStatus() != 1) {
                  this.mBelongDeleteStorage.setVisibility(View.GONE);
               }

               this.mBelongStateView.setText(info.getName());
            } else {
               this.mBelongStateView.setText(this.mDevice.getBelongSerial());
               this.mBelongDeleteStorage.setVisibility(View.GONE);
            }

            this.mBelongDeleteStorage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  (new AlertDialog.Builder(StorageStateActivity.this)).setMessage(StorageStateActivity.this.getString(R.string.device_unassociate_confirm)).setNegativeButton(R.string.cancel_next_time, null).setPositiveButton(R.string.cancel_bind, new DialogInterface.OnClickListener() {
                     // Confirming runs DeleteIpcStorage; the cancel button has no listener and
                     // only dismisses the dialog.
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        (StorageStateActivity.this.new DeleteIpcStorage()).execute(new Void[0]);
                     }
                  }).show();
               }
            });
         }

      }
   }

   /**
    * Picks hard-disk or SD-card labels from the device model, then derives the disk state text and
    * clickability from the device's disk status string.
    */
   private void setupDiskLayoutDisplay() {
      if (this.mDevice != null) {
         DeviceModel deviceModel = this.mDevice.getDeviceModel();
         // Recorder, video-box and router categories count as hard disk, except models W2S and
         // WLB; a null category means SD card.
         this.mHarddisk = deviceModel.getCategory() != null && (deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.VIDEO_BOX || deviceModel.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.ROUTER) && deviceModel != DeviceModel.W2S && deviceModel != DeviceModel.WLB;
         if (this.mHarddisk) {
            this.mDiskImageView.setImageResource(R.drawable.hard_disk);
            this.mDiskView.setText(R.string.harddisk);
         } else {
            this.mDiskImageView.setImageResource(R.drawable.sd_card);
            this.mDiskView.setText(R.string.sdcard);
         }

         // A support_disk value of 0 hides the row; in every other case it is made visible at the
         // end.
         if (this.mDevice.getSupportValue("support_disk") == 0) {
            this.mDiskLayout.setVisibility(View.GONE);
         } else {
            String diskStatus = this.mDevice.getDiskStatus();
            String diskCodeText;
            // An empty status means no disk, which gets the same text, no click and no arrow as
            // code 9.
            if (TextUtils.isEmpty(diskStatus)) {
               this.mDiskStateView.setText(this.mHarddisk?R.string.storage_no_sdcard:R.string.storage_sdcard_unmounted);
               this.mDiskLayout.setOnClickListener(null);
               this.mDiskArrowView.setVisibility(View.GONE);
            } else {
               // Each character must be a digit; Integer.parseInt throws NumberFormatException on
               // any other character.
               char[] statusDigits = diskStatus.toCharArray();
               int diskcode = 0;
               int digitCount = statusDigits.length;

               // Combine the per-disk status digits into a single status code
               char digit;
               // A running 0 is replaced by the next digit, and otherwise the smaller digit is
               // kept. For example "23" gives 2 (unformatted), "90" gives min(0,9) = 0 (normal),
               // and "09" gives 9, because the leading 0 is replaced.
               for(int i = 0; i < digitCount; ++i) {
                  digit = statusDigits[i];
                  if (diskcode == 0) {
                     diskcode = Integer.parseInt(String.valueOf(digit));
                  } else {
                     diskcode = Math.min(Integer.parseInt(String.valueOf(digit)), diskcode);
                  }
               }

               // The row is clickable with an arrow unless the code is 9; codes other than 0, 1,
               // 2, 3 and 9 keep the clickable row but leave the state text unchanged.
               diskCodeText = String.valueOf(diskcode);
               this.mDiskLayout.setOnClickListener(this.mOnClickListener);
               this.mDiskArrowView.setVisibility(View.VISIBLE);
               if ("1".equals(diskCodeText)) {
                  this.mDiskStateView.setText(R.string.storage_error);
               } else if ("2".equals(diskCodeText)) {
                  this.mDiskStateView.setText(R.string.storage_unformatted);
               } else if ("3".equals(diskCodeText)) {
                  this.mDiskStateView.setText(R.string.storage_fomatting_dot);
               } else if ("9".equals(diskCodeText)) {
                  this.mDiskStateView.setText(this.mHarddisk?R.string.storage_no_sdcard:R.string.storage_sdcard_unmounted);
                  this.mDiskLayout.setOnClickListener(null);
                  this.mDiskArrowView.setVisibility(View.GONE);
               } else if ("0".equals(diskCodeText)) {
                  this.mDiskStateView.setText(R.string.status_normal);
               }
            }

            this.mDiskLayout.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Both cases redraw regardless of resultCode. The cloud case also reloads remote cloud state,
    * and the disk case redraws from the device's current disk status.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch(requestCode) {
      case REQUEST_CODE_CLOUD:
         // The cloud type extra is read but its value is discarded.
         data.getIntExtra("com.annkenova.EXTRA_CLOUD_TYPE", 1);
         this.setupCloudLayoutDisplay();
         this.refreshCloudState();
         break;
      case REQUEST_CODE_STORAGE:
         this.setupDiskLayoutDisplay();
      }

   }

   /**
    * Asks the server to detach this device from its owning device, with a wait dialog shown from
    * onPreExecute until onPostExecute.
    */
   class DeleteIpcStorage extends HikAsyncTask<Void, Void, Boolean> {
      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         StorageStateActivity.this.showWaitDialog(R.string.cancel_bind_wait);
      }

      @Override
      protected Boolean doInBackground(Void... params) {
         // The camera lookup provides the channel number needed for the request; with no camera
         // the task reports failure without calling the server.
         CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraBySerial(StorageStateActivity.this.mDevice.getDeviceId());
         if (cameraInfo == null) {
            LogUtil.errorLog("DeleteIpcStorage", "DeviceAddIpc camera \u4e3a\u7a7a");
            return Boolean.valueOf(false);
         } else {
            // The request names the owning serial, this device's id and its channel number.
            AddIpc addIpc = new AddIpc(StorageStateActivity.this.mDevice.getBelongSerial(), StorageStateActivity.this.mDevice.getDeviceId(), cameraInfo.getChannelNo());

            try {
               VideoGoApi.getInstance();
               Boolean deleted = (Boolean)RestfulUtils.postForm(new DeleteIpcReq().buidParams(addIpc), "/api/device/deleteIpc", new DeleteIpcResp());
               // Success is reported whenever post returns without throwing. Its returned Boolean
               // does not change the result.
               if(deleted != null) {
                  deleted.booleanValue();
               }

               // Only VideoGoNetSDKException is caught and turned into false.
               return Boolean.valueOf(true);
            } catch (VideoGoNetSDKException e) {
               e.printStackTrace();
               LogUtil.errorLog("deleteIpcStorage", "e = " + e.toString() + "," + e.getErrorCode());
               return Boolean.valueOf(false);
            }
         }
      }

      @Override
      protected void onPostExecute(Boolean result) {
         super.onPostExecute(result);
         StorageStateActivity.this.dismissWaitDialog();
         // On success the device list is marked changed so other screens can reload it.
         if (result) {
            StorageStateActivity.this.showToast(R.string.cancel_bind_success);
            AppSettings.getInstance().deviceListChanged = true;
            // The old belong serial is saved before it is cleared, because it is still needed to
            // find the cameras added under the former owner.
            String belongSerial = StorageStateActivity.this.mDevice.getBelongSerial();
            // Clearing the serial before redrawing lets setupBelongLayoutDisplay reflect the
            // unbinding.
            StorageStateActivity.this.mDevice.setBelongSerial(null);
            StorageStateActivity.this.setupBelongLayoutDisplay();
            if (!TextUtils.isEmpty(belongSerial)) {
               // Among the owner's added cameras, only those whose channel serial equals this
               // device's id have their captures deleted.
               for (CameraInfoEx c : CameraManager.getInstance().getAddedCamerasBySerial(belongSerial)) {
                  if (c.getChannelInfo() != null && StorageStateActivity.this.mDevice.getDeviceId().equals(c.getChannelInfo().getChannelSerial())) {
                     CaptureManager.getInstance();
                     CaptureManager.deleteCapture(c);
                  }
               }
            }
         } else {
            StorageStateActivity.this.showToast(R.string.cancel_bind_fail);
         }

      }
   }
}
