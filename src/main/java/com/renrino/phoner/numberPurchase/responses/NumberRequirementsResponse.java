/*
 * Maps one PhonerObject response tree onto nested plain classes in a single pass at construction.
 * Top-level values are read with defaults of 0 or false. Each list class sizes its array to its
 * node's child count and builds one item per child, in child order. child() swaps an absent node
 * for an empty PhonerObject, so every array is non-null. The nesting runs Options, Option, then
 * Fields and RequiredDocuments, RequiredDocument, AcceptableDocuments, AcceptableDocument and
 * AcceptableDocumentFields. Only the response and a single Option are Parcelable; both rebuild by
 * running the constructor again.
 */
package com.renrino.phoner.numberPurchase.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrino.phonerengine.PhonerObject;

/**
 * What buying a number in a country asks for: an address (addressRequirement), a confirmation,
 * and per end-user type (an Option) the fields to fill and the documents that prove them. Lists
 * are the children of the named child nodes; a missing node gives an empty list. It is parcelled
 * as the node it was read from.
 */
public class NumberRequirementsResponse implements Parcelable {
    /**
     * Every field is public and filled once from source. writeToParcel sends source, not these
     * fields, so a value changed after construction is lost when the object is parcelled.
     */
    public int code;
    public boolean hasOptions;
    public int requiresAddress;
    public boolean requiresConfirmation;
    public boolean addressProvided;
    public int addressRequirement;
    public Options options;
    /**
     * Read only by writeToParcel.
     */
    private final PhonerObject source;

    /**
     * obj must not be null, since the constructor calls it directly.
     */
    public NumberRequirementsResponse(PhonerObject obj) {
        source = obj;
        code = obj.getInt("code", 0);
        hasOptions = obj.getBoolean("hasOptions", false);
        requiresAddress = obj.getInt("requiresAddress", 0);
        requiresConfirmation = obj.getBoolean("requiresConfirmation", false);
        addressProvided = obj.getBoolean("addressProvided", false);
        addressRequirement = obj.getInt("addressRequirement", 0);
        // options is always built, even when hasOptions is false; the flag and the list are read
        // independently.
        options = new Options(child(obj, "Options"));
    }

    /**
     * Shared by every nested class. Returning an empty node instead of null lets each list
     * constructor run unchanged and simply produce zero items.
     */
    static PhonerObject child(PhonerObject obj, String name) {
        PhonerObject node = obj.findChild(name);
        return node != null ? node : new PhonerObject();
    }

    public static class Options {
        public Option[] items;

        public Options(PhonerObject obj) {
            // For example, an Options node with two children gives items of length 2, with
            // items[0] built from the first child.
            items = new Option[obj.getChildCount()];
            for (int i = 0; i < items.length; i++) items[i] = new Option(obj.getChildAt(i));
        }

        public static class Option implements Parcelable {
            public String type;
            public String userType;
            public String name;
            public String value;
            public Fields fields;
            public RequiredDocuments requiredDocuments;
            private final PhonerObject source;

            /**
             * String keys default to the empty string, never null.
             */
            public Option(PhonerObject obj) {
                source = obj;
                type = obj.getString("type", "");
                userType = obj.getString("userType", "");
                name = obj.getString("name", "");
                value = obj.getString("value", "");
                fields = new Fields(child(obj, "Fields"));
                requiredDocuments = new RequiredDocuments(child(obj, "RequiredDocuments"));
            }

            /**
             * One Field per child of the option's Fields node.
             */
            public static class Fields {
                public Field[] items;

                public Fields(PhonerObject obj) {
                    items = new Field[obj.getChildCount()];
                    for (int i = 0; i < items.length; i++) items[i] = new Field(obj.getChildAt(i));
                }

                public static class Field {
                    public String name;
                    public String label;
                    public String type;
                    public boolean required;

