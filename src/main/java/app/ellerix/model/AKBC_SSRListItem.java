/*
 * Describes one selectable item: code, charge, type, description, stop, city pair, channel and
 * identifiers, plus a count, a selected flag and ints for fuid, paxID and a list index. Three
 * constructors fill different subsets of these. One sets only the id, count and class selector;
 * the other two fill the selection fields, and the longer of them also sets mcrId. Any field the
 * chosen constructor does not touch keeps its declared default.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_SSRListItem implements Serializable {

  /**
   * This is the fixed version id for Java serialization. getSerialVersionUID returns its own 1L
   * literal instead of this field, so changing one leaves the other unchanged.
   */
  private static final long serialVersionUID = 1L;
  String ssCod;
  String ssCrg;
  String ssTyp;
  String ssCty;
  String ssPTyp;
  String ssId;
  String stopage;
  String classSelector;
  String ssDes;
  /**
   * Defaults to 0; only the three-argument constructor and setCount give it another value.
   */
  int count;
  /**
   * This is a boxed Boolean defaulting to false. setSelected(null) is accepted, after which both
   * getSelected and isSelected return null, and unboxing that in a condition throws
   * NullPointerException.
   */
  Boolean selected = false;
  /**
   * Starts at -1 and changes only through setTrqaveler_list_index; no constructor sets it.
   */
  int trqaveler_list_index = -1;
  int fuid = 0;
  int paxID = 0;
  String toCity = "";
  String fromCity = "";
  String Channel = "";
  String SSRType = "";
  String mcrId = "";

  public AKBC_SSRListItem() {
  }

  /**
   * Leaves selected false, fuid and paxID 0 and trqaveler_list_index -1; toCity, fromCity,
   * Channel, SSRType and mcrId keep "", while ssDes, stopage and the other strings without an
   * initializer stay null.
   */
  public AKBC_SSRListItem(String ssId, int count, String classSelector) {
    this.ssId = ssId;
    this.count = count;
    this.classSelector = classSelector;
    this.ssCrg = ssCrg;
  }

  /**
   * Fills the selection fields. count stays 0, classSelector stays null, trqaveler_list_index
   * stays -1 and mcrId keeps its "" default.
   */
  public AKBC_SSRListItem(String ssId, boolean selected, String ssCrg, String ssDes, String stopage, int fuid, int paxID, String SSRType, String fromCity, String toCity, String Channel) {
    this.ssId = ssId;
    this.selected = selected;
    this.ssCrg = ssCrg;
    this.ssDes = ssDes;
    this.stopage = stopage;
    this.fuid = fuid;
    this.paxID = paxID;
    this.SSRType = SSRType;
    this.fromCity = fromCity;
    this.toCity = toCity;
    this.Channel = Channel;
  }

  /**
   * Makes the same assignments as the eleven-argument constructor plus mcrId. Passing null for any
   * of the strings that default to "" replaces that default with null.
   */
  public AKBC_SSRListItem(String ssId, boolean selected, String ssCrg, String ssDes, String stopage, int fuid, int paxID, String SSRType, String fromCity, String toCity, String Channel, String mcrId) {
    this.ssId = ssId;
    this.selected = selected;
    this.ssCrg = ssCrg;
    this.ssDes = ssDes;
    this.stopage = stopage;
    this.fuid = fuid;
    this.paxID = paxID;
    this.SSRType = SSRType;
    this.fromCity = fromCity;
    this.toCity = toCity;
    this.Channel = Channel;
    this.mcrId =mcrId;
  }

  public String getMcrId() {
    return mcrId;
  }

  public void setMcrId(String mcrId) {
    this.mcrId = mcrId;
  }


  public String getSSRType() {
    return SSRType;
  }

  public void setSSRType(String SSRType) {
    this.SSRType = SSRType;
  }

  public String getChannel() {
    return Channel;
  }

  public void setChannel(String channel) {
    Channel = channel;
  }

  public String getToCity() {
    return toCity;
  }

  public void setToCity(String toCity) {
    this.toCity = toCity;
  }

  public String getFromCity() {
    return fromCity;
  }

  public void setFromCity(String fromCity) {
    this.fromCity = fromCity;
  }

  public int getPaxID() {
    return paxID;
  }

  public void setPaxID(int paxID) {
    this.paxID = paxID;
  }

  public int getFuid() {
    return fuid;
  }

  public void setFuid(int fuid) {
    this.fuid = fuid;
  }

  public int getTrqaveler_list_index() {
    return trqaveler_list_index;
  }

  public void setTrqaveler_list_index(int trqaveler_list_index) {
    this.trqaveler_list_index = trqaveler_list_index;
  }

  public String getClassSelector() {
    return classSelector;
  }

  public void setClassSelector(String classSelector) {
    this.classSelector = classSelector;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  /**
   * Returns the same Boolean field as isSelected, so either name reads the one flag.
   */
  public Boolean getSelected() {
    return selected;
  }

  public String getStopage() {
    return stopage;
  }

  public void setStopage(String stopage) {
    this.stopage = stopage;
  }

  public String getSsDes() {
    return ssDes;
  }

  public void setSsDes(String ssDes) {
    this.ssDes = ssDes;
  }

  public String getSsCod() {
    return ssCod;
  }

  public void setSsCod(String ssCod) {
    this.ssCod = ssCod;
  }

  public String getSsCrg() {
    return ssCrg;
  }

  public void setSsCrg(String ssCrg) {
    this.ssCrg = ssCrg;
  }

  public String getSsTyp() {
    return ssTyp;
  }

  public void setSsTyp(String ssTyp) {
    this.ssTyp = ssTyp;
  }

  public String getSsCty() {
    return ssCty;
  }

  public void setSsCty(String ssCty) {
    this.ssCty = ssCty;
  }

  public String getSsPTyp() {
    return ssPTyp;
  }

  public void setSsPTyp(String ssPTyp) {
    this.ssPTyp = ssPTyp;
  }

  public String getSsId() {
    return ssId;
  }

  public void setSsId(String ssId) {
    this.ssId = ssId;
  }

  public Boolean isSelected() {
    return selected;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }

  public static long getSerialVersionUID() {
    return 1L;
  }
}
