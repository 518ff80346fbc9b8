package com.lanredor.venxtrader.data.model

import com.lanredor.venxtrader.data.global.SoukItemType

/**
 * An eSouk catalogue or cart item, or (with only itemType set) a header, empty or summary row.
 * weight is in weightUnit of the currency symbol; the charges are per item. availableBranchesId
 * and availableBranchesName hold the branches the item can be collected at, in the same order;
 * selectedBranch indexes them. itemCount is the count in the cart.
 */
data class SoukItem(
    var id: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var weightUnit: String? = null,
    var availableQuantity: Int = 0,
    var weight: Double = 0.0,
    var makingCharge: Double = 0.0,
    var premium: Double = 0.0,
    var vat: Double = 0.0,
    var deliveryCharge: Double = 0.0,
    var deliveryAvailable: Boolean = false,
    var availableBranchesName: ArrayList<String>? = null,
    var itemType: SoukItemType = SoukItemType.TYPE_ITEM
) {
    var currency: Symbol = Symbol()
    var availableBranchesId: ArrayList<Int> = ArrayList()
    var selectedBranch: Int = 0
    var itemCount: Int = 0
}
