package com.lanredor.venxtrader.data.model;

/**
 * The account summary of the selected account (FSRepository.mFs). Written in Java so that callers
 * can use both usedMargin and getUsedMargin().
 *
 * The server sends accountId, balance, credit and usedMargin (JSON keys = field names); accountId 0
 * means nothing is loaded yet. totalPL and totalValue are set by the client from the open
 * positions on every price update, so equity, margin level and assets follow the live prices. Free
 * margin leaves the open profit/loss out, as the app's alerts and transfers count it.
 */
public class FinancialStanding {
    private long accountId = 0L;
    private double balance = 0.0;
    private double credit = 0.0;
    private double usedMargin = 0.0;
    private double totalPL = 0.0;
    private double totalValue = 0.0;

    public FinancialStanding() {
    }

    public long getAccountId() { return accountId; }
    public void setAccountId(long accountId) { this.accountId = accountId; }

    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }

    public double getCredit() { return credit; }
    public void setCredit(double credit) { this.credit = credit; }

    public double getUsedMargin() { return usedMargin; }

    /**
     * Replaces the used margin; NetDeal adjusts it when a net position's required margin changes.
     */
    public void setMargin(double margin) { this.usedMargin = margin; }

    public double getTotalPL() { return totalPL; }
    public void setTotalPL(double totalPL) { this.totalPL = totalPL; }

    public double getTotalValue() { return totalValue; }
    public void setTotalValue(double totalValue) { this.totalValue = totalValue; }

    /** Balance plus credit plus the open profit/loss. */
    public double getEquity() { return balance + credit + totalPL; }

    /** Balance plus credit less the used margin, as the app's alerts count it. */
    public double getFreeMargin() { return balance + credit - usedMargin; }

    /** Equity as a percentage of the used margin; 0 when no margin is used. */
    public double getMarginLevel() {
        if (usedMargin == 0.0) return 0.0;
        return getEquity() / usedMargin * 100.0;
    }

    /** The cash balance plus the current value of the open positions. */
    public double getAssetsValue() { return balance + totalValue; }
}
