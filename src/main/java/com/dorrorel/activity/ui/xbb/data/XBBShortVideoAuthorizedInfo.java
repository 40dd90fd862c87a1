/*
 * Carries an agreement's status and text as parsed from JSON, with the text split into a body and
 * a footer.
 */
package com.dorrorel.activity.ui.xbb.data;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;

public class XBBShortVideoAuthorizedInfo extends Entity{

    @SerializedName("agreementStatus")
    private int agreementStatus;
    @SerializedName("agreementContent")
    private String agreementContent;
    @SerializedName("agreementContentFoot")
    private String agreementContentFoot;

    public int getAgreementStatus() {
        return agreementStatus;
    }

    /**
     * A missing part is treated as empty text.
     */
    public String getAgreementContent() {
        // The body comes first and the footer after it: body "A" with footer "B" gives "AB", and a
        // null body with footer "B" gives "B".
        return (agreementContent == null ? "" : agreementContent)
                + (agreementContentFoot == null ? "" : agreementContentFoot);
    }

}
