/*
 * Shows a bottom sheet for searching addresses. Typed text goes through the text watcher to the
 * view model, and the view model's events move the adapter between its default and search modes
 * and show or hide the progress bar. Two optional parcelable arguments set it up: the current
 * address goes first in the list, and the search address fills the input. Injection has to finish
 * before the view model is built, and the view model has to exist before onCreateView reads it. A
 * tapped address is passed to fetchPlace, and the sheet then closes.
 */
package club.dalvevan.biblioteka_pl.view.delivery.map

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.AddressObject
import club.dalvevan.biblioteka_pl.usecases.ErrorHandler
import club.dalvevan.biblioteka_pl.usecases.library.customviews.SearchLayout
import club.dalvevan.biblioteka_pl.view.delivery.map.SearchAdapter.Companion.Mode
import club.dalvevan.biblioteka_pl.viewmodel.SearchBottomSheetViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class SearchBottomSheetDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorHandler: ErrorHandler

    private lateinit var addressRV: RecyclerView
    private lateinit var progressbar: View
    lateinit var searchViewModel: SearchBottomSheetViewModel

    private var mode: Mode = Mode.DEFAULT

    private lateinit var adapter: SearchAdapter

    /**
     * Only onTextChanged does any work. A null sequence is sent to the view model as an empty
     * query.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.toString()?.apply {
                // An empty query shows the current address followed by the saved ones
                if (s.isEmpty()) {
                    val list = ArrayList<AddressObject>().apply {
                        searchViewModel.currentAddressSearch?.let { add(it) }
                        addAll(searchViewModel.savedAddressList)
                    }
                    adapter.enableDefaultMode(list)
                }
                // The view model hears about every change, including an empty one, after the
                // default list has been put back.
                searchViewModel.onTextChanged(this)
            } ?: searchViewModel.onTextChanged("")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come first so that viewModelFactory is set when the view model is built a few
        // lines below.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment's own store, so it lives exactly as long as
        // this dialog.
        searchViewModel =
            ViewModelProvider(this.viewModelStore, viewModelFactory)[SearchBottomSheetViewModel::class.java]
        setStyle(STYLE_NORMAL, R.style.SearchBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.search_bottom_sheet, container)
        addressRV = view.findViewById(R.id.search_bottomsheet_rv_list)
        progressbar = view.findViewById(R.id.search_bottomsheet_progressbar)

        searchViewModel.apply {
            // This is kept in the view model so that the text watcher and the load observer can
            // both put the current address back at the top.
            currentAddressSearch = arguments?.getParcelable<AddressObject>(CURRENT_ADDRESS_KEY)
            val searchAddress = arguments?.getParcelable<AddressObject>(SEARCH_ADDRESS_KEY)

            // The prefilled text is set before the watcher is attached, so filling the input does
            // not start a search.
            view.findViewById<SearchLayout>(R.id.search_bottomsheet_sl_search)
                .apply {
                    (this.inputView as? AppCompatEditText)?.setText(
                        searchAddress?.mainAddress ?: ""
                    )
                }.attachTextWather(textWatcher)
        }
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(addressRV)
        addressRV.layoutManager = layoutManager

        // This must run before the adapter is built, because the adapter takes the mode in its
        // constructor.
        if (searchViewModel.currentAddressSearch == null) {
            this.mode = Mode.DEFAULT_NO_LOCATION
        }

        // The first list holds only the current address, or nothing when there isn't one.
        adapter = SearchAdapter(
            mode,
            searchViewModel.currentAddressSearch?.let { arrayListOf(it) }
                ?: ArrayList(),
            object : SearchAdapter.OnSearchClickListener {
                override fun onAddressClicked(address: AddressObject?) {
                    address?.let { searchViewModel.fetchPlace(it) }
                    this@SearchBottomSheetDialog.dismiss()
                }
            })

        val itemDecorator = DividerItemDecoration(addressRV.context, DividerItemDecoration.VERTICAL)
        // If the context is null or the drawable cannot be loaded, the decorator keeps its default
        // divider.
        context?.let { ContextCompat.getDrawable(it, R.drawable.search_delivery_list_divider) }?.apply {
            itemDecorator.setDrawable(this)
        }
        addressRV.addItemDecoration(itemDecorator)
        addressRV.adapter = adapter

        // The progress bar shown here stays visible until searchFinishedEvent hands over results.
        searchViewModel.searchStartEvent.observe(this) {
            adapter.enableSearchMode()
            searchViewModel.loadData()
            progressbar.visibility = View.VISIBLE
        }

        // Only non-null content replaces the list and hides the progress bar.
        searchViewModel.searchFinishedEvent.observe(this, { eventList ->
            eventList.contentIfNotHandled?.apply {
                adapter.updateData(this)
                progressbar.visibility = View.GONE
            }
        })

        // Loaded addresses go after the current address, in the same order the watcher uses for an
        // empty query.
        searchViewModel.addressLoadedEvent.observe(this, { event ->
            event.contentIfNotHandled?.let { content ->
                val list = ArrayList<AddressObject>().apply {
                    searchViewModel.currentAddressSearch?.apply {
                        add(this)
                    }
                    addAll(content)
                }
                adapter.updateData(list)
            }
        })

        // The first callback is left empty. Server errors and internal errors go to the injected
        // errorHandler.
        searchViewModel.searchErrorEvent.observe(
            this,
            {},
            {
                errorHandler.handleAllServerErrors(it)
            },
            {
                errorHandler.handleInternalError(it)
            }
        )

        // This runs last, once every observer has been registered.
        searchViewModel.onCreate()
        return view
    }

    companion object {
        private const val CURRENT_ADDRESS_KEY = "CURRENT_ADDRESS"
        private const val SEARCH_ADDRESS_KEY = "SEARCH_ADDRESS"

        /**
         * Either address may be null. A null defaultAddress leaves the input empty, and a null
         * currentAddress puts the adapter in DEFAULT_NO_LOCATION mode.
         */
        fun getInstance(
            currentAddress: AddressObject?,
            defaultAddress: AddressObject? = null
        ): SearchBottomSheetDialog {
            val args = Bundle().apply {
                putParcelable(CURRENT_ADDRESS_KEY, currentAddress)
                putParcelable(SEARCH_ADDRESS_KEY, defaultAddress)
            }
            return SearchBottomSheetDialog().apply {
                arguments = args
            }
        }
    }
}
