/*
 * Each call asks Environment for the AdLogger named "MediaList".
 */
package app.media.list

import app.ads2.AdLogger
import app.ads2.Environment

fun mediaLogger(): AdLogger = Environment.getLogger("MediaList")
