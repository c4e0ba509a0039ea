/*
 * Acts as the ServiceConnection for three different bindings, chosen by type, with target cast to
 * match. Type 0 passes the music service from its binder to the activity, and calls unbind on
 * disconnect. Type 1 stores an OpenID interface on an OpenIdHolder and then notifies the thread
 * waiting on the holder's lock. Any other type queries a value through a remote interface, stores
 * it on the target, and counts down a latch so that a waiting caller resumes.
 */
package app.player.listener

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.umeng.analytics.pro.X
import openid.OpenIdInterface
import openid.OpenIdProxy
import openidclient.OpenIdHolder
import xb.musicplayer.service.ServiceBinder
import xb.musicplayer.ui.activity.base.BaseMusicActivity
import java.util.concurrent.CountDownLatch

class ServiceConnector(val type: Int, val target: Any) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (type) {
            0 -> {
                // Type 0 requires the binder to be a ServiceBinder; any other binder throws
                // ClassCastException.
                val binder = service as ServiceBinder
                (target as BaseMusicActivity).bindSuccess(binder.service)
            }

            1 -> {
                val holder = target as OpenIdHolder
                val openId: OpenIdInterface? = if (service == null) {
                    null
                } else {
                    // If the binder offers a local implementation, that is used directly;
                    // otherwise the raw binder is wrapped in OpenIdProxy. A null binder gives a
                    // null openId.
                    val local = service.queryLocalInterface("com.heytap.openid.IOpenID")
                    if (local is OpenIdInterface) {
                        local
                    } else {
                        val proxy = OpenIdProxy()
                        proxy.remote = service
                        proxy
                    }
                }
                // openId is assigned before notify, so the woken thread reads the new value.
                holder.openId = openId
                // Wake the thread waiting for the connection
                synchronized(holder.lock) {
                    (holder.lock as java.lang.Object).notify()
                }
            }

            else -> {
                val connection = target as X
                // A RemoteException or NullPointerException is only logged, leaving o unchanged;
                // the latch below is counted down in every one of these outcomes, so the waiter is
                // not left blocked.
                try {
                    val remote = com.umeng.analytics.pro.b_2.a(service)
                    val packageName = (connection.p as Context).packageName
                    connection.o = (remote as com.umeng.analytics.pro.a_2).c(packageName)
                    Log.d("Coolpad", "onServiceConnected: oaid = " + (connection.o as String?))
                } catch (e: RemoteException) {
                    Log.e("Coolpad", "onServiceConnected failed e=" + e.message)
                } catch (e: NullPointerException) {
                    Log.e("Coolpad", "onServiceConnected failed e=" + e.message)
                }
                (connection.q as CountDownLatch).countDown()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (type) {
            0 -> (target as BaseMusicActivity).unbind()
            // On disconnect, type 1 only clears openId and notifies no one; all other types except
            // 0 just log.
            1 -> (target as OpenIdHolder).openId = null
            else -> Log.d("Coolpad", "onServiceDisconnected")
        }
    }
}
