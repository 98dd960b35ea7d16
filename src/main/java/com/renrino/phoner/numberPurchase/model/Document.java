/*
 * A document of a given type with captured page files, one int flag per page slot and the bundles
 * it can satisfy. addPage adds pages and, on first use, also creates a fixed five-slot flag array;
 * removePage shifts the flags to keep them in line with the pages. Selecting a bundle sets its
 * filterKey to this document's type, and hasBundleFilter reports it. cleanup deletes the page
 * files through FileStorage, and documents sort by how many bundles they have.
 */
package com.renrino.phoner.numberPurchase.model;

import logging.Logger;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.FileStorage;

import java.util.ArrayList;

public class Document extends DocumentGeneric  implements Comparable<Document> {
    private ArrayList<String> pages;
    private int[] pageFlags;
    private ArrayList<BundleProperties> bundles;

    public Document(String type, String title) {
        super(type, title);
    }

    public String removePage(int index) {

        // A missing page list, or an index at or past the end, returns an empty string instead of
        // throwing.
        if (pages == null)
            return "";

        if (index >= pages.size())
            return "";

        // The flag at this index is dropped. Later flags shift down by one along with later pages.
        if (index < pageFlags.length) {
            // Example: flags [1,2,3,0,0] with index 1 removed become [1,3,0,0,0], the last slot
            // reset to 0.
            System.arraycopy(pageFlags, index + 1, pageFlags, index, pageFlags.length - index - 1);
            pageFlags[pageFlags.length - 1] = 0;
        }

        return pages.remove(index);
    }

    public void setPageFlag(int index, int value) {

        // Before the first addPage there is no flag array and the call does nothing; the index
        // must fall within the five slots.
        if (pageFlags == null)
            return;

        pageFlags[index] = value;
    }

    public void setBundleSelected(String bundleName, boolean selected) {
        if (this.bundles == null || this.bundles.size() == 0)
            return;

        for (int i = 0; i < this.bundles.size(); i++ ) {
            if (bundleName.equals(this.bundles.get(i).title)) {
                // Selecting stores this document's type as the bundle's filter so getRequiredLabel
                // shows that group; deselecting clears it. Every bundle with a matching title is
                // updated.
                String filterKey = selected ? this.type : "";
                this.bundles.get(i).setFilterKey(filterKey);
            }
        }
    }

    public void addPage(String pageURL) {

        if (pages == null) {
            pages = new ArrayList<String>();
            // The five flag slots are created once, with the page list, and are not resized as
            // pages grow.
            pageFlags = new int[5];
        }

        pages.add(pageURL);
    }

    public void addBundle(BundleProperties bundle) {
        if (bundles == null) {
            bundles = new ArrayList<BundleProperties>();
        }

        bundles.add(bundle);
    }

    public void cleanup() {

        Logger.info("Cleaning up document.");

        // Remove existing files
        if (pages != null && pages.size() > 0) {
            String[] array = new String[pages.size()];
            // Passes all page paths at once; the page list itself is left unchanged.
            FileStorage.deletePictureFiles(pages.toArray(array), false);
        }
    }


    @Override
    public int compareTo(Document document) {
        int thisSize = this.bundles == null ? 0 : this.bundles.size();
        int otherSize = document.bundles == null ? 0 : document.bundles.size();
        // Fewer bundles sort first; e.g. 1 against 3 gives -2, and a null list counts as 0.
        return thisSize - otherSize;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\nType = " + this.type);
        if (this.attributes != null) {
            for (int i = 0; i < this.attributes.size(); i++) {
                sb.append("\nAttribute " + i + "\n" + this.attributes.get(i) + "\n");
            }
            sb.append("\n");
        }

        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                // Page paths are appended back to back with no separator.
                sb.append(pages.get(i));
            }
        }

        return sb.toString();
    }

    public String getPage(int index) {

        if (pages == null)
            return "";

        if (index >= pages.size())
            return "";

        return pages.get(index);
    }

    public ArrayList<String> getPages() {
        return pages;
    }

    public int getPageFlag(int index) {
        if (pageFlags == null)
            return 0;
        // Same five-slot bound as setPageFlag.
        return pageFlags[index];
    }

    public int[] getPageFlags() {
        return pageFlags;
    }

    public ArrayList<BundleProperties> getBundles() {
        return bundles;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // type is written again after the DocumentGeneric fields, then pages, flags and bundles;
        // the Parcel constructor reads them in the same order.
        dest.writeString(this.type);
        dest.writeStringList(this.pages);
        dest.writeIntArray(this.pageFlags);
        dest.writeTypedList(this.bundles);
    }

    public boolean hasBundleFilter(String bundleName) {
        if (this.bundles == null || this.bundles.size() == 0)
            return false;

        for (int i = 0; i < this.bundles.size(); i++ ) {
            if (bundleName.equals(this.bundles.get(i).title)) {
                // Only the first bundle with a matching title is checked.
                return this.bundles.get(i).hasFilterKey();
            }
        }

        return false;
    }

    public Document(String type, String title, ArrayList<Attribute> attributes, ArrayList<BundleProperties> bundles) {
        super(type, title, attributes);
        this.bundles = bundles;
    }



    protected Document(Parcel in) {
        super(in);
        // Reads the second copy of type written by writeToParcel, keeping the stream aligned.
        this.type = in.readString();
        this.pages = in.createStringArrayList();
        this.pageFlags = in.createIntArray();
        this.bundles = in.createTypedArrayList(BundleProperties.CREATOR);
    }

    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel source) {
            return new Document(source);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
