/*
 * Turns a server node whose children are documents into a ServerDocument array in child order, and
 * carries that array through a Parcel as a typed array. The same parsing is also reused for the
 * documents inside a bundle.
 */
package com.renrino.phoner.numberPurchase.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrino.phoner.numberPurchase.model.ServerDocument;
import com.renrino.phonerengine.PhonerObject;

public class GetSupportingDocumentsResponse implements Parcelable {

    public GetSupportingDocumentsResponse(PhonerObject obj) {
        // The array is sized to the child count, so an empty node gives a zero-length array. Each
        // child is expected to hold its attributes as its first child, which ServerDocument
        // iterates.
        documents = new ServerDocument[obj.getChildCount()];
        for (int i = 0; i < obj.getChildCount(); ++i) {
            documents[i] = new ServerDocument(obj.getChildAt(i));
        }
    }

    public ServerDocument[] documents;

    protected GetSupportingDocumentsResponse(Parcel in) {
        // ServerDocument's creator rebuilds each entry, matching the writeTypedArray call below.
        this.documents = in.createTypedArray(ServerDocument.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.documents, flags);
    }

    public static final Creator<GetSupportingDocumentsResponse> CREATOR = new Creator<GetSupportingDocumentsResponse>() {
        @Override
        public GetSupportingDocumentsResponse createFromParcel(Parcel source) {
            return new GetSupportingDocumentsResponse(source);
        }

        @Override
        public GetSupportingDocumentsResponse[] newArray(int size) {
            return new GetSupportingDocumentsResponse[size];
        }
    };
}
