/*
 * Parses a list of end-user records, one per child node in order. Each record reads its
 * description, id, user type, creation date and status from node values. Optional "Attributes" and
 * "AttributesRejected" children are turned into arrays of name/value pairs and name/reason pairs.
 * Records offer a case-insensitive attribute lookup with a fallback and a check for status 4. Both
 * levels round-trip through a Parcel in matching read and write order.
 */
package com.renrino.phoner.numberPurchase.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.AttributeRejected;
import com.renrino.phonerengine.PhonerObject;

public class GetEndUserInfosResponse implements Parcelable {

    public GetEndUserInfosResponse(PhonerObject obj) {
        // The array is sized to the child count, so an empty node gives a zero-length array.
        endUserInfos = new EndUserInfo[obj.getChildCount()];
        for (int i = 0; i < obj.getChildCount(); ++i) {
            endUserInfos[i] = new EndUserInfo(obj.getChildAt(i));
        }
    }

    public EndUserInfo[] endUserInfos;

    protected GetEndUserInfosResponse(Parcel in) {
        this.endUserInfos = in.createTypedArray(EndUserInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.endUserInfos, flags);
    }

    public static final Creator<GetEndUserInfosResponse> CREATOR = new Creator<GetEndUserInfosResponse>() {
        @Override
        public GetEndUserInfosResponse createFromParcel(Parcel source) {
            return new GetEndUserInfosResponse(source);
        }

        @Override
        public GetEndUserInfosResponse[] newArray(int size) {
            return new GetEndUserInfosResponse[size];
        }
    };

    public static class EndUserInfo implements Parcelable {
        public String description;
        public String endUserId;
        public String userType;
        public String createDate;
        public int status;
        public Attribute[] attributes;
        public AttributeRejected[] attributesRejected;

        public EndUserInfo(PhonerObject endUserInfoNode) {
            description = endUserInfoNode.getString("description", "");
            endUserId = endUserInfoNode.getString("endUserId", "");
            userType = endUserInfoNode.getString("userType", "");
            createDate = endUserInfoNode.getString("createDate", "");
            // The status defaults to 0 when the node has no status value.
            status = endUserInfoNode.getInt("status", 0);

            // When the child is absent, attributes stays null. findAttributeOrDefault reads its
            // length, so it needs a record whose node had an "Attributes" child.
            final PhonerObject attributesNode = endUserInfoNode.findChild("Attributes");
            if (attributesNode != null) {
                attributes = new Attribute[attributesNode.getChildCount()];
                for (int i = 0; i < attributesNode.getChildCount(); ++i) {
                    final PhonerObject node = attributesNode.getChildAt(i);
                    final String nodeName = node.getString("name", "");
                    final String nodeValue = node.getString("value", "");

                    // These attributes are built from name and value only, with no description.
                    attributes[i] = new Attribute(nodeName, nodeValue);
                }
            }

            final PhonerObject attributesRejectedNode = endUserInfoNode.findChild("AttributesRejected");
            if (attributesRejectedNode != null) {
                attributesRejected = new AttributeRejected[attributesRejectedNode.getChildCount()];
                for (int i = 0; i < attributesRejectedNode.getChildCount(); ++i) {
                    final PhonerObject node = attributesRejectedNode.getChildAt(i);
                    final String nodeName = node.getString("name", "");
                    // A missing reason is read as 0.
                    final int nodeReason = node.getInt("reason", 0);

                    attributesRejected[i] = new AttributeRejected(nodeName, nodeReason);
                }
            }
        }

        /**
         * A linear scan returns the first attribute whose key matches ignoring case. For example,
         * the key "city" finds an attribute keyed "City". With no match, defaultValue is returned
         * unchanged, even if it is null.
         */
        public Attribute findAttributeOrDefault(String key, Attribute defaultValue) {
            for (int i = 0; i < attributes.length; ++i) {
                final Attribute attr = attributes[i];
                if (attr.getKey().equalsIgnoreCase(key))
                    return attr;
            }

            return defaultValue;
        }

        public static final int STATUS_PENDING_REJECTION_FIX = 4;

        /**
         * True only when status equals 4, the value named STATUS_PENDING_REJECTION_FIX.
         */
        public boolean isStatusFour() {
            return status == STATUS_PENDING_REJECTION_FIX;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.endUserId);
            dest.writeString(this.userType);
            dest.writeString(this.createDate);
            dest.writeInt(this.status);
            // writeTypedArray also accepts a null array, and createTypedArray then returns null,
            // so records without these children keep null after a round trip.
            dest.writeTypedArray(this.attributes, flags);
            dest.writeTypedArray(this.attributesRejected, flags);
        }

        /**
         * Fields are read in the order writeToParcel writes them. The two typed arrays use the
         * Attribute and AttributeRejected creators.
         */
        protected EndUserInfo(Parcel in) {
            this.description = in.readString();
            this.endUserId = in.readString();
            this.userType = in.readString();
            this.createDate = in.readString();
            this.status = in.readInt();
            this.attributes = in.createTypedArray(Attribute.CREATOR);
            this.attributesRejected = in.createTypedArray(AttributeRejected.CREATOR);
        }

        public static final Creator<EndUserInfo> CREATOR = new Creator<EndUserInfo>() {
            @Override
            public EndUserInfo createFromParcel(Parcel source) {
                return new EndUserInfo(source);
            }

            @Override
            public EndUserInfo[] newArray(int size) {
                return new EndUserInfo[size];
            }
        };
    }
}
