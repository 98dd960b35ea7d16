/*
 * Describes one value a user must supply: key, label, description, value and type, plus flags for
 * whether it is proven and whether it belongs to a document only. Instances move between
 * components as Parcelables and sort with proven entries first. Equality and hashing use only the
 * key.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribute implements Parcelable, Comparable<Attribute> {
    private String key, label, type;
    private String value;
    private String description;

    private boolean proven;

    private boolean documentOnly;

    public void setDocumentOnly(boolean documentOnly) {
        this.documentOnly = documentOnly;
    }

    /**
     * Full constructor; proven and documentOnly start false.
     */
    public Attribute(String key, String label, String description, String value, String type) {

        this.key = key;
        this.label = label;
        this.description = description;
        this.value = value;
        this.type = type;
    }

    @Override
    public int compareTo(Attribute attribute) {
        // Proven sorts before unproven, and two entries with the same proven state compare as 0,
        // so a stable sort such as Collections.sort keeps their relative order.
        if (isProven() && !attribute.isProven())
            return -1;
        // Display unproven items last
        else if (!isProven() && attribute.isProven())
            return 1;
        return 0;
    }


    @Override
    public String toString() {
        // Multi-line debug text; it pairs label with key and value with description.
        String str = "Type = " + type;
        str += "\n" + label + " = " + key;
        str += "\n" + value + " = " + description;

        str += "\nProven : " + this.proven;
        str += "\nDocument-Only : " + this.documentOnly;
        return str;
    }

    /**
     * Leaves label, value and type null; getType still returns "" but isAddressField needs a
     * label.
     */
    public Attribute(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public Attribute(String key, String description, String label) {
        this.key = key;
        this.description = description;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }



    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Attribute) {
            // Compares keys only, so two attributes with the same key and different values are
            // equal; key must be non-null, as hashCode also needs.
            return ((Attribute) obj).getKey().equals(this.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getDescription() {
        return description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isProven() {
        return proven;
    }
    public void setProven(boolean proven) {
        this.proven = proven;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAddressField() {
        // Case-insensitive substring test on the label, e.g. "Billing Address" matches.
        return this.label.toLowerCase().contains("address");
    }

    public boolean isDocumentOnly() {
        return documentOnly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeString(this.description);
        dest.writeString(this.value);
        dest.writeString(this.type);
        // Each boolean is one byte; the Parcel constructor reads the fields in this exact order,
        // so both must change together.
        dest.writeByte(this.proven ? (byte) 1 : (byte) 0);
        dest.writeByte(this.documentOnly ? (byte) 1 : (byte) 0);
    }

    protected Attribute(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
        this.description = in.readString();
        this.value = in.readString();
        this.type = in.readString();
        // Any non-zero byte reads as true.
        this.proven = in.readByte() != 0;
        this.documentOnly = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel source) {
            return new Attribute(source);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
