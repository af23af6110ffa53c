package app.tls

import javax.net.ssl.SSLSocket

/**
 * A [SocketAdapter] which allows runtime selection of delegate [SocketAdapter] instances based on
 * testing the socket with a predicate.
 *
 * @param socketAdapterFactory Tests sockets and creates the delegate [SocketAdapter].
 */
class DelegatingSocketAdapter(
  private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
  /**
   * Set from the first supported socket and then reused for every later socket, even ones the
   * factory would reject.
   */
  private var delegate: SocketAdapter? = null

  /**
   * Synchronized so concurrent first calls create at most one delegate.
   */
  @Synchronized
  private fun selectDelegate(sslSocket: SSLSocket): SocketAdapter? {
    if (delegate == null && socketAdapterFactory.isSocketSupported(sslSocket)) {
      delegate = socketAdapterFactory.create(sslSocket)
    }
    return delegate
  }

  override fun isSocketSupported(sslSocket: SSLSocket): Boolean =
    socketAdapterFactory.isSocketSupported(sslSocket)

  /**
   * Always true; whether a given socket is handled is decided per socket by isSocketSupported.
   */
  override fun isSupported(): Boolean = true

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
    selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<*>
  ) {
    // Does nothing while no delegate exists and the factory rejects this socket.
    selectDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
  }

  interface SocketAdapterFactory {
    fun isSocketSupported(sslSocket: SSLSocket): Boolean
    fun create(sslSocket: SSLSocket): SocketAdapter
  }
}
