/*
 * Feeds a list whose rows each hold three preset tiles, plus one trailing add tile. The caller's
 * list reference is used directly: add and delete change it in place and refresh, while setting
 * the list or the selection does not refresh by itself. getView maps a row position to three list
 * indices and passes each tile to setItemUI. setItemUI decides whether the tile shows a preset,
 * the add button or nothing, and tags the tile's images with their preset. Two shared listeners
 * read those tags on tap and forward to the OnPresetClickListener. Editing mode shows delete icons
 * and hides the add tile.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.oblatix.R;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;

import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ImageViewTarget;
import unnamed.AppSettings;

/**
 * 云台控制界面预置点Adapter
 */
public class RealPlayPresetAdapter extends BaseAdapter {
    /**
     * TAG
     */
    private static final String TAG = "RealPlayPresetAdapter";

    /**
     * 最大预置点数
     */
    private static final int MAX_PRESET_NUM = 12;
    /**
     * 所有预置点
     */
    private List<DevicePreset> mDevicePresetList = null;
    /**
     * mInflater
     */
    private LayoutInflater mInflater = null;
    /**
     * Context
     */
    private Context mContext = null;
    /**
     * 点击监听
     */
    private OnPresetClickListener mOnPresetClickListener = null;
    /**
     * 是否处于删除中
     */
    private boolean mIsEditing = false;
    /**
     * 当前被选中的项
     */
    private DevicePreset mSelDevicePreset = null;
    /**
     * 每个ITEM的布局参数
     */
    private LinearLayout.LayoutParams mItemLp = null;

    /**
     * Shared default drawable shown on each preset tile until its picture loads. It stays in place
     * when the preset has no picture URL.
     */
    private Drawable mBgImage = null;

    /**
     * Drawable request builder bound to the context and reused as the starting point for each
     * tile's picture load.
     */
    private RequestBuilder<Drawable> mRequestBuilder;

    /**
     * 构造函数
     *
     * @param context context
     */
    public RealPlayPresetAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mRequestBuilder = Glide.with(context).asDrawable();

        // The width is used only to derive the tile height at a 0.5625 ratio. For example, a
        // 1080-pixel screen gives 360 and then 202 after truncation. The actual width comes from
        // wrap content with weight 1, so the three tiles in a row share the space.
        int width = AppSettings.getInstance().screenWidth / 3;
        int height = (int) (width * 0.5625f);
        mItemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        mItemLp.weight = 1;