                    /**
                     * Reads name, label, type and required with empty or false defaults. A Field
                     * keeps no source node and cannot be parcelled on its own.
                     */
                    public Field(PhonerObject obj) {
                        name = obj.getString("name", "");
                        label = obj.getString("label", "");
                        type = obj.getString("type", "");
                        required = obj.getBoolean("required", false);
                    }
                }
            }

            /**
             * Each RequiredDocument carries a name and its own AcceptableDocuments list, read from
             * that child node.
             */
            public static class RequiredDocuments {
                public RequiredDocument[] items;

                public RequiredDocuments(PhonerObject obj) {
                    items = new RequiredDocument[obj.getChildCount()];
                    for (int i = 0; i < items.length; i++) items[i] = new RequiredDocument(obj.getChildAt(i));
                }

                public static class RequiredDocument {
                    public String name;
                    public AcceptableDocuments acceptableDocuments;

                    public RequiredDocument(PhonerObject obj) {
                        name = obj.getString("name", "");
                        acceptableDocuments = new AcceptableDocuments(child(obj, "AcceptableDocuments"));
                    }

                    public static class AcceptableDocuments {
                        public AcceptableDocument[] items;

                        public AcceptableDocuments(PhonerObject obj) {
                            items = new AcceptableDocument[obj.getChildCount()];
                            for (int i = 0; i < items.length; i++) items[i] = new AcceptableDocument(obj.getChildAt(i));
                        }

                        public static class AcceptableDocument {
                            public String name;
                            public String type;
                            public String title;
                            public AcceptableDocumentFields acceptableDocumentFields;

                            /**
                             * Reads its strings and then its AcceptableDocumentFields child, the
                             * deepest list in the tree.
                             */
                            public AcceptableDocument(PhonerObject obj) {
                                name = obj.getString("name", "");
                                type = obj.getString("type", "");
                                title = obj.getString("title", "");
                                acceptableDocumentFields = new AcceptableDocumentFields(child(obj, "AcceptableDocumentFields"));
                            }

                            public static class AcceptableDocumentFields {
                                public AcceptableDocumentField[] items;

                                public AcceptableDocumentFields(PhonerObject obj) {
                                    items = new AcceptableDocumentField[obj.getChildCount()];
                                    for (int i = 0; i < items.length; i++) items[i] = new AcceptableDocumentField(obj.getChildAt(i));
                                }

                                public static class AcceptableDocumentField {
                                    public String key;
                                    public String name;
                                    public String label;
                                    public String type;
                                    public boolean required;

                                    /**
                                     * key and name are separate values from the node, and neither
                                     * defaults to the other.
                                     */
                                    public AcceptableDocumentField(PhonerObject obj) {
                                        key = obj.getString("key", "");
                                        name = obj.getString("name", "");
                                        label = obj.getString("label", "");
                                        type = obj.getString("type", "");
                                        required = obj.getBoolean("required", false);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            /**
             * Returns 0 because the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Only the node goes into the parcel; flags are handed on with it.
                dest.writeParcelable(source, flags);
            }

            public static final Creator<Option> CREATOR = new Creator<Option>() {
                @Override
                public Option createFromParcel(Parcel in) {
                    // Rebuilds by running the constructor on the node read back, so all nested
                    // lists are parsed again.
                    return new Option(in.readParcelable(PhonerObject.class.getClassLoader()));
                }

                @Override
                public Option[] newArray(int size) {
                    return new Option[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole source node is written, nested options included, so each option comes back
        // from the node and not from its own parcel entry.
        dest.writeParcelable(source, flags);
    }

    public static final Creator<NumberRequirementsResponse> CREATOR = new Creator<NumberRequirementsResponse>() {
        @Override
        public NumberRequirementsResponse createFromParcel(Parcel in) {
            // PhonerObject's class loader is passed so the node's class can be found when reading.
            return new NumberRequirementsResponse(in.readParcelable(PhonerObject.class.getClassLoader()));
        }

        @Override
        public NumberRequirementsResponse[] newArray(int size) {
            return new NumberRequirementsResponse[size];
        }
    };
}
