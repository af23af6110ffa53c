package app.tls

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {
  override fun isSocketSupported(sslSocket: SSLSocket): Boolean =
    Conscrypt.isConscrypt(sslSocket)

  override fun isSupported(): Boolean = f5.d_2.e.c()

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // Non-Conscrypt sockets give null without calling into Conscrypt.
    return if (isSocketSupported(sslSocket)) {
      Conscrypt.getApplicationProtocol(sslSocket)
    } else null
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<*>
  ) {
    // Non-Conscrypt sockets are left unconfigured.
    if (isSocketSupported(sslSocket)) {
      // Enable session tickets.
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket, f5.j_2.a.b(protocols).toTypedArray())
    }
  }

  companion object {
    val factory: DelegatingSocketAdapter.SocketAdapterFactory =
      object : DelegatingSocketAdapter.SocketAdapterFactory {
        // Conscrypt checks the socket only when f5.d_2.e.c() holds.
        override fun isSocketSupported(sslSocket: SSLSocket): Boolean =
          f5.d_2.e.c() && Conscrypt.isConscrypt(sslSocket)

        // Each call builds a new adapter; DelegatingSocketAdapter keeps only the first one it
        // creates.
        override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
      }
  }
}