        mBgImage = mContext.getResources().getDrawable(R.drawable.bg_img);
    }

    /**
     * 设置预置点列表
     *
     * @param devicePresetList DevicePreset
     */
    public void setDevicePresetList(List<DevicePreset> devicePresetList) {
        // Stores the reference, not a copy. No refresh happens here, so the caller must trigger
        // one after setting the list.
        mDevicePresetList = devicePresetList;
    }

    /**
     * 设置被选中的预置点
     *
     * @param selDevicePreset DevicePreset
     */
    public void setSelDevicePreset(DevicePreset selDevicePreset) {
        // The selection is matched by reference in setItemUI, and no refresh happens here.
        mSelDevicePreset = selDevicePreset;
    }

    /**
     * 设置点击事件监听
     *
     * @param onPresetClickListener OnPresetClickListener
     */
    public void setOnPresetClickListener(OnPresetClickListener onPresetClickListener) {
        mOnPresetClickListener = onPresetClickListener;
    }

    /**
     * 是否处于删除状态
     *
     * @param isEditing isEditing
     */
    public void setIsEditing(boolean isEditing) {
        mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    /**
     * 删除预置点
     *
     * @param devicePreset 需要被删除的预置点
     */
    public void deleteDevicePreset(DevicePreset devicePreset) {
        if (null == mDevicePresetList || null == devicePreset) {
            return;
        }

        mDevicePresetList.remove(devicePreset);
        // Deleting also leaves editing mode, so the delete icons disappear in the same refresh.
        mIsEditing = false;
        notifyDataSetChanged();
    }

    /**
     * 添加预置点
     *
     * @param devicePreset 需要被添加的预置点
     */
    public void addDevicePreset(DevicePreset devicePreset) {
        if (null == mDevicePresetList || null == devicePreset) {
            return;
        }

        // No size limit is applied here; the cap is checked only when the add tile is tapped.
        mDevicePresetList.add(devicePreset);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != mDevicePresetList) {
            // 需要展示一个多余的+号项
            int num = mDevicePresetList.size() + 1;

            // Adds one slot for the add tile, then rounds up to rows of three. For example, 5
            // presets give 6 slots and 2 rows. 6 presets give 7 slots and 3 rows, with the last
            // row holding only the add tile.
            count = num / 3 + (num % 3 > 0 ? 1 : 0);
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing item or stable id; each tile carries its preset as a view tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        DevicePreset devicePreset1 = null;
        DevicePreset devicePreset2 = null;
        DevicePreset devicePreset3 = null;

        ViewHolder viewHolder;

        // Row views are recycled, so setItemUI below resets every tile on each bind, not only on
        // inflation.
        if (null == contentView) {
            viewHolder = new ViewHolder();
            contentView = mInflater.inflate(R.layout.quickly_locate_items, parent, false);
            viewHolder.presetRl1 = (RelativeLayout) contentView.findViewById(R.id.quickly_locate_layout1);
            viewHolder.presetRl2 = (RelativeLayout) contentView.findViewById(R.id.quickly_locate_layout2);
            viewHolder.presetRl3 = (RelativeLayout) contentView.findViewById(R.id.quickly_locate_layout3);

            viewHolder.presetRl1.setLayoutParams(mItemLp);
            viewHolder.presetRl2.setLayoutParams(mItemLp);
            viewHolder.presetRl3.setLayoutParams(mItemLp);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        if (null != mDevicePresetList) {
            // Row n covers list indices 3n to 3n+2; any index past the end leaves that preset
            // null.
            int currentItemPos1 = (position * 3);
            int currentItemPos2 = (position * 3 + 1);
            int currentItemPos3 = (position * 3 + 2);

            if (currentItemPos1 < mDevicePresetList.size()) {
                devicePreset1 = mDevicePresetList.get(currentItemPos1);
            }

            if (currentItemPos2 < mDevicePresetList.size()) {
                devicePreset2 = mDevicePresetList.get(currentItemPos2);
            }

            if (currentItemPos3 < mDevicePresetList.size()) {
                devicePreset3 = mDevicePresetList.get(currentItemPos3);
            }
        }

        // item1没有预置点时展示添加项，此时add为true
        boolean add = false;
        // Only the first empty tile in a row becomes the add tile; the tiles after it get add
        // false and are hidden. Example with 4 presets: row 1 covers indices 3, 4 and 5, so tile 1
        // shows preset 3, tile 2 is the add tile and tile 3 is hidden. Empty slots occur only past
        // the list end, so the whole list shows exactly one add tile.
        add = (null == devicePreset1);
        setItemUI(viewHolder.presetRl1, devicePreset1, add);

        if (!add) {
            // item1未展示添加项，item2没有预置点时展示添加项
            add = add || (null == devicePreset2);
            setItemUI(viewHolder.presetRl2, devicePreset2, add);
        } else {
            setItemUI(viewHolder.presetRl2, devicePreset2, false);
        }

        if (!add) {
            // item1 和 item2都未展示添加项，item3没有预置点时展示添加项
            add = add || (null == devicePreset3);
            setItemUI(viewHolder.presetRl3, devicePreset3, add);
        } else {
            setItemUI(viewHolder.presetRl3, devicePreset3, false);
        }

        return contentView;
    }

    /**
     * 设置预置点子项的UI
     *
     * @param parent       parent
     * @param devicePreset devicePreset
     * @param add          add
     */
    private void setItemUI(RelativeLayout parent, DevicePreset devicePreset, boolean add) {
        // Visibility and selection are reset first because a recycled tile may have been hidden or
        // selected.
        parent.setVisibility(View.VISIBLE);

        ImageView deleteImage = (ImageView) parent.findViewById(R.id.quickly_location_del_iv);
        // The tag is the preset, or null for add and hidden tiles. The click listener relies on
        // null meaning the add tile.
        deleteImage.setTag(devicePreset);
        if (mIsEditing) {
            deleteImage.setOnClickListener(mOnClickListener);
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            deleteImage.setVisibility(View.INVISIBLE);
        }

        TextView nameText = (TextView) parent.findViewById(R.id.quickly_location_tv);
        nameText.setVisibility(View.VISIBLE);

        ImageView picImage = (ImageView) parent.findViewById(R.id.quickly_location_iv);
        picImage.setTag(devicePreset);
        if (null == devicePreset) {
            parent.setSelected(false);
            if (add) {
                // 处于编辑状态时不展示添加项
                if (mIsEditing) {
                    parent.setVisibility(View.INVISIBLE);
                } else {
                    deleteImage.setVisibility(View.INVISIBLE);
                    nameText.setVisibility(View.INVISIBLE);
                    // Clearing cancels any Glide load still pending from the tile's previous
                    // preset, so that load cannot later overwrite the add image.
                    Glide.with(mContext).clear(picImage);
                    picImage.setImageResource(R.drawable.add_image);
                    picImage.setOnClickListener(mOnClickListener);
                    picImage.setOnLongClickListener(mOnLongClickListener);
                }
            } else {
                // 不展示添加项时则不展示该项
                parent.setVisibility(View.INVISIBLE);
            }
        } else {
            // 设置被选中ICON
            if (mSelDevicePreset == devicePreset) {
                // Compared by reference, so only the very object passed to setSelDevicePreset is
                // marked selected, not an equal copy.
                parent.setSelected(true);
            } else {
                parent.setSelected(false);
            }
            nameText.setText(devicePreset.getName());
            picImage.setOnClickListener(mOnClickListener);
            picImage.setOnLongClickListener(mOnLongClickListener);

            // 先展示默认图片，有图片地址时再加载
            Glide.with(mContext).clear(picImage);
            // The default picture goes in first so a recycled tile never shows the previous
            // preset's image while the new one loads or when there is no URL.
            picImage.setImageDrawable(mBgImage);
            String picUrl = devicePreset.getPicUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                mRequestBuilder.load(picUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource,
                                                           Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Makes the picture view visible once loaded. Returning false then
                                // lets Glide place the drawable into the view.
                                if (null != target
                                        && target instanceof ImageViewTarget) {
                                    ImageView imageView = (ImageView) ((ImageViewTarget) target).getView();
                                    imageView.setVisibility(View.VISIBLE);
                                }

                                return false;
                            }
                        })
                        .into(picImage);
            }
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        /**
         * RelativeLayout
         */
        public RelativeLayout presetRl1;
        /**
         * RelativeLayout
         */
        public RelativeLayout presetRl2;
        /**
         * RelativeLayout
         */
        public RelativeLayout presetRl3;
    }

    /**
     * 点击监听
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tile images share this listener and are told apart by view id.
            switch (v.getId()) {
                case R.id.quickly_location_iv: {
                    if (null != mOnPresetClickListener) {
                        DevicePreset devicePreset = (DevicePreset) v.getTag();
                        // 添加项?
                        if (null != devicePreset) {
                            mOnPresetClickListener.onItemClick(devicePreset);
                        } else {
                            // Tapping add with 12 or more presets shows a limit toast instead of
                            // calling onAddClick.
                            if (mDevicePresetList.size() >= MAX_PRESET_NUM) {
                                Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
                            } else {
                                mOnPresetClickListener.onAddClick();
                            }
                        }
                    }
                    break;
                }

                case R.id.quickly_location_del_iv: {
                    // The stat event is recorded even when no listener is set.
                    HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning_delete);
                    if (null != mOnPresetClickListener) {
                        DevicePreset devicePreset = (DevicePreset) v.getTag();
                        mOnPresetClickListener.onDeleteClick(devicePreset);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    // 长按监听
    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press on any preset or add tile triggers the same callback with no preset
            // argument. Returning true consumes the press, so no click follows.
            if (null != mOnPresetClickListener) {
                mOnPresetClickListener.onLongClick();
            }
            return true;
        }
    };

    /**
     * Callbacks for tile taps: a preset tap, an add tap under the limit, a delete-icon tap in
     * editing mode, and a long press.
     */
    public interface OnPresetClickListener {
        void onItemClick(DevicePreset devicePreset);

        void onAddClick();

        void onDeleteClick(DevicePreset devicePreset);

        void onLongClick();
    }

}
