package com.valtatro.models;

/**
 * Plain holder for one phone contact in the invite list; not Parcelable and not mapped by Gson.
 * checked follows the row's checkbox.
 */
public class InviteFriendsData {

    private String userName;

    private String userMail;

    /**
     * This is false for a new contact until setChecked is called.
     */
    private boolean isChecked;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserMail()
    {
        return userMail;
    }

    public void setUserMail(String userMail)
    {
        this.userMail = userMail;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    /**
     * The setter is named setChecked, but it writes the isChecked field.
     */
    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }
}
