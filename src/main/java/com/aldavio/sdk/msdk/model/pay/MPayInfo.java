/*
 * Mutable holder for one purchase request. Platform.pay copies all ten fields into JSON under the
 * same names, leaving out any string that is null. Every field is text except productNum.
 */
package com.aldavio.sdk.msdk.model.pay;

public class MPayInfo {
    private String drid;
    private String drname;
    private String drlevel;
    /**
     * Amount as text, such as "6"; this class neither parses nor range-checks it.
     */
    private String dmoney;
    private String dsid;
    private String dsname;
    private String productName;
    private String productDesc;
    /**
     * As an int this defaults to 0, so an unset count still goes out in the order JSON as 0.
     */
    private int productNum;
    /**
     * Copied under the key moid; the example game sets it to "cp" plus the current milliseconds,
     * making it differ per order.
     */
    private String moid;

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public String getDrlevel() {
        return drlevel;
    }

    public void setDrlevel(String drlevel) {
        this.drlevel = drlevel;
    }

    public String getDmoney() {
        return dmoney;
    }

    public void setDmoney(String dmoney) {
        this.dmoney = dmoney;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }
}
