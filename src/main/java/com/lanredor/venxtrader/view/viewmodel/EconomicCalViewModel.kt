/*
 * Declares a ViewModel that has no state or behaviour of its own.
 */
package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.ViewModel

class EconomicCalViewModel : ViewModel() {
}
