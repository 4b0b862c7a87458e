/*
 * Gson fills the four fields from the STATUS, CODE, MESSAGE and DATA keys of a JSON object, and
 * the class implements Parcelable so an instance can be flattened into a Parcel and rebuilt.
 * writeToParcel and the CREATOR must walk the fields in the same order, because a Parcel keeps
 * only a sequence of values and no field names.
 */
package com.valtatro.models.checkIn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInData implements Parcelable{

    /**
     * A primitive int, so a JSON object without a STATUS key leaves it at 0 rather than null.
     */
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
        // writeValue boxes each int to an Integer and writes a type tag before it, and that tag is
        // what lets readValue return the right kind of object later.
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public final static Creator<CheckInData> CREATOR = new Creator<CheckInData>() {

        @SuppressWarnings({
                "unchecked"
        })
        public CheckInData createFromParcel(Parcel in) {
            CheckInData instance = new CheckInData();
            // Values are read back in write order; the cast unboxes the Integer, so a slot holding
            // null or another type would throw instead of giving 0.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The class loader of DATA is passed so readValue can load that class when rebuilding
            // the nested object; a null DATA written earlier comes back as null.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public CheckInData[] newArray(int size) {
            return (new CheckInData[size]);
        }

    };

}
