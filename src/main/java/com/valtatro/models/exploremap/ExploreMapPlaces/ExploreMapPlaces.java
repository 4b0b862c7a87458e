/*
 * A STATUS, CODE, MESSAGE and DATA response mapped by Gson, where DATA resolves to the type of
 * that name in this same package rather than the exploremap one. Instances can be written into a
 * Parcel and rebuilt by CREATOR, which reads the four values in the order writeToParcel wrote
 * them.
 */
package com.valtatro.models.exploremap.ExploreMapPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExploreMapPlaces implements Parcelable{

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    /**
     * Typed by the DATA class of this package; its class loader is what readValue uses when
     * restoring it.
     */
    @SerializedName("DATA")
    @Expose
    private DATA DATA;

    /**
     * 
     * @return
     *     The STATUS
     */
    public int getSTATUS() {
        return STATUS;
    }

    /**
     * 
     * @param STATUS
     *     The STATUS
     */
    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * 
     * @return
     *     The CODE
     */
    public int getCODE() {
        return CODE;
    }

    /**
     * 
     * @param CODE
     *     The CODE
     */
    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    /**
     * 
     * @return
     *     The MESSAGE
     */
    public String getMESSAGE() {
        return MESSAGE;
    }

    /**
     * 
     * @param MESSAGE
     *     The MESSAGE
     */
    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    /**
     * 
     * @return
     *     The DATA
     */
    public DATA getDATA() {
        return DATA;
    }

    /**
     * 
     * @param DATA
     *     The DATA
     */
    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints are boxed and tagged, MESSAGE may be null, and a null DATA is stored as a null
        // marker rather than skipped.
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public final static Creator<ExploreMapPlaces> CREATOR = new Creator<ExploreMapPlaces>() {

        @SuppressWarnings({
                "unchecked"
        })
        public ExploreMapPlaces createFromParcel(Parcel in) {
            ExploreMapPlaces instance = new ExploreMapPlaces();
            // This is an unboxing cast, so a slot that does not hold an Integer here, for example
            // after the writes are reordered, raises an exception.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public ExploreMapPlaces[] newArray(int size) {
            // Returns an array of the requested size with null entries, as Creator requires.
            return (new ExploreMapPlaces[size]);
        }

    };

}
