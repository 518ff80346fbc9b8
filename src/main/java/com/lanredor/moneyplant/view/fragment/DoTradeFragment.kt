/*
 * Inflates its layout through view binding and obtains a DoTradeViewModel once the activity is
 * created, but binds no views or observers to it.
 */
package com.lanredor.moneyplant.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.lanredor.moneyplant.databinding.DoTradeFragmentBinding
import com.lanredor.moneyplant.view.viewmodel.DoTradeViewModel

class DoTradeFragment : Fragment() {
    private lateinit var binding: DoTradeFragmentBinding
    private lateinit var viewModel: DoTradeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DoTradeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment and is assigned but not yet used anywhere.
        viewModel = ViewModelProvider(this).get(DoTradeViewModel::class.java)

    }
    companion object {
        /**
         * Builds the fragment with no arguments bundle.
         */
        fun newInstance(): DoTradeFragment {
            return DoTradeFragment()
        }
    }
}
