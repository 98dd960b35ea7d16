/*
 * Parses the country catalogue for number purchase into a tree. A response holds Countries, which
 * holds a Country array. Each Country has a NumberList of NumberFeature entries, and each entry
 * extends NumberCapability with the voice, SMS and MMS flags. Every level has a constructor from a
 * server node and a Parcel round trip. Nested levels are written with writeParcelable or
 * writeTypedArray and read back in the same order.
 */
package com.renrino.phoner.numberPurchase.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrino.phonerengine.PhonerObject;

public class GetCountries2Response implements Parcelable {
    /**
     * The whole node goes to Countries, where each child is one country.
     */
    public GetCountries2Response(PhonerObject obj) {
        countries = new GetCountries2Response.Countries(obj);
    }


    public Countries countries;

    /**
     * The Countries class loader is needed so that readParcelable can find the nested class.
     */
    protected GetCountries2Response(Parcel in) {
        this.countries = in.readParcelable(Countries.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.countries, flags);
    }

    public static final Creator<GetCountries2Response> CREATOR = new Creator<GetCountries2Response>() {
        @Override
        public GetCountries2Response createFromParcel(Parcel source) {
            return new GetCountries2Response(source);
        }

        @Override
        public GetCountries2Response[] newArray(int size) {
            return new GetCountries2Response[size];
        }
    };

    public static class Countries implements Parcelable {
        public Country[] countries;

