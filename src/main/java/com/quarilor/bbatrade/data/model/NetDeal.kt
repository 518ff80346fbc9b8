/*
 * Aggregates a symbol's trades on one side (buy or sell) into a single netted record with amount,
 * average open price, current price, commission, profit/loss and required margin, plus the source
 * Trade list and list-cell display state. Most members are plain accessors over private backing
 * fields, but assigning symbolId also resolves the Symbol from SymbolsRepository, which
 * netDealDetail later needs. Assigning netRequiredMargin reads the opposite-side NetDeal for the
 * same symbol from AppManager and shifts the account's used margin in FSRepository before storing
 * the value. Only id, name, pip location, required margin and the expanded flag survive parceling.
 */
package com.quarilor.bbatrade.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.global.DealsItemType
import com.quarilor.bbatrade.data.global.PosType
import com.quarilor.bbatrade.data.repository.FSRepository
import com.quarilor.bbatrade.data.repository.GenericPolicyRepository
import com.quarilor.bbatrade.data.repository.SymbolsRepository
import java.math.BigDecimal
import java.util.Locale

data class NetDeal (
        private var mSymbolId: Int = 0,
        private var mSymbolName: String? = null,
        private var mSymbolPipLocation: Int = 0,
        private var mAmount: BigDecimal = BigDecimal(0.0),
        private var mNetHedged:BigDecimal = BigDecimal(0.0),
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
): Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them; everything else, including
         * type, amounts and symbol, stays at the constructor defaults.
         */
        constructor(parcel: Parcel) : this() {
                mSymbolId = parcel.readInt()
                mSymbolName = parcel.readString()
                mSymbolPipLocation = parcel.readInt()
                mNetRequiredMargin = parcel.readDouble()
                isExpanded = parcel.readByte() != 0.toByte()
        }

        /**
         * Resets the aggregated totals and the source list so the deal can be rebuilt from trades,
         * while keeping symbol, type and current price; it writes the margin backing field
         * directly, so the account's used margin is not adjusted.
         */
        fun clearData(){
                sourcePositions.clear()
                mNetRequiredMargin = 0.0
                mAmount = BigDecimal(0.0)
                mProfitLoss = BigDecimal(0.0)
                mCommission = BigDecimal(0.0)
                mAverageOpenPrice = BigDecimal(0.0)
                mNetHedged = BigDecimal(0.0)
        }

        var symbolId: Int
                get() = mSymbolId
                set(symbolId) {
                        this.mSymbolId = symbolId
                        // Falls back to an empty Symbol when the repository has no match, so
                        // symbol is non-null after this setter runs.
                        symbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
                }

        var symbolName: String?
                get() = mSymbolName
                set(symbolName) {
                        mSymbolName = symbolName
                }

        val amount: BigDecimal
                get() = mAmount

        fun setAmount(mAmount: BigDecimal?, doCalcReqMargin: Boolean) {
                this.mAmount = mAmount!!
        }

        var netHedged: BigDecimal
                get() = mNetHedged
                set(mNetHedged) {
                        this.mNetHedged = mNetHedged
                }

        val type: PosType
                get() = mType

        fun setType(mType: PosType, doCalcReqMargin: Boolean) {
                this.mType = mType
        }

        var currenPrice: BigDecimal
                get() = mCurrenPrice
                set(currenPrice) {
                        mCurrenPrice = currenPrice
                }

        val averageOpenPrice: BigDecimal
                get() = mAverageOpenPrice

        fun setAverageOpenPrice(mAverageOpenPricel: BigDecimal?, doCalcReqMargin: Boolean) {
                this.mAverageOpenPrice = mAverageOpenPricel!!
        }

        var commission: BigDecimal
                get() = mCommission
                set(commission) {
                        mCommission = commission
                }

        var profitLoss: BigDecimal
                get() = mProfitLoss
                set(profitLoss) {
                        mProfitLoss = profitLoss
                }

        var symbolPipLocation: Int
                get() = mSymbolPipLocation
                set(mSymbolPipLocation) {
                        this.mSymbolPipLocation = mSymbolPipLocation
                }

        val positionTypeText: String
                get() {
                        // Buy and sell get localized labels; any other PosType falls back to its
                        // enum name.
                        return when (mType) {
                                PosType.BUY -> ATraderApp.appContext.getString(R.string.buy)
                                PosType.SELL -> ATraderApp.appContext.getString(R.string.sell)
                                else -> mType.toString()
                        }
                }

        // Updates the used margin according to the hedge policy, offset by the opposite-side net position
        var netRequiredMargin: Double
                get() = mNetRequiredMargin
                set(requiredMargin) {
                        if (this.mType == null)
                                return

                        // Stays 0 when no opposite-side deal exists for this symbol, so the hedge
                        // policy then treats this side as unhedged.
                        var oppNetRequiredMargin = 0.0
                        if (this.mType == PosType.BUY && AppManager.instance.ntSellPositions.containsKey(this.mSymbolId)) {
                                val ndeal = AppManager.instance.ntSellPositions[this.mSymbolId]
                                oppNetRequiredMargin = ndeal?.netRequiredMargin ?: 0.0
                        } else if (this.mType == PosType.SELL && AppManager.instance.ntBuyPositions.containsKey(this.mSymbolId)) {
                                val ndeal = AppManager.instance.ntBuyPositions[this.mSymbolId]
                                oppNetRequiredMargin = ndeal?.netRequiredMargin ?: 0.0
                        }

                        // Without a generic policy the setter returns before storing, so
                        // mNetRequiredMargin keeps its old value.
                        val policy = GenericPolicyRepository.mGenericPolicy ?: return

                        val polType = policy.hedgeCalculationTypeId
                        // If no account object is loaded, the margin adjustment is skipped but the
                        // new value is still stored below.
                        val fs = FSRepository.mFs
                        if (fs != null) {
                                when (polType) {
                                        // Policy 1 moves used margin by the change in the absolute
                                        // gap between this side and the opposite side: with
                                        // opposite 50, current 30 and new 80 the gap goes from 20
                                        // to 30, and this branch adds 80 + 30 - 100 = 10.
                                        1 -> if (requiredMargin > oppNetRequiredMargin) {
                                                val increaseMargin = if (this.mNetRequiredMargin < oppNetRequiredMargin)
                                                        requiredMargin + this.mNetRequiredMargin - 2 * oppNetRequiredMargin
                                                else
                                                        requiredMargin - this.mNetRequiredMargin

                                                fs.setMargin(fs.usedMargin + increaseMargin)
                                        } else if (this.mNetRequiredMargin > oppNetRequiredMargin) {
                                                fs.setMargin(fs.usedMargin + (2 * oppNetRequiredMargin - (this.mNetRequiredMargin + requiredMargin)))
                                        } else
                                                fs.setMargin(fs.usedMargin - (requiredMargin - this.mNetRequiredMargin))

                                        // Policy 2 moves used margin by the change in the larger
                                        // of the two sides: with opposite 50, current 30 and new
                                        // 80 it adds 80 - 50 = 30; if both old and new values stay
                                        // at or below the opposite side, nothing changes.
                                        2 -> if (requiredMargin > oppNetRequiredMargin) {
                                                val increaseMargin = requiredMargin - Math.max(this.mNetRequiredMargin, oppNetRequiredMargin)
                                                fs.setMargin(fs.usedMargin + increaseMargin)
                                        } else if (this.mNetRequiredMargin > oppNetRequiredMargin) {
                                                fs.setMargin(fs.usedMargin + (oppNetRequiredMargin - this.mNetRequiredMargin))
                                        }

                                        // Policy 3 counts both sides in full, so used margin moves
                                        // by the plain difference between new and current margin.
                                        3 -> fs.setMargin(fs.usedMargin + (requiredMargin - this.mNetRequiredMargin))
                                }
                        }
                        FSRepository.mFs = fs
                        // Stored last because every branch above computes its delta from the
                        // previous value.
                        this.mNetRequiredMargin = requiredMargin
                }

        fun netDealDetail(): String {
                val symbolName: String? = this.mSymbolName
                val strDirection = positionTypeText
                val amount = String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", this.amount)
                val deal = "$strDirection $amount"

                val price: String = String.format(Locale.US, "%." + symbol!!.decimalDigits + "f", this.mAverageOpenPrice)
                return "$symbolName, $deal @$price"
        }

        /**
         * Write order must stay in step with the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(mSymbolId)
                parcel.writeString(mSymbolName)
                parcel.writeInt(mSymbolPipLocation)
                parcel.writeDouble(mNetRequiredMargin)
                parcel.writeByte(if (isExpanded) 1 else 0)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * A companion object named CREATOR is what Android's Parcelable lookup finds on the class.
         */
        companion object CREATOR : Parcelable.Creator<NetDeal> {
                override fun createFromParcel(parcel: Parcel): NetDeal {
                        return NetDeal(parcel)
                }

                override fun newArray(size: Int): Array<NetDeal?> {
                        return arrayOfNulls(size)
                }
        }
}
