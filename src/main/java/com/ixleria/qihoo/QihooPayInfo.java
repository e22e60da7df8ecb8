/*
 * Holds the string fields that describe one 360 payment: the account's token and id, amount,
 * exchange rate, product, notification URI, app name and app-side user. Every field starts null
 * and each setter replaces one field without any check.
 */
package com.ixleria.qihoo;

public class QihooPayInfo {
    private String accessToken;
    private String qihooUserId;
    /**
     * Kept as a string, not a number; no unit or format is enforced here.
     */
    private String moneyAmount;
    private String exchangeRate;
    private String productName;
    private String productId;
    private String notifyUri;
    private String appName;
    private String appUserName;
    private String appUserId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setQihooUserId(String qihooUserId) {
        this.qihooUserId = qihooUserId;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }
}
