/*
 * Holds the attributes, server documents and local documents of one number purchase form, and
 * carries them between Android components as a Parcelable. Attributes are looked up by key,
 * ignoring case, or scanned for the first address field, and local documents are addressed by
 * section index. The parcel order is attributes, documents, serverDocuments, and the Parcel
 * constructor must read the same order.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// Attributes and documents of a number purchase form
public class RcFormData implements Parcelable{

    public ArrayList<Attribute> attributes;
    public ArrayList<ServerDocument> serverDocuments;
    public ArrayList<Document> documents;

    /**
     * All three lists start empty, so the lookups below can run on a new instance.
     */
    public RcFormData() {
        attributes = new ArrayList<>();
        serverDocuments = new ArrayList<>();
        documents = new ArrayList<>();
    }

    /**
     * A linear scan returns the first attribute whose key matches ignoring case. For example,
     * "Street" matches "street". It returns null for a null list, a null or empty key, or no
     * match.
     */
    public Attribute findAttribute(String key) {
        if (attributes == null)
            return null;

        if (key == null || key.isEmpty())
            return null;

        for (int i = 0; i < attributes.size(); ++i) {
            Attribute attr = attributes.get(i);
            if (attr.getKey().equalsIgnoreCase(key))
                return attr;
        }
        return null;
    }

    /**
     * Returns the description of the first attribute flagged as an address field, or "" when none
     * is flagged. Unlike findAttribute, it expects attributes to be non-null.
     */
    public String getPrimaryAttributeValue() {
        for (int i = 0; i < attributes.size(); ++i) {
            Attribute attr = attributes.get(i);
            if (attr.isAddressField()) {
                return attr.getDescription();
            }
        }

        return "";
    }

    public boolean hasDocument(int sectionIndex) {
        if (sectionIndex < documents.size())
            return true;

        return false;
    }

    /**
     * An index equal to or above the list size gives null. For example, index 2 of a two-element
     * list returns null.
     */
    public Document getDocument(int sectionIndex) {
        if (sectionIndex < documents.size()) {
            return documents.get(sectionIndex);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Documents are written before serverDocuments, which differs from the field order. The
        // Parcel constructor mirrors this exact order.
        dest.writeTypedList(attributes);
        dest.writeTypedList(documents);
        dest.writeTypedList(serverDocuments);
    }

    /**
     * The given lists are stored as passed, and local documents always start empty here.
     */
    public RcFormData(ArrayList<Attribute> attributes, ArrayList<ServerDocument> serverDocuments) {
        this.attributes = attributes;
        this.serverDocuments = serverDocuments;
        this.documents = new ArrayList<>();
    }

    protected RcFormData(Parcel in) {
        this.attributes = in.createTypedArrayList(Attribute.CREATOR);
        this.documents = in.createTypedArrayList(Document.CREATOR);
        this.serverDocuments = in.createTypedArrayList(ServerDocument.CREATOR);
    }

    public static final Parcelable.Creator<RcFormData> CREATOR = new Parcelable.Creator<RcFormData>() {
        @Override
        public RcFormData createFromParcel(Parcel source) {
            return new RcFormData(source);
        }

        @Override
        public RcFormData[] newArray(int size) {
            return new RcFormData[size];
        }
    };


}
