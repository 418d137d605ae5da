/*
 * Builds one list row per folder item: the folder's name, then its images in horizontal lines of
 * three cells, rebuilt from scratch on every bind. Each cell loads its thumbnail file through
 * Glide into a custom target and shows a video icon for type 1. When an image is flagged as
 * downloading and DownloadHelper still holds an unfinished task for its file path, the cell also
 * shows a progress, waiting or failed overlay. Thumbnail clicks go to the one image listener;
 * clicks on the overlay or its retry icon go to the download listener with the task found at bind
 * time.
 */
package com.oblatix.filesmgt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblatix.R;
import com.videogo.filesmgt.Image;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadHelper;
import unnamed.DownloadTask;

/**
 * The folders of my files, one row each: the day and its pictures/videos three to a line. Each
 * thumbnail carries its thumbPath as tag (the click hands it on); a file still downloading shows
 * its progress in a cell tagged with the filePath, whose row view has the list position as id.
 */
public class ListViewAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Never null once setList has run, since setList puts an empty list in place of null. getList
     * returns this same instance, so a caller's edits to it appear at the next redraw.
     */
    private List<ImagesManagerActivity.Item> mList = new ArrayList<>();
    private View.OnClickListener mOnImageClickListener;
    private OnDownloadItemClickListener mOnDownloadItemClickListener;

    /** The user's choices on a download cell. */
    public interface OnDownloadItemClickListener {
        void onRetry(DownloadTask bean);

        void onClick(DownloadTask bean, Image image, ImagesManagerActivity.Item item);
    }

    public ListViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<ImagesManagerActivity.Item> getList() {
        return mList;
    }

    public void setList(List<ImagesManagerActivity.Item> list) {
        // A null argument becomes an empty list, so getCount and getItem can index the list
        // without null checks.
        mList = list != null ? list : new ArrayList<ImagesManagerActivity.Item>();
    }

    public void clear() {
        // Swaps in a new list instead of emptying the current one, so a list passed to setList or
        // returned by getList keeps its items.
        mList = new ArrayList<>();
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        mOnImageClickListener = listener;
    }

    public void setOnDownloadItemClickListener(OnDownloadItemClickListener listener) {
        mOnDownloadItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ImagesManagerActivity.Item getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : mInflater.inflate(R.layout.images_manager_item, parent, false);
        // A recycled row can move to another position, so its id is set again on every bind; this
        // keeps a row findable by its current list position.
        row.setId(position);
        // The heading is the first image's folderName when there is one; an empty folder, or a
        // first image without a folderName, shows the item's mName.
        final ImagesManagerActivity.Item item = getItem(position);
        ((TextView) row.findViewById(R.id.folder_name)).setText(
                item.mImageList.isEmpty() || item.mImageList.get(0).folderName == null
                        ? item.mName : item.mImageList.get(0).folderName);
        LinearLayout lines = (LinearLayout) row.findViewById(R.id.images_layout);
        // A recycled row still holds the cells of the folder it showed before, so they are removed
        // before the new folder's cells are built.
        lines.removeAllViews();
        LinearLayout line = null;
        for (int i = 0; i < item.mImageList.size(); i++) {
            // A new horizontal line starts at every index divisible by three. For 7 images, lines
            // start at i = 0, 3 and 6, giving 3 + 3 + 1 cells. Because i starts at 0, line is
            // always set before its first use.
            if (i % COLUMNS == 0) {
                line = new LinearLayout(mContext);
                line.setOrientation(LinearLayout.HORIZONTAL);
                lines.addView(line);
            }
            // The cell is inflated against the line so its layout params fit a LinearLayout, but
            // it is not attached here; it is added explicitly below.
            View cell = mInflater.inflate(R.layout.images_manager_image_item, line, false);
            bindCell(cell, item.mImageList.get(i), item);
            line.addView(cell);
        }
        return row;
    }

    private void bindCell(View cell, final Image image, final ImagesManagerActivity.Item item) {
        ImageView imageView = (ImageView) cell.findViewById(R.id.image);
        // the plain tag carries the thumbPath for the click, so Glide keeps its request elsewhere
        imageView.setTag(image.thumbPath);
        imageView.setOnClickListener(mOnImageClickListener);
        // Each callback only places a drawable: the placeholder when the request is cleared, the
        // error drawable on failure, and the loaded drawable on success.
        Glide.with(mContext).load(new File(image.thumbPath)).into(new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }
        });
        cell.findViewById(R.id.video_icon).setVisibility(image.type == 1 ? View.VISIBLE : View.GONE);

        View download = cell.findViewById(R.id.download_layout);
        download.setTag(image.filePath);
        // The task is looked up only for images flagged as downloading; for any other image it
        // stays null and the overlay is hidden.
        final DownloadTask task = image.downloading
                ? DownloadHelper.getInstance().findTaskByPath(image.filePath) : null;
        if (task == null || task.state == 3) { // none, or finished (CloudDownloader: 3)
            download.setVisibility(View.GONE);
            return;
        }
        download.setVisibility(View.VISIBLE);
        RoundProgressBar progressBar = (RoundProgressBar) download.findViewById(R.id.pbRound1);
        TextView info = (TextView) download.findViewById(R.id.tvDownloadInfo1);
        View retry = download.findViewById(R.id.imgRetry1);
        // The code treats state 6 as failed: the retry icon replaces the progress ring, and the
        // failed text is shown.
        boolean failed = task.state == 6;
        retry.setVisibility(failed ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(failed ? View.GONE : View.VISIBLE);
        // Progress is a percentage of the cloud file's size: for 512 of 2048 bytes it is 512 *
        // 100f / 2048 = 25. With no cloud file or a size of 0 it is 0, which avoids dividing by
        // zero.
        progressBar.setProgress(task.cloudFile == null || task.cloudFile.getFileSize() == 0 ? 0
                : (int) (task.downloadOffset * 100f / task.cloudFile.getFileSize()));
        // The text is chosen in order: failed first, then state 1 as downloading; any other
        // unfinished state shows as waiting.
        info.setText(failed ? R.string.dowload_failed : task.state == 1 ? R.string.dowloading
                : R.string.wait_to_download);
        // Both listeners capture the task, image and item from this bind. A later bind of the same
        // cell replaces the listeners with new ones.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDownloadItemClickListener != null) {
                    mOnDownloadItemClickListener.onRetry(task);
                }
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDownloadItemClickListener != null) {
                    mOnDownloadItemClickListener.onClick(task, image, item);
                }
            }
        });
    }
}
