package com.lanmetec.ui.componets.ad

import app.ads2.AdLogger
import app.ads2.Environment

/**
 * The log of the ad components.
 */
fun adLogger(): AdLogger = Environment.getLogger("AdComponents")
