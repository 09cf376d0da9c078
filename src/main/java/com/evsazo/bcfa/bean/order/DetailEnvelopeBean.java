package com.evsazo.bcfa.bean.order;

import java.math.BigDecimal;

/**
 * A red envelope that an order can use, as CheckEnvelopeDialog and its rows read it: the amount,
 * the spend it needs, when it expires, whether it can be used, and whether it is picked.
 */
public class DetailEnvelopeBean {
    private BigDecimal money;
    private BigDecimal useMoney;
    private String expireTime;
    private boolean validity;
    private boolean check;

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(BigDecimal useMoney) {
        this.useMoney = useMoney;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean getValidity() {
        return validity;
    }

    public void setValidity(boolean validity) {
        this.validity = validity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
