/*
 * A WorkManager worker whose only action is to write a debug log line and report success, so any
 * scheduled run finishes immediately.
 */
package com.velbetec.gambitandroid.presentation.util.push_notification

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    override fun doWork(): Result {
        Log.d(TAG, "Performing long running task in scheduled job")
        return Result.success()
    }

    companion object {
        private const val TAG = "MyWorker"
    }
}
