package com.videogo.filesmgt;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture (type 0) or video (type 1) of my files, as the pictures screen lists it and hands it
 * to the detail screen in a Parcel. Content names the rows of ImageProvider.
 */
public class Image implements Parcelable {

    public String filePath;
    public String name;
    public String thumbPath;
    public int type;
    public String folderName;
    public boolean downloading;

    public Image() {
    }

    protected Image(Parcel in) {
        filePath = in.readString();
        name = in.readString();
        thumbPath = in.readString();
        type = in.readInt();
        folderName = in.readString();
        downloading = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(name);
        dest.writeString(thumbPath);
        dest.writeInt(type);
        dest.writeString(folderName);
        dest.writeInt(downloading ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * The rows of ImageProvider: imagesUri has one row per file (_id, type, filePath, thumbPath,
     * folderName, createdTime, deviceSerial, cameraId, channelNo, fileId, downloadComplete);
     * foldersUri lists each folderName once.
     */
    public static final class Content {
        public static final String AUTHORITY = "com.oblatix.filesmgt.images";
        public static final Uri imagesUri = Uri.parse("content://" + AUTHORITY + "/images");
        public static final Uri foldersUri = Uri.parse("content://" + AUTHORITY + "/folders");

        private Content() {
        }
    }
}
