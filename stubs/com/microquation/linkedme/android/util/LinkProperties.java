// Stand-in for LinkedME's LinkProperties (library not served here): the parcelable properties of
// an opened deep link (channel, control parameters, link, new-install flag) carried in an intent.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LinkProperties implements Parcelable {

    private String channel;
    private HashMap<String, String> controlParams = new HashMap<>();
    private String lmLink;
    private boolean lmNewUser;

    protected LinkProperties(Parcel in) {
        channel = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        lmLink = in.readString();
        lmNewUser = in.readInt() != 0;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeInt(controlParams.size());
        for (Map.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };

    @Override
    public String toString() {
        return "LinkProperties{channel=" + channel + ", controlParams=" + controlParams
                + ", lmLink=" + lmLink + ", lmNewUser=" + lmNewUser + "}";
    }
}
