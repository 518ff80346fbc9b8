package com.lanredor.venxtrader.data.model;

/**
 * The broker-wide policy (GenericPolicyRepository.mGenericPolicy). JSON keys = field names.
 * hedgeCalculationTypeId picks how hedged net positions count toward used margin (1, 2 or 3, see
 * NetDeal.setNetRequiredMargin).
 */
public class GenericPolicy {
    private boolean enableESouq = false;
    private int hedgeCalculationTypeId = 3;

    public GenericPolicy() {
    }

    public boolean getEnableESouq() { return enableESouq; }
    public void setEnableESouq(boolean enableESouq) { this.enableESouq = enableESouq; }

    public int getHedgeCalculationTypeId() { return hedgeCalculationTypeId; }
    public void setHedgeCalculationTypeId(int hedgeCalculationTypeId) { this.hedgeCalculationTypeId = hedgeCalculationTypeId; }
}
