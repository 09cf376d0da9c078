/*
 * Connects view models to stored data: it gets the database from AppDatabase.getDatabase, takes a
 * VideoRepository for it and wraps that repository in a MyViewModelFactory.
 */
package app.factory

import android.content.Context
import com.evsazo.lwblibrary.db.AppDatabase
import com.evsazo.lwblibrary.vm.mine.MyViewModelFactory
import app.repo.VideoRepository

object MyViewModelFactoryProvider {
    
    fun provideRepository(context: Context): VideoRepository {
        val database = AppDatabase.getDatabase(context)
        return VideoRepository.getInstance(database)
    }

    fun provideViewModelFactory(context: Context): MyViewModelFactory {
        val repository = provideRepository(context)
        // Each call builds a new factory object.
        return MyViewModelFactory(repository)
    }
}
