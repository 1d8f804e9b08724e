/*
 * Represents one bank card record that can pass between Android components as a Parcelable. Its
 * four strings are written and read back in one fixed order, and no method here changes them after
 * construction.
 */
package com.quanoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardModel implements Parcelable {
    private String bankName;
    private String bank_card;
    private String cardTypeName;
    private String id;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * alone would put values into the wrong fields.
     */
    protected BankCardModel(Parcel in) {
        bankName = in.readString();
        bank_card = in.readString();
        cardTypeName = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bank_card);
        dest.writeString(cardTypeName);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no special content flags are reported.
        return 0;
    }

    public static final Creator<BankCardModel> CREATOR = new Creator<BankCardModel>() {
        @Override
        public BankCardModel createFromParcel(Parcel in) {
            return new BankCardModel(in);
        }

        @Override
        public BankCardModel[] newArray(int size) {
            return new BankCardModel[size];
        }
    };

    public String getBankName() {
        return bankName;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getId() {
        return id;
    }
}
