/*
 * Holds three int values from the do_selected, bite_selected and drink_selected keys and three
 * lists, one per category type (Do, Bite, Drink), each read from its own JSON key. Parceling
 * writes the three ints first and then the three lists, and createFromParcel restores them in that
 * same order into the lists that the field initializers created.
 */
package com.valtatro.models.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable{

    /**
     * Only stored and returned; nothing in this class reads it beyond the getter.
     */
    @SerializedName("do_selected")
    @Expose
    private int doSelected;
    @SerializedName("bite_selected")
    @Expose
    private int biteSelected;
    @SerializedName("drink_selected")
    @Expose
    private int drinkSelected;
    /**
     * The field and its element type share the name Do; the bare name Do means the field in
     * expressions and the type in declarations and class literals such as Do.class below.
     */
    @SerializedName("Do")
    @Expose
    private List<Do> Do = new ArrayList<Do>();
    /**
     * Each list starts empty, so a missing key yields an empty list, and createFromParcel can
     * append into it.
     */
    @SerializedName("Bite")
    @Expose
    private List<Bite> Bite = new ArrayList<Bite>();
    @SerializedName("Drink")
    @Expose
    private List<Drink> Drink = new ArrayList<Drink>();

    /**
     * 
     * @return
     *     The doSelected
     */
    public int getDoSelected() {
        return doSelected;
    }

    /**
     * 
     * @param doSelected
     *     The do_selected
     */
    public void setDoSelected(int doSelected) {
        this.doSelected = doSelected;
    }

    /**
     * 
     * @return
     *     The biteSelected
     */
    public int getBiteSelected() {
        return biteSelected;
    }

    /**
     * 
     * @param biteSelected
     *     The bite_selected
     */
    public void setBiteSelected(int biteSelected) {
        this.biteSelected = biteSelected;
    }

    /**
     * 
     * @return
     *     The drinkSelected
     */
    public int getDrinkSelected() {
        return drinkSelected;
    }

    /**
     * 
     * @param drinkSelected
     *     The drink_selected
     */
    public void setDrinkSelected(int drinkSelected) {
        this.drinkSelected = drinkSelected;
    }

    /**
     * 
     * @return
     *     The Do
     */
    public List<Do> getDo() {
        return Do;
    }

    /**
     * 
     * @param Do
     *     The Do
     */
    public void setDo(List<Do> Do) {
        this.Do = Do;
    }

    /**
     * 
     * @return
     *     The Bite
     */
    public List<Bite> getBite() {
        return Bite;
    }

    /**
     * 
     * @param Bite
     *     The Bite
     */
    public void setBite(List<Bite> Bite) {
        this.Bite = Bite;
    }

    /**
     * 
     * @return
     *     The Drink
     */
    public List<Drink> getDrink() {
        return Drink;
    }

    /**
     * 
     * @param Drink
     *     The Drink
     */
    public void setDrink(List<Drink> Drink) {
        this.Drink = Drink;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(doSelected);
        dest.writeValue(biteSelected);
        dest.writeValue(drinkSelected);
        // writeList records each list's size and then writes every element as a tagged value; Bite
        // items lose isSelect at this step, while Do and Drink items keep it.
        dest.writeList(Do);
        dest.writeList(Bite);
        dest.writeList(Drink);
    }

    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // The three ints come back first, matching the writes above; reading the lists before
            // them would misalign every slot.
            instance.doSelected = ((int) in.readValue((int.class.getClassLoader())));
            instance.biteSelected = ((int) in.readValue((int.class.getClassLoader())));
            instance.drinkSelected = ((int) in.readValue((int.class.getClassLoader())));
            // Each list is read with its element type's loader so the Parcel can load that class
            // and rebuild the elements.
            in.readList(instance.Do, (Do.class.getClassLoader()));
            in.readList(instance.Bite, (Bite.class.getClassLoader()));
            in.readList(instance.Drink, (Drink.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    };

}
