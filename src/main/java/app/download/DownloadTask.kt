/*
 * Runs the full download on a background thread by passing the context and a fixed thread pool to
 * DownloadHelper.downloadAll. The pool has one thread per available processor.
 */
package app.download

import android.content.Context
import android.os.AsyncTask
import app.download2.DownloadHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DownloadTask(private val context: Context) : AsyncTask<String, Int, Int>() {

    var executor: ExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
        private set

    companion object {
        private const val TAG = "DownloadAsync"
    }

    override fun doInBackground(vararg params: String?): Int {
        DownloadHelper.downloadAll(context, executor, false)
        // The result is 0 whatever downloadAll did, so the result carries no outcome.
        return 0
    }
}
