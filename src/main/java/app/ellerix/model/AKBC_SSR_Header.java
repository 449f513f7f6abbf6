/*
 * Groups a list of AKBC_SSRListItem entries under departure and arrival city strings, a flight
 * number, section, fuid, mcrId, vac, a boolean isHope and a long id. All strings start empty, and
 * the list starts as a new empty ArrayList, so getItemList is non-null until setItemList replaces
 * it.
 */
package app.ellerix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AKBC_SSR_Header implements Serializable {
  /**
   * With no initializer, id is 0 until setId is called.
   */
  private long id;
  private String dept_ciy = "";
  private String arr_city = "";
  private String flightNumer = "";
  private boolean isHope = false;
  private String section = "";
  private String fuid = "";
  private String mcrId = "";
  private String vac = "";
  /**
   * getItemList hands out this live list, so items added through it change the header. setItemList
   * swaps in the caller's own list, and passing null there makes getItemList return null.
   */
  private ArrayList<AKBC_SSRListItem> itemList = new ArrayList<>();

  public String getFlightNumer() {
    return flightNumer;
  }

  public void setFlightNumer(String flightNumer) {
    this.flightNumer = flightNumer;
  }

  public String getVac() {
    return vac;
  }

  public void setVac(String vac) {
    this.vac = vac;
  }

  public String getFuid() {
    return fuid;
  }

  public void setFuid(String fuid) {
    this.fuid = fuid;
  }

  public boolean isHope() {
    return isHope;
  }

  public void setHope(boolean hope) {
    isHope = hope;
  }

  public String getSection() {
    return section;
  }

  public void setSection(String section) {
    this.section = section;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getDept_ciy() {
    return dept_ciy;
  }

  public void setDept_ciy(String dept_ciy) {
    this.dept_ciy = dept_ciy;
  }

  public String getArr_city() {
    return arr_city;
  }

  public void setArr_city(String arr_city) {
    this.arr_city = arr_city;
  }

  public ArrayList<AKBC_SSRListItem> getItemList() {
    return itemList;
  }

  public void setItemList(ArrayList<AKBC_SSRListItem> itemList) {
    this.itemList = itemList;
  }

  public String getMcrId() {
    return mcrId;
  }

  public void setMcrId(String mcrId) {
    this.mcrId = mcrId;
  }
}
