package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The transfer screen reads its accounts, positions and net deals straight from the repositories,
 * so this holds no state; it only provides a ViewModel for its screen.
 */
class TransferMoneyViewModel : ViewModel() {
}
