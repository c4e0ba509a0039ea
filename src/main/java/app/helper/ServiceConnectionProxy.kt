/*
 * Wraps a ServiceConnector so that MusicServiceHolder.service is set before the delegate hears of
 * a connection and cleared only after the delegate handles a disconnect. Delegate code can
 * therefore read the holder in both callbacks.
 */
package app.helper

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.player.listener.ServiceConnector
import xb.musicplayer.service.ServiceBinder

class ServiceConnectionProxy(private val delegate: ServiceConnector): ServiceConnection{
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        MusicServiceHolder.service = (service as ServiceBinder).musicService
        delegate.onServiceConnected(className, service)
    }

    override fun onServiceDisconnected(className: ComponentName) {
        delegate.onServiceDisconnected(className)
        MusicServiceHolder.service = null
    }
}
