/*
 * Builds one server-side document record from a server node: its title, id, type, creation date,
 * status and the attributes it proves. Title, type and attributes are inherited fields set here
 * and parcelled by the superclass. The superclass parcel data comes first, followed by documentId,
 * createDate and status. The Parcel constructor reads in that same order.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrino.phonerengine.PhonerObject;

import java.util.ArrayList;

public class ServerDocument extends DocumentGeneric {


    private String documentId;
    private String createDate;
    private int status;

    public ServerDocument(PhonerObject obj) {
        // Missing node values default to "" for strings and 0 for status.
        title = obj.getString("description", "");
        documentId = obj.getString("documentId", "");
        type = obj.getString("type", "");
        createDate = obj.getString("createDate", "");
        status = obj.getInt("status", 0);

        // The first child node is treated as the attribute container, so each document node is
        // expected to have one. Each of its children gives the name, value and description of one
        // attribute.
        PhonerObject attributesNode = obj.getChildAt(0);
        attributes = new ArrayList<Attribute>();
        for (PhonerObject node : attributesNode) {
            String name = node.getString("name", "");
            String value = node.getString("value", "");
            String description = node.getString("description", "");
            final Attribute iAttribute = new Attribute(name, value, description);
            // Every attribute read from a server document is flagged as proven.
            iAttribute.setProven(true);
            attributes.add(iAttribute);
        }
    }

    @Override
    public String toString() {
        // Builds multi-line text. For example, a document with one attribute gives "Document ID =
        // …", then "Type = …", then "Attribute 0", the attribute's own text, and finally the date
        // and status lines.
        String textattr = "Document ID = " + documentId;
        textattr += "\nType = " + type;
        if (attributes != null) {
            for (int i = 0; i < attributes.size(); ++i) {
                textattr += "\nAttribute " + i + "\n" + attributes.get(i) + "\n";
            }
        }
        textattr += "\nCreate Date = " + createDate;
        textattr += "\nStatus = " + status;

        return textattr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must be written first because the Parcel constructor calls super(in)
        // before reading its own three fields.
        super.writeToParcel(dest, flags);
        dest.writeString(documentId);
        dest.writeString(createDate);
        dest.writeInt(status);
    }

    protected ServerDocument(Parcel in) {
        super(in);
        this.documentId = in.readString();
        this.createDate = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServerDocument> CREATOR = new Parcelable.Creator<ServerDocument>() {
        @Override
        public ServerDocument createFromParcel(Parcel source) {
            return new ServerDocument(source);
        }

        @Override
        public ServerDocument[] newArray(int size) {
            return new ServerDocument[size];
        }
    };

    public String getDocumentId() {
        return documentId;
    }

    public int getStatus() {
        return status;
    }

}
