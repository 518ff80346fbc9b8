package com.lanredor.venxtrader.data.model;

/**
 * A tradable instrument with its live prices. Written in Java so that callers can use both the
 * property form (symbol.id) and the getter form (symbol.getId()).
 *
 * The JSON keys are the field names. bid/ask are the feed's prices; bidShown/askShown are the
 * prices the client trades at and shows; serverTime is the server time of the last tick.
 */
public class Symbol {
    private int id = 0;
    private String name = "";
    private String description = "";
    private int decimalDigits = 2;
    /** 1 means the symbol is offered in charts and favourites. */
    private int currencyTypeId = 0;
    /** The currency the symbol's profit is counted in; 1 is USD. */
    private int referenceCurrencyId = 0;
    /** True when converting from this currency multiplies by its price (see AppManager). */
    private boolean refDirectCalculation = false;
    private double contractSize = 1.0;
    /** A date containing "9999" means the symbol never expires. */
    private String expiryDate = "";
    private double spread = 0.0;
    private CurrencyPolicy currencyPolicy = null;

    private double bid = 0.0;
    private double ask = 0.0;
    private double bidShown = 0.0;
    private double askShown = 0.0;
    private double high = 0.0;
    private double low = 0.0;
    private double open = 0.0;
    private double close = 0.0;
    private double last = 0.0;
    private double change = 0.0;
    private String serverTime = null;

    public Symbol() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public int getDecimalDigits() { return decimalDigits; }
    public void setDecimalDigits(int decimalDigits) { this.decimalDigits = decimalDigits; }

    public int getCurrencyTypeId() { return currencyTypeId; }
    public void setCurrencyTypeId(int currencyTypeId) { this.currencyTypeId = currencyTypeId; }

    public int getReferenceCurrencyId() { return referenceCurrencyId; }
    public void setReferenceCurrencyId(int referenceCurrencyId) { this.referenceCurrencyId = referenceCurrencyId; }

    public boolean getRefDirectCalculation() { return refDirectCalculation; }
    public void setRefDirectCalculation(boolean refDirectCalculation) { this.refDirectCalculation = refDirectCalculation; }

    public double getContractSize() { return contractSize; }
    public void setContractSize(double contractSize) { this.contractSize = contractSize; }

    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }

    public double getSpread() { return spread; }
    public void setSpread(double spread) { this.spread = spread; }

    public CurrencyPolicy getCurrencyPolicy() { return currencyPolicy; }
    public void setCurrencyPolicy(CurrencyPolicy currencyPolicy) { this.currencyPolicy = currencyPolicy; }

    public double getBid() { return bid; }
    public void setBid(double bid) { this.bid = bid; }

    public double getAsk() { return ask; }
    public void setAsk(double ask) { this.ask = ask; }

    public double getBidShown() { return bidShown; }
    public void setBidShown(double bidShown) { this.bidShown = bidShown; }

    public double getAskShown() { return askShown; }
    public void setAskShown(double askShown) { this.askShown = askShown; }

    public double getHigh() { return high; }
    public void setHigh(double high) { this.high = high; }

    public double getLow() { return low; }
    public void setLow(double low) { this.low = low; }

    public double getOpen() { return open; }
    public void setOpen(double open) { this.open = open; }

    public double getClose() { return close; }
    public void setClose(double close) { this.close = close; }

    public double getLast() { return last; }
    public void setLast(double last) { this.last = last; }

    public double getChange() { return change; }
    public void setChange(double change) { this.change = change; }

    public String getServerTime() { return serverTime; }
    public void setServerTime(String serverTime) { this.serverTime = serverTime; }
}
