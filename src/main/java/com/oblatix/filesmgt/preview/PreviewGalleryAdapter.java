/*
 * Supplies the pages of a Gallery-based preview over a list of Image entries, reusing one
 * ViewHolder per recycled page. Once setScreenWidthHeight has given both sizes, each page is sized
 * to the screen minus the status bar. A page loads the full file, or the thumbnail for type 1. It
 * hides its picture or play button when its position matches one set through setInvisiblePosition.
 */
package com.oblatix.filesmgt.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.videogo.filesmgt.Image;

import java.io.File;
import java.util.List;

/**
 * The pages of the picture preview: a picture shows the file itself, a video its thumbnail with a
 * play button. While a video plays on a page its picture is hidden (invisible position), and
 * the play button too unless it is paused (pause-invisible position).
 */
public class PreviewGalleryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Image> mImages;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private View.OnClickListener mPlayClickListener;
    /**
     * -1 matches no position, so by default every picture shows, and so does every video's play
     * button.
     */
    private int mInvisiblePosition = -1;
    private int mPauseInvisiblePosition = -1;

    /** The views of one page. */
    public static class ViewHolder {
        public ImageView imageview;
        public View playButton;
    }

    public PreviewGalleryAdapter(Context context, List<Image> images) {
        mContext = context;
        mImages = images;
    }

    public void setScreenWidthHeight(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
    }

    public void setPlayClickListener(View.OnClickListener listener) {
        mPlayClickListener = listener;
    }

    public void setInvisiblePosition(int invisiblePosition, int pauseInvisiblePosition) {
        mInvisiblePosition = invisiblePosition;
        mPauseInvisiblePosition = pauseInvisiblePosition;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Image getItem(int position) {
        // A position outside the list returns null instead of throwing.
        return position >= 0 && position < getCount() ? mImages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.image_detail_gallery_item, parent, false);
            holder = new ViewHolder();
            holder.imageview = (ImageView) convertView.findViewById(R.id.gallery_image);
            holder.playButton = convertView.findViewById(R.id.gallery_play_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both sizes start at 0, so until they are set each page keeps the layout params the
        // gallery gives it.
        if (mScreenWidth > 0 && mScreenHeight > 0) {
            // the gallery lays out only children with its own LayoutParams
            convertView.setLayoutParams(new android.widget.Gallery.LayoutParams(mScreenWidth, mScreenHeight - mStatusBarHeight));
        }
        Image image = getItem(position);
        boolean video = image.type == 1;
        // Videos load their thumbPath and pictures load their filePath, so the picture is the
        // image itself or, for a video, its still frame.
        Glide.with(mContext).load(new File(video ? image.thumbPath : image.filePath)).into(holder.imageview);
        holder.imageview.setVisibility(position == mInvisiblePosition ? View.GONE : View.VISIBLE);
        // The play button shows only for type 1, and only when the page is not the pause-invisible
        // position. For example, setInvisiblePosition(2, 2) hides both the picture and the button
        // on page 2, while (2, -1) hides the picture but keeps the button.
        holder.playButton.setVisibility(video && position != mPauseInvisiblePosition ? View.VISIBLE : View.GONE);
        holder.playButton.setOnClickListener(mPlayClickListener);
        return convertView;
    }
}
