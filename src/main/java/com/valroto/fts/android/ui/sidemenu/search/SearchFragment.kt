/*
 * A search screen. Each edit of the text field goes to the view model as the new query, and the
 * view model's paged results reach a four-column grid through a PagingDataPresenter that the
 * adapter wraps. The presenter's refresh state goes back to the view model, whose UI state either
 * shows an error message in place of the grid or shows the grid.
 */
package com.valroto.fts.android.ui.sidemenu.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import annotations.Screen
import base.BaseFragment
import com.bumptech.glide.Glide
import com.valroto.fts.android.R
import kc.SearchResultPage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Search: a text field, and the station's videos that match it, a page at a time as the list is read. */
@Screen
class SearchFragment : BaseFragment(R.layout.search_fragment) {
    override val viewModel: SearchViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.requireViewById<TextView>(R.id.search_message)
        val results = view.requireViewById<RecyclerView>(R.id.search_results)
        // A click launches loadContent in the view's lifecycle scope, so it is cancelled with the
        // view. It receives the whole result page, not just the tapped item.
        val adapter = ResultsAdapter { page -> viewLifecycleOwner.lifecycleScope.launch { viewModel.loadContent(requireContext(), page) } }
        results.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        results.adapter = adapter
        view.requireViewById<EditText>(R.id.search_text).apply {
            doAfterTextChanged { viewModel.updateQuery(it.toString()) }
            requestFocus()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors run only while the view is at least STARTED, and they start
            // again after each restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both levels use collectLatest, so a new query's flow or a new PagingData cancels
                // the presenting of the old one.
                launch { viewModel.resultsFlow.collectLatest { it.collectLatest(adapter.presenter::collectFrom) } }
                // The load state is null until the presenter has one, and only its refresh part is
                // reported.
                launch { adapter.presenter.loadStateFlow.collect { it?.let { viewModel.updateLoadState(it.refresh) } } }
                viewModel.uiStateFlow.collect { state ->
                    message.text = (state as? SearchViewModel.UiState.Error)?.message
                    results.isVisible = state !is SearchViewModel.UiState.Error
                }
            }
        }
    }

    /** The results; reading near the end of the list asks for the next page. */
    private class ResultsAdapter(private val onClick: (SearchResultPage) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val presenter = object : PagingDataPresenter<SearchResultPage>() {
            @SuppressLint("NotifyDataSetChanged")
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<SearchResultPage>) {
                // An append inserts just its new range. Every other event redraws the whole list,
                // hence the suppressed lint check.
                if (event is PagingDataEvent.Append) notifyItemRangeInserted(event.startIndex, event.inserted.size)
                else notifyDataSetChanged()
            }
        }

        override fun getItemCount() = presenter.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_card_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A null entry, one not loaded yet, leaves the holder unbound. Reading through the
            // presenter is what tells paging how far the list has been read.
            val page = presenter[position] ?: return
            // Each entry is a page plus the index of its own item in that page's items.
            val item = page.items[page.index]
            holder.itemView.findViewById<TextView>(R.id.video_card_title).text = item.title
            Glide.with(holder.itemView).load(item.imageUrl).placeholder(R.drawable.video_card).centerCrop()
                .into(holder.itemView.findViewById<ImageView>(R.id.video_card_image))
            holder.itemView.setOnClickListener { onClick(page) }
        }
    }

    private companion object {
        const val COLUMNS = 4
    }
}
