/*
 * Holds one symbol's netted position on one side, BUY or SELL, with its amount, average open
 * price, profit, commission and required margin, plus list-row state such as cell type and
 * expansion. setNetRequiredMargin is the member with side effects beyond its own fields. It looks
 * up the opposite-side net deal for the same symbol in AppManager and reads the hedge calculation
 * type from GenericPolicyRepository. It then adjusts the used margin on the FSRepository object
 * before storing the new value. Parcel support carries only the symbol id, name, pip location,
 * margin and expansion flag.
 */
package com.lanredor.venxtrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.DealsItemType
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository

import java.math.BigDecimal
import java.util.Locale
import kotlin.math.max

/**
 * As a data class, equals and hashCode use every constructor value, including sourcePositions and
 * isExpanded.
 */
data class NetDeal(
    private var mSymbolId: Int = 0,
    private var mSymbolName: String? = null,
    private var mSymbolPipLocation: Int = 0,
    private var mAmount: BigDecimal = BigDecimal(0.0),
    private var mNetHedged: BigDecimal = BigDecimal(0.0),
    private var mType: PosType = PosType.BUY,
    private var mAverageOpenPrice: BigDecimal = BigDecimal(0.0),
    private var mCurrenPrice: BigDecimal = BigDecimal(0.0),
    private var mCommission: BigDecimal = BigDecimal(0.0),
    private var mProfitLoss: BigDecimal = BigDecimal(0.0),
    private var mNetRequiredMargin: Double = 0.0,
    var symbol: Symbol? = null,
    var cellType: DealsItemType = DealsItemType.TYPE_ITEM,
    var isExpanded: Boolean = false,
    var sourcePositions: ArrayList<Trade> = ArrayList()
) : Parcelable {

    // Property forms of the accessors below, for callers that use property syntax.
    var symbolName: String? @JvmName("symbolNameProp") get() = getSymbolName(); @JvmName("symbolNamePropSet") set(value) = setSymbolName(value)
    /**
     * JvmName renames each property accessor because the explicit getX/setX functions below
     * already take those JVM signatures.
     */
    var symbolId: Int @JvmName("symbolIdProp") get() = getSymbolId(); @JvmName("symbolIdPropSet") set(value) = setSymbolId(value)
    var currenPrice: BigDecimal @JvmName("currenPriceProp") get() = getCurrenPrice(); @JvmName("currenPricePropSet") set(value) = setCurrenPrice(value)
    var symbolPipLocation: Int @JvmName("symbolPipLocationProp") get() = getSymbolPipLocation(); @JvmName("symbolPipLocationPropSet") set(value) = setSymbolPipLocation(value)
    var netRequiredMargin: Double @JvmName("netRequiredMarginProp") get() = getNetRequiredMargin(); @JvmName("netRequiredMarginPropSet") set(value) = setNetRequiredMargin(value)
    var profitLoss: BigDecimal @JvmName("profitLossProp") get() = getProfitLoss(); @JvmName("profitLossPropSet") set(value) = setProfitLoss(value)
    var commission: BigDecimal @JvmName("commissionProp") get() = getCommission(); @JvmName("commissionPropSet") set(value) = setCommission(value)
    var netHedged: BigDecimal @JvmName("netHedgedProp") get() = getNetHedged(); @JvmName("netHedgedPropSet") set(value) = setNetHedged(value)
    val amount: BigDecimal @JvmName("amountProp") get() = getAmount()
    val type: PosType @JvmName("typeProp") get() = getType()
    val positionTypeText: String @JvmName("positionTypeTextProp") get() = getPositionTypeText()

    /**
     * Reads in the same order writeToParcel writes; the margin is assigned directly, so restoring
     * does not touch the shared used margin.
     */
    constructor(parcel: Parcel) : this() {
        mSymbolId = parcel.readInt()
        mSymbolName = parcel.readString()
        mSymbolPipLocation = parcel.readInt()
        mNetRequiredMargin = parcel.readDouble()
        isExpanded = parcel.readByte() != 0.toByte()
    }

    /**
     * Resets the totals so they can be rebuilt from source trades; symbol, type, current price and
     * row state are kept, and the margin is zeroed without adjusting the used margin in
     * FSRepository.
     */
    fun clearData() {
        sourcePositions.clear()

        mNetRequiredMargin = 0.0
        mAmount = BigDecimal(0.0)
        mProfitLoss = BigDecimal(0.0)
        mCommission = BigDecimal(0.0)
        mAverageOpenPrice = BigDecimal(0.0)
        mNetHedged = BigDecimal(0.0)
    }

    fun getSymbolId(): Int {
        return mSymbolId
    }

    fun setSymbolId(symbolId: Int) {
        mSymbolId = symbolId
        // An id the repository does not know yields an empty Symbol(), so symbol is non-null after
        // this call.
        symbol = SymbolsRepository.getSymbolById(symbolId) ?: Symbol()
    }

    fun getSymbolName(): String? {
        return mSymbolName
    }

    fun setSymbolName(symbolName: String?) {
        mSymbolName = symbolName
    }

    fun getAmount(): BigDecimal {
        return mAmount
    }

    fun setAmount(mAmount: BigDecimal?, doCalcReqMargin: Boolean) {
        // A null argument throws NullPointerException here.
        this.mAmount = mAmount!!
    }

    fun getNetHedged(): BigDecimal {
        return mNetHedged
    }

    fun setNetHedged(mNetHedged: BigDecimal) {
        this.mNetHedged = mNetHedged
    }

    fun getNetRequiredMargin(): Double {
        return mNetRequiredMargin
    }

    fun getType(): PosType {
        return mType
    }

    fun setType(mType: PosType, doCalcReqMargin: Boolean) {
        this.mType = mType
    }

    fun getCurrenPrice(): BigDecimal {
        return mCurrenPrice
    }

    fun setCurrenPrice(currenPrice: BigDecimal) {
        mCurrenPrice = currenPrice
    }

    fun getAverageOpenPrice(): BigDecimal {
        return mAverageOpenPrice
    }

    fun setAverageOpenPrice(mAverageOpenPricel: BigDecimal?, doCalcReqMargin: Boolean) {
        mAverageOpenPrice = mAverageOpenPricel!!
    }

    fun getCommission(): BigDecimal {
        return mCommission
    }

    fun setCommission(commission: BigDecimal) {
        mCommission = commission
    }

    fun getProfitLoss(): BigDecimal {
        return mProfitLoss
    }

    fun setProfitLoss(profitLoss: BigDecimal) {
        mProfitLoss = profitLoss
    }

    fun getSymbolPipLocation(): Int {
        return mSymbolPipLocation
    }

    fun setSymbolPipLocation(mSymbolPipLocation: Int) {
        this.mSymbolPipLocation = mSymbolPipLocation
    }

    fun getPositionTypeText(): String {
        // BUY and SELL use localized strings from the app context; any other PosType falls back to
        // its enum name.
        return when (mType) {
            PosType.BUY -> ATraderApp.getAppContext().getString(R.string.buy)
            PosType.SELL -> ATraderApp.getAppContext().getString(R.string.sell)
            else -> mType.toString()
        }
    }

    /**
     * Shifts the shared used margin by this deal's change in required margin, taking the
     * opposite-side deal of the same symbol into account. The old value stays in
     * mNetRequiredMargin during the computation and is replaced only at the end. With no generic
     * policy the method returns without storing the new value.
     */
    fun setNetRequiredMargin(requiredMargin: Double) {
        if (getType() == null) return
        var hedgedPositionsRequiredMargin = 0.0
        // The hedge partner is the other side's net deal for the same symbol id; if none is found,
        // its margin counts as 0.
        if (mType == PosType.BUY) {
            if (AppManager.getInstance().getNtSellPositions().containsKey(getSymbolId())) {
                val matchedOpposite = AppManager.getInstance().getNtSellPositions()[mSymbolId]
                if (matchedOpposite != null) {
                    hedgedPositionsRequiredMargin = matchedOpposite.getNetRequiredMargin()
                }
            }
        } else if (mType == PosType.SELL) {
            if (AppManager.getInstance().getNtBuyPositions().containsKey(getSymbolId())) {
                val matchedOpposite = AppManager.getInstance().getNtBuyPositions()[mSymbolId]
                if (matchedOpposite != null) {
                    hedgedPositionsRequiredMargin = matchedOpposite.getNetRequiredMargin()
                }
            }
        }
        val gp = GenericPolicyRepository.getMGenericPolicy() ?: return
        val method = gp.getHedgeCalculationTypeId()

        val currentFS = FSRepository.getMFs()
        if (currentFS != null) {
            when (method) {
                // Type 3 ignores hedging: used margin moves by the plain change, e.g. 100 to 150
                // adds 50.
                3 -> {
                    currentFS.setMargin(
                        currentFS.getUsedMargin() + (requiredMargin - mNetRequiredMargin)
                    )
                }

                // Type 2 counts only max(this, opposite). E.g. opposite 80, old 60, new 120 adds
                // 120 - 80 = 40; opposite 80, old 100, new 50 adds -20; both sides at or below the
                // opposite leave it unchanged.
                2 -> {
                    if (requiredMargin > hedgedPositionsRequiredMargin) {
                        val difference = requiredMargin - max(
                            mNetRequiredMargin,
                            hedgedPositionsRequiredMargin
                        )
                        currentFS.setMargin(currentFS.getUsedMargin() + difference)
                    } else if (mNetRequiredMargin > hedgedPositionsRequiredMargin) {
                        val difference = hedgedPositionsRequiredMargin - mNetRequiredMargin
                        currentFS.setMargin(currentFS.getUsedMargin() + difference)
                    }
                }

                // Type 1 counts the gap |this - opposite|. E.g. opposite 50, old 30, new 70: the
                // gap is 20 before and after, so 30 + 70 - 100 = 0 is added.
                1 -> {
                    if (requiredMargin > hedgedPositionsRequiredMargin) {

                        val difference = if (mNetRequiredMargin < hedgedPositionsRequiredMargin) {
                            mNetRequiredMargin + requiredMargin - 2 * hedgedPositionsRequiredMargin
                        } else {
                            requiredMargin - mNetRequiredMargin
                        }
                        currentFS.setMargin(currentFS.getUsedMargin() + difference)
                    } else if (mNetRequiredMargin > hedgedPositionsRequiredMargin) {
                        // New at or below the opposite and old above it: opposite 50, old 70, new
                        // 30 gives 100 - 100 = 0.
                        val difference =
                            hedgedPositionsRequiredMargin * 2 - (mNetRequiredMargin + requiredMargin)
                        currentFS.setMargin(currentFS.getUsedMargin() + difference)
                    } else {
                        // Both sides at or below the opposite: the gap shrinks as this side grows,
                        // so the change is subtracted; opposite 50, old 20, new 40 lowers used
                        // margin by 20.
                        val difference = requiredMargin - mNetRequiredMargin
                        currentFS.setMargin(currentFS.getUsedMargin() - difference)
                    }
                }
            }
        }
        //set the currentFS to FSRepository
        FSRepository.setMFs(currentFS)
        mNetRequiredMargin = requiredMargin
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match the Parcel constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mSymbolId)
        parcel.writeString(mSymbolName)
        parcel.writeInt(mSymbolPipLocation)
        parcel.writeDouble(mNetRequiredMargin)
        parcel.writeByte(if (isExpanded) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NetDeal> {
        override fun createFromParcel(parcel: Parcel): NetDeal {
            return NetDeal(parcel)
        }

        override fun newArray(size: Int): Array<NetDeal?> {
            return arrayOfNulls(size)
        }

    }
    fun netDealDetail(): String {
        val symbolName = mSymbolName
        val netTitle = "${getPositionTypeText()} ${String.format(Locale.US,"%." + AppManager.getInstance().getValidLotsLocation() + "f", getAmount())}"
        return "$symbolName, $netTitle @${String.format(Locale.US,"%." + symbol!!.getDecimalDigits()  + "f", mAverageOpenPrice)}"
    }
}
