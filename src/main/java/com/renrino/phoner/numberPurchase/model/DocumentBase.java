/*
 * Base for parcelable documents: a title plus an attribute list, with lookup and update by key.
 * All key matching ignores case; findAttribute returns the first match, while the setters update
 * every attribute with that key. The loops need attributes to be non-null, which the title-only
 * and empty constructors leave unset until setAttributes.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DocumentBase implements Parcelable {
    public String title;

    public ArrayList<Attribute> attributes;

    public DocumentBase(String title)  {
        this.title = title;
    }

    public Attribute findAttribute(String name, Attribute defaultValue) {
        for (int i = 0; i < this.attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            if (attribute.getKey().equalsIgnoreCase(name)) {
                return attribute;
            }
        }
        // Returned when no key matches; null is allowed.
        return defaultValue;
    }

    public ArrayList<Attribute> getDocumentOnlyAttributes() {
        ArrayList<Attribute> list = new ArrayList<>();
        for (int i = 0; i < this.attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            if (attribute.isDocumentOnly()) {
                list.add(attribute);
            }
        }

        return list;
    }

    public void setAttributeProven(String name, boolean value) {
        for (int i = 0; i < this.attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            if (attribute.getKey().equalsIgnoreCase(name)) {
                // All matching entries are updated, not just the first.
                attribute.setProven(value);
            }
        }
    }

    public void setAttributeDescription(String name, String value) {
        for (int i = 0; i < this.attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            if (attribute.getKey().equalsIgnoreCase(name)) {
                attribute.setDescription(value);
            }
        }
    }

    public void setAttributeValue(String name, String value) {
        for (int i = 0; i < this.attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            if (attribute.getKey().equalsIgnoreCase(name)) {
                attribute.setValue(value);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Title first, then the attribute list, read back through Attribute.CREATOR; subclasses
        // append their fields after these.
        dest.writeTypedList(this.attributes);
    }

    public DocumentBase(String title, ArrayList<Attribute> attributes) {
        this.title = title;
        this.attributes = attributes;
    }

    public void setAttributes(ArrayList<Attribute> attributes) {
        this.attributes = attributes;
    }

    protected DocumentBase(Parcel in) {
        this.title = in.readString();
        this.attributes = in.createTypedArrayList(Attribute.CREATOR);
    }

    public static final Parcelable.Creator<DocumentBase> CREATOR = new Parcelable.Creator<DocumentBase>() {
        @Override
        public DocumentBase createFromParcel(Parcel source) {
            return new DocumentBase(source);
        }

        @Override
        public DocumentBase[] newArray(int size) {
            return new DocumentBase[size];
        }
    };

    public DocumentBase() {

    }

    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

}