        public Countries(PhonerObject obj) {
            // The array is sized to the child count before filling. A null child is skipped,
            // leaving a null slot at that same index, so callers must allow null entries.
            countries = new Country[obj.getChildCount()];
            for (int i = 0; i < obj.getChildCount(); ++i) {
                final PhonerObject countryNode = obj.getChildAt(i);

                if (countryNode == null)
                    continue;

                countries[i] = new Country(countryNode);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedArray stores a null entry as a marker, and createTypedArray gives null
            // back, so skipped slots survive a round trip.
            dest.writeTypedArray(this.countries, flags);
        }

        protected Countries(Parcel in) {
            this.countries = in.createTypedArray(Country.CREATOR);
        }

        public static final Creator<Countries> CREATOR = new Creator<Countries>() {
            @Override
            public Countries createFromParcel(Parcel source) {
                return new Countries(source);
            }

            @Override
            public Countries[] newArray(int size) {
                return new Countries[size];
            }
        };

        public static class Country implements Parcelable {

            /**
             * These defaults remain whenever the node lacks a first child.
             */
            public NumberList numberList = null;
            public String countryName = "";
            public String country = "";
            public boolean canPurchaseNumber = false;
            public boolean canBeEndpoint = false;

            public Country(PhonerObject obj) {
                PhonerObject numberListNode = obj.getChildAt(0); // The first child holds the number list
                // Returning early leaves the country entirely at its defaults: null numberList,
                // empty names and both flags false. This happens even if the node itself has
                // countryName or country values.
                if (numberListNode == null)
                    return;

                numberList = new NumberList(numberListNode);
                countryName = obj.getString("countryName", "");
                country = obj.getString("country", "");
                // Each flag defaults to false when absent from the node.
                canPurchaseNumber = obj.getBoolean("canPurchaseNumber", false);
                canBeEndpoint = obj.getBoolean("canBeEndpoint", false);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeParcelable also accepts a null numberList, and readParcelable then returns
                // null, which keeps the early-return case intact.
                dest.writeParcelable(this.numberList, flags);
                dest.writeString(this.countryName);
                dest.writeString(this.country);
                // Each boolean takes one byte, 1 for true and 0 for false. When reading, any
                // nonzero byte counts as true.
                dest.writeByte(this.canPurchaseNumber ? (byte) 1 : (byte) 0);
                dest.writeByte(this.canBeEndpoint ? (byte) 1 : (byte) 0);
            }

            /**
             * Reads must follow the write order exactly: the list, two strings, then two bytes.
             */
            protected Country(Parcel in) {
                this.numberList = in.readParcelable(NumberList.class.getClassLoader());
                this.countryName = in.readString();
                this.country = in.readString();
                this.canPurchaseNumber = in.readByte() != 0;
                this.canBeEndpoint = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Country> CREATOR = new Creator<Country>() {
                @Override
                public Country createFromParcel(Parcel source) {
                    return new Country(source);
                }

                @Override
                public Country[] newArray(int size) {
                    return new Country[size];
                }
            };

            public static class NumberList implements Parcelable {
                public NumberFeature[] features;

                public NumberList(PhonerObject obj) {
                    // One feature is created per child in child order. Unlike the country loop,
                    // child nodes are passed on without a null check.
                    features = new NumberFeature[obj.getChildCount()];
                    for (int i = 0; i < obj.getChildCount(); ++i) {
                        final PhonerObject featureNode = obj.getChildAt(i);

                        features[i] = new NumberFeature(featureNode);
                    }
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeTypedArray(this.features, flags);
                }

                protected NumberList(Parcel in) {
                    this.features = in.createTypedArray(NumberFeature.CREATOR);
                }

                public static final Creator<NumberList> CREATOR = new Creator<NumberList>() {
                    @Override
                    public NumberList createFromParcel(Parcel source) {
                        return new NumberList(source);
                    }

                    @Override
                    public NumberList[] newArray(int size) {
                        return new NumberList[size];
                    }
                };

                /**
                 * A feature carries the purchase details of one number type on top of the
                 * inherited capability flags. addressRequirement defaults to 0 and the booleans
                 * default to false when absent.
                 */
                public static class NumberFeature extends NumberCapability {
                    public String numberType;
                    public int addressRequirement;
                    public boolean requiresBundle;
                    public boolean canPurchaseNumber;
                    public boolean hasAreaCodes;
                    public String numberTier;

                    public NumberFeature(PhonerObject obj) {
                        // The capability flags are read from the same node before the feature's
                        // own fields.
                        super(obj);

                        numberType = obj.getString("numberType", "");
                        addressRequirement = obj.getInt("addressRequirement", 0);
                        requiresBundle = obj.getBoolean("requiresBundle", false);
                        canPurchaseNumber = obj.getBoolean("canPurchaseNumber", false);
                        hasAreaCodes = obj.getBoolean("hasAreaCodes", false);
                        numberTier = obj.getString("numberTier", "");
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The parcel layout is the three capability bytes, then numberType,
                        // addressRequirement, three flag bytes and numberTier. For example, a
                        // voice-only feature begins with bytes 1, 0, 0.
                        super.writeToParcel(dest, flags);
                        dest.writeString(this.numberType);
                        dest.writeInt(this.addressRequirement);
                        dest.writeByte(this.requiresBundle ? (byte) 1 : (byte) 0);
                        dest.writeByte(this.canPurchaseNumber ? (byte) 1 : (byte) 0);
                        dest.writeByte(this.hasAreaCodes ? (byte) 1 : (byte) 0);
                        dest.writeString(this.numberTier);
                    }

                    protected NumberFeature(Parcel in) {
                        // super(in) consumes the three capability bytes first, so the subclass
                        // reads start at numberType.
                        super(in);

                        this.numberType = in.readString();
                        this.addressRequirement = in.readInt();
                        this.requiresBundle = in.readByte() != 0;
                        this.canPurchaseNumber = in.readByte() != 0;
                        this.hasAreaCodes = in.readByte() != 0;
                        this.numberTier = in.readString();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public static final Creator<NumberFeature> CREATOR = new Creator<NumberFeature>() {
                        @Override
                        public NumberFeature createFromParcel(Parcel source) {
                            return new NumberFeature(source);
                        }

                        @Override
                        public NumberFeature[] newArray(int size) {
                            return new NumberFeature[size];
                        }
                    };
                }

                public static class NumberCapability implements Parcelable {
                    public boolean supportsVoice;
                    public boolean supportsSMS;
                    public boolean supportsMMS;

                    public NumberCapability(PhonerObject obj) {
                        supportsVoice = obj.getBoolean("supportsVoice", false);
                        supportsSMS = obj.getBoolean("supportsSMS", false);
                        supportsMMS = obj.getBoolean("supportsMMS", false);
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeByte(this.supportsVoice ? (byte) 1 : (byte) 0);
                        dest.writeByte(this.supportsSMS ? (byte) 1 : (byte) 0);
                        dest.writeByte(this.supportsMMS ? (byte) 1 : (byte) 0);
                    }

                    /**
                     * Builds capability flags directly from values, without a server node.
                     */
                    public NumberCapability(boolean supportsVoice, boolean supportsSMS, boolean supportsMMS) {
                        this.supportsVoice = supportsVoice;
                        this.supportsSMS = supportsSMS;
                        this.supportsMMS = supportsMMS;
                    }

                    /**
                     * Reads the bytes in voice, SMS, MMS order to match writeToParcel.
                     */
                    protected NumberCapability(Parcel in) {
                        this.supportsVoice = in.readByte() != 0;
                        this.supportsSMS = in.readByte() != 0;
                        this.supportsMMS = in.readByte() != 0;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public static final Creator<NumberCapability> CREATOR = new Creator<NumberCapability>() {
                        @Override
                        public NumberCapability createFromParcel(Parcel source) {
                            return new NumberCapability(source);
                        }

                        @Override
                        public NumberCapability[] newArray(int size) {
                            return new NumberCapability[size];
                        }
                    };
                }
            }
        }
    }
}
