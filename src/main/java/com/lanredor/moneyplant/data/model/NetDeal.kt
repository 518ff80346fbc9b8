/*
 * Holds one symbol's netted position for one side (buy or sell): amount, average open price,
 * commission, profit/loss and required net margin, plus list-cell state and the trades it was
 * built from. Most setters just store values. setNetRequiredMargin also reads the opposite side's
 * NetDeal for the same symbol from AppManager and rewrites the margin in FSRepository.mFs
 * according to the hedge calculation type, before it stores the new value. clearData resets the
 * accumulated figures so the deal can be refilled. Parcelling keeps only identity, pip location,
 * net margin and expansion.
 */
package com.lanredor.moneyplant.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.global.DealsItemType
import com.lanredor.moneyplant.data.global.PosType
import com.lanredor.moneyplant.data.repository.FSRepository
import com.lanredor.moneyplant.data.repository.GenericPolicyRepository
import com.lanredor.moneyplant.data.repository.SymbolsRepository
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.max

data class NetDeal(private var mSymbolId: Int = 0, private var mSymbolName: String? = null,
                   private var mSymbolPipLocation: Int = 0, private var mAmount: BigDecimal = BigDecimal(0.0),
                   private var mNetHedged: BigDecimal = BigDecimal(0.0),
                   private var mType: PosType = PosType.BUY, private var mAverageOpenPrice: BigDecimal = BigDecimal(0.0),
                   private var mCurrenPrice: BigDecimal = BigDecimal(0.0),
                   private var mCommission: BigDecimal = BigDecimal(0.0),
                   private var mProfitLoss: BigDecimal = BigDecimal(0.0),
                   private var mNetRequiredMargin: Double = .0, var symbol: Symbol? = null,
                   var cellType: DealsItemType = DealsItemType.TYPE_ITEM,
                   var isExpanded: Boolean = false, var sourcePositions: ArrayList<Trade> = ArrayList()
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, and every other field keeps its
     * default. symbol stays null because mSymbolId is assigned directly rather than through the
     * symbolId setter.
     */
    constructor(parcel: Parcel) : this() {
        mSymbolId = parcel.readInt()
        mSymbolName = parcel.readString()
        mSymbolPipLocation = parcel.readInt()
        mNetRequiredMargin = parcel.readDouble()
        isExpanded = parcel.readByte() != 0.toByte()
    }

    var symbolId: Int
        get() = mSymbolId
        set(symbolId) {
            this.mSymbolId = symbolId
            // Assigning an id also resolves the Symbol. An unknown id gives a blank Symbol(), so
            // symbol is non-null after this setter, which netDealDetail relies on.
            symbol = SymbolsRepository.getSymbolById(symbolId)
            if (symbol == null) symbol = Symbol()
        }

    var symbolName: String?
        get() = mSymbolName
        set(symbolName) {
            this.mSymbolName = symbolName
        }

    val amount: BigDecimal
        get() = mAmount

    fun setAmount(mAmount: BigDecimal?, doCalcReqMargin: Boolean) {
        // A null argument throws NullPointerException here.
        this.mAmount = mAmount!!
    }

    var netHedged: BigDecimal
        get() = mNetHedged
        set(mNetHedged) {
            this.mNetHedged = mNetHedged
        }

    val netRequiredMargin: Double
        get() = mNetRequiredMargin

    val type: PosType
        get() = mType

    fun setType(mType: PosType, doCalcReqMargin: Boolean) {
        this.mType = mType
    }

    var currenPrice: BigDecimal
        get() = mCurrenPrice
        set(currenPrice) {
            this.mCurrenPrice = currenPrice
        }

    val averageOpenPrice: BigDecimal
        get() = mAverageOpenPrice

    fun setAverageOpenPrice(mAverageOpenPricel: BigDecimal?, doCalcReqMargin: Boolean) {
        this.mAverageOpenPrice = mAverageOpenPricel!!
    }

    var commission: BigDecimal
        get() = mCommission
        set(commission) {
            this.mCommission = commission
        }

    var profitLoss: BigDecimal
        get() = mProfitLoss
        set(profitLoss) {
            this.mProfitLoss = profitLoss
        }

    var symbolPipLocation: Int
        get() = mSymbolPipLocation
        set(mSymbolPipLocation) {
            this.mSymbolPipLocation = mSymbolPipLocation
        }

    val positionTypeText: String
        get() {

            // BUY and SELL map to localized strings from the app context; any other type falls
            // back to the enum name.
            return when (mType) {
                PosType.SELL -> ATraderApp.appContext.getString(R.string.sell)
                PosType.BUY -> ATraderApp.appContext.getString(R.string.buy)
                else -> mType.toString()
            }

        }


    /**
     * Resets the totals and drops the source trades but keeps symbol, type and current price, so
     * the deal can be rebuilt from fresh trades.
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

    fun setNetRequiredMargin(requiredMargin: Double) {
        if (type == null) return
        // margin required by the opposite side of the same symbol
        var oppositeRequiredMargin = 0.0
        // The opposite side is looked up by symbolId in the other side's map; with no entry the
        // opposite margin stays 0.
        if (mType === PosType.BUY) {
            if (AppManager.getInstance().ntSellPositions.containsKey(symbolId)) {
                val helps = AppManager.getInstance().ntSellPositions[symbolId]
                if (helps != null)
                    oppositeRequiredMargin = helps.netRequiredMargin

            }
        } else if (mType === PosType.SELL) {
            if (AppManager.getInstance().ntBuyPositions.containsKey(symbolId)) {
                val helps = AppManager.getInstance().ntBuyPositions[symbolId]
                if (helps != null)
                    oppositeRequiredMargin = helps.netRequiredMargin

            }
        }

        // Without a generic policy this returns before mNetRequiredMargin is updated, so the old
        // value is kept.
        val genericPolicy = GenericPolicyRepository.mGenericPolicy ?: return
        val hedgePolicy = genericPolicy.hedgeCalculationTypeId
        val fs = FSRepository.mFs

        // adjust the used margin according to the hedge calculation type
        if (fs != null) {
            // Every branch computes fs.margin from fs.usedMargin and the previous
            // mNetRequiredMargin, which is why the new value is stored only at the end. For type 1
            // with old 10, opposite 30 and new 50, the sum is 10 + 50 - 60 = 0, so margin equals
            // usedMargin.
            when (hedgePolicy) {
                1 -> if (requiredMargin > oppositeRequiredMargin) {
                    fs.margin = fs.usedMargin + (if (mNetRequiredMargin < oppositeRequiredMargin)
                        mNetRequiredMargin + requiredMargin - 2 * oppositeRequiredMargin
                    else
                        requiredMargin - mNetRequiredMargin)
                } else if (mNetRequiredMargin > oppositeRequiredMargin) {
                    fs.margin = fs.usedMargin + (2 * oppositeRequiredMargin - (mNetRequiredMargin + requiredMargin))
                } else {
                    fs.margin = fs.usedMargin - (requiredMargin - mNetRequiredMargin)
                }


                // Type 2 with old 20, opposite 30 and new 50 gives usedMargin + 50 - 30. If
                // neither branch matches, fs.margin is left unchanged.
                2 -> if (requiredMargin > oppositeRequiredMargin) {
                    fs.margin = fs.usedMargin + (requiredMargin - max(
                        mNetRequiredMargin,
                        oppositeRequiredMargin
                    ))
                } else if (mNetRequiredMargin > oppositeRequiredMargin) {
                    fs.margin = fs.usedMargin + (oppositeRequiredMargin - mNetRequiredMargin)
                }


                // Type 3 adds the plain difference: usedMargin 100, old 20 and new 50 give 130.
                // Any other policy id leaves fs.margin untouched.
                3 -> fs.margin = fs.usedMargin + (requiredMargin - mNetRequiredMargin)


            }

        }
        FSRepository.mFs = fs
        mNetRequiredMargin = requiredMargin
    }


    /**
     * Builds text of the form name, then side and volume, then "@" and the price. With
     * validLotsLocation 2 the pattern is "%.2f", so amount 1.5 prints 1.50. The price uses
     * symbol's decimalDigits, so symbol must be set. A null symbolName prints "null".
     */
    fun netDealDetail(): String {
        val positionType = positionTypeText;
        val volume = String.format(
            Locale.US, "%." + AppManager.getInstance().validLotsLocation + "f",
            amount
        );

        val tradeDetail = positionType + " " + volume;
        var detailInfo = symbolName.toString();
        val openingPrice = String.format(
            Locale.US, "%." + symbol!!.decimalDigits + "f",
            averageOpenPrice
        );
        detailInfo += ", " + tradeDetail + " @" + openingPrice;
        return detailInfo;
    }

    /**
     * Only these five values are written, and the Parcel constructor must read them in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mSymbolId)
        parcel.writeString(mSymbolName)
        parcel.writeInt(mSymbolPipLocation)
        parcel.writeDouble(mNetRequiredMargin)
        parcel.writeByte(if (isExpanded) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NetDeal> {
        override fun createFromParcel(parcel: Parcel): NetDeal {
            return NetDeal(parcel)
        }

        override fun newArray(size: Int): Array<NetDeal?> {
            return arrayOfNulls(size)
        }
    }

}
