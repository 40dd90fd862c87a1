/*
 * Holds one offer item from a JSON reply: platform and company details, amounts and terms, an
 * application link, gift text, labels and a plan description. Every field is a String except the
 * label list. Gson fills the fields by their @SerializedName keys, and the Parcelable methods copy
 * them into and out of a Parcel so the item can move between Android components. Amounts and
 * periods stay text, so nothing here parses or checks them.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanItem implements Parcelable{

    @SerializedName("lpName")
    private String lpName;    //平台名称
    @SerializedName("companyName")
    private String companyName; //公司名称
    @SerializedName("companyLogo")
    private String companyLogo; //logo
    @SerializedName("downPaymentAmount")
    private String downPaymentAmount; //首付金额
    @SerializedName("firstYearRent")
    private String firstYearRent;    //首年租金
    @SerializedName("firstYearDeadline")
    private String firstYearDeadline;    //首年期限
    @SerializedName("extensionDeadline")
    private String extensionDeadline;    //延长期限
    @SerializedName("extensionMonthlyPayment")
    private String extensionMonthlyPayment; //延长期月租金
    @SerializedName("loansLink")
    private String loansLink;            //申请链接
    @SerializedName("givingTitle")
    private String givingTitle;        //送中间标题
    @SerializedName("givingDesc")
    private String givingDesc;        //送内容
    @SerializedName("label")
    private List<String> label;            //标签
    @SerializedName("planTitle")
    private String planTitle;       //方案说明


    /**
     * Its sole constructor reads the thirteen values in exactly the order writeToParcel writes
     * them, lpName first and planTitle last. A field added to one method must go at the same
     * position in the other, or every later value shifts into the wrong field.
     */
    protected LoanItem(Parcel in) {
        lpName = in.readString();
        companyName = in.readString();
        companyLogo = in.readString();
        downPaymentAmount = in.readString();
        firstYearRent = in.readString();
        firstYearDeadline = in.readString();
        extensionDeadline = in.readString();
        extensionMonthlyPayment = in.readString();
        loansLink = in.readString();
        givingTitle = in.readString();
        givingDesc = in.readString();
        // label is the twelfth value; createStringArrayList rebuilds it as an ArrayList, and a
        // null list written by writeStringList comes back as null.
        label = in.createStringArrayList();
        planTitle = in.readString();
    }

    /**
     * Each String goes through writeString, which also records null, so unset fields come back as
     * null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lpName);
        dest.writeString(companyName);
        dest.writeString(companyLogo);
        dest.writeString(downPaymentAmount);
        dest.writeString(firstYearRent);
        dest.writeString(firstYearDeadline);
        dest.writeString(extensionDeadline);
        dest.writeString(extensionMonthlyPayment);
        dest.writeString(loansLink);
        dest.writeString(givingTitle);
        dest.writeString(givingDesc);
        // Written between givingDesc and planTitle to match the read side.
        dest.writeStringList(label);
        dest.writeString(planTitle);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLpName() {
        return lpName;
    }

    public void setLpName(String lpName) {
        this.lpName = lpName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getDownPaymentAmount() {
        return downPaymentAmount;
    }

    public void setDownPaymentAmount(String downPaymentAmount) {
        this.downPaymentAmount = downPaymentAmount;
    }

    public String getFirstYearRent() {
        return firstYearRent;
    }

    public void setFirstYearRent(String firstYearRent) {
        this.firstYearRent = firstYearRent;
    }

    public String getFirstYearDeadline() {
        return firstYearDeadline;
    }

    public void setFirstYearDeadline(String firstYearDeadline) {
        this.firstYearDeadline = firstYearDeadline;
    }

    public String getExtensionDeadline() {
        return extensionDeadline;
    }

    public void setExtensionDeadline(String extensionDeadline) {
        this.extensionDeadline = extensionDeadline;
    }

    public String getExtensionMonthlyPayment() {
        return extensionMonthlyPayment;
    }

    public void setExtensionMonthlyPayment(String extensionMonthlyPayment) {
        this.extensionMonthlyPayment = extensionMonthlyPayment;
    }

    public String getLoansLink() {
        return loansLink;
    }

    public void setLoansLink(String loansLink) {
        this.loansLink = loansLink;
    }

    public String getGivingTitle() {
        return givingTitle;
    }

    public void setGivingTitle(String givingTitle) {
        this.givingTitle = givingTitle;
    }

    public String getGivingDesc() {
        return givingDesc;
    }

    public void setGivingDesc(String givingDesc) {
        this.givingDesc = givingDesc;
    }

    /**
     * Returns the stored list itself, so callers that add or remove labels change this item.
     */
    public List<String> getLabel() {
        return label;
    }

    /**
     * Keeps the given list reference without copying it, so later changes the caller makes to that
     * list show up here.
     */
    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray gives a LoanItem array of
     * the requested size filled with nulls.
     */
    public static final Parcelable.Creator<LoanItem> CREATOR = new Parcelable.Creator<LoanItem>() {
        @Override
        public LoanItem createFromParcel(Parcel source) {
            return new LoanItem(source);
        }

        @Override
        public LoanItem[] newArray(int size) {
            return new LoanItem[size];
        }
    };
}
