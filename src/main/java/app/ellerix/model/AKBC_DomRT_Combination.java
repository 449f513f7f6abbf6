/*
 * Holds one pairing of an onward flight and a return flight, with matching onward and return
 * fields for times, flight number, indices, fares and Rid values, plus two totals and a flag.
 * Every value is kept as a string defaulting to "", so a getter returns "" rather than null until
 * its setter runs, unless a setter is given null. Nothing in the class computes the totals or the
 * flag from the per-leg fares; whoever fills the object must set them.
 */
package app.ellerix.model;

public class AKBC_DomRT_Combination {
    /**
     * The fields are package-private, so other classes in this package can bypass the setters.
     */
    String ac = "";
    String onwardarrTime = "";
    String onwarddepTime = "";
    /**
     * Indices are stored as strings too; an index such as "3" must be parsed to an int before it
     * can be used to look anything up, and "" means it was never set.
     */
    String normalOnwardIndex = "";
    String onwardFltNo = "";
    /**
     * Fares are text, so any sum or comparison, such as checking totalNormal against totalRSF, has
     * to parse them first and handle "" for values that were never set.
     */
    String onwardNormalFare = "";
    String onwardRSFFare = "";
    String onwardRSFIndex = "";
    String onwardTFare = "";
    String returnArrTime = "";
    String returnDepTime = "";
    String normalReturnIndex = "";
    String returnFltNo = "";
    String returnNormalFare = "";
    String returnRSFFare = "";
    String returnRSFIndex = "";
    String returnTFare = "";
    /**
     * Each total is stored on its own; setting onwardNormalFare or returnNormalFare leaves
     * totalNormal unchanged, and the same holds for the RSF fares and totalRSF.
     */
    String totalNormal = "";
    String totalRSF = "";
    /**
     * There are four independent Rid values, one per leg for the plain set and one per leg for the
     * RSF set, so code that picks one fare set must read the matching pair.
     */
    String onwardRid = "";
    String returnRid = "";
    String onwardRSFRid = "";
    String returnRSFRid = "";

    /**
     * Stays false unless setRSFLower is called; comparing the totals does not update it.
     */
    boolean isRSFLower = false;

    public boolean isRSFLower() {
        return isRSFLower;
    }

    public void setRSFLower(boolean RSFLower) {
        isRSFLower = RSFLower;
    }

    /**
     * Leaves every string at "" and isRSFLower false.
     */
    public AKBC_DomRT_Combination() {
        //Empty Constructor
    }

    public String getOnwardRid() {
        return onwardRid;
    }

    public void setOnwardRid(String onwardRid) {
        this.onwardRid = onwardRid;
    }

    public String getReturnRid() {
        return returnRid;
    }

    public void setReturnRid(String returnRid) {
        this.returnRid = returnRid;
    }

    public String getOnwardRSFRid() {
        return onwardRSFRid;
    }

    public void setOnwardRSFRid(String onwardRSFRid) {
        this.onwardRSFRid = onwardRSFRid;
    }

    public String getReturnRSFRid() {
        return returnRSFRid;
    }

    public void setReturnRSFRid(String returnRSFRid) {
        this.returnRSFRid = returnRSFRid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getOnwardarrTime() {
        return onwardarrTime;
    }

    public void setOnwardarrTime(String onwardarrTime) {
        this.onwardarrTime = onwardarrTime;
    }

    public String getOnwarddepTime() {
        return onwarddepTime;
    }

    public void setOnwarddepTime(String onwarddepTime) {
        this.onwarddepTime = onwarddepTime;
    }

    public String getNormalOnwardIndex() {
        return normalOnwardIndex;
    }

    public void setNormalOnwardIndex(String normalOnwardIndex) {
        this.normalOnwardIndex = normalOnwardIndex;
    }

    public String getOnwardFltNo() {
        return onwardFltNo;
    }

    public void setOnwardFltNo(String onwardFltNo) {
        this.onwardFltNo = onwardFltNo;
    }

    public String getOnwardNormalFare() {
        return onwardNormalFare;
    }

    public void setOnwardNormalFare(String onwardNormalFare) {
        this.onwardNormalFare = onwardNormalFare;
    }

    public String getOnwardRSFFare() {
        return onwardRSFFare;
    }

    public void setOnwardRSFFare(String onwardRSFFare) {
        this.onwardRSFFare = onwardRSFFare;
    }

    public String getOnwardRSFIndex() {
        return onwardRSFIndex;
    }

    public void setOnwardRSFIndex(String onwardRSFIndex) {
        this.onwardRSFIndex = onwardRSFIndex;
    }

    public String getOnwardTFare() {
        return onwardTFare;
    }

    public void setOnwardTFare(String onwardTFare) {
        this.onwardTFare = onwardTFare;
    }

    public String getReturnArrTime() {
        return returnArrTime;
    }

    public void setReturnArrTime(String returnArrTime) {
        this.returnArrTime = returnArrTime;
    }

    public String getReturnDepTime() {
        return returnDepTime;
    }

    public void setReturnDepTime(String returnDepTime) {
        this.returnDepTime = returnDepTime;
    }

    public String getNormalReturnIndex() {
        return normalReturnIndex;
    }

    public void setNormalReturnIndex(String normalReturnIndex) {
        this.normalReturnIndex = normalReturnIndex;
    }

    public String getReturnFltNo() {
        return returnFltNo;
    }

    public void setReturnFltNo(String returnFltNo) {
        this.returnFltNo = returnFltNo;
    }

    public String getReturnNormalFare() {
        return returnNormalFare;
    }

    public void setReturnNormalFare(String returnNormalFare) {
        this.returnNormalFare = returnNormalFare;
    }

    public String getReturnRSFFare() {
        return returnRSFFare;
    }

    public void setReturnRSFFare(String returnRSFFare) {
        this.returnRSFFare = returnRSFFare;
    }

    public String getReturnRSFIndex() {
        return returnRSFIndex;
    }

    public void setReturnRSFIndex(String returnRSFIndex) {
        this.returnRSFIndex = returnRSFIndex;
    }

    public String getReturnTFare() {
        return returnTFare;
    }

    public void setReturnTFare(String returnTFare) {
        this.returnTFare = returnTFare;
    }

    public String getTotalNormal() {
        return totalNormal;
    }

    public void setTotalNormal(String totalNormal) {
        this.totalNormal = totalNormal;
    }

    public String getTotalRSF() {
        return totalRSF;
    }

    public void setTotalRSF(String totalRSF) {
        this.totalRSF = totalRSF;
    }


}
