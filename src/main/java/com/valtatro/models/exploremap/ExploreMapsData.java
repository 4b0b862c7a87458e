/*
 * A response wrapper whose DATA is this package's DATA, which holds the following and others
 * lists. Gson fills it from the STATUS, CODE, MESSAGE and DATA keys, and the Parcelable methods
 * copy those four values into and out of a Parcel in a fixed order.
 */
package com.valtatro.models.exploremap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExploreMapsData implements Parcelable{

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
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
     * The MESSAGE and DATA accessors have no null checks; either value is null when the JSON omits
     * its key.
     */
    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }


    public DATA getDATA() {
        return DATA;
    }

    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        // Nesting DATA through writeValue means its own writeToParcel runs here, writing its two
        // lists after the three values before it.
        dest.writeValue(DATA);
    }

    public final static Creator<ExploreMapsData> CREATOR = new Creator<ExploreMapsData>() {

        @SuppressWarnings({
                "unchecked"
        })
        public ExploreMapsData createFromParcel(Parcel in) {
            ExploreMapsData instance = new ExploreMapsData();
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // Passing DATA's loader lets readValue find the nested class and its CREATOR, which
            // then fills both lists.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public ExploreMapsData[] newArray(int size) {
            return (new ExploreMapsData[size]);
        }

    };

}
