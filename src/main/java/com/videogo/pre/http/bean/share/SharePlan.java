/*
 * Parcelable bean for a sharing schedule. It holds a weekDay number and a list of TimePlan
 * entries, each with beginTime and endTime strings. Alias annotations name keys identical to the
 * field names. Writing to a Parcel and reading back through CREATOR rebuilds the nested list with
 * TimePlan.CREATOR, so both classes must keep their write order and read order in step.
 */
package com.videogo.pre.http.bean.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.Alias;

@Alias
public class SharePlan implements Parcelable {

    /**
     * Stored as a plain int; no range is checked here.
     */
    @Alias(value = "weekDay") public int weekDay;
    @Alias(value = "timePlan") public List<TimePlan> timePlan;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written weekDay first, then timePlan. The Parcel constructor must read them
        // in that same order, or every value after the mismatch lands in the wrong field.
        dest.writeInt(this.weekDay);
        // A null list is written as a marker and read back as null by createTypedArrayList, so a
        // null timePlan survives the round trip.
        dest.writeTypedList(this.timePlan);
    }

    public SharePlan() {
    }

    protected SharePlan(Parcel in) {
        this.weekDay = in.readInt();
        this.timePlan = in.createTypedArrayList(TimePlan.CREATOR);
    }

    /**
     * Parcel and any parcelable container holding SharePlan use this to rebuild single instances
     * and typed arrays.
     */
    public static final Parcelable.Creator<SharePlan> CREATOR = new Parcelable.Creator<SharePlan>() {
        @Override
        public SharePlan createFromParcel(Parcel source) {
            return new SharePlan(source);
        }

        @Override
        public SharePlan[] newArray(int size) {
            return new SharePlan[size];
        }
    };

    @Alias
    public static class TimePlan implements Parcelable {

        @Alias(value = "beginTime") public String beginTime;
        @Alias(value = "endTime") public String endTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings are written begin then end, matching the read order in the Parcel
            // constructor. writeString and readString keep null values as null.
            dest.writeString(this.beginTime);
            dest.writeString(this.endTime);
        }

        public TimePlan() {
        }

        protected TimePlan(Parcel in) {
            this.beginTime = in.readString();
            this.endTime = in.readString();
        }

        public static final Parcelable.Creator<TimePlan> CREATOR = new Parcelable.Creator<TimePlan>() {
            @Override
            public TimePlan createFromParcel(Parcel source) {
                return new TimePlan(source);
            }

            @Override
            public TimePlan[] newArray(int size) {
                return new TimePlan[size];
            }
        };
    }


}
