/*
 * Adapts Conscrypt-backed TLS sockets: it reports the negotiated ALPN protocol, and it turns on
 * session tickets and sets the ALPN protocol list. Its factory lets a DelegatingSocketAdapter
 * create this adapter only after a socket passes both the platform check and the socket check.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {
  override fun isSocketSupported(sslSocket: SSLSocket): Boolean =
    Conscrypt.isConscrypt(sslSocket)

  override fun isSupported(): Boolean = ConscryptPlatform.isSupported

  /**
   * Returns null for sockets that are not Conscrypt sockets, without calling into Conscrypt.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return if (isSocketSupported(sslSocket)) {
      Conscrypt.getApplicationProtocol(sslSocket)
    } else null
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<*>
  ) {
    if (isSocketSupported(sslSocket)) {
      // Enable session tickets.
      Conscrypt.setUseSessionTickets(sslSocket, true)
      // alpnProtocolNames converts the protocols into their ALPN name strings.
      Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

  companion object {
    val factory: DelegatingSocketAdapter.SocketAdapterFactory =
      object : DelegatingSocketAdapter.SocketAdapterFactory {
        // Conscrypt checks the socket only when ConscryptPlatform.isSupported holds.
        override fun isSocketSupported(sslSocket: SSLSocket): Boolean =
          ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

        override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
      }
  }
}
