/*
 * Extends DocumentBase with a groups list kept in parallel with attributes: groups.get(i) names
 * the group of attributes.get(i), so both lists must match in length and order. Lookups filter by
 * group name, and hasRequiredAttributes checks that a document holds every attribute in its type's
 * group. getRequiredLabel builds a display string from the values, narrowed to one group when
 * filterKey is set; Document.setBundleSelected sets filterKey to the document type.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

public class BundleProperties extends DocumentBase {

    protected ArrayList<String> groups;
    private String filterKey;
    public BundleProperties(String group, ArrayList<Attribute> attributes, ArrayList<String> groups) {
        super(group, attributes);
        this.groups = groups;

        // Starts with no filter, so getRequiredLabel reads all attributes.
        this.filterKey = "";
    }

    // allowAddressFallback lets a missing address field be satisfied by a shared "addressId" attribute
    public boolean hasRequiredAttributes(DocumentGeneric doc, boolean allowAddressFallback) {
        if (doc == null)
            return false;

        // The document's type names the group, e.g. type "passport" selects every attribute whose
        // group is "passport".
        ArrayList<Attribute> requiredAttributes = getAttributesInGroup(doc.getType());

        // A type with no group entries counts as not satisfied.
        if (requiredAttributes == null || requiredAttributes.size() == 0)
            return false;

        for (int i = 0; i < requiredAttributes.size(); i++) {
            Attribute requiredAttribute = requiredAttributes.get(i);
            // Key matching in the document is case-insensitive, through findAttribute.
            Attribute docAttribute = doc.findAttribute(requiredAttribute.getKey(), null);
            // Only address fields fall back, and only when the caller allows it; e.g. a required
            // attribute labelled "Home Address" missing from the document still passes if the
            // document has "addressId".
            if (requiredAttribute.isAddressField() && docAttribute == null && allowAddressFallback) {
                docAttribute = doc.findAttribute("addressId", null);
            }

            if (docAttribute == null) {
                return false;
            }
        }

        return true;
    }

    public Attribute getAttribute(String name, String key) {

        // Index i addresses both lists, so groups must be at least as long as attributes.
        for (int i = 0; i < attributes.size(); i++) {
            if (groups.get(i).equals(name)) {
                Attribute attribute = attributes.get(i);
                if (attribute.getKey().equals(key))
                    return attribute;
            }
        }
        return null;
    }

    public ArrayList<Attribute> getAttributesInGroup(String bundleName) {
        ArrayList<Attribute> attributesList = new ArrayList<>();

        for (int i = 0; i < this.attributes.size(); i++) {
            // Matching attributes keep their original order.
            if (groups.get(i).equals(bundleName)) {
                attributesList.add(this.attributes.get(i));
            }
        }

        return attributesList;
    }

    public String getRequiredLabel() {

        if (this.attributes == null || this.attributes.size() == 0)
            return "";

        ArrayList<Attribute> attributesList = this.attributes;
        if (hasFilterKey()) {
            attributesList = this.getAttributesInGroup(filterKey);
        }

        if (attributesList == null || attributesList.size() == 0)
            return "";


        // Attribute equality is by key, so the set keeps one attribute per key, and its iteration
        // order is not defined.
        HashSet<Attribute> filteredAttList = new HashSet<>();


        // Remove duplicate attributes
        for (int i = 0; i < attributesList.size(); i++) {
            Attribute att = attributesList.get(i);
            if (!filteredAttList.contains(att)) {
                filteredAttList.add(att);
            }
        }


        if (filteredAttList.size() == 0)
            return "(required)";


        // Name input
        if (title.contains("Name") && filteredAttList.size() == 2) {
            String nameStr = "\n";
            Attribute[] arr = filteredAttList.toArray(new Attribute[0]);


            for (int i = 0; i < arr.length; i++) {
                Attribute att = arr[i];
                String value = att.getValue() + " (" + att.getLabel() + ")";

                if (att.getKey().equals("first_name"))
                    nameStr = value + nameStr;
                else if (att.getKey().equals("last_name"))
                    nameStr = nameStr + value;

            }

            // If neither key matched, only the newline remains, which trims to empty.
            if (nameStr.trim().isEmpty()) {
                nameStr = "(required)";
            }

            // Return full name
            return nameStr;
        }

        // Otherwise the first attribute's value from the list before duplicate removal is used,
        // and a blank value gives "(required)".
        String label = attributesList.get(0).getValue().trim();


        if (label.trim().isEmpty())
            label = "(required)";
        return label;
    }

    public boolean hasAttribute(String name, String key) {

        for (int i = 0; i < attributes.size(); i++) {
            if (groups.get(i).equals(name) && attributes.get(i).getKey().equals(key)) {
                return true;
            }
        }

        return false;
    }

    public boolean hasFilterKey() {
        // Null and empty both mean no filter.
        return  (filterKey != null && !filterKey.isEmpty());
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // filterKey then groups follow the base fields; the Parcel constructor reads them in the
        // same order.
        dest.writeString(this.filterKey);
        dest.writeStringList(this.groups);
    }

    protected BundleProperties(Parcel in) {
        super(in);
        this.filterKey = in.readString();
        this.groups = in.createStringArrayList();
    }

    public static final Parcelable.Creator<BundleProperties> CREATOR = new Parcelable.Creator<BundleProperties>() {
        @Override
        public BundleProperties createFromParcel(Parcel source) {
            return new BundleProperties(source);
        }

        @Override
        public BundleProperties[] newArray(int size) {
            return new BundleProperties[size];
        }
    };

}
