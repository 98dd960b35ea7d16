/*
 * Turns a server node into an array of user bundles, one per child, in child order. Each bundle
 * reads its own fields from the node's values, with "" and 0 as defaults. It takes its end-user
 * record from the "EndUserInfo" child and its documents from the "Documents" child, reusing the
 * end-user and document parsers. Only the nested bundle type is Parcelable.
 */
package com.renrino.phoner.numberPurchase.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrino.phoner.numberPurchase.model.ServerDocument;
import com.renrino.phonerengine.PhonerObject;

public class GetBundlesResponse {

    public GetBundlesResponse(PhonerObject obj) {
        // The array is sized to the child count, so index i always holds the bundle built from
        // child i, and an empty node gives a zero-length array.
        userBundles = new UserBundle[obj.getChildCount()];
        for (int i = 0; i < obj.getChildCount(); ++i) {
            userBundles[i] = new UserBundle(obj.getChildAt(i));
        }
    }

    public UserBundle[] userBundles;

    public static class UserBundle implements Parcelable {
        public String description;
        public String bundleId;
        public String numberType;
        public String country;
        public String pendingNumber;
        public String addressId;
        public String createDate;
        public int status;
        public String errorMessage;
        public GetEndUserInfosResponse.EndUserInfo endUserInfo;
        public ServerDocument[] documents;

        /**
         * A bundle node is expected to carry both "EndUserInfo" and "Documents" children. The
         * nested parsers read from them directly without checking for null.
         */
        public UserBundle(PhonerObject obj) {
            description = obj.getString("description", "");
            bundleId = obj.getString("bundleId", "");
            numberType = obj.getString("numberType", "");
            country = obj.getString("country", "");
            pendingNumber = obj.getString("pendingNumber", "");
            addressId = obj.getString("addressId", "");
            createDate = obj.getString("createDate", "");
            status = obj.getInt("status", 0);
            errorMessage = obj.getString("errorMessage", "");

            final PhonerObject endUserInfoNode = obj.findChild("EndUserInfo");
            endUserInfo = new GetEndUserInfosResponse.EndUserInfo(endUserInfoNode);

            final PhonerObject documentsNode = obj.findChild("Documents");
            // The document parser is run only for its array, and the wrapper response object is
            // discarded.
            GetSupportingDocumentsResponse response = new GetSupportingDocumentsResponse(documentsNode);
            documents = response.documents;

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the nine scalar fields, then the end-user record with its class, then
         * the typed document array. The Parcel constructor reads in this exact order, so adding a
         * field means changing both places at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.bundleId);
            dest.writeString(this.numberType);
            dest.writeString(this.country);
            dest.writeString(this.pendingNumber);
            dest.writeString(this.addressId);
            dest.writeString(this.createDate);
            dest.writeInt(this.status);
            dest.writeString(this.errorMessage);
            dest.writeParcelable(this.endUserInfo, flags);
            dest.writeTypedArray(this.documents, flags);
        }

        protected UserBundle(Parcel in) {
            this.description = in.readString();
            this.bundleId = in.readString();
            this.numberType = in.readString();
            this.country = in.readString();
            this.pendingNumber = in.readString();
            this.addressId = in.readString();
            this.createDate = in.readString();
            this.status = in.readInt();
            this.errorMessage = in.readString();
            // The EndUserInfo class loader lets the parcel resolve the nested Parcelable's class
            // when reading it back.
            this.endUserInfo = in.readParcelable(GetEndUserInfosResponse.EndUserInfo.class.getClassLoader());
            // Documents are rebuilt through ServerDocument's creator, which matches the
            // writeTypedArray call.
            this.documents = in.createTypedArray(ServerDocument.CREATOR);
        }

        public static final Parcelable.Creator<UserBundle> CREATOR = new Parcelable.Creator<UserBundle>() {
            @Override
            public UserBundle createFromParcel(Parcel source) {
                return new UserBundle(source);
            }

            @Override
            public UserBundle[] newArray(int size) {
                return new UserBundle[size];
            }
        };
    }
}
