/*
 * Declares a ViewModel subclass that holds no state and defines no methods.
 */
package com.lanredor.moneyplant.view.viewmodel

import androidx.lifecycle.ViewModel

class ESoukCartViewModel : ViewModel() {

}
