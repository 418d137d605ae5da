/*
 * Lets the user pick a country or region, either from a server-supplied list or from the device's
 * current location turned into an address, and then returns, saves or forwards that choice
 * depending on the mode passed in the launching intent. onCreate reads the mode, wires the list,
 * the buttons and the location row, and starts PullAreaListTask, which fills the adapter from the
 * cached AreaDataSource. Once location permission is granted, a provider is chosen and
 * requestLocationUpdates starts, with a 20-second fallback to the last known fix. Any fix goes to
 * requestGoogleLocation, which reverse-geocodes it off the main thread and writes the address into
 * countryName. The text in countryName doubles as state: the failed and locating strings mark that
 * no located name exists, and the click handlers branch on them.
 */
package com.oblatix.accountmgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.accountmgt.AreaInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.bean.req.SaveArea;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.SaveAreaReq;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.util.HttpUtils;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.RestfulUtils;
import unnamed.UserManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * The mode constants below decide which buttons show, what back does, and whether the chosen
 * AreaItem is returned, saved or forwarded.
 */
public class AreaSelectActivity extends RootActivity {

    private static final String TAG = AreaSelectActivity.class.getSimpleName();
    /**
     * Mode codes read from the REQUEST_CODE extra; launch also uses the same number as the
     * startActivityForResult request code. They are not final, so any code can reassign them.
     */
    public static int REGISTER_REQUEST = 1;
    public static int FORCE_REQUEST = 2;
    public static int REGIONNUM_REQUEST = 3;
    public static int LOGIN_REQUEST = 4;
    private ListView areaList;
    private Button cancelBtn;
    private Button completeBtn;
    private TextView title;
    private TextView unModifiableTv;
    private AreaListAdapter areaAdapter;
    private ImageView currentIcon;
    private RelativeLayout locationCountry;
    private TextView countryName;
    private LinearLayout currentLocation;
    private TextView mAreaNumber;
    private Subscription mSubscription;
    /**
     * Holds every Rx subscription started here, including each retry and each geocoding request,
     * so onDestroy can unsubscribe them all.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<Subscription>();
    /**
     * Area names dropped from the pulled list in PullAreaListTask.onPostExecute; matching is exact
     * and case-sensitive through TextUtils.equals.
     */
    private String[] standAlongCountries = new String[]{"Iran", "Cuba", "North Korea", "Sudan", "Syria","Crimea"};
    /**
     * A pulled area named exactly TAIWAN is shown under the TAIWAN_CHINA name.
     */
    private String TAIWAN = "Taiwan";
    private String TAIWAN_CHINA = "Taiwan(China)";

    /**
     * Overwritten in onCreate from the intent, where a missing extra yields REGIONNUM_REQUEST, so
     * this FORCE_REQUEST start value only stands when getIntent() returns null.
     */
    private int requestCode = FORCE_REQUEST;

    private TextView areaRetry;
    private View emptyView;
    private View unModifiableArea;
    private SideBar sideBar;
    private TextView indexText;

    private Class<?> forwardClass = null;
    /**
     * Integer.MAX_VALUE means no user type was supplied; goToAppointedActivity forwards the type
     * only when it differs.
     */
    private int userType = Integer.MAX_VALUE;
    private LocationManager mLocationManager;

    /**
     * Provider in use for updates; chosen in initLocationManager and rotated by taps on the
     * location row.
     */
    private String locationProvider;
    private List<String> mProviders;
    /**
     * The loaded area whose name equals the geocoded address in REGIONNUM_REQUEST mode; a tap on
     * the location row returns it as the result.
     */
    private AreaItem mAreaItem ;

