/*
 * Each call asks Environment for the AdLogger named "Spider".
 */
package app.spider

import app.ads2.AdLogger
import app.ads2.Environment

fun spiderLogger(): AdLogger = Environment.getLogger("Spider")
