/*
 * Binds an AboutDeviceInfo object to the views of the activity_about_device_info layout. The
 * constructor maps the views into fields, setAboutDeviceInfo and property notifications raise bits
 * in mDirtyFlags, and executeBindings later reads the changed getters and writes text and
 * visibility into the views. Each observed property owns one bit; 0x1 marks the whole object as
 * changed and 0x800 a full refresh. A view is therefore updated only when its property, the object
 * or everything is dirty. Four optional rows each show or hide three views together from one
 * boolean getter.
 */
package com.oblatix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;

public class ActivityAboutDeviceInfoBinding extends android.databinding.ViewDataBinding {
    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions get slots 15 to 18, after the 15 bound views in
     * slots 0 to 14, so mapBindings fills all 19 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 15);
        sViewsWithIds.put(R.id.line1, 16);
        sViewsWithIds.put(R.id.line4, 17);
        sViewsWithIds.put(R.id.line7, 18);
    }
    // views
    public final android.widget.TextView deviceIpAddress;
    public final android.widget.TextView deviceMacAddress;
    public final android.widget.TextView deviceModel;
    public final android.widget.TextView deviceOldTradeName;
    public final android.widget.TextView deviceSerialNo;
    public final android.widget.TextView deviceTradeName;
    public final android.view.View line1;
    public final android.view.View line2;
    public final android.view.View line3;
    public final android.view.View line4;
    public final android.view.View line5;
    public final android.view.View line6;
    public final android.view.View line7;
    /**
     * These bound views have no ids. They are kept only so executeBindings can set their
     * visibility, and so the constructor can clear the root's tag.
     */
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView13;
    private final android.widget.TextView mboundView4;
    public final com.videogo.widget.TitleBar titleBar;
    // variables
    private com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo mAboutDeviceInfo;

    public ActivityAboutDeviceInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields. The only one is the AboutDeviceInfo, which
        // setAboutDeviceInfo registers as field 0.
        super(bindingComponent, root, 1);
        // Array indices match the numbers in the layout's binding tags for slots 0 to 14, and the
        // values put into sViewsWithIds for slots 15 to 18.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.deviceIpAddress = (android.widget.TextView) bindings[14];
        // Clearing the tag removes the binding marker that mapBindings used to find the view.
        // line1, line4, line7 and titleBar are found by id and keep their tags.
        this.deviceIpAddress.setTag(null);
        this.deviceMacAddress = (android.widget.TextView) bindings[11];
        this.deviceMacAddress.setTag(null);
        this.deviceModel = (android.widget.TextView) bindings[7];
        this.deviceModel.setTag(null);
        this.deviceOldTradeName = (android.widget.TextView) bindings[5];
        this.deviceOldTradeName.setTag(null);
        this.deviceSerialNo = (android.widget.TextView) bindings[8];
        this.deviceSerialNo.setTag(null);
        this.deviceTradeName = (android.widget.TextView) bindings[2];
        this.deviceTradeName.setTag(null);
        this.line1 = (android.view.View) bindings[16];
        this.line2 = (android.view.View) bindings[3];
        this.line2.setTag(null);
        this.line3 = (android.view.View) bindings[6];
        this.line3.setTag(null);
        this.line4 = (android.view.View) bindings[17];
        this.line5 = (android.view.View) bindings[9];
        this.line5.setTag(null);
        this.line6 = (android.view.View) bindings[12];
        this.line6.setTag(null);
        this.line7 = (android.view.View) bindings[18];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.titleBar = (com.videogo.widget.TitleBar) bindings[15];
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x800 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because every mask tested in executeBindings
                // includes 0x800, so this one bit refreshes every bound view.
                mDirtyFlags = 0x800L;
        }
        // Asks the framework to schedule a pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings copies the flags and clears
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is this binding's id for aboutDeviceInfo. Any other id returns false, so the caller
        // learns the layout has no such variable; an object of the wrong type for id 1 fails in
        // the cast.
        switch(variableId) {
            case 1 :
                setAboutDeviceInfo((com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAboutDeviceInfo(com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo aboutDeviceInfo) {
        // Registers the new object as local field 0, moving the listener from any object set
        // before. Its property notifications then reach onFieldChange.
        updateRegistration(0, aboutDeviceInfo);
        this.mAboutDeviceInfo = aboutDeviceInfo;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new object rereads every
            // property.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo getAboutDeviceInfo() {
        return mAboutDeviceInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. Notifications for any other field return false and cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAboutDeviceInfo((com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo) object, fieldId);
        }
        return false;
    }
    // Marks the dirty flag that belongs to the changed property of the device info
    private boolean onChangeAboutDeviceInfo(com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo AboutDeviceInfo, int fieldId) {
        // fieldId 0 means all properties changed and maps to 0x1, the same bit as a new object.
        // The others map as follows: 10 to 0x2, 6 to 0x4, 12 to 0x8, 5 to 0x10, 7 to 0x20, 2 to
        // 0x40, 9 to 0x80, 4 to 0x100, 11 to 0x200 and 3 to 0x400. Each bit matches the getter
        // read under that bit in executeBindings.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        // Ids with no bit, such as 1 or 8, return false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local keeps its default only when its bit is clean. Each value is written to a view
        // only under the same mask it was computed under, so a default that was never computed
        // never reaches a view.
        boolean isShowDeviceMac = false;
        int deviceTradeNameVisibility = 0;
        java.lang.String deviceId = null;
        com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo aboutDeviceInfo = mAboutDeviceInfo;
        boolean isShowDeviceTradeName = false;
        java.lang.String deviceTradeName = null;
        int deviceMacVisibility = 0;
        java.lang.String deviceOldTradeName = null;
        java.lang.String fullModel = null;
        int deviceIpVisibility = 0;
        java.lang.String deviceMacAddress = null;
        boolean showDeviceOldTradeName = false;
        int deviceOldTradeNameVisibility = 0;
        java.lang.String deviceIp = null;
        boolean showDeviceIp = false;

        // 0xfff covers every bit that invalidateAll, setAboutDeviceInfo and
        // onChangeAboutDeviceInfo can raise. With none of them set, no getter is called.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Each mask is 0x800 for a full refresh, plus 0x1 for a changed object, plus the
                // property's own bit; here that is 0x4, for the trade name.
                if ((dirtyFlags & 0x805L) != 0) {

                        // A null object leaves the text null here. In the visibility blocks it
                        // leaves the show flag false, so that row is hidden.
                        if(aboutDeviceInfo != null) {
                            // read aboutDeviceInfo.DeviceTradeName
                            deviceTradeName = aboutDeviceInfo.getDeviceTradeName();
                        }
                }
                if ((dirtyFlags & 0x821L) != 0) {

                        if(aboutDeviceInfo != null) {
                            // read aboutDeviceInfo.FullModel
                            fullModel = aboutDeviceInfo.getFullModel();
                        }
                }
                // 0x200 is the IP show flag. A false or null object gives GONE rather than
                // INVISIBLE, so the hidden row takes no space.
                if ((dirtyFlags & 0xa01L) != 0) {
                    if(aboutDeviceInfo != null) {
                        // read aboutDeviceInfo.ShowDeviceIp
                        showDeviceIp = aboutDeviceInfo.isShowDeviceIp();
                    }
                    if((dirtyFlags & 0xa01L) != 0) {
                        if(showDeviceIp) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                        // showDeviceIp ? View.VISIBLE : View.GONE
                        deviceIpVisibility = ((showDeviceIp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x8 is the old-trade-name show flag, handled the same way as the IP flag.
                if ((dirtyFlags & 0x809L) != 0) {

                    if(aboutDeviceInfo != null) {
                        // read aboutDeviceInfo.ShowDeviceOldTradeName
                        showDeviceOldTradeName = aboutDeviceInfo.isShowDeviceOldTradeName();
                    }
                    if((dirtyFlags & 0x809L) != 0) {
                        if(showDeviceOldTradeName) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // showDeviceOldTradeName ? View.VISIBLE : View.GONE
                        deviceOldTradeNameVisibility = ((showDeviceOldTradeName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0xc01L) != 0) {

                        if(aboutDeviceInfo != null) {
                            // read aboutDeviceInfo.DeviceIp
                            deviceIp = aboutDeviceInfo.getDeviceIp();
                        }
                }
                // 0x80 is the MAC show flag, handled the same way as the IP flag.
                if ((dirtyFlags & 0x881L) != 0) {
                    if(aboutDeviceInfo != null) {
                        // read aboutDeviceInfo.IsShowDeviceMac
                        isShowDeviceMac = aboutDeviceInfo.getIsShowDeviceMac();
                    }
                    if((dirtyFlags & 0x881L) != 0) {
                        if(isShowDeviceMac) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // isShowDeviceMac ? View.VISIBLE : View.GONE
                        deviceMacVisibility = ((isShowDeviceMac) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x841L) != 0) {

                        if(aboutDeviceInfo != null) {
                            // read aboutDeviceInfo.DeviceId
                            deviceId = aboutDeviceInfo.getDeviceId();
                        }
                }
                if ((dirtyFlags & 0x811L) != 0) {

                        if(aboutDeviceInfo != null) {
                            // read aboutDeviceInfo.DeviceOldTradeName
                            deviceOldTradeName = aboutDeviceInfo.getDeviceOldTradeName();
                        }
                }
                // 0x2 is the trade-name show flag, handled the same way as the IP flag.
                if ((dirtyFlags & 0x803L) != 0) {
                    if(aboutDeviceInfo != null) {
                        // read aboutDeviceInfo.IsShowDeviceTradeName
                        isShowDeviceTradeName = aboutDeviceInfo.getIsShowDeviceTradeName();
                    }
                    if((dirtyFlags & 0x803L) != 0) {
                        if(isShowDeviceTradeName) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                        // isShowDeviceTradeName ? View.VISIBLE : View.GONE
                        deviceTradeNameVisibility = ((isShowDeviceTradeName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x901L) != 0) {

                        if(aboutDeviceInfo != null) {
                            // read aboutDeviceInfo.DeviceMacAddress
                            deviceMacAddress = aboutDeviceInfo.getDeviceMacAddress();
                        }
                }
        }

        // Example: a notification for field 3 sets 0x400. Since 0x400 & 0xc01 is nonzero, the IP
        // text is reread and set. Since 0x400 & 0xa01 is zero, the IP row's visibility is left as
        // it was.
        if ((dirtyFlags & 0xc01L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceIpAddress, deviceIp);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            // One flag drives three views as a group: the IP text, line6 and mboundView13.
            this.deviceIpAddress.setVisibility(deviceIpVisibility);
            this.line6.setVisibility(deviceIpVisibility);
            this.mboundView13.setVisibility(deviceIpVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceMacAddress, deviceMacAddress);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            // The MAC text, line5 and mboundView10 are shown or hidden together.
            this.deviceMacAddress.setVisibility(deviceMacVisibility);
            this.line5.setVisibility(deviceMacVisibility);
            this.mboundView10.setVisibility(deviceMacVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceModel, fullModel);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceOldTradeName, deviceOldTradeName);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            // The old trade name text, line3 and mboundView4 are shown or hidden together.
            this.deviceOldTradeName.setVisibility(deviceOldTradeNameVisibility);
            this.line3.setVisibility(deviceOldTradeNameVisibility);
            this.mboundView4.setVisibility(deviceOldTradeNameVisibility);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            // The deviceSerialNo view shows the value of getDeviceId, under bit 0x40.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceSerialNo, deviceId);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceTradeName, deviceTradeName);
        }
        if ((dirtyFlags & 0x803L) != 0) {

            // The trade name text, line2 and mboundView1 are shown or hidden together.
            this.deviceTradeName.setVisibility(deviceTradeNameVisibility);
            this.line2.setVisibility(deviceTradeNameVisibility);
            this.mboundView1.setVisibility(deviceTradeNameVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default binding component; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    public static ActivityAboutDeviceInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAboutDeviceInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates its binding. The cast relies on that
        // layout mapping to this class.
        return (ActivityAboutDeviceInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_about_device_info,
                root, attachToRoot, bindingComponent);
    }

    public static ActivityAboutDeviceInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAboutDeviceInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent means the root's layout params from the XML are not applied.
        // The new view is then bound directly.
        return bind(inflater.inflate(R.layout.activity_about_device_info, null, false), bindingComponent);
    }

    public static ActivityAboutDeviceInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAboutDeviceInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind accepts only a view carrying the root tag that data binding gives this layout. Any
        // other view throws a RuntimeException that reports the tag it found.
        if (!"layout/activity_about_device_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutDeviceInfoBinding(bindingComponent, view);
    }
}
