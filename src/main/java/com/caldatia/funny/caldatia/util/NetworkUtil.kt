/*
 * Checks whether any network is connected and builds a colon-separated hex hardware address.
 * getMacAddress takes the first non-loopback IPv4 address, finds the interface that owns it and
 * formats that interface's hardware bytes. If that gives an empty string or throws, it falls back
 * to generateFakeMac, which formats the eight bytes of the current millisecond time produced by
 * longToBytes. All members sit in the companion object and share no state.
 */
package com.caldatia.funny.caldatia.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.caldatia.funny.caldatia.MyApp

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.ByteBuffer

class NetworkUtil {
    companion object {

        private fun longToBytes(x: Long): ByteArray {
            val buffer = ByteBuffer.allocate(8)
            // ByteBuffer is big-endian by default, so the most significant byte of the time comes
            // first in the array.
            buffer.putLong(0, x)
            return buffer.array()
        }


        private fun getLocalIpAddress(): InetAddress? {
            try {
                val en = NetworkInterface
                        .getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        // Addresses whose text contains a colon are IPv6, so only non-loopback
                        // IPv4 addresses qualify. The first match across all interfaces wins.
                        if (!inetAddress.isLoopbackAddress && inetAddress.hostAddress.indexOf(":") == -1) {
                            return inetAddress
                        }
                    }
                }
            } catch (ex: SocketException) {
                // A socket failure is only logged, and the method then falls through to return
                // null.
                ex.printStackTrace()
            }

            return null
        }

        // 以当前时间的8个字节生成一个伪Mac地址
        private fun generateFakeMac(): String {
            var result = ""
            val time = System.currentTimeMillis()
            val timebytes = longToBytes(time)

            for (single in timebytes) {
                // Masking with 0xFF maps negative bytes to 0..255, so each part has at most two
                // hex digits. For example, byte -1 becomes "ff", not "ffffffff".
                var hexPart = Integer.toHexString(single.toInt() and 0xFF)
                if (hexPart.length == 1) {
                    hexPart = "0$hexPart"
                }

                result += "$hexPart:"
            }

            // Each part was appended with a trailing colon, and cutting at the last one removes
            // it. This leaves 8 pairs and 7 colons, 23 characters in all.
            val indexOf = result.lastIndexOf(":")

            return result.substring(0, indexOf)
        }


        fun isNetworkAvailable(): Boolean {
            val context = MyApp.getContext()
            val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From Lollipop on, each Network is checked; older versions walk getAllNetworkInfo
            // instead. Both paths return true at the first CONNECTED entry and false when there is
            // none.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val allNetworks: Array<Network> = connectivityManager.getAllNetworks()
                for (network in allNetworks) {
                    val networkInfo = connectivityManager.getNetworkInfo(network)
                    if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                }
            } else {
                val info = connectivityManager.getAllNetworkInfo()
                if (info != null) {
                    for (ni in info) {
                        if (ni.state == NetworkInfo.State.CONNECTED) {
                            Log.e("Network", "NETWORKNAME: " + ni.typeName)
                            return true
                        }
                    }
                }
            }
            return false
        }


        fun getMacAddress(): String {
            var strMacAddr = ""
            try {
                // 获取本地IP对象
                val ip = getLocalIpAddress()
                // 获得网络接口对象
                val network = NetworkInterface
                        .getByInetAddress(ip)

                // 获取MAC地址字节数组
                val macAddr = network.hardwareAddress
                val sb = StringBuffer()
                // Each byte becomes two hex digits, with colons only between bytes. The result is
                // then upper-cased, e.g. "0A:1B:…".
                for (i in macAddr.indices) {
                    if (i != 0) {
                        sb.append(':')
                    }
                    // 字节转换为整数
                    val temp = macAddr[i].toInt() and 0xff
                    var hex = Integer.toHexString(temp)
                    if (hex.length == 1) {
                        sb.append("0$hex")
                    } else {
                        sb.append(hex)
                    }
                }
                strMacAddr = sb.toString().toUpperCase()
            } catch (e: Exception) {
                // Any failure during the lookup leaves the string empty, so the time-based
                // fallback below runs.
                strMacAddr = ""
            }

            var mac: String = strMacAddr
            // 万一没有获取到。
            if (TextUtils.isEmpty(strMacAddr)) {
                try {
                    mac = generateFakeMac()

                    // 23 characters is the full 8-byte form. Starting at index 6 drops the first
                    // two "xx:" groups, which leaves 17 characters in the six-byte shape. The
                    // dropped bytes are the most significant bytes of the time.
                    if (mac.length == 23) {
                        // 去掉前两个字节，保留6字节的Mac格式
                        strMacAddr = mac.substring(6, mac.length)
                    } else {
                        strMacAddr = mac
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // The fallback string stays lower-case, unlike the upper-cased real address.
                    strMacAddr = mac
                }

            }

            return strMacAddr
        }
    }

}
