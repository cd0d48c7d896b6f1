/*
 * Shows the favorites screen: the view is inflated through its generated binding in onCreateView
 * rather than by the base class layout, and the view model is created lazily by the fragment's
 * viewModels delegate on first access.
 */
package com.valroto.fts.android.ui.sidemenu.mylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.valroto.fts.android.R
import com.valroto.fts.android.databinding.FavoriteFragmentBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyListFragment : BaseFragment(R.layout.favorite_fragment) {

    companion object {
        const val INITIAL_VALUE = 0
    }

    override val viewModel: MyListViewModel by viewModels()

    /**
     * Assigned in onCreateView; onViewCreated reads it, which relies on onCreateView running
     * first, otherwise the lateinit access throws.
     */
    private lateinit var binding: FavoriteFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FavoriteFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.createFavoriteButton.setOnClickListener {

        }
    }
}
