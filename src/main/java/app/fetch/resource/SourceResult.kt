package app.fetch.resource

import app.image.core.DataSource
import app.image.core.ImageSource

public class SourceResult(

  /** The source of the image. */
  public val source: ImageSource,

  /** The MIME type of the source, if known. May be null. */
  public val key: String?,

  /** The [DataSource] used to load this source. */
  public val dataSource: DataSource,
) : FetchResult() {

  /**
   * Equal only when all three fields are equal. hashCode uses the same fields.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SourceResult) return false
    return source == other.source && key == other.key && dataSource == other.dataSource
  }

  override fun hashCode(): Int {
    var result = source.hashCode()
    // A null key hashes to 0 through Kotlin's nullable hashCode().
    result = 31 * result + key.hashCode()
    result = 31 * result + dataSource.hashCode()
    return result
  }
}
