/*
 * Holds one seat-map entry for seat selection: seat number, info, type, availability, position
 * strings, fare and tax as strings, plus which passenger and flight part it belongs to and whether
 * it is picked. Each of the many constructors fills a different subset of fields. Fields a
 * constructor leaves out keep their declared defaults, so the same class serves as a
 * title-and-image row, a bare seat label or a full seat record. State lives only in each instance,
 * nothing is shared between items, and setters can be called in any order.
 */
package app.ellerix.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AKBC_SeatSelectinFlightListItem implements Serializable {

        /**
         * Fixed version id for Java serialization; changing it makes previously serialized items
         * fail to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Boxed Boolean starting at false; the setter accepts null, after which the getter returns
         * null and unboxing it in a caller would throw NullPointerException.
         */
        private Boolean  isSeatSelected=false;
        /**
         * Defaults to 100.0 and is set by no constructor, so every item reports that price until
         * setSeatPrice is called; it is kept apart from the string fare field.
         */
        private Double seatPrice=100.0;
        private String mcrId;
        /**
         * Defaults to "ow"; only the seven-argument constructor and setSector change it.
         */
        private String sector="ow";
        /**
         * Defaults to "1" and is changed only by setSegment; no constructor sets it.
         */
        private String segment="1";
        int paxID =0;
        /**
         * Starts at -1 and is set only by the sixteen-argument constructor; no getter or setter
         * reads or writes it.
         */
        int trqaveler_list_index=-1;
        /**
         * Starts at -1 until setTrqaveler_seatlist_index is called; no constructor sets it.
         */
        int trqaveler_seatlist_index=-1;
        /**
         * fuid and id both default to 0; fuid is also set by the seven-argument constructor, id
         * only through setId.
         */
        private int fuid = 0;
        private int id = 0;

        // Variables For Img and Title
        public transient Bitmap image;

        /**
         * Set only by the image-and-title constructor or setTitle, otherwise null.
         */
        public String title;


        // Variables For Seat im Lst
        String YValue;

        public String getSegment() {

            return segment;
        }

        public void setSegment(String segment) {
            this.segment = segment;
        }

        public String getSector() {
            return sector;
        }

        public void setSector(String sector) {
            this.sector = sector;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMcrId() {
            return mcrId;
        }

        public void setMcrId(String mcrId) {
            this.mcrId = mcrId;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public Boolean getIsSeatSelected() {
            return isSeatSelected;
        }

        public void setIsSeatSelected(Boolean isSeatSelected) {
            this.isSeatSelected = isSeatSelected;
        }

        public int getPaxID() {
        return paxID;
    }

        public void setPaxID(int paxID) {
            this.paxID = paxID;
        }
        // Constructor
    public AKBC_SeatSelectinFlightListItem() {
     }

        public AKBC_SeatSelectinFlightListItem(Bitmap image, String title) {
            this.image = image;
            this.title = title;
        }

        /**
         * Fills only stNo; all other string fields stay null and the declared defaults apply.
         */
        public AKBC_SeatSelectinFlightListItem(String stNo) {
            this.stNo = stNo;
        }

    public int getTrqaveler_seatlist_index() {
        return trqaveler_seatlist_index;
    }

    public void setTrqaveler_seatlist_index(int trqaveler_seatlist_index) {
        this.trqaveler_seatlist_index = trqaveler_seatlist_index;
    }

    /**
     * Stores seat number, info and YValue; XValue stays null.
     */
    public AKBC_SeatSelectinFlightListItem(String stNo, String stInfo, String YValue) {
            this.stNo = stNo;
            this.stInfo = stInfo;
            this.YValue = YValue;
        }

        /**
         * Parameter order here is ssId, stInfo, stTyp, stNo, unlike the constructor above that
         * starts with stNo; since all are Strings, a swapped argument compiles silently.
         */
        public AKBC_SeatSelectinFlightListItem(String ssId, String stInfo, String stTyp, String stNo) {
            this.ssId = ssId;
            this.stInfo= stInfo;
            this.stTyp= stTyp;
            this.stNo= stNo;
        }
        /**
         * sector comes first and overwrites the "ow" default; the primitive isSeatSelected is
         * autoboxed into the Boolean field, so this path never stores null.
         */
        public AKBC_SeatSelectinFlightListItem(String sector, String ssId, String fare, String stNo, int paxID,  int fuid,boolean isSeatSelected) {
            this.ssId = ssId;
            this.fare= fare;
            this.stNo= stNo;
            this.paxID= paxID;
            this.fuid= fuid;
            this.isSeatSelected=isSeatSelected;
            this.sector= sector;
        }

        /**
         * Package-private String fields declared after the constructors that assign them, which
         * Java allows because declaration order does not matter to constructor bodies; each starts
         * as null.
         */
        String avlt;
        String stAvlt;
        String stNo;
        String stGrp;
        String stTyp;
        String stInfo;
        String XValue;
        String fare;
        String tax;
        String hght;
        String width;
        String ssId;

    /**
     * Eight strings in the order stNo, stInfo, stAvlt, stTyp, ssId, fare, XValue, YValue; avlt,
     * stGrp, tax, hght and width stay null.
     */
    public AKBC_SeatSelectinFlightListItem(String stNo, String stInfo, String stAvlt, String stTyp, String ssId, String fare, String XValue, String YValue) {
        this.stNo = stNo;
        this.stInfo = stInfo;
        this.stAvlt = stAvlt;
        this.stTyp = stTyp;
        this.ssId = ssId;
        this.fare = fare;
        this.XValue = XValue;
        this.YValue = YValue;
    }

        /**
         * One of two constructors that store a Bitmap; since the field is transient the image is
         * not part of the serialized form.
         */
        public AKBC_SeatSelectinFlightListItem(String avlt, String stAvlt, String stNo, String stInfo, String stTyp, String fare, String tax, String ssId, Bitmap image) {
            this.avlt = avlt;
            this.stAvlt = stAvlt;
            this.stNo = stNo;
            this.stInfo = stInfo;
            this.stTyp = stTyp;
            this.fare = fare;
            this.tax = tax;
            this.ssId = ssId;
            this.image = image;

        }

    /**
     * Fills every string field plus the selection flag, trqaveler_list_index and paxID; sector,
     * segment, fuid, id and seatPrice keep their defaults.
     */
    public AKBC_SeatSelectinFlightListItem(String avlt,boolean isSeatSelected, String stAvlt, String stNo, String stGrp, String stInfo, String stTyp, String XValue, String YValue, String fare, String tax, String hght, String width, String ssId, int trqaveler_list_index,int paxID) {
        this.avlt = avlt;
        this.isSeatSelected=isSeatSelected;
        this.stAvlt = stAvlt;
        this.stNo = stNo;
        this.stGrp = stGrp;
        this.stInfo = stInfo;
        this.stTyp = stTyp;
        this.XValue = XValue;
        this.YValue = YValue;
        this.fare = fare;
        this.tax = tax;
        this.hght = hght;
        this.width = width;
        this.ssId = ssId;
        this.trqaveler_list_index = trqaveler_list_index;
        this.paxID = paxID;


    }

    /**
     * Stores only XValue and the selection flag; stNo and the other strings stay null.
     */
    public AKBC_SeatSelectinFlightListItem( String XValue,boolean isSeatSelected) {
        this.XValue = XValue;
        this.isSeatSelected=isSeatSelected;

    }

        public String getAvlt() {
            return avlt;
        }

        public void setAvlt(String avlt) {
            this.avlt = avlt;
        }

        public String getStAvlt() {
            return stAvlt;
        }

        public void setStAvlt(String stAvlt) {
            this.stAvlt = stAvlt;
        }

        public String getStNo() {
            return stNo;
        }

        public void setStNo(String stNo) {
            this.stNo = stNo;
        }

        public String getStGrp() {
            return stGrp;
        }

        public void setStGrp(String stGrp) {
            this.stGrp = stGrp;
        }

        public String getStTyp() {
            return stTyp;
        }

        public void setStTyp(String stTyp) {
            this.stTyp = stTyp;
        }

        public String getStInfo() {
            return stInfo;
        }

        public void setStInfo(String stInfo) {
            this.stInfo = stInfo;
        }

        public String getXValue() {
            return XValue;
        }

        public void setXValue(String XValue) {
            this.XValue = XValue;
        }

        public String getYValue() {
            return YValue;
        }

        public void setYValue(String YValue) {
            this.YValue = YValue;
        }

        public String getFare() {
            return fare;
        }

        public void setFare(String fare) {
            this.fare = fare;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        public String getHght() {
            return hght;
        }

        public void setHght(String hght) {
            this.hght = hght;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getSsId() {
            return ssId;
        }

        public void setSsId(String ssId) {
            this.ssId = ssId;
        }

        /**
         * Because the field is transient, an item that went through Java serialization comes back
         * with image null.
         */
        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    public Double getSeatPrice() {
        return seatPrice;
    }

    public void setSeatPrice(Double seatPrice) {
        this.seatPrice = seatPrice;
    }

    /**
     * Static accessor for the serialization id; it returns the constant 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
