// Stand-in for TrueTime Rx (not served): network time by one SNTP query (RFC 4330); -Dtruetime.host=host[:port] overrides the server.
package com.instacart.library.truetime

import android.content.Context
import io.reactivex.Single
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.Date

class TrueTimeRx private constructor() {
    private var connectionTimeout = 30_000
    private var retryCount = 0

    fun withConnectionTimeout(timeoutInMillis: Int): TrueTimeRx = apply { connectionTimeout = timeoutInMillis }

    fun withRetryCount(retryCount: Int): TrueTimeRx = apply { this.retryCount = retryCount }

    fun withSharedPreferencesCache(context: Context): TrueTimeRx = this

    fun withLoggingEnabled(isLoggingEnabled: Boolean): TrueTimeRx = this

    /** The server's time, corrected for the round trip. */
    fun initializeRx(ntpPool: String): Single<Date> = Single.fromCallable {
        val server = System.getProperty("truetime.host") ?: ntpPool
        Date(System.currentTimeMillis() + requestOffset(server.substringBefore(':'), server.substringAfter(':', "123").toInt()))
    }.retry(retryCount.toLong())

    private fun requestOffset(host: String, port: Int): Long = DatagramSocket().use { socket ->
        socket.soTimeout = connectionTimeout
        val request = ByteArray(48)
        request[0] = 0x1B // LI 0, version 3, mode 3 (client)
        val t1 = System.currentTimeMillis()
        putTime(request, 40, t1)
        socket.send(DatagramPacket(request, request.size, InetAddress.getByName(host), port))
        val response = DatagramPacket(ByteArray(48), 48)
        socket.receive(response)
        val t4 = System.currentTimeMillis()
        val data = response.data
        val mode = data[0].toInt() and 7
        check(response.length >= 48 && (mode == 4 || mode == 5) && data[1].toInt() != 0) { "bad SNTP answer from $host" }
        val t2 = readTime(data, 32)
        val t3 = readTime(data, 40)
        ((t2 - t1) + (t3 - t4)) / 2
    }

    companion object {
        /** Seconds from 1900 (NTP era) to 1970. */
        private const val NTP_EPOCH_OFFSET = 2_208_988_800L

        @JvmStatic
        fun build(): TrueTimeRx = TrueTimeRx()

        private fun readTime(data: ByteArray, at: Int): Long {
            val buffer = ByteBuffer.wrap(data, at, 8)
            val seconds = buffer.int.toLong() and 0xFFFFFFFFL
            val fraction = buffer.int.toLong() and 0xFFFFFFFFL
            return (seconds - NTP_EPOCH_OFFSET) * 1000 + fraction * 1000 / 0x100000000L
        }

        private fun putTime(data: ByteArray, at: Int, millis: Long) {
            ByteBuffer.wrap(data, at, 8)
                .putInt((millis / 1000 + NTP_EPOCH_OFFSET).toInt())
                .putInt((millis % 1000 * 0x100000000L / 1000).toInt())
        }
    }
}
