package com.lanredor.venxtrader.data.model;

/**
 * One trading account of the logged-in client. Written in Java so that callers can use both the
 * property form (user.currencySign, user.isPhysical) and the getter form (user.getCurrencySign(),
 * user.isPhysical()).
 *
 * The JSON keys are the field names. id is the numeric account id as text; userType 1 is an
 * account and 2 an office (group).
 */
public class User {
    private String id = "";
    private String accountId = "";
    private String accountIdPrefix = null;
    private String firstName = "";
    private String lastName = "";
    private boolean demo = false;
    private String currencySign = "";
    private boolean isPhysical = false;
    private int userType = 1;
    private int userCurrencyId = 0;

    public User() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }

    public String getAccountIdPrefix() { return accountIdPrefix; }
    public void setAccountIdPrefix(String accountIdPrefix) { this.accountIdPrefix = accountIdPrefix; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public boolean getDemo() { return demo; }
    public void setDemo(boolean demo) { this.demo = demo; }

    public String getCurrencySign() { return currencySign == null ? "" : currencySign; }
    public void setCurrencySign(String currencySign) { this.currencySign = currencySign; }

    public boolean isPhysical() { return isPhysical; }
    public void setPhysical(boolean physical) { this.isPhysical = physical; }

    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }

    public int getUserCurrencyId() { return userCurrencyId; }
    public void setUserCurrencyId(int userCurrencyId) { this.userCurrencyId = userCurrencyId; }

    /**
     * The account as a one-line label: prefix and account id, then the currency sign when there
     * is one, e.g. "VX-1001 ($)".
     */
    public String accountString() {
        String prefix = accountIdPrefix == null ? "" : accountIdPrefix;
        String label = prefix + accountId;
        if (!getCurrencySign().isEmpty()) {
            label = label + " (" + getCurrencySign() + ")";
        }
        return label;
    }
}
