package com.evsazo.lwblibrary.vm.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repo.VideoRepository

/** Makes MyViewModel over the given repository. */
class MyViewModelFactory(private val repository: VideoRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MyViewModel::class.java)) {
            return MyViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
