/*
 * Loads emoji bitmaps and their descriptors once into a process-wide singleton, pairs them by
 * position, and serves them by page through getEmojiPage or by key through emojisMap. The context
 * given to the first getInstance call is kept for the instance's lifetime and later contexts are
 * ignored. The nested EmojiSpan draws one bitmap inside text at a fixed size, falling back to the
 * drawable's own size.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.LruCache;

import com.videogo.emoji.EmojiMapBitmapDes;
import com.videogo.emoji.EmojiUtils;
import com.videogo.util.BitmapLruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EmojiManager {
    private static EmojiManager instance = null;
    private static final LruCache<String, Bitmap> bitmapCache = new BitmapLruCache<>();
    public Context context = null;
    private AssetManager assetMgr = null;
    private List<Bitmap> bitmaps = null;
    private List<EmojiMapBitmapDes> emojis = null;
    public HashMap<String, EmojiMapBitmapDes> emojisMap = null;

    private EmojiManager(Context context) {
        this.context = context;
        this.assetMgr = context.getAssets();
        if (this.bitmaps == null || this.bitmaps.size() <= 0) {
            this.bitmaps = EmojiUtils.a();
        }
        if (this.emojis == null || this.bitmaps.size() <= 0) {
            this.emojis = EmojiUtils.a(context);
        }
        // The pairing below needs both lists to exist and to have the same length; if either is
        // null or the lengths differ, emojisMap stays null.
        if (!(this.emojis == null || this.bitmaps == null || this.bitmaps.size() != this.emojis.size())) {
            this.emojisMap = new HashMap<>();
            for (int i = 0; i < this.emojis.size(); i++) {
                // Position i of the bitmap list belongs to position i of the descriptor list; the
                // map is keyed by field b, so a later descriptor with the same key replaces an
                // earlier one.
                this.emojis.get(i).e = this.bitmaps.get(i);
                this.emojisMap.put(this.emojis.get(i).b, this.emojis.get(i));
            }
        }
    }

    public static EmojiManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new EmojiManager(mContext);
        }
        return instance;
    }

    public final List<EmojiMapBitmapDes> getEmojiPage(int i, int i2) {
        List<EmojiMapBitmapDes> arrayList = new ArrayList<>(i2);
        // Returns up to i2 items starting at index i and stops at the list end; with 30 emojis,
        // (20, 20) yields indices 20 to 29, and a start of 30 or more yields an empty list.
        for (int i3 = i; i3 < i + i2 && i3 < this.emojis.size(); i3++) {
            arrayList.add(this.emojis.get(i3));
        }
        return arrayList;
    }

    public final class EmojiSpan extends ImageSpan {
        private int height;
        private int width;

        public EmojiSpan(Context context, Bitmap bitmap, int width, int height) {
            super(context, bitmap);
            this.width = width;
            this.height = height;
        }

        @Override
        public final Drawable getDrawable() {
            Drawable drawable = super.getDrawable();
            if (drawable != null) {
                // A size of 0 means use the drawable's own size; once filled in it is stored in
                // the field, so later calls reuse it.
                if (this.width == 0) {
                    this.width = drawable.getIntrinsicWidth();
                }
                if (this.height == 0) {
                    this.height = drawable.getIntrinsicHeight();
                }
                drawable.setBounds(0, 0, this.width, this.height);
            }
            return drawable;
        }
    }
}
