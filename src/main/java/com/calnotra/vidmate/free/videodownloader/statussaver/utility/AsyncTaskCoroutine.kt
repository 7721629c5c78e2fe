/*
 * Runs work in the style of an Android AsyncTask, using coroutines. execute calls onPreExecute on
 * the main thread and then runs doInBackground on the IO dispatcher. The value is stored in the
 * shared result field and then handed to onPostExecute on the main thread.
 */
package com.calnotra.vidmate.free.videodownloader.statussaver.utility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class AsyncTaskCoroutine<I, O> {
    /**
     * Set from the IO coroutine and read back for onPostExecute.
     */
    private var result: O? = null


    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: I): O?

    open fun onPostExecute(result: O?) {}

    fun execute(vararg input: I) {
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
            callAsync(input)
        }
    }

    // Runs the background work on the IO dispatcher, then delivers the result on the main thread.
    private suspend fun callAsync(input: Array<out I>) {
        val deferred = GlobalScope.async(Dispatchers.IO) {
            setResult(doInBackground(*input))
        }
        // Suspends until doInBackground has stored its value, so onPostExecute cannot run first.
        deferred.await()


        GlobalScope.launch(Dispatchers.Main) {
            onPostExecute(getResult())

        }
    }

    fun getResult(): O? {
        return result
    }

    fun setResult(result: O?) {
        this.result = result
    }
}
