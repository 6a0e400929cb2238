package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event

class SharedViewModel : ViewModel() {

    val onDetailsClosed = MutableLiveData<Event<Unit>>()
}
