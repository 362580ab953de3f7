/*
 * Holds a real name and ID card number, and passes itself as ModelDataBase's type argument, so
 * that parameter refers back to this class.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelDataBase;

public class Verified extends ModelDataBase<Verified> {
    private String idCardNumber;
    private String realName;

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