    /**
     * Receives fixes for locationProvider and passes each one to requestGoogleLocation for a place
     * name.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // Turning the provider off marks locating as failed and shows the refresh icon, so the
            // next tap on the location row retries.
            countryName.setText(R.string.location_fail);
            currentIcon.setVisibility(View.VISIBLE);
            currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
        }

        @Override
        public void onLocationChanged(Location location) {
            // Logs the fix's time, longitude, latitude and altitude before geocoding it.
            LogUtil.infoLog(TAG, "时间："+location.getTime());
            LogUtil.infoLog(TAG, "经度："+location.getLongitude());
            LogUtil.infoLog(TAG, "纬度："+location.getLatitude());
            LogUtil.infoLog(TAG, "海拔："+location.getAltitude());
            requestGoogleLocation(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_select);
        areaList = (ListView) findViewById(R.id.area_list);
        cancelBtn = (Button) findViewById(R.id.area_cancel_btn);
        completeBtn = (Button) findViewById(R.id.area_complete_btn);
        title = (TextView) findViewById(R.id.area_tv);
        unModifiableTv = (TextView) findViewById(R.id.unModifiableTv);
        countryName = (TextView) findViewById(R.id.country_name);
        currentIcon = (ImageView) findViewById(R.id.current_icon);
        locationCountry = (RelativeLayout) findViewById(R.id.location_country);
        currentLocation = (LinearLayout) findViewById(R.id.current_location);
        mAreaNumber = (TextView) findViewById(R.id.area_number);

        // Location work starts only inside permissionGranted, so mLocationManager, mProviders and
        // mSubscription stay null, and the location row has no click handler, until permission is
        // granted.
        PermissionHelper.requestLocationPermission(this, new PermissionHelper.PermissionResultListener() {
            @Override
            public void permissionSetting(int code) {
                //申请权限未成功 不处理
            }

            @Override
            public void permissionCancel(int code) {
                //申请权限未成功 不处理
            }

            @Override
            public void permissionGranted(int code) {
                initLocationManager();
                locationCountry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // While no name is located (failed or still locating), a tap restarts
                        // locating; otherwise the tap picks the located name.
                        if(countryName.getText().toString().equals(getString(R.string.location_fail))
                                || countryName.getText().toString().equals(getString(R.string.location_ing))){
                            countryName.setText(R.string.location_ing);
                            currentIcon.setVisibility(View.GONE);
                            // Cancels the pending 20-second fallback and the current listener
                            // before registering again, so the old fallback cannot overwrite the
                            // new attempt.
                            if (!mSubscription.isUnsubscribed()){
                                mSubscription.unsubscribe();
                            }
                            mLocationManager.removeUpdates(locationListener);
                            if (TextUtils.equals(getString(R.string.location_ing), countryName.getText().toString())) {
                                // Rotates to the next enabled provider, wrapping to the first;
                                // with [network, passive, gps] and passive in use, index 1 becomes
                                // 2 and gps is tried, while gps at index 2 wraps to network at 0.
                                int position = mProviders.indexOf(locationProvider);
                                if (position < mProviders.size() - 1) {
                                    position = position + 1;
                                } else {
                                    position = 0;
                                }
                                locationProvider = mProviders.get(position);
                            }
                            requestLocationUpdates();
                        }else{
                            // In REGIONNUM_REQUEST mode the located area is returned at once;
                            // mAreaItem is whatever requestGoogleLocation last matched, or null if
                            // no name has matched yet.
                            if(requestCode==REGIONNUM_REQUEST){
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_KEY.AREAITEM, mAreaItem);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else {
                                // Otherwise the located name becomes the choice: the list check is
                                // cleared so getCheckItem() returns null and the complete button
                                // takes countryName.
                                currentIcon.setVisibility(View.VISIBLE);
                                areaAdapter.setNonCheck();
                            }
                        }
                    }
                });
            }

            @Override
            public void permissionDenied(int code) {
                countryName.setText(getText(R.string.location_fail));
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
            }

            @Override
            public void permissionRationale(int code) {

            }
        });

        // The mode must be read before AreaListAdapter is built and before renderView runs, since
        // both depend on it.
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra(EXTRA_KEY.REQUEST_CODE, REGIONNUM_REQUEST);
            forwardClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_KEY.FORWARD_CLASS);
            userType = getIntent().getIntExtra(EXTRA_KEY.USER_TYPE, Integer.MAX_VALUE);
        }

        areaAdapter = new AreaListAdapter(requestCode);
        areaList.setAdapter(areaAdapter);
        emptyView = findViewById(R.id.areaEmptyView);
        unModifiableArea = findViewById(R.id.unModifiableArea);
        areaRetry = (TextView) findViewById(R.id.areaRetry);
        areaRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a pull runs; PullAreaListTask enables it again when it finishes
                // or is cancelled, which stops repeated taps from starting overlapping pulls.
                areaRetry.setClickable(false);
                new PullAreaListTask().execute();
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking from the list hides the check icon on the location row, unless that row
                // shows the failed or locating text, where the icon serves as the refresh button
                // and stays.
                if(!countryName.getText().toString().equals(getString(R.string.location_fail))&&!countryName.getText().toString().equals(getString(R.string.location_ing))) {
                    currentIcon.setVisibility(View.GONE);
                }
                ((AreaListAdapter) parent.getAdapter()).checkPosition(position);

                // In REGIONNUM_REQUEST mode a tap is final: the picked item is returned at once,
                // as renderView hides the complete button in this mode.
                if (requestCode == REGIONNUM_REQUEST) {
                    sendResult();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 地区选择界面为选择任意一个地区的情况, 判断是否为定位地区
                if (areaAdapter.getCheckItem() == null) {
                    // With no list item checked, the located name is the only candidate; if
                    // locating failed or is still running there is none, so the user is asked to
                    // choose.
                    if(countryName.getText().toString().equals(getString(R.string.location_fail))
                            || countryName.getText().toString().equals(getString(R.string.location_ing))){
                        showToast(R.string.account_area_choose_toast);
                    }else{
                        // The built item carries only the name, with no id or telephone code.
                        // Modes other than LOGIN_REQUEST and REGISTER_REQUEST do nothing here.
                        AreaItem areaItem = new AreaItem();
                        areaItem.setName(countryName.getText().toString());
                        if(requestCode==LOGIN_REQUEST) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_KEY.AREAITEM, areaItem);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else if (requestCode==REGISTER_REQUEST){
                            goToAppointedActivity(areaItem);
                        }
                    }
                } else if (requestCode == FORCE_REQUEST) {
                    // 更新区域接口
                    new UpdateAreaTask().execute(areaAdapter.getCheckItem());
                } else if (requestCode==LOGIN_REQUEST){
                    sendResult();
                }else{
                    // Reached for REGISTER_REQUEST and REGIONNUM_REQUEST when a list item is
                    // checked.
                    goToAppointedActivity(areaAdapter.getCheckItem());
                }

            }

        });

        // The side bar scrolls areaList and shows the touched index letter in indexText.
        sideBar = (SideBar) findViewById(R.id.areaSelectSideBar);
        indexText = (TextView) findViewById(R.id.indexText);
        sideBar.setTextView(indexText);
        sideBar.setListView(areaList);
        // The current-location row is shown only for login and registration.
        if (requestCode == LOGIN_REQUEST || requestCode == REGISTER_REQUEST) {
            currentLocation.setVisibility(View.VISIBLE);
        }

        // Runs after the intent is read because it depends on requestCode; the pull starts last so
        // the retry control and side bar are already bound when the task toggles them.
        renderView();

        new PullAreaListTask().execute();
    }

    /**
     * Prefers network, then passive, then GPS among the enabled providers. If none of the three is
     * enabled, locationProvider keeps its earlier value, which is null on the first call.
     */
    private void initLocationManager(){
        // 获取LocationManager
        mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // 获取可用的定位方式
        mProviders = mLocationManager.getProviders(true);
        if (mProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (mProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        } else if (mProviders.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }else if (mProviders.contains(LocationManager.GPS_PROVIDER)){
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        requestLocationUpdates();
    }

    /**
     * Registers the listener and arms a one-shot fallback on an io thread: after 20 seconds, if
     * countryName still shows the locating text, the last known fix for the same provider is
     * geocoded, or the failure text is emitted when there is none.
     */
    private void requestLocationUpdates() {
        // 绑定监听
        mLocationManager.requestLocationUpdates(locationProvider, 60 * 60 * 1000, 100, locationListener);
       // Kept in mSubscription so a retry tap can cancel this fallback before arming a new one.
       mSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    //休眠20秒钟 如果获取不到 则直接获取最后一个保存的
                    Thread.sleep(20000);
                    if (TextUtils.equals(getString(R.string.location_ing), countryName.getText().toString())) {
                        Location location = mLocationManager.getLastKnownLocation(locationProvider);
                        if (location == null) {
                            subscriber.onNext(getString(R.string.location_fail));
                        } else {
                            requestGoogleLocation(location);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep is reported through onError, which shows the failure
                    // text and refresh icon.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                countryName.setText(R.string.location_fail);
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
            }

            @Override
            public void onNext(String address) {
                currentIcon.setVisibility(View.VISIBLE);
                countryName.setText(address);
                if (!TextUtils.equals(getString(R.string.location_fail), address)) {
                    if (areaAdapter.getCheckItem()==null) {
                        currentIcon.setVisibility(View.VISIBLE);
                    }else{
                        currentIcon.setVisibility(View.GONE);
                    }
                    currentIcon.setBackgroundResource(R.drawable.img_planweek_select_list);
                } else {
                    // 定位失败刷新用
                    currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
                }
            }
        });
       // Each retry creates a new subscription, so the list grows by one per attempt; the contains
       // check only stops the same object being added twice.
       if (!mSubscriptionList.contains(mSubscription)){
           mSubscriptionList.add(mSubscription);
       }
    }

    /**
     * Starts forwardClass with the chosen area, passing this activity's OAuth extra through
     * unchanged and the user type only when one was supplied. With no forwardClass it just
     * finishes, so a caller waiting for a result gets the default canceled code.
     */
    private void goToAppointedActivity(AreaItem areaItem){
        if (forwardClass != null) {
            Intent intent = new Intent(this, forwardClass);
            intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
            intent.putExtra(AreaSelectActivity.EXTRA_KEY.AREAITEM, areaItem);
            if (userType != Integer.MAX_VALUE) {
                Bundle bundle = new Bundle();
                bundle.putInt(AreaSelectActivity.EXTRA_KEY.USER_TYPE, userType);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Adjusts buttons, title and the unmodifiable notice for the mode; FORCE_REQUEST hides cancel
     * so that, together with onBackPressed, the screen can only be left by a successful save.
     */
    private void renderView() {
        if (requestCode == FORCE_REQUEST) {
            cancelBtn.setVisibility(View.INVISIBLE);
        } else if (requestCode == REGISTER_REQUEST) {
            cancelBtn.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.VISIBLE);
            title.setText(R.string.account_area_txt);
            unModifiableArea.setVisibility(View.GONE);
        } else if(requestCode==LOGIN_REQUEST){
            unModifiableArea.setVisibility(View.GONE);
        } else if (requestCode == REGIONNUM_REQUEST) {
            cancelBtn.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.INVISIBLE);
            title.setText(R.string.account_regionNum_txt);
            unModifiableArea.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the checked item with RESULT_OK, or RESULT_CANCELED when nothing is checked, and
     * finishes in both cases.
     */
    private void sendResult() {
        if (areaAdapter.getCheckItem() != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY.AREAITEM, areaAdapter.getCheckItem());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Saves the chosen area to the server behind a wait dialog and closes the screen on success.
     */
    class UpdateAreaTask extends HikAsyncTask<AreaItem, Void, Boolean> {
        private WaitDialog dialog = new WaitDialog(AreaSelectActivity.this);
        /**
         * Stays Integer.MIN_VALUE unless the request threw, so an empty server reply falls to the
         * default retry toast.
         */
        private int errCode = Integer.MIN_VALUE;

        private UpdateAreaTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(AreaItem... params) {
            // An execute() call with no item reports failure without sending a request.
            if (params.length == 0)
                return false;

            AreaItem areaItem = params[0];
            boolean hasSuccess = false;
            try {
                VideoGoApi api = VideoGoApi.getInstance();
                // 保存数据到网络端
                int areaId = areaItem.getId();
                String areaName = areaItem.getName();
                SaveArea saveArea = new SaveArea();
                saveArea.setAreaId(areaId);
                saveArea.setAreaName(areaName);
                SaveAreaReq saveAreaReq = new SaveAreaReq();
                String session = (String)
                        (RestfulUtils.postForm(saveAreaReq.buidParams(saveArea), "/api/user/area/save", new SaveAreaResp()));
                // Success means the server returned a non-empty area domain (SaveAreaResp), which
                // replaces the stored one.
                if (!TextUtils.isEmpty(session)) {
                    // 保存区域域名
                    api.settings.setDomainAddress(session);
                    hasSuccess = true;
                }
                // The local user info is updated whenever the post returns without throwing, even
                // when the reply is empty and the task reports failure.
                UserManager.getInstance().getUserInfo().setAreaId(areaItem.getId());
                UserManager.getInstance().getUserInfo().setAreaInfo(areaItem.getName());

            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errCode = e.getErrorCode();
            }
            return hasSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dialog.dismiss();
            if (success) {
                AreaSelectActivity.this.finish();
            } else {
                handleUpdateFaile(errCode);
            }
        }

        /**
         * Maps errCode to a toast: 99991 shows the network-failure text, 99999 the server-failure
         * text, and anything else, including Integer.MIN_VALUE from an empty reply, the retry
         * text; the code is passed to each toast.
         */
        private void handleUpdateFaile(int errCode) {
            switch (errCode) {
                case 99991:
                    showToast(R.string.account_area_failed_network, errCode);
                    break;
                case 99999:
                    showToast(R.string.account_area_failed_server, errCode);
                    break;
                default:
                    showToast(R.string.account_area_failed_retry, errCode);
            }
        }
    }

    /**
     * Loads areas from the cached AreaDataSource on a background thread, then filters, renames and
     * sorts them on the main thread and shows them.
     */
    class PullAreaListTask extends HikAsyncTask<Void, Void, List<AreaItem>> {

        private WaitDialog dialog = new WaitDialog(AreaSelectActivity.this);

        private PullAreaListTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // The retry control stays disabled until onPostExecute or onCancelled runs.
            areaRetry.setClickable(false);
        }

        @Override
        protected List<AreaItem> doInBackground(Void... params) {
            // The first call builds the singleton, whose constructor fetches the list; later calls
            // reuse the cached list.
            return AreaDataSource.getInstance(AreaSelectActivity.this).getAreas(AreaSelectActivity.this);
        }

        @Override
        protected void onPostExecute(List<AreaItem> result) {
            super.onPostExecute(result);
            // getAreas returns the singleton's own list, so the rename, removals and sort below
            // also change the cached list that later pulls receive.
            ArrayList<AreaItem> areaResult = (ArrayList<AreaItem>) result;

            areaAdapter.setList(areaResult);

            // With no server areas, names come from the local countris array instead; these items
            // have names only, with no id or telephone code.
            if (result.size() == 0) {
                String[] countris = getResources().getStringArray(R.array.countris);
                // Arrays.asList is backed by countris, so sorting the list sorts the array too,
                // which is why countris[i] below reads in sorted order.
                List<String> countrisList = Arrays.asList(countris);
                Collections.sort(countrisList, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareToIgnoreCase(rhs);
                    }
                });

                ArrayList<AreaItem> newInternationalInfos = new ArrayList<AreaItem>();
                for (int i = 0; i < countrisList.size(); i++) {
                    AreaItem info = new AreaItem();
                    info.setName(countris[i]);
                    newInternationalInfos.add(info);
                }
                areaAdapter.setList(newInternationalInfos);
            } else {
                // Walks by index while removing: for [Angola, Cuba, Chad], Cuba at 1 is removed, i
                // drops to 0, and the loop's increment lands on Chad, which has moved to index 1.
                for (int i = 0; i < areaResult.size(); i++) {
                    String name = areaResult.get(i).getName();
                    // name was read before the rename, so the removal check below still compares
                    // the name as received.
                    if (TextUtils.equals(name, TAIWAN)){
                        areaResult.get(i).setName(TAIWAN_CHINA);
                    }
                    for (int j = 0; j < standAlongCountries.length; j++){
                        if(TextUtils.equals(name, standAlongCountries[j])){
                            areaResult.remove(i);
                            // stay on this index, the next item has moved into it
                            i--;
                            break;
                        }
                    }
                }

                // Re-sorts by full name ignoring case, refining the first-letter order the data
                // source applied.
                Collections.sort(areaResult, new Comparator<AreaItem>() {
                    @Override
                    public int compare(AreaItem lhs, AreaItem rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                });
            }

            // The notice and side bar are shown by default, and every mode except FORCE_REQUEST
            // then hides the notice again.
            unModifiableArea.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            if (requestCode == REGIONNUM_REQUEST) {
                unModifiableArea.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
            }else if (requestCode == LOGIN_REQUEST||requestCode==REGISTER_REQUEST){
                unModifiableArea.setVisibility(View.GONE);
            }


            // Refreshes after the list has been edited in place.
            areaAdapter.notifyDataSetChanged();
            dialog.dismiss();

            areaRetry.setClickable(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dialog.cancel();
            areaRetry.setClickable(true);
        }
    }

    /**
     * FORCE_REQUEST blocks back with a hint toast, REGIONNUM_REQUEST goes back normally,
     * LOGIN_REQUEST finishes with no result set, and any other mode, registration included, asks
     * for confirmation before finishing with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (requestCode == FORCE_REQUEST) {
            // 强制进入的情况下, 返回键无效
            showToast(R.string.account_area_choose_toast);
        } else if (requestCode == REGIONNUM_REQUEST) {
            super.onBackPressed();
        }else if(requestCode==LOGIN_REQUEST){
            finish();
        } else {
            // 提示是否确认不选地区
            new AlertDialog.Builder(this).setTitle(R.string.register_abort_dialog_title)
                    .setMessage(R.string.account_confirm_cancel_choose)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 退出地区选择界面
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }


    /**
     * The context must be an Activity, as it is cast for startActivityForResult; requestCode
     * serves as both the mode extra and the request code. No forward class or user type is set, so
     * goToAppointedActivity just finishes.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, AreaSelectActivity.class);
        intent.putExtra(EXTRA_KEY.REQUEST_CODE, requestCode);

        Activity act = (Activity) context;
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Intent extra keys shared by launching code, this screen and forwardClass targets.
     */
    public interface EXTRA_KEY {
        public static final String REQUEST_CODE = "requestCode";
        public static final String FORWARD_CLASS = "forwardClass";
        public static final String USER_TYPE = "user_type";
        String AREAITEM = "areaItem";
    }

    /**
     * Reverse-geocodes the fix on an io thread through the public geocoding HTTP endpoint, asking
     * for English names, and shows the result on the main thread.
     */
    private void requestGoogleLocation(final Location location){
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String locationUrl ="https://maps.google.com/maps/api/geocode/json?latlng="+
                        location.getLatitude()+","+location.getLongitude()+"&language=en-us&sensor=false";
                String googleData = HttpUtils.get(locationUrl);
                try {
                    // A reply whose status is not OK yields the failure text through onNext, while
                    // unparseable data throws and reaches onError; both paths end with the refresh
                    // icon.
                    String name = parseResponse(googleData);
                    subscriber.onNext(name);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                countryName.setText(R.string.location_fail);
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
            }

            @Override
            public void onNext(String address) {
                countryName.setText(address);
                if(!TextUtils.equals(getString(R.string.location_fail), address)) {
                    if (areaAdapter.getCheckItem()==null) {
                        currentIcon.setVisibility(View.VISIBLE);
                    }else{
                        currentIcon.setVisibility(View.GONE);
                    }
                    // In REGIONNUM_REQUEST mode the address is matched against the loaded list by
                    // exact name, to show its telephone code and remember the item for the
                    // location row; if nothing matches, mAreaItem and the shown code keep their
                    // previous values.
                    if(requestCode == REGIONNUM_REQUEST){
                        currentIcon.setVisibility(View.GONE);
                        mAreaNumber.setVisibility(View.VISIBLE);
                        ArrayList<AreaItem> list = areaAdapter.getList();
                        if(list!=null&&list.size()>0) {
                            for(int i = 0; i < list.size(); i++){
                                if (TextUtils.equals(address, list.get(i).getName())){
                                    mAreaNumber.setText(list.get(i).getTelephoneCode());
                                    mAreaItem = list.get(i);
                                    break;
                                }
                            }
                        }
                    }else {
                        currentIcon.setVisibility(View.VISIBLE);
                        mAreaNumber.setVisibility(View.GONE);
                        currentIcon.setBackgroundResource(R.drawable.img_planweek_select_list);
                    }
                }else{
                    currentIcon.setVisibility(View.VISIBLE);
                    currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
                }
            }
        });
        // Tracked so onDestroy can cancel a lookup still in flight.
        if (!mSubscriptionList.contains(subscription)){
            mSubscriptionList.add(subscription);
        }
    }

    /**
     * Returns the formatted_address of the last entry in results when status is OK; a missing
     * status or results array gives the failure text. With status OK and an empty results array,
     * index -1 makes getJSONObject throw.
     */
    private String parseResponse(String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String status = jsonObject.optString("status");
        if (TextUtils.equals("OK", status)){
            JSONArray resultArray = jsonObject.optJSONArray("results");
            if (resultArray != null){
                JSONObject info = resultArray.getJSONObject(resultArray.length()-1);
                return info.optString("formatted_address");
            }
        }
        return getString(R.string.location_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationManager is null when permission was never granted; subscriptions still active
        // are cancelled so no callback touches views after destruction.
        if (mLocationManager != null){
            mLocationManager.removeUpdates(locationListener);
        }
        if(mSubscriptionList != null && mSubscriptionList.size() != 0){
            for(int i = 0; i<mSubscriptionList.size(); i++){
                if(!mSubscriptionList.get(i).isUnsubscribed()){
                    mSubscriptionList.get(i).unsubscribe();
                }
            }
        }
    }

    /**
     * Process-wide cache of the area list, built once and kept across screens until cleared or
     * replaced.
     */
    public static class AreaDataSource{
        private List<AreaItem> areas = new ArrayList<>();

        private static AreaDataSource instance;

        /**
         * Double-checked creation: the first caller's context builds the list, and later callers
         * get the same instance whatever context they pass.
         */
        public static AreaDataSource getInstance(Context context){
            if (instance == null){
                synchronized (AreaDataSource.class){
                    if (instance == null){
                        instance = new AreaDataSource(context);
                    }
                }
            }
            return instance;
        }

        /**
         * Loads the list during construction, so getAreaList runs on the thread of the first
         * getInstance call; an exception is printed and leaves whatever was added so far.
         */
        private AreaDataSource(Context context){
            try {
                List<AreaInfo> areaIfs = VideoGoApi.getInstance().getAreaList();
                if (areaIfs != null)
                    for (int i = 0; i<areaIfs.size(); i++){
                        AreaInfo areaIf = areaIfs.get(i);
                        AreaItem areaItem = new AreaItem();
                        // A null entry still adds an empty AreaItem.
                        if (areaIf != null) {
                            areaItem.setId(areaIf.areaId);
                            areaItem.setName(areaIf.areaName);
                            areaItem.setTelephoneCode(String.valueOf(areaIf.telephoneCode));
                        }
                        areas.add(areaItem);
                    }
                // Sorts only by the upper-cased first letter; Collections.sort is stable, so names
                // sharing an initial keep their received order.
                Collections.sort(areas, new Comparator<AreaItem>() {
                    @Override
                    public int compare(AreaItem lhs, AreaItem rhs) {
                        return (lhs.getName().substring(0, 1).toUpperCase()).compareTo(rhs.getName().substring(0, 1).toUpperCase());
                    }
                });

                // Each CountryCodes entry is comma-separated: its first field is matched against
                // each item's telephone code, and on a match the second field becomes that item's
                // Android name.
                String[] codes = context.getResources().getStringArray(R.array.CountryCodes);
                for (int j = 0; j < codes.length; j++){
                    String[] codeSplit = codes[j].split(",");
                    for (int k = 0; k < areas.size(); k++){
                        AreaItem item = areas.get(k);
                        if (item.getTelephoneCode().equals(codeSplit[0])){
                            item.setAndroidName(codeSplit[1]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Repeats the constructor's loading steps only when the cached list is empty, for example
         * after a failed first fetch or a clear(); otherwise returns the cached list itself, not a
         * copy.
         */
        public List<AreaItem> getAreas(Context context){
            if(areas != null && areas.size() == 0){
                try {
                    List<AreaInfo> areaIfs = VideoGoApi.getInstance().getAreaList();
                    if (areaIfs != null)
                        for (int i = 0; i<areaIfs.size(); i++){
                            AreaInfo areaIf = areaIfs.get(i);
                            AreaItem areaItem = new AreaItem();
                            if (areaIf != null) {
                                areaItem.setId(areaIf.areaId);
                                areaItem.setName(areaIf.areaName);
                                areaItem.setTelephoneCode(String.valueOf(areaIf.telephoneCode));
                            }
                            areas.add(areaItem);
                        }
                    Collections.sort(areas, new Comparator<AreaItem>() {
                        @Override
                        public int compare(AreaItem lhs, AreaItem rhs) {
                            return (lhs.getName().substring(0, 1).toUpperCase()).compareTo(rhs.getName().substring(0, 1).toUpperCase());
                        }
                    });

                    String[] codes = context.getResources().getStringArray(R.array.CountryCodes);
                    for (int j = 0; j < codes.length; j++){
                        String[] codeSplit = codes[j].split(",");
                        for (int k = 0; k < areas.size(); k++){
                            AreaItem item = areas.get(k);
                            if (item.getTelephoneCode().equals(codeSplit[0])){
                                item.setAndroidName(codeSplit[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return areas;
        }

        /**
         * Replaces the cached list; getAreas then returns this list as given.
         */
        public void setAreas(List<AreaItem> areas) {
            this.areas = areas;
        }

        /**
         * Empties the cache so the next getAreas fetches again.
         */
        public void clear() {
            this.areas.clear();
        }
    }
}
