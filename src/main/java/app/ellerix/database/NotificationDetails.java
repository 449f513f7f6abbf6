/*
 * Maps one notification row for ORMLite. Each annotated field becomes a column named after the
 * field, and the database generates id on insert. Instances can also be written with Java
 * serialization.
 */
package app.ellerix.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class NotificationDetails implements Serializable
{
    /**
     * Null until the row is inserted, when ORMLite writes the generated key back into this field.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String mDate;
    @DatabaseField
    private String mMessage;
    /**
     * This field through mPromocde, together with readNotification, are the columns
     * DatabaseHelper.onUpgrade adds with ALTER TABLE for older databases. Renaming any of them
     * breaks that upgrade path.
     */
    @DatabaseField
    private String mIndexID;
    @DatabaseField
    private String mValidity;
    @DatabaseField
    private String mTermsConditions;
    @DatabaseField
    private String mDiscription;
    @DatabaseField
    private String mPromocde;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mImgUrl;
    /**
     * A primitive, so a new object starts with the value false.
     */
    @DatabaseField
    private boolean readNotification;

    /**
     * ORMLite needs a no-argument constructor to build an object for each row a query returns.
     */
    public NotificationDetails()
    {

    }

    /**
     * Sets only the title, date, validity and description, and the date argument is stored in
     * mDate. Every other string stays null and readNotification stays false.
     */
    public NotificationDetails(String mTitle, String sDate, String mValidity, String mDiscription)
    {
        this.mTitle = mTitle;
        this.mDate = sDate;
        this.mValidity = mValidity;
        this.mDiscription = mDiscription;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getmDate()
    {
        return mDate;
    }

    public void setmDate(String mDate)
    {
        this.mDate = mDate;
    }

    public String getmMessage()
    {
        return mMessage;
    }

    public void setmMessage(String mMessage)
    {
        this.mMessage = mMessage;
    }

    public String getmIndexID()
    {
        return mIndexID;
    }

    public void setmIndexID(String mIndexID)
    {
        this.mIndexID = mIndexID;
    }

    public String getmValidity()
    {
        return mValidity;
    }

    public void setmValidity(String mValidity)
    {
        this.mValidity = mValidity;
    }

    public String getmTermsConditions()
    {
        return mTermsConditions;
    }

    public void setmTermsConditions(String mTermsConditions)
    {
        this.mTermsConditions = mTermsConditions;
    }

    public String getmDiscription()
    {
        return mDiscription;
    }

    public void setmDiscription(String mDiscription)
    {
        this.mDiscription = mDiscription;
    }

    public String getmPromocde()
    {
        return mPromocde;
    }

    public void setmPromocde(String mPromocde)
    {
        this.mPromocde = mPromocde;
    }

    public String getmTitle()
    {
        return mTitle;
    }

    public void setmTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public String getmImgUrl()
    {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl)
    {
        this.mImgUrl = mImgUrl;
    }

    public boolean isReadNotification()
    {
        return readNotification;
    }

    public void setReadNotification(boolean readNotification)
    {
        this.readNotification = readNotification;
    }
}
